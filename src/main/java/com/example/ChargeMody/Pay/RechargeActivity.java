/*
 * Lets the user pick a recharge amount from server-provided tiles and a payment channel. It then
 * asks the server to create a payment record and hands the returned order data to the Alipay or
 * WeChat Pay SDK. getData fills the tiles and pre-selects the first one. Tile taps set prMoney,
 * and the two payment rows switch type between "A" and "B". The recharge button sends type and the
 * amount to the same endpoint from buyAlipay or buyWechat, and both methods save the amount
 * locally for RechargeSuccessActivity.
 */
package com.example.ChargeMody.Pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.RechargeAdapter;
import com.example.ChargeMody.base.AppManager;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.RechcharBean;
import com.example.ChargeMody.bean.WXbean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.AuthResult;
import com.example.ChargeMody.utils.Calculate;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.PayResult;
import com.example.ChargeMody.utils.ViewInterface;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements ViewInterface, View.OnClickListener {
    private RecyclerView recyclerView;
    private RechargeAdapter adapter;
    private GridLayoutManager layoutManager;
    private int screenWidth;
    private ImageView ivAlipay, ivWechat;
    /**
     * Payment channel sent to the server and read by the recharge button: "A" goes through
     * buyAlipay, and anything else goes through buyWechat.
     */
    private String type = "A";
    /**
     * Amount tiles from getData. This stays null until a non-empty reply arrives, which the
     * recharge button checks before paying.
     */
    private List<RechcharBean.DataBean> listdata;
    /**
     * Amount of the last tapped tile. The empty string means no tap yet, and the payment methods
     * then send the first tile's amount, which is the tile getData marks as selected.
     */
    private String prMoney = "";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * It receives the payV2 result map from the payment thread started in buyAlipay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens RechargeSuccessActivity, which reads the amount saved
                        // before payment. This activity stays open until that screen's back button
                        // finishes it.
                        Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        startActivity(intent);
                    } else {
                        showAlert(getString(R.string.pay_failed));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("充值");
        ivAlipay = findViewById(R.id.iv_alipay);
        ivWechat = findViewById(R.id.iv_wechat);
        screenWidth = Calculate.getScreenWidth();
        recyclerView = findViewById(R.id.recyclerView);
        // The grid has one span per unit of the width value returned by Calculate.getScreenWidth,
        // and each tile takes a third of that, giving three tiles per row. With 1080, spanCount is
        // 1080 and each tile spans 360. With 1081, three tiles take 1080 spans and one span stays
        // empty.
        layoutManager = new GridLayoutManager(this, screenWidth);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RechargeAdapter(R.layout.item_money);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return screenWidth / 3;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one tile is flagged at a time. Every flag is cleared, the tapped one is
                // set, and the whole list is redrawn so the old selection loses its highlight.
                for (int i = 0; i < listdata.size(); i++) {
                    listdata.get(i).setFlage(false);
                }
                listdata.get(position).setFlage(true);
                RechargeActivity.this.adapter.notifyDataSetChanged();
                prMoney = String.valueOf(listdata.get(position).getRecMoney());
            }
        });
        getData();
        // Registered with AppManager so RechargeSuccessActivity can close this screen by class
        // when the user leaves it.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Dispatches the recharge button, the agreement link and the two payment rows by view id.
     */
    public void onClickById(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge: {
                // 立即充值; no amount can be sent until the tiles have loaded
                if (listdata == null) {
                    toast("请选择充值金额");
                } else if (type.equals("A")) {
                    buyAlipay();
                } else {
                    buyWechat();
                }

                break;
            }
            case R.id.recharge_agreement: {
                // 充值协议
                Bundle bundle = new Bundle();
                // The agreement page is requested with type "C" and empty proId, banId and mesId
                // values.
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "C");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            }
            case R.id.relative_zhifubao: {
                // Selecting a row sets type and resets both check icons before marking the chosen
                // one, so only one row shows as selected.
                type = "A";
                cleanPayBackground();
                ivAlipay.setImageResource(R.drawable.ic_xuanzhong);
                break;
            }
            case R.id.relative_weixin: {
                type = "B";
                cleanPayBackground();
                ivWechat.setImageResource(R.drawable.ic_xuanzhong);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void buyAlipay() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("type", type);
        // Falls back to the first tile when no tile was tapped. The same expression is repeated
        // when the amount is saved.
        params.add("prMoney", prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
        Post("https://api.charging.example" + Constant.ADD_PAY_RECORD_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                try {
                    if (jsonObject.getString("code").equals("200")) {
                        // The amount is saved as soon as the server accepts the record, before
                        // payment starts, so RechargeSuccessActivity can show it.
                        LocalSaveUtils.saveUserPayMoney(RechargeActivity.this, prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
                        // data holds the order string that is handed unchanged to payV2.
                        final String orderInfo = jsonObject.getString("data");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                // payV2 runs on its own thread, and the result map goes back
                                // through mHandler with SDK_PAY_FLAG. This way the success screen
                                // or failure alert is shown from the main thread.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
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

    public void buyWechat() {
        // The progress dialog is dismissed on both failure and success, before the reply is
        // examined.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("type", type);
        params.add("prMoney", prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
        Post("https://api.charging.example" + Constant.ADD_PAY_RECORD_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                try {
                    disMisDialog();
                    // Here the code matches whenever it contains "200", not only when it equals
                    // it.
                    if (jsonObject.getString("code").contains("200")) {
                        LocalSaveUtils.saveUserPayMoney(RechargeActivity.this, prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
                        // The reply is read twice. WXbean supplies appid, partnerid, prepayid,
                        // noncestr, timestamp and sign, while package is taken from the raw data
                        // object.
                        WXbean wXpayBean = JSON.parseObject(responseString, WXbean.class);

                        // A missing data field ends here with the progress dialog closed and
                        // nothing sent to WeChat, after the amount has already been saved.
                        if (jsonObject.getString("data") == null) {
                            return;
                        }
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = JSONObject.parseObject(data);
                        final String packageValues = dataObject.getString("package");
                        final String appId = wXpayBean.getData().getAppid();
                        final String partnerId = wXpayBean.getData().getPartnerid();
                        final String prepayId = wXpayBean.getData().getPrepayid();
                        final String noncestr = wXpayBean.getData().getNoncestr();
                        final String timestamp = wXpayBean.getData().getTimestamp();
                        final String sign = wXpayBean.getData().getSign();
                        // The API object is created and registered with Constant.WX_APP_ID before
                        // sendReq. The request fields are copied into final locals so the payment
                        // thread can read them.
                        final IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeActivity.this, Constant.WX_APP_ID);
                        msgApi.registerApp(Constant.WX_APP_ID);
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayReq request = new PayReq();
                                request.appId = appId;  // 应用APPID
                                request.partnerId = partnerId;  // 商户号
                                request.prepayId = prepayId;  // 预支付订单
                                request.packageValue = packageValues;
                                request.nonceStr = noncestr;  // 随机字符串
                                request.timeStamp = timestamp;  // 时间戳
                                request.sign = sign;  // 签名
                                msgApi.sendReq(request);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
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

    /**
     * Puts both payment rows back to the unselected icon. Callers then set the chosen one.
     */
    public void cleanPayBackground() {
        ivWechat.setImageResource(R.drawable.ic_weixuanzhong);
        ivAlipay.setImageResource(R.drawable.ic_weixuanzhong);
    }

    /**
     * Loads the amount tiles with an empty request. The first tile is flagged so the highlighted
     * tile matches the amount sent while prMoney is still empty. An empty data string returns
     * early and leaves listdata null.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        Post("https://api.charging.example" + Constant.GET_RECHAR_GE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                try {
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            return;
                        } else {
                            RechcharBean rechcharBean = JSON.parseObject(responseString, RechcharBean.class);
                            listdata = rechcharBean.getData();
                            listdata.get(0).setFlage(true);
                            adapter.setNewData(listdata);
                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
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

    @Override
    public void getView(View view, int position) {
    }

}
