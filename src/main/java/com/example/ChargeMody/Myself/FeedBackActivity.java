/*
 * Collects free-text feedback of up to 1000 characters and posts it with the login token. A text
 * watcher shows a live count as n/1000, the confirm button rejects an empty field, and fachData
 * sends the trimmed text through OkGo, parsing the reply into BaseBean. Code 200 closes the
 * screen, 501 clears stored login data and restarts at login, and any other code shows the server
 * message.
 */
package com.example.ChargeMody.Myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etLeaveMsg;
    private TextView btnLeaveMsgSave,tvCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("意见反馈");
        etLeaveMsg = findViewById(R.id.edit_leave_msg);
        btnLeaveMsgSave = findViewById(R.id.btn_sure);
        tvCount = findViewById(R.id.tv_count);
        // The length filter and the "/1000" counter use the same limit, so typed text cannot push
        // the count past 1000.
        etLeaveMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        etLeaveMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit; for example, typing a fifth character shows 5/1000.
                tvCount.setText(s.length()+"/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnLeaveMsgSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Only a completely empty field is rejected. Spaces-only input passes this check
                // and is then sent trimmed, as an empty string.
                if(TextUtils.isEmpty(etLeaveMsg.getText())){
                    toast("请输入反馈内容");
                    return;
                }
                fachData();
                break;
        }
    }
    /**
     * Shows the progress dialog, which both callbacks dismiss before they look at the response.
     */
    public void fachData(){
        showProgress();
        OkGo.<BaseBean>post("https://api.sample-service.example" + Constant.ADD_FEEDBACK_ENTITY)
                .params("token",LocalSaveUtils.getKey2Value(this,"token"))
                .params("fcontent",etLeaveMsg.getText().toString().trim()).execute(new JsonCallBack<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                disMisDialog();
                try{
                    // getCode is compared as a string, so "200" and "501" must arrive as text in
                    // the reply body.
                    if(response.body().getCode().equals("200")){
                        toast("提交成功");
                        finish();
                    }else if(response.body().getCode().equals("501")){
                        toast(response.body().getMsg());
                        LocalSaveUtils.clear(FeedBackActivity.this);
                        LocalSaveUtils.clearpassword(FeedBackActivity.this);
                        Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(response.body().getMsg());
                    }
                }catch (Exception e){
                    Log.e("TAG_FeedBack", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                // After an error the body may be absent, so reading its msg sits inside a try; if
                // that read throws, no toast appears.
                super.onError(response);
                disMisDialog();
                try{
                    toast(response.body().getMsg());
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
