/*
 * Loads one charging pile's details by its epNumber and lets the user pick one of three charging
 * modes. initUI binds the views and then calls fetchData, whose success callback fills the pile
 * fields and sets dataBean and epId. The mode and fee handlers in onClickById forward epId, so it
 * is null if they run before that response arrives. Two modes open further screens; the third
 * calls putData, which posts an order with the user's balance and opens ChargingActivity with the
 * returned order id. A "501" code from either request clears the stored values and restarts at
 * LoginActivity.
 */
package com.example.ChargeMody.Home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.Home.Charge.ChargingActivity;
import com.example.ChargeMody.Home.Charge.CostDescriptionActivity;
import com.example.ChargeMody.Home.Charge.FixedChargeActivity;
import com.example.ChargeMody.Home.Charge.QuantitativeChargingActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.ShowUserPrivateBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

/**
 * 充电方式
 */
public class ChargingModeSelectionActivity extends BaseActivity {

    /**
     * The three mode rows; cleanBacground resets all of them before onClickById highlights the
     * tapped one.
     */
    private RelativeLayout relativeLayout, reDingliangchongdian, reDingechongdian, reChongmanduandian;

    private ImageView imgDingliangChongdian;
    private ImageView imgDingEchongdian;
    private ImageView imgChongmanDuandian;

    private TextView tvDingliangChongdian;
    private TextView tvDingEchongdian;
    private TextView tvChongmanDuandian;

    /**
     * Read from the launching intent's "epNumber" extra; fetchData sends it, and the mode handlers
     * and putData forward it.
     */
    private String epNumber;
    //充电桩名称
    private TextView tvElectricPileName;
    //桩ID
    private TextView tvIdNumber;
    //快慢功率
    private TextView tvPowers;
    //电费
    private TextView tvDianfieNumber;
    //服务费
    private TextView tvFuwufeiNumber;
    //图片
    private ImageView imgChargingMode;
    /**
     * Set only when fetchData gets a "200" code with non-empty data.
     */
    private ShowUserPrivateBean.DataBean dataBean;


    /**
     * Copied from dataBean at the end of a successful fetch. Until then it is null, and the click
     * handlers and putData send that null.
     */
    private String epId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_mode);
        initUI();
    }

    @Override
    protected void initUI() {

        setHeaderTitle("充电方式选择");
        // Must be read before fetchData runs at the end of initUI, since the request sends it.
        epNumber = getIntent().getStringExtra("epNumber");
        relativeLayout = findViewById(R.id.relative_layout);
        reDingliangchongdian = findViewById(R.id.re_dingliangchongdian);
        reDingechongdian = findViewById(R.id.re_dingechongdian);
        reChongmanduandian = findViewById(R.id.re_chongmanduandian);

        imgDingliangChongdian = findViewById(R.id.img_dingliangchongdian);
        imgDingEchongdian = findViewById(R.id.img_dingechongdian);
        imgChongmanDuandian = findViewById(R.id.img_chongmanduandian);

        tvDingliangChongdian = findViewById(R.id.tv_diangliangchongdian);
        tvDingEchongdian = findViewById(R.id.tv_diangechongdian);
        tvChongmanDuandian = findViewById(R.id.tv_chongmanduandian);


        tvElectricPileName = findViewById(R.id.tv_electric_pile_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvPowers = findViewById(R.id.tv_powers);
        tvDianfieNumber = findViewById(R.id.tv_dianfie_number);
        tvFuwufeiNumber = findViewById(R.id.tv_fuwufei_number);
        imgChargingMode = findViewById(R.id.img_charging_mode);

        TextView tvDianfei = findViewById(R.id.tv_dianfei);
        // The two underlined fee labels are the links handled by the tv_dianfei and tv_fuwufei
        // cases in onClickById.
        tvDianfei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        TextView tvFuwufei = findViewById(R.id.tv_fuwufei);
        tvFuwufei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // Called last so every view field is bound before the response callback writes to it.
        fetchData();
    }


    /**
     * Dispatches on the clicked view's id. Each mode case clears all three rows first, so only one
     * row ever shows the selected drawable, the ic_xuanzhong icon and #108E78 text. The first two
     * modes pass epNumber and epId to their own screens. The third sends no intent and starts an
     * order at once.
     */
    public void onClickById(View v) {
        switch (v.getId()) {
            case R.id.re_dingliangchongdian:
                cleanBacground();
                reDingliangchongdian.setBackgroundResource(R.drawable.charging_linear_bg);
                imgDingliangChongdian.setImageResource(R.drawable.ic_xuanzhong);
                tvDingliangChongdian.setTextColor(Color.parseColor("#108E78"));
                Bundle bundle = new Bundle();
                bundle.putString("epNumber", epNumber);
                bundle.putString("epId", epId);
                launchActivity(QuantitativeChargingActivity.class, bundle);
                break;
            case R.id.re_dingechongdian:
                cleanBacground();
                reDingechongdian.setBackgroundResource(R.drawable.charging_linear_bg);
                imgDingEchongdian.setImageResource(R.drawable.ic_xuanzhong);
                tvDingEchongdian.setTextColor(Color.parseColor("#108E78"));
                Bundle bundle1 = new Bundle();
                bundle1.putString("epNumber", epNumber);
                bundle1.putString("epId", epId);
                launchActivity(FixedChargeActivity.class, bundle1);
                break;
            case R.id.re_chongmanduandian:
                cleanBacground();
                reChongmanduandian.setBackgroundResource(R.drawable.charging_linear_bg);
                imgChongmanDuandian.setImageResource(R.drawable.ic_xuanzhong);
                tvChongmanDuandian.setTextColor(Color.parseColor("#108E78"));
                // Order type "1" with the balance turned to text by the + "" concatenation, for
                // example a balance of 50.0 gives "50.0".
                putData("1",MyApplication.getApp().getUserInfo().getData().getBalance()+"");

                break;
            case R.id.tv_dianfei:
                Bundle bundl = new Bundle();
                bundl.putString("epId", epId);
                // Both fee links open CostDescriptionActivity with the same epId and differ only
                // in emType, "A" here and "B" below.
                bundl.putString("emType", "A");
                launchActivity(CostDescriptionActivity.class, bundl);
                break;
            case R.id.tv_fuwufei:
                Bundle bundle3 = new Bundle();
                bundle3.putString("epId", epId);
                bundle3.putString("emType", "B");
                launchActivity(CostDescriptionActivity.class, bundle3);
                break;
        }
    }

    /**
     * Puts every row back to the unselected drawable, the ic_weixuanzhong icon and grey #999999
     * text.
     */
    public void cleanBacground() {
        reDingliangchongdian.setBackgroundResource(R.drawable.charging_linear_felse_bg);
        reDingechongdian.setBackgroundResource(R.drawable.charging_linear_felse_bg);
        reChongmanduandian.setBackgroundResource(R.drawable.charging_linear_felse_bg);

        imgDingliangChongdian.setImageResource(R.drawable.ic_weixuanzhong);
        imgDingEchongdian.setImageResource(R.drawable.ic_weixuanzhong);
        imgChongmanDuandian.setImageResource(R.drawable.ic_weixuanzhong);

        tvChongmanDuandian.setTextColor(Color.parseColor("#999999"));
        tvDingEchongdian.setTextColor(Color.parseColor("#999999"));
        tvDingliangChongdian.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * 获取充电桩
     */
    public void fetchData() {
        // Each callback dismisses this progress dialog, onSuccess before it parses anything and
        // onFailure directly.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        Post("https://api.charge-service.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            // Dismissed first so the dialog closes even when the parsing below
                            // throws.
                            disMisDialog();
                            JSONObject jsonObject = JSON.parseObject(responseString);
                            // A substring test: any code that contains "200" counts as success,
                            // and only other codes reach the "501" check. If "code" is absent,
                            // fastjson's getString returns null and the call throws into the catch
                            // below.
                            if (jsonObject.getString("code").contains("200")) {
                                ShowUserPrivateBean showUserPrivate = JSON.parseObject(responseString, ShowUserPrivateBean.class);
                                // Empty data means the pile has no details. The method toasts and
                                // returns, so dataBean and epId stay unset.
                                if (jsonObject.getString("data").equals("")) {
                                    toast("暂无信息");
                                    return;
                                }
                                dataBean = showUserPrivate.getData();
                                tvElectricPileName.setText(showUserPrivate.getData().getEpName());
                                tvIdNumber.setText(showUserPrivate.getData().getEpNumber());
                                // Power gets the unit appended, for example 7 becomes "7kw".
                                tvPowers.setText(showUserPrivate.getData().getPowers() + "kw");
                                tvDianfieNumber.setText(String.valueOf(showUserPrivate.getData().getElectricMoneyEntity().getPrice1()));
                                tvFuwufeiNumber.setText(String.valueOf(showUserPrivate.getData().getElectricMoneyEntity().getPrice2()));
                                // The picture path is relative and is prefixed with the same host
                                // as the API.
                                Glide.with(ChargingModeSelectionActivity.this).load("https://api.charge-service.example" + showUserPrivate.getData().getEpPurl())
                                        .into(imgChargingMode);
                                // Runs last, so if an earlier line throws, for example on a
                                // missing ElectricMoneyEntity, the fields already set stay filled
                                // but epId is not set.
                                epId = dataBean.getEpId();
                            } else if (jsonObject.getString("code").equals("501")) {
                                toast(jsonObject.getString("msg"));
                                // Clears the stored values and the password. NEW_TASK together
                                // with CLEAR_TASK drops every activity in the current task before
                                // LoginActivity starts, and finish() closes this screen as well.
                                LocalSaveUtils.clear(ChargingModeSelectionActivity.this);
                                LocalSaveUtils.clearpassword(ChargingModeSelectionActivity.this);
                                Intent intent = new Intent(ChargingModeSelectionActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                toast(jsonObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            // Parse and field errors are only logged; the user gets no message.
                            Log.e("TAG_ModeSelection", Log.getStackTraceString(e));
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure only closes the dialog and shows no message.
                        disMisDialog();
                    }
                });
    }
    /**
     * Posts a new order with the stored token, epId, the given type and money, and a fixed
     * electricquantity of "0". The full-charge row is made unclickable first so repeated taps
     * cannot send duplicate orders. Both callbacks make it clickable again.
     */
    public  void  putData(String type,String money){
        reChongmanduandian.setClickable(false);
        showProgressWithMsg("启动中");
        OkGo.<BaseBean>post("https://api.charge-service.example" + Constant.ADD_ORDER_LIST_ENTITY)
                .params("token", LocalSaveUtils.getKey2Value(this, "token"))
                .params("epId", epId)
                .params("chargetype", type)
                .params("olMoney",money)
                .params("electricquantity","0")
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            disMisDialog();
                            if (response.body().getCode().contains("200")) {
                                toast(response.body().getMsg());
                                // data carries the new order id (olId). If it is an empty string,
                                // only the message is shown and the user stays on this screen.
                                if (!response.body().getData().equals("")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("epNumber", epNumber);
                                    bundle.putString("epId", epId);
                                    bundle.putString("olId",response.body().getData());
                                    launchActivity(ChargingActivity.class, bundle);
                                    // Finishing here means Back from ChargingActivity does not
                                    // return to mode selection.
                                    finish();
                                }
                            } else if (response.body().getCode().equals("501")) {
                                toast(response.body().getMsg());
                                LocalSaveUtils.clear(ChargingModeSelectionActivity.this);
                                LocalSaveUtils.clearpassword(ChargingModeSelectionActivity.this);
                                Intent intent = new Intent(ChargingModeSelectionActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.e("TAG_ModeSelection", Log.getStackTraceString(e));
                        }
                        // Placed after the try block, so the row becomes clickable again even when
                        // the handling above throws.
                        reChongmanduandian.setClickable(true);
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            // On error the body may be missing. The resulting exception is caught,
                            // so no toast appears in that case.
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                        reChongmanduandian.setClickable(true);
                    }
                });
    }
}
