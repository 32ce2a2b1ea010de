/*
 * Shows a title and message passed in the intent, with an optional action that opens a web page
 * and a link that logs the user out. The action button appears only when the caller sets
 * "isshowaction"; it forwards the same "url" and "title" extras to WebviewActivity. The logout
 * link clears the user held by the application, resets the stored login id to 0 and opens
 * LoginActivity.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;

public class ChuxingShowMessageActivity extends BaseNewActivity {
    /**
     * Kept as fields so the action button's click handler can forward them to the web page screen.
     */
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuxing_showmessage);

        initTopBar("提示信息");

        title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        url = getIntent().getStringExtra("url");
        // Defaults to false, so the action button stays hidden unless the caller asks for it.
        boolean isshowaction = getIntent().getBooleanExtra("isshowaction", false);

        TextView titleview = findViewById(R.id.titleview);
        TextView messageview = findViewById(R.id.messageview);

        titleview.setText(title);
        messageview.setText(message);

        TextView actionbtn = findViewById(R.id.actionbtn);
        // Only visibility changes here; the click listener below is attached in both cases, but a
        // GONE view takes no clicks.
        if (isshowaction) {
            actionbtn.setVisibility(View.VISIBLE);
        } else {
            actionbtn.setVisibility(View.GONE);
        }
        actionbtn.setOnClickListener(v -> {
            Intent mIntent = new Intent(ChuxingShowMessageActivity.this, WebviewActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, if a WebviewActivity is already in the task, the
            // activities above it are removed and that instance gets the new url through
            // onNewIntent instead of a second copy starting.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra("url", url);
            mIntent.putExtra("title", title);
            ChuxingShowMessageActivity.this.startActivity(mIntent);
            ChuxingShowMessageActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        TextView qiehuan = findViewById(R.id.qiehuanzhanghao);
        qiehuan.setOnClickListener(v -> {
            // finish() only marks this screen to close; the remaining steps still run, so the
            // logout and the jump to login happen in the same click.
            finish();
            BeidouchongdriverApplication.setUserInfo(null);
            PreferencesManager.getInstance(ChuxingShowMessageActivity.this).setLoginUserid(0);
            Intent mIntent = new Intent(ChuxingShowMessageActivity.this, LoginActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ChuxingShowMessageActivity.this.startActivity(mIntent);
            ChuxingShowMessageActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }
}
