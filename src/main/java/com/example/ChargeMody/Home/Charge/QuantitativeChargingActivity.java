/*
 * Lets the user start a charge for a chosen amount of energy at one charging pile. initUI reads
 * "epNumber" and "epId" from the intent, then fetchData() loads the pile's name, number, power,
 * two prices and picture, and replaces epId with the id returned. Each edit of the quantity field
 * asks the server for a budget amount, and the confirm button sends the order through putData with
 * charge type "3"; a returned order id opens ChargingActivity. In all three requests, reply code
 * "501" clears the stored login data and restarts at LoginActivity in a fresh task.
 */
package com.example.ChargeMody.Home.Charge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.Pay.RechargeActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.ShowUserPrivateBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.ShadowDrawable;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

public class QuantitativeChargingActivity extends BaseActivity  {
    private RelativeLayout relativeLayout;
    private ImageView imgChargingMode;
    private TextView tvElectricPileName;
    private TextView tvIdNumber;
    private TextView tvMoney;
    private TextView tvPowers;
    private TextView tvFuwufeiNumber;
    private TextView tvDianfieNumber;
    /**
     * Pile data from the last successful info reply; it is set only in fetchData().
     */
    private ShowUserPrivateBean.DataBean dataBean;
    private EditText editElectricQuantity;
    private TextView btnSure;
    /**
     * Written by putData's success callback to carry the new order to ChargingActivity.
     */
    Bundle bundle;
    /**
     * Pile number from the intent. It is sent with the info request and passed on to
     * ChargingActivity.
     */
    private String epNumber;
    /**
     * Starts as the intent's value and is overwritten by the id in the pile info reply. The
     * budget, price-description and order requests all read it.
     */
    private String epId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantitative_charging);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("定量充电");
        editElectricQuantity=findViewById(R.id.edit_electric_quantity);
        // Both extras must be read before fetchData() below, which sends epNumber.
        epNumber = getIntent().getStringExtra("epNumber");
        epId= getIntent().getStringExtra("epId");
        relativeLayout = findViewById(R.id.relative_layout);
        tvElectricPileName = findViewById(R.id.tv_electric_pile_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvMoney = findViewById(R.id.tv_money);
        tvPowers = findViewById(R.id.tv_powers);
        btnSure = findViewById(R.id.tv_sure);
        tvDianfieNumber=findViewById(R.id.tv_dianfie_number);
        tvFuwufeiNumber=findViewById(R.id.tv_fuwufei_number);
        imgChargingMode=findViewById(R.id.img_charging_mode);
        // The request is asynchronous, so the pile details appear only after initUI has returned.
        fetchData();
        setShadowDrawable(relativeLayout, 8, Color.parseColor("#1A000000"), 8, 2, 2);
        // Tapping anywhere on the container calls closeInput.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput();
            }
        });
        TextView tvDianFei = findViewById(R.id.tv_dianfei);
        // The electricity fee and service fee labels are underlined; onClickById opens their price
        // descriptions.
        tvDianFei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvFuWuFei = findViewById(R.id.tv_fuwufei);
        tvFuWuFei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        editElectricQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String electricquantity = s.toString();
                if (electricquantity.equals("")) {
                    tvMoney.setText("0");
                } else {
                    fetchData(epId, electricquantity);
                }
            }
        });


    }

    /**
     * Asks the server for the cost of the given quantity at the given pile. A code containing
     * "200" with non-empty data shows that data as the amount. Because contains is used, a code
     * such as "2001" also takes this branch.
     */
    public void fetchData(String epId, String electricquantity) {
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        params.add("electricquantity", electricquantity);
        Post("https://api.charging.example" + Constant.BudgetMoney, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").contains("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            return;
                        } else {
                            tvMoney.setText(jsonObject.getString("data"));
                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        // Logout path: saved login data and password are cleared, then
                        // LoginActivity starts with NEW_TASK and CLEAR_TASK so the whole back
                        // stack is removed, and this screen finishes.
                        LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                        LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                        Intent intent = new Intent(QuantitativeChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch(Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Dispatches taps by view id. to_chong_zhi opens RechargeActivity with no extras. tv_dianfei
     * and tv_fuwufei open CostDescriptionActivity for this pile with emType "A" or "B"
     * respectively.
     */
    public void onClickById(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.to_chong_zhi:
                launchActivity(RechargeActivity.class, null);
                break;
            case R.id.tv_sure:
                bundle = new Bundle();
                // Blank or whitespace-only input is rejected with a toast. Otherwise the trimmed
                // text is sent, so "  15 " becomes "15".
                if (editElectricQuantity.getText().toString().trim().equals("")){
                    toast("请输入需要充电电量");
                    return;
                }
                putData("3", editElectricQuantity.getText().toString().trim());
                break;
            //如果是点击了电费进行的操作，请用此标题标识
            case R.id.tv_dianfei:
                bundle = new Bundle();
                bundle.putString("epId", epId);
                bundle.putString("emType", "A");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
            case R.id.tv_fuwufei:
                bundle = new Bundle();
                bundle.putString("epId",epId);
                bundle.putString("emType", "B");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
            default:
                break;
        }

    }

    //阴影背景
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)          //外框角度
                .setShadowColor(shadowColor)          //阴影颜色
                .setShadowRadius(shadowRadius)        //阴影长度
                .setOffsetX(offsetX)                  //X轴偏移
                .setOffsetY(offsetY)                  //Y轴偏移
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }


    /**
     * Loads the pile's details by epNumber behind a progress dialog. The dialog is dismissed on
     * both success and failure.
     */
    public void fetchData() {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        Post("https://api.charging.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").contains("200")) {
                        ShowUserPrivateBean showUserPrivateBean=JSON.parseObject(responseString,ShowUserPrivateBean.class);
                        // An empty data string shows a toast and leaves the views and epId
                        // untouched.
                        if (jsonObject.getString("data").equals("")) {
                            toast("暂无信息");
                            return;
                        }
                        dataBean = showUserPrivateBean.getData();
                        tvElectricPileName.setText(showUserPrivateBean.getData().getEpName());
                        tvIdNumber.setText(showUserPrivateBean.getData().getEpNumber());
                        tvPowers.setText(showUserPrivateBean.getData().getPowers()+"kw");
                        // The electricity and service prices come from the pile's price entity and
                        // are shown via String.valueOf.
                        tvDianfieNumber.setText(String.valueOf(showUserPrivateBean.getData().getElectricMoneyEntity().getPrice1()));
                        tvFuwufeiNumber.setText(String.valueOf(showUserPrivateBean.getData().getElectricMoneyEntity().getPrice2()));
                        Glide.with(QuantitativeChargingActivity.this).load("https://api.charging.example"+showUserPrivateBean.getData().getEpPurl()).into(imgChargingMode);
                        // From here on, budget and order requests use the server's epId. Until
                        // this reply arrives, they use the intent's value.
                        epId = dataBean.getEpId();
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                        LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                        Intent intent = new Intent(QuantitativeChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Unlike the other handlers here, this one logs the stack trace under its own
                    // tag.
                    Log.e("TAG_Quantitative", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure the dialog is closed and a connection-failure toast is
                // shown.
                disMisDialog();
                toast("网络连接失败");
            }
        });
    }
    /**
     * Disables the confirm button so repeat taps cannot send a second order while one is pending.
     * It then posts, via OkGo, the stored token, epId, charge type, olMoney and quantity, and
     * parses the reply into BaseBean.
     */
    public void putData(String chargetype, String electricquantity) {
        btnSure.setClickable(false);
        showProgressWithMsg("启动中");
        OkGo.<BaseBean>post("https://api.charging.example" + Constant.ADD_ORDER_LIST_ENTITY) // 请求方式和请求url
                .params("token", LocalSaveUtils.getKey2Value(QuantitativeChargingActivity.this,"token") )
                .params("epId", epId )
                .params("chargetype", chargetype )
                .params("olMoney", MyApplication.getApp().getUserInfo().getData().getBalance()+"" )
                .params("electricquantity", electricquantity )
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            disMisDialog();
                            if (response.body().getCode().contains("200")) {
                                toast(response.body().getMsg());
                                // A non-empty data string is the new order id. It is passed with
                                // epNumber and epId to ChargingActivity and this screen closes.
                                // Empty data only shows the message, and the user stays here.
                                if (!response.body().getData().equals("")) {
                                    bundle = new Bundle();
                                    bundle.putString("epNumber",epNumber);
                                    bundle.putString("epId",epId);
                                    bundle.putString("olId",response.body().getData());
                                    launchActivity(ChargingActivity.class,bundle);
                                    finish();
                                }
                            } else if(response.body().getCode().equals("501")) {
                                QuantitativeChargingActivity.this.toast(response.body().getMsg());
                                LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                                LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                                Intent intent1 = new Intent( QuantitativeChargingActivity.this, LoginActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent1);
                                finish();
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                        // Sits outside the try, so the button is re-enabled after every successful
                        // response, even if handling it threw.
                        btnSure.setClickable(true);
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
                        btnSure.setClickable(true);
                    }
                });
    }

}
