/*
 * Turns the password reset form into registration by swapping the layout, title, code request and
 * submit call; the parent keeps the checks, countdown and reply handling.
 */
package com.velvinex.beidouchongdriver.ui;

import android.widget.EditText;

import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Creates a driver account: the password form with a registration code and an optional referrer.
 */
public class RegisterActivity extends RememberPasswordActivity {

    @Override
    protected int getLayoutId() {
        // getLayoutId runs inside the parent's onCreate before setContentView, which is why the
        // title is set here.
        initTopBar("注册");
        return R.layout.activity_register;
    }

    @Override
    protected void SendCode(String mobileNumber, StringCallback callback) {
        NetworkController.getCodeReg(this, mobileNumber, callback);
    }

    @Override
    protected void Submit(StringCallback callback) {
        // The referrer field is read only at submit time and is not checked, so it may be empty.
        EditText referrer = findViewById(R.id.tuijianren);
        NetworkController.Register(this, mobile.getText().toString(), code.getText().toString(),
                user_pass.getText().toString(), confirm_password.getText().toString(),
                referrer.getText().toString(), callback);
    }
}
