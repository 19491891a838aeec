/*
 * Collects a contact name, phone number, install address and optional remarks, and posts them with
 * the stored login token as a pile-installation application. The click handler checks the three
 * required fields in order and stops at the first empty one with a toast; only then is the request
 * sent. The reply's code decides what follows: 200 closes the screen, 501 wipes the saved login
 * and restarts at the login screen in a fresh task, and any other code only shows the server
 * message.
 */
package com.example.ChargeMody.Home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 建桩申请：申请安装专用桩
 */
public class ApplicationForPileConstructionActivity extends BaseActivity implements View.OnClickListener {
    private EditText editName;
    private EditText editMobile;
    private EditText editAddress;
    private EditText editRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_pile);
        // Runs after setContentView because it looks up views in that layout.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("建桩申请");
        editName = findViewById(R.id.edit_name);
        editMobile = findViewById(R.id.edit_iphone);
        editAddress = findViewById(R.id.edit_address);
        editRemarks = findViewById(R.id.edit_remarks);
        // Only the confirm button is registered, so onClick does not check which view fired.
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed, so input made only of spaces counts as empty below.
        String name = editName.getText().toString().trim();
        String mobile = editMobile.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            toast("请输入安装地址");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("name", name);
        params.add("mobile", mobile);
        params.add("address", address);
        // Remarks are optional and sent even when empty.
        params.add("remarks", editRemarks.getText().toString().trim());
        showProgress();
        // Both callbacks dismiss the dialog first, so it closes whatever the outcome.
        Post("https://api.charging.example" + Constant.ADD_APPLY_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // The message is shown before the code is checked, so it appears on success
                    // and on every error code.
                    toast(jsonObject.getString("msg"));
                    if (jsonObject.getString("code").equals("200")) {
                        finish();
                    } else if (jsonObject.getString("code").equals("501")) {
                        // Saved values and the saved password are cleared before the login screen
                        // opens.
                        LocalSaveUtils.clear(ApplicationForPileConstructionActivity.this);
                        LocalSaveUtils.clearpassword(ApplicationForPileConstructionActivity.this);
                        Intent intent = new Intent(ApplicationForPileConstructionActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from
                        // login cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or has no code, ends here and leaves the screen
                    // open.
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }
        });
    }
}
