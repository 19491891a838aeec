/*
 * Collects the invoice details for the order ids passed in as "olIds" and submits them. onClick
 * switches between paper ("A") and electronic ("B") invoices and between enterprise ("A") and
 * personal ("B") title types, showing or hiding the address row and the tax-number row to match.
 * The address row opens a picker, and its result arrives in onActivityResult. Confirm runs the
 * input checks in onClick; if they pass, fetchData posts every field with the saved token and
 * closes the screen on a success code.
 */
package com.example.ChargeMody.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.Myself.AddressManagementActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 开票信息
 */
public class InvoiceInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPaper;                  //纸质发票
    private ImageView ivElectronic;             //电子发票
    private ImageView imgEnterprise;            //企业
    private ImageView imgPersonal;              //个人
    /**
     * Starts as "A", the value the enterprise choice sets, and is sent unchanged as inType.
     */
    private String inType = "A";               //发票抬头类型
    private EditText editInvoice_rise;          //发票抬头
    /**
     * Starts as "A", the value the paper choice sets; fetchData sends "A" as inSort "1" and any
     * other value as "2".
     */
    private String invoiceTye = "A";
    private EditText editEmail;                 //邮箱
    private TextView tvLocation;
    private RelativeLayout rlShuihao;           //隐藏税号
    private RelativeLayout rlLocation;
    private LinearLayout linearLinear;
    /**
     * The comma-joined order ids from the launching Intent, sent as they are; null if the extra is
     * missing.
     */
    private String olIds;
    private EditText editDuty_paragraph; //纳税人识别号
    private EditText editRemarks;
    private TextView btnSure;
    /**
     * Only changes on an OK reply from the picker. Otherwise it stays "" and is still sent, e.g.
     * for an electronic invoice.
     */
    private String address = "";
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_information);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("发票信息");
        olIds = getIntent().getStringExtra("olIds");
        linearLinear = findViewById(R.id.linear_linear);
        rlShuihao = findViewById(R.id.rl_shuihao);
        imgPersonal = findViewById(R.id.img_personal);
        imgEnterprise = findViewById(R.id.img_enterprise);
        ivPaper = findViewById(R.id.img_paper);
        ivElectronic = findViewById(R.id.img_electronic);
        tvLocation = findViewById(R.id.tv_location);
        findViewById(R.id.ll_paper).setOnClickListener(this);
        findViewById(R.id.ll_electronic).setOnClickListener(this);
        findViewById(R.id.ll_enterprise).setOnClickListener(this);
        findViewById(R.id.ll_personal).setOnClickListener(this);
        // This row opens WebDetailActivity with type "G" and empty ids; that activity decides
        // which page it shows.
        linearLinear.setOnClickListener(this);
        rlLocation = findViewById(R.id.rl_location);
        rlLocation.setOnClickListener(this);
        editEmail = findViewById(R.id.edit_email);
        editInvoice_rise = findViewById(R.id.edit_invoice_rise);
        editDuty_paragraph = findViewById(R.id.edit_duty_paragraph);
        editRemarks = findViewById(R.id.edit_remarks);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_paper:         //选择纸质
                ivElectronic.setImageResource(R.drawable.ic_weixuanzhong);
                ivPaper.setImageResource(R.drawable.ic_xuanzhong);
                invoiceTye = "A";
                rlLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_electronic:    //选择电子
                ivPaper.setImageResource(R.drawable.ic_weixuanzhong);
                ivElectronic.setImageResource(R.drawable.ic_xuanzhong);
                invoiceTye = "B";
                rlLocation.setVisibility(View.GONE);
                break;
            case R.id.ll_enterprise:    //选择企业
                imgPersonal.setImageResource(R.drawable.ic_weixuanzhong);
                imgEnterprise.setImageResource(R.drawable.ic_xuanzhong);
                inType = "A";
                rlShuihao.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_personal:    //选择个人
                imgEnterprise.setImageResource(R.drawable.ic_weixuanzhong);
                imgPersonal.setImageResource(R.drawable.ic_xuanzhong);
                inType = "B";
                rlShuihao.setVisibility(View.GONE);
                break;
            case R.id.rl_location:                 //选择地点
                // Opens the address list with "type" 2 under request code 1000; onActivityResult
                // only accepts a RESULT_OK reply for this code.
                Intent intent = new Intent(InvoiceInformationActivity.this, AddressManagementActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1000);
                break;
            case R.id.linear_linear:
                bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "G");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            case R.id.btn_sure:         //确定
                // The checks run in order, and the first one that fails shows its toast and stops:
                // a paper invoice needs an address shown, every invoice needs a title, an
                // electronic invoice needs a well-formed email, and an enterprise title also needs
                // a valid email and a tax number of exactly 18 trimmed characters. E.g. a personal
                // paper invoice with an address and a title passes even with the email field left
                // blank.
                if (invoiceTye.equals("A") && tvLocation.getText().toString().trim().equals("")) {
                    toast("请选择地址");
                    return;
                }
                if (editInvoice_rise.getText().toString().trim().equals("")) {
                    toast("请填写发票抬头");
                    return;
                }
                else if (invoiceTye.equals("B") && !isEmail(editEmail.getText().toString().trim())) {
                    toast("请检查邮箱输入格式");
                    return;
                }
                if (inType.equals("A")) {
                    if (!isEmail(editEmail.getText().toString().trim())) {
                        toast("请检查邮箱输入格式");
                        return;
                    } else if (editDuty_paragraph.getText().toString().trim().length() != 18) {
                        toast("请检查输入位数是否为18位");
                        return;
                    }
                }

                fetchData();
                break;
        }
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous address.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            address = data.getStringExtra("address");
            tvLocation.setText(address);
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. Every field is sent whatever types are
     * chosen, so a hidden row still sends its current text, e.g. a tax number typed before
     * switching to personal.
     */
    public void fetchData() {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("inSort", invoiceTye.equals("A") ? "1" : "2");      //发票类型
        params.add("addressinfo", address);                            //发票地址
        params.add("olIds", olIds);
        params.add("inType", inType);                  //发票抬头类型
        params.add("inTitle", editInvoice_rise.getText().toString().trim());   //发票抬头
        params.add("taxNumber", editDuty_paragraph.getText().toString().trim());        //纳税人识别号
        params.add("inContent", editRemarks.getText().toString().trim()); //备注
        params.add("mailbox", editEmail.getText().toString().trim().equals("") ? "" : editEmail.getText().toString().trim());//接受邮箱
        Post("https://api.charge-app.example" + Constant.ADD_INVOICE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only dismisses the dialog, leaving the form filled in for
                // another try.
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // A code containing "200" shows msg and closes the form. "501" clears the
                    // stored login and opens LoginActivity as a new task. Any other code shows msg
                    // and keeps the form open.
                    if (jsonObject.getString("code").contains("200")) {
                        toast(jsonObject.getString("msg"));
                        finish();
                    } else if (jsonObject.getString("code").equals("501")) {    //跳转登录界面
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(InvoiceInformationActivity.this);
                        LocalSaveUtils.clearpassword(InvoiceInformationActivity.this);
                        Intent intent = new Intent(InvoiceInformationActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });
    }
}
