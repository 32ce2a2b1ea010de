// Stand-in for Umeng share's ShareAction (com.umeng.socialize): hands the share (title, description, link) to
// Android's ACTION_SEND chooser and reports onStart then onResult to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        String title = web != null && web.getTitle() != null ? web.getTitle() : text;
        List<String> lines = new ArrayList<>();
        if (title != null) {
            lines.add(title);
        }
        if (web != null && web.getDescription() != null) {
            lines.add(web.getDescription());
        }
        if (web != null && web.getUrl() != null) {
            lines.add(web.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        if (listener != null) {
            listener.onStart(platform);
        }
        activity.startActivity(Intent.createChooser(send, title));
        if (listener != null) {
            // onResult comes as soon as the chooser opens, before the user picks or sends
            // anything, and onError and onCancel are never called; Umeng calls onResult only once
            // a share succeeds.
            listener.onResult(platform);
        }
    }
}
