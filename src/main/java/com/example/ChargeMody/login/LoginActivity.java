/*
 * Signs a user in with a phone number and an SMS code, or goes straight to MainActivity when a
 * token is already stored. Both buttons share onClick and both replies go to the inner Handler;
 * its account field tells a login reply, which stores token, type and account before navigating,
 * from a send-code reply, which only shows the message.
 */
package com.example.ChargeMody.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 手机号 + 短信验证码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText editPhone;
    private EditText editCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已登录直接进入首页
        if (!TextUtils.isEmpty(LocalSaveUtils.getKey2Value(this, "token"))) {
            // getKey2Value gives an empty string, not null, for a type never saved, and that is
            // what gets forwarded.
            toMain(LocalSaveUtils.getKey2Value(this, "Type"));
            // Returns before setContentView, so initUI never runs and the view fields stay null.
            return;
        }
        setContentView(R.layout.activity_login);
        initUI();
    }

    @Override
    protected void initUI() {
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        if (v.getId() == R.id.tv_get_code) {
            // Passing a null account makes the reply only toast the message; no progress dialog is
            // shown for this request.
            Post("https://api.charging.example" + Constant.SEND_VERIFY_CODE, params, new Handler(null));
            return;
        }
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        params.add("code", code);
        // Dismissed by both Handler callbacks, whichever one runs.
        showProgress();
        Post("https://api.charging.example" + Constant.USER_LOGIN, params, new Handler(phone));
    }

    /**
     * Hands the type over in a Bundle under key Type and finishes this activity, so Back does not
     * return to the login screen.
     */
    private void toMain(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        launchActivity(MainActivity.class, bundle);
        finish();
    }

    /** 登录（account 不为空）或发送验证码的结果 */
    private class Handler extends TextHttpResponseHandler {
        private final String account;

        Handler(String account) {
            this.account = account;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            disMisDialog();
            try {
                JSONObject jsonObject = JSON.parseObject(responseString);
                toast(jsonObject.getString("msg"));
                // The message is toasted for every reply; code must equal the string 200, and a
                // login reply without code throws here, which the catch absorbs.
                if (account != null && jsonObject.getString("code").equals("200")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    LocalSaveUtils.saveKey2Value(LoginActivity.this, "token", data.getString("token"));
                    LocalSaveUtils.saveKey2Value(LoginActivity.this, "Type", data.getString("Type"));
                    // Saved before toMain so the next onCreate finds the token and skips this
                    // screen.
                    LocalSaveUtils.saveAccount(LoginActivity.this, account);
                    toMain(data.getString("Type"));
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            disMisDialog();
            toast("网络连接失败");
        }
    }
}
