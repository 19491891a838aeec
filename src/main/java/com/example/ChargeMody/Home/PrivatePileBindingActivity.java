/*
 * Shows a private charging pile's details, passed in through Intent extras, and lets the user save
 * a remark name for it. initUI reads the extras, wires the views and a dialog view inflated up
 * front, then fills the screen through setUserInFo. The confirm button picks the request by the
 * Type extra. "A" sends modifyData through OkGo with epId. Any other value sends fetchData through
 * Post with the stored token and the equipment number. Both requests finish the activity on code
 * "200", and fetchData also reacts to "401" with the dialog and to "501" by clearing saved login
 * data and restarting at LoginActivity.
 */
package com.example.ChargeMody.Home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

public class PrivatePileBindingActivity extends BaseActivity implements View.OnClickListener {
    private EditText editRemarks;
    private TextView btnSure,tvAddress,tvIdNumber,tvModel,tvPowers,tvSureBack,tvCancel,tvContent;
    /**
     * Type starts as "" but initUI overwrites it with the extra, so each of these strings comes
     * straight from the Intent and must be present, because later code calls equals on them
     * directly.
     */
    private String Name,Eqnumber,Url,Model,Powers,Type = "", epId,remarks;
    private ImageView imgMyElectric;
    private View contentView;
    /**
     * Created on the first "401" reply and reused afterwards, so DialogUtils.showDialog runs at
     * most once per activity and later replies only call show() again.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_pile_binding);
        initUI();
    }

    @Override
    protected void initUI() {
        Name = getIntent().getStringExtra("name");
        Eqnumber = getIntent().getStringExtra("eqnumber");
        Url = getIntent().getStringExtra("url");
        Model = getIntent().getStringExtra("model");
        Powers = getIntent().getStringExtra("powers");
        Type = getIntent().getStringExtra("Type");
        epId = getIntent().getStringExtra("epId");
        remarks = getIntent().getStringExtra("remarks");
        // Type "A" selects this header title here and modifyData on confirm; any other value
        // selects the other title and fetchData.
        if (Type.equals("A")){
            setHeaderTitle("修改信息");
        }else {
            setHeaderTitle("私桩绑定");
        }
        btnSure = findViewById(R.id.btn_modify);
        btnSure.setOnClickListener(this);
        editRemarks = findViewById(R.id.edit_remarks);
        imgMyElectric = findViewById(R.id.img_my_electric);
        tvAddress = findViewById(R.id.tv_address);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvModel = findViewById(R.id.tv_model);
        tvPowers = findViewById(R.id.tv_powers);
        // The dialog layout is inflated once without a parent, and its two buttons share this
        // activity's click listener, so onClick handles them by id alongside the screen's own
        // views.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Tapping the root layout only hides the keyboard, as handled in onClick.
        findViewById(R.id.content).setOnClickListener(this);
        setUserInFo();
    }

    /**
     * Each extra is written to its view only when non-empty, so empty extras leave the layout
     * defaults. Url is appended to the service host, so it is expected to be a path. Name seeds
     * both the address line and the remark field, making the current name the default remark.
     * Powers gets a "kw" suffix, so "7" shows as "7kw".
     */
    public  void  setUserInFo(){
        if (!Url.equals("")) {
            Glide.with(this).load("https://api.charging-service.example" + Url).into(imgMyElectric);
        }
        if (!Name.equals("")) {
            tvAddress.setText(Name);
            editRemarks.setText(Name);
        }
        if (!Model.equals("")) {
            tvModel.setText(Model);
        }
        if (!Eqnumber.equals("")) {
            tvIdNumber.setText(Eqnumber);
        }
        if (!Powers.equals("")) {
            tvPowers.setText(Powers+"kw");
        }
    }
    /**
     * Binds the pile by sending the saved token, the equipment number and the trimmed remark. A
     * blank remark, including one of only spaces, is rejected with a toast before any request is
     * made.
     */
    public void fetchData() {
        if (editRemarks.getText().toString().trim().equals("")){
            toast("请输入备注名称");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("epNumber",Eqnumber);
        params.add("remarks",editRemarks.getText().toString().trim());
        Post("https://api.charging-service.example" + Constant.ADD_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    // The code field decides the outcome: "200" finishes, "401" shows the dialog,
                    // "501" logs out, and anything else only shows msg.
                    if (object.getString("code").equals("200")) {
                        toast(object.getString("msg"));
                        finish();
                    }else if (object.getString("code").equals("401")){
                        // The server's msg is placed in the dialog text before it is shown;
                        // closing the dialog by either button also finishes the activity.
                        tvContent.setText(object.getString("msg"));
                        if (dialog == null){
                            dialog = DialogUtils.showDialog(PrivatePileBindingActivity.this,contentView);
                        }else {
                            dialog.show();
                        }
                    }else if (object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        // The saved login data and password are cleared, and NEW_TASK | CLEAR_TASK
                        // starts LoginActivity as the only activity in a new task, so back cannot
                        // return here.
                        LocalSaveUtils.clear(PrivatePileBindingActivity.this);
                        LocalSaveUtils.clearpassword(PrivatePileBindingActivity.this);
                        Intent intent = new Intent(PrivatePileBindingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both confirm paths call closeInput right after starting the request, and the request is
        // asynchronous, so the keyboard closes before any reply arrives.
        switch (view.getId()){
            case R.id.btn_modify:
                if (Type.equals("A")){
                    modifyData();
                }else {
                    fetchData();
                }
                closeInput();
                break;
            case R.id.content:
                closeInput();
                break;
            case R.id.btn_sure_back:
                // dialog is only set by a "401" reply, and these two buttons exist only in the
                // dialog's view, so they can be reached only after it exists.
                dialog.cancel();
                finish();
                break;
            case R.id.btn_cancel:
                dialog.cancel();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Updates an existing binding by epId with the trimmed remark. Unlike fetchData it sends no
     * token and treats every code other than "200" alike by showing msg.
     */
    public void modifyData() {
        if (editRemarks.getText().toString().trim().equals("")) {
            toast("请输入备注名称");
            return;
        }
        OkGo.<BaseBean>post("https://api.charging-service.example" + Constant.UPDATA_USER_PRIVATE_ENTITY)
                .params("epId", epId)
                .params("remarks", editRemarks.getText().toString().trim())
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            if (response.body().getCode().equals("200")) {
                                toast(response.body().getMsg());
                                finish();
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
