/*
 * Screen for starting a fixed-amount charging session at one charging pile. The launching intent
 * supplies the pile number and id. initUI binds the views and calls fetchData, which loads the
 * pile's name, power, prices and picture into them. Tapping confirm checks the typed amount
 * against the cached account balance. putData then posts an order with chargetype "2" and, once
 * the server returns an order id, replaces this screen with ChargingActivity. A "501" code from
 * either request clears the saved login data and restarts the app at LoginActivity.
 */
package com.example.ChargeMody.Home.Charge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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

/**
 * 定额充电
 */
public class FixedChargeActivity extends BaseActivity {

    /**
     * Labels filled by fetchData; btnSure is also the confirm control that putData disables while
     * an order request is in flight.
     */
    private TextView tvElectricPileName, tvIdNumber, tvPowers, btnSure,tvDianfieNumber,tvFuwufeiNumber;
    private EditText editElectricQuantity;
    private RelativeLayout relativeLayout;
    private ImageView imgChargingMode;

    /**
     * epNumber keys the detail request and is forwarded to ChargingActivity; epId starts as the
     * intent value and is overwritten by the server's id once details load.
     */
    private String epNumber, epId;
    /**
     * Holds the last loaded pile details; in this class it is only read to take the server's epId.
     */
    private ShowUserPrivateBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_charge);
        // Must run after setContentView, because every findViewById in initUI looks up views in
        // that layout.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("定额充电");
        relativeLayout = findViewById(R.id.relative_layout);

        epNumber = getIntent().getStringExtra("epNumber");
        epId = getIntent().getStringExtra("epId");

        editElectricQuantity = findViewById(R.id.edit_electric_quantity);

        tvElectricPileName = findViewById(R.id.tv_electric_pile_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvPowers = findViewById(R.id.tv_powers);
        btnSure = findViewById(R.id.tv_sure);
        tvDianfieNumber = findViewById(R.id.tv_dianfie_number);
        tvFuwufeiNumber = findViewById(R.id.tv_fuwufei_number);
        imgChargingMode = findViewById(R.id.img_charging_mode);

        // Called only after all labels and the image view are bound, since the asynchronous
        // callback writes straight into them.
        fetchData();

        // Corner radius 8, shadow spread 8 and offset (2, 2); "#1A000000" is black at alpha 0x1A,
        // about 10% opacity.
        setShadowDrawable(relativeLayout, 8, Color.parseColor("#1A000000"), 8, 2, 2);

        //点击除键盘外任意位置，都可以使键盘隐藏
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeInput comes from BaseActivity; the listener on the root container lets any
                // tap outside a field dismiss the keyboard.
                closeInput();
            }
        });

        ((TextView) findViewById(R.id.tv_dianfei)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ((TextView) findViewById(R.id.tv_fuwufei)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    public void onClickById(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tv_sure:
                bundle = new Bundle();
                // An empty or all-space amount stops here with a prompt, so no order is posted.
                if (editElectricQuantity.getText().toString().trim().equals("")) {
                    toast("请输入需要充电金额");
                    return;
                }

                // Balance is read from user info cached in the application object, so it is only
                // as fresh as the last time that info was loaded.
                String balance = MyApplication.getApp().getUserInfo().getData().getBalance();
                int olMoney = Integer.parseInt(editElectricQuantity.getText().toString().trim());
                float balanceAmount = Float.parseFloat(balance);
                // The int amount is widened to float for the comparison: balance "50.5" with input
                // "30" gives 50.5 >= 30 and places the order, while input "60" shows the top-up
                // prompt.
                if (balanceAmount >= olMoney) {
                    // The trimmed text, not the parsed int, is sent as olMoney, with chargetype
                    // "2" for fixed-amount charging.
                    putData("2", editElectricQuantity.getText().toString().trim());
                } else {
                    toast("余额不足，请前往充值");
                }

                break;
            case R.id.to_chong_zhi:
                launchActivity(RechargeActivity.class, null);
                break;
            // Both fee links open CostDescriptionActivity with the current epId, with emType "A"
            // for the electricity fee and "B" for the service fee.
            case R.id.tv_dianfei://电费
                bundle = new Bundle();
                bundle.putString("epId", epId);
                bundle.putString("emType", "A");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
            case R.id.tv_fuwufei://服务费
                bundle = new Bundle();
                bundle.putString("epId", epId);
                bundle.putString("emType", "B");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
        }
    }


    /**
     * 查询充电桩详情
     */
    public void fetchData() {
        // The progress dialog opened here is dismissed at the start of both callbacks, so it
        // closes on success, error and network failure alike.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        Post("https://api.evcharge.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // A substring test, so any code string containing "200" counts as success,
                    // while "501" further down must match exactly.
                    if (jsonObject.getString("code").contains("200")) {
                        ShowUserPrivateBean showUserEntityBean = JSON.parseObject(responseString, ShowUserPrivateBean.class);
                        // An empty-string data field shows "no information" and returns before any
                        // label is set, leaving epId at the intent's value.
                        if (jsonObject.getString("data").equals("")) {//当data里面,有数组就显示里面的内容
                            toast("暂无信息");
                            return;
                        }

                        dataBean = showUserEntityBean.getData();
                        tvElectricPileName.setText(showUserEntityBean.getData().getEpName());
                        tvIdNumber.setText(showUserEntityBean.getData().getEpNumber());
                        tvPowers.setText(showUserEntityBean.getData().getPowers() + "kw");
                        //电费
                        tvDianfieNumber.setText(String.valueOf(showUserEntityBean.getData().getElectricMoneyEntity().getPrice1()));
                        //服务费
                        tvFuwufeiNumber.setText(String.valueOf(showUserEntityBean.getData().getElectricMoneyEntity().getPrice2()));
                        Glide.with(FixedChargeActivity.this)
                                .load("https://api.evcharge.example" + showUserEntityBean.getData().getEpPurl())
                                .into(imgChargingMode);
                        // From here on, the fee links and putData use the server's id instead of
                        // the one passed in.
                        epId = dataBean.getEpId();
                    } else if (jsonObject.getString("code").equals("501")) {
                        // Code "501" shows the server message, then wipes the stored login data
                        // and password before opening the login screen.
                        toast(jsonObject.getString("msg"));

                        LocalSaveUtils.clear(FixedChargeActivity.this);
                        LocalSaveUtils.clearpassword(FixedChargeActivity.this);
                        Intent i = new Intent(FixedChargeActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back after
                        // the login screen cannot return to this activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        // Any other code just shows the server's message and leaves the screen as
                        // it is.
                        toast(jsonObject.getString("msg"));

                    }

                } catch (Exception e) {
                    // Parsing errors and null fields raised in this callback are logged under this
                    // tag and not shown to the user.
                    Log.e("TAG_FixedCharge", Log.getStackTraceString(e));
                }

            }

        });
    }

    /**
     * 使控件具有阴影+自定义圆角
     */
    public static void setShadowDrawable(View v, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // Builds a ShadowDrawable from the given radius, colour and offsets and installs it as the
        // view's background.
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)        // 圆角半径
                .setShadowColor(shadowColor)            // 阴影颜色
                .setShadowRadius(shadowRadius)          // 阴影扩散度
                .setOffsetX(offsetX)                    // 阴影偏移量X
                .setOffsetY(offsetY)                    // 阴影偏移量Y
                .builder();
        // The view is switched to a software layer before the drawable is installed, so it draws
        // without hardware acceleration.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(v, shadowDrawable);
    }

    //chargetype：1.充满断电，2.定额充电
    public void putData(final String chargetype, String olMoney) {
        // Disabling the button before the request stops a second tap from posting another order
        // while this one is pending.
        btnSure.setClickable(false);
        showProgressWithMsg("启动中");
        // Sends the stored token, current epId, charge type and amount; electricquantity is fixed
        // at "0" for fixed-amount orders.
        OkGo.<BaseBean>post("https://api.evcharge.example" + Constant.ADD_ORDER_LIST_ENTITY)
                .params("token", LocalSaveUtils.getKey2Value(this, "token"))//token
                .params("epId", epId)//充电桩Id
                .params("chargetype", chargetype)//充电方式
                .params("olMoney", olMoney)//充电金额
                .params("electricquantity", "0")//充电电量
                .execute(new JsonCallBack<BaseBean>() {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            disMisDialog();
                            // On success, data carries the new order id (olId); an empty id shows
                            // the message but keeps the user on this screen.
                            if (response.body().getCode().contains("200")) {
                                toast(response.body().getMsg());
                                if (!response.body().getData().equals("")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("epNumber", epNumber);
                                    bundle.putString("epId", epId);
                                    bundle.putString("olId", response.body().getData());
                                    launchActivity(ChargingActivity.class, bundle);
                                    finish();
                                }
                            } else if (response.body().getCode().equals("501")) {
                                toast(response.body().getMsg());

                                LocalSaveUtils.clear(FixedChargeActivity.this);
                                LocalSaveUtils.clearpassword(FixedChargeActivity.this);
                                Intent i = new Intent(FixedChargeActivity.this, LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                        // Reached after every outcome of onSuccess, including a caught exception,
                        // so the button never stays disabled.
                        btnSure.setClickable(true);
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            // The error body may be absent, so reading its message is wrapped and
                            // only a stack-trace string is produced on failure.
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }

                        // Re-enables the button on the error path too, mirroring the success path.
                        btnSure.setClickable(true);
                    }
                });
    }

}
