/*
 * Shared helpers for screens built on the plain platform Activity: a top-bar back button that
 * closes the screen, short toasts, a progress dialog that stays up on outside touches, and hiding
 * the soft keyboard.
 */
package com.velvinex.beidouchongdriver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velvinex.beidouchongdriver.R;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the button up in the current content view, so call it after setContentView; layouts
     * without top_bar_back_btn are left unchanged.
     */
    protected void initTopBar(){
        View mTopBarBackBtn = findViewById(R.id.top_bar_back_btn);
        if(mTopBarBackBtn != null){
            mTopBarBackBtn.setOnClickListener(new TopBarClickedListener());
        }
    }

    private class TopBarClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.top_bar_back_btn){
                finish();
            }
        }
    }


    protected void showToast(int ResourceId){
        Toast.makeText(this,ResourceId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String value){
        Toast.makeText(this,value,Toast.LENGTH_SHORT).show();
    }


    /**
     * Each call builds a new dialog and keeps only the latest one in progressDialog; touches
     * outside it do not close it.
     */
    protected void showProgressDialog(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Acts only on the dialog from the latest showProgressDialog call and does nothing before the
     * first one.
     */
    protected void dismissProgressDialog(){
        if(progressDialog==null){
            return;
        }

        progressDialog.dismiss();
    }

    /**
     * Uses the window token of the given view, so any view attached to the window can be passed.
     */
    protected  void HideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
        }
    }
}
