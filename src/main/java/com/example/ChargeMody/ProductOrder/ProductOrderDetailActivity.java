/*
 * Shows one shop order screen in two modes picked from the intent. With an order id, it loads an
 * existing order from the server and shows its status, logistics and a payment countdown, and the
 * user can cancel or continue paying. Without one, it shows a purchase confirmation built from the
 * passed IntentPlaceOrderModel, asks the server for the total price and creates the order. Payment
 * goes to Alipay or WeChat depending on the channel letter in type, and the Alipay result comes
 * back through mHandler on the main thread. Both modes fill goodsId, skuId, goodsNum and
 * goodsService, which are later read to build service tags and create the order.
 */
package com.example.ChargeMody.ProductOrder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.Myself.AddressManagementActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Shop.IntentPlaceOrderModel;
import com.example.ChargeMody.base.AppManager;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.WXbean;
import com.example.ChargeMody.utils.AuthResult;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.PayResult;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Screen state lives in fields filled either from the intent or from the detail response, and
 * network callbacks write straight into the views. The activity registers itself with AppManager
 * in onCreate so that startOrderList can finish it by class.
 */
public class ProductOrderDetailActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    //常量类型列表
    private List<PublicTypeModel> typeListModel = new ArrayList<>();
    private ConstraintLayout cl_bottom;
    private ConstraintLayout cl_order_status_data;
    private ConstraintLayout cl_payment_type;
    private ConstraintLayout cl_cancel_pay;
    private ConstraintLayout cl_pay_money;
    private ConstraintLayout cl_pay_money_once;
    private TextView tv_buy;
    private ConstraintLayout include_address;
    private ConstraintLayout include_product;
    private ConstraintLayout cl_remark;
    private ConstraintLayout cl_remark_back;
    private ImageView iv_product_left_detail;
    private ImageView imgZhifubaoTrue;
    private ImageView imgWeixintrueTrue;
    private IntentPlaceOrderModel intentPlaceOrderModel = new IntentPlaceOrderModel();
    private ProductOrderModel productOrderModel;
    private TextView tv_product_title;
    private TextView tv_product_prompt;
    private TextView tv_product_price;
    private TextView tv_order_num;
    private TextView tv_contract_name;
    private TextView tv_contract_phone;
    private TextView tv_contract_address;
    private TextView tv_pay_time;
    private TextView tv_pay_money_once;
    private TextView tv_pay_track_once;
    private TextView tv_pay_money;
    private TextView tv_pay_track;
    private Button btn_order_cancel;
    private Button btn_order_pay;
    private TextView tv_order_status;
    private EditText tv_contract_remark;
    private TextView tv_order_remark;
    private TextView tv_order_code;
    private TextView tv_order_payment_type;
    private TextView tv_order_time;
    private TextView tv_order_send_goods_time;
    private TextView tv_order_deal_time;
    private TextView tv_order_company;
    private TextView tv_track_num;
    private TextView tv_merchant_remark;
    /**
     * The value -1 means there is no existing order and switches showOrderDetail into
     * purchase-confirmation mode. Any other value is the server shopOrderId used by the detail,
     * cancel and continue-pay requests.
     */
    private int orderId;
    private int goodsId;
    private int goodsNum;
    private int skuId;
    /**
     * Overwritten in onCreate from the intent, becoming 0 when the extra is absent. It is only
     * compared with ORDER_WAIT_PAY to decide whether the pay and cancel bar is shown.
     */
    private int orderStatus = 1;
    /**
     * Holds comma-separated constant ids, for example "3,7", which splitValueToArray later turns
     * into tag names.
     */
    private String goodsService;
    /**
     * Payment channel sent as channelId. "A" routes the returned payment data to Alipay; any other
     * value (the WeChat row sets "B") routes it to WeChat.
     */
    private String type = "A";
    private TagFlowLayout tagFlowLayout;
    /**
     * Only one timer is kept: countTime cancels the previous one before starting a new one, and
     * onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    /**
     * Message codes for mHandler; buyAlipay posts SDK_PAY_FLAG with the raw Alipay result map in
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs there and may touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                    } else {
                        toast("支付失败");
                    }
                    // Runs for both success and failure, so after Alipay returns the user always
                    // lands on the order list with this screen closed.
                    startOrderList();
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getString(com.example.ChargeMody.R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(getString(com.example.ChargeMody.R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Finishes this screen through AppManager, which has tracked it since onCreate, then opens
     * ProductOrderMainActivity with no extras.
     */
    private void startOrderList() {
        AppManager.getAppManager().finishActivity(ProductOrderDetailActivity.class);
        launchActivity(ProductOrderMainActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.ChargeMody.R.layout.activity_product_order_detail_layout);
        // Set for the lifetime of this screen and reset to an empty string in onDestroy.
        OrderStatusConst.PAY_TYPE_FUNCTION = "pay_order";
        //接收参数
        intentPlaceOrderModel = (IntentPlaceOrderModel) getIntent().getSerializableExtra("flag_address_detail");
        // A missing extra yields -1, the new-purchase marker that showOrderDetail checks.
        orderId = getIntent().getIntExtra("flag_order_code", -1);
        orderStatus = getIntent().getIntExtra("flag_order_status", 0);

        Log.e("1111", "11111orderId" + orderId + "111111orderStatus" + orderStatus);
        // Must run after the intent fields above are read, because initUI ends by calling
        // showOrderDetail, which depends on orderId, orderStatus and intentPlaceOrderModel.
        initUI();
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initUI() {
        cl_remark = findViewById(com.example.ChargeMody.R.id.cl_remark);
        cl_remark_back = findViewById(com.example.ChargeMody.R.id.cl_remark_back);
        tv_contract_remark = findViewById(R.id.tv_contract_remark);
        refreshLayout = findViewById(com.example.ChargeMody.R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(com.example.ChargeMody.R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(com.example.ChargeMody.R.color.colorPrimary));
        cl_bottom = findViewById(com.example.ChargeMody.R.id.cl_bottom);
        cl_order_status_data = findViewById(com.example.ChargeMody.R.id.cl_order_status_data);
        cl_payment_type = findViewById(com.example.ChargeMody.R.id.cl_payment_type);
        cl_cancel_pay = findViewById(com.example.ChargeMody.R.id.cl_cancel_pay);
        tv_buy = findViewById(R.id.tv_buy);
        cl_pay_money = findViewById(R.id.cl_pay_money);
        cl_pay_money_once = findViewById(R.id.cl_pay_money_once);
        imgZhifubaoTrue = findViewById(com.example.ChargeMody.R.id.img_zhifubao_true);
        imgWeixintrueTrue = findViewById(com.example.ChargeMody.R.id.img_weixin_true);
        tv_product_title = findViewById(com.example.ChargeMody.R.id.tv_product_title);
        tv_product_prompt = findViewById(com.example.ChargeMody.R.id.tv_product_prompt);
        tv_product_price = findViewById(com.example.ChargeMody.R.id.tv_product_price);
        tv_order_num = findViewById(com.example.ChargeMody.R.id.tv_order_num);
        tagFlowLayout = findViewById(com.example.ChargeMody.R.id.flow_layout);
        iv_product_left_detail = findViewById(com.example.ChargeMody.R.id.iv_product_left_detail);
        tv_contract_name = findViewById(com.example.ChargeMody.R.id.tv_contract_name);
        tv_contract_phone = findViewById(com.example.ChargeMody.R.id.tv_contract_phone);
        tv_contract_address = findViewById(com.example.ChargeMody.R.id.tv_contract_address);
        tv_pay_time = findViewById(com.example.ChargeMody.R.id.tv_pay_time);
        tv_pay_money_once = findViewById(com.example.ChargeMody.R.id.tv_pay_money_once);
        tv_pay_track_once = findViewById(com.example.ChargeMody.R.id.tv_pay_track_once);
        tv_pay_money = findViewById(com.example.ChargeMody.R.id.tv_pay_money);
        tv_pay_track = findViewById(com.example.ChargeMody.R.id.tv_pay_track);
        btn_order_cancel = findViewById(com.example.ChargeMody.R.id.btn_order_cancel);
        btn_order_pay = findViewById(com.example.ChargeMody.R.id.btn_order_pay);
        // Kept disabled until an order detail arrives. The detail response and each countdown tick
        // enable it, and the end of the countdown disables it again.
        btn_order_pay.setEnabled(false);
        tv_order_status = findViewById(com.example.ChargeMody.R.id.tv_order_status);
        tv_order_remark = findViewById(com.example.ChargeMody.R.id.tv_order_remark);
        tv_order_code = findViewById(com.example.ChargeMody.R.id.tv_order_code);
        tv_order_payment_type = findViewById(com.example.ChargeMody.R.id.tv_order_payment_type);
        tv_order_time = findViewById(com.example.ChargeMody.R.id.tv_order_time);
        tv_order_send_goods_time = findViewById(com.example.ChargeMody.R.id.tv_order_send_goods_time);
        tv_order_deal_time = findViewById(com.example.ChargeMody.R.id.tv_order_deal_time);
        tv_order_company = findViewById(com.example.ChargeMody.R.id.tv_order_company);
        tv_track_num = findViewById(com.example.ChargeMody.R.id.tv_track_num);
        tv_merchant_remark = findViewById(com.example.ChargeMody.R.id.tv_merchant_remark);
        include_address = findViewById(com.example.ChargeMody.R.id.include_address);
        include_product = findViewById(com.example.ChargeMody.R.id.include_product);
        // Loads data immediately; the refresh listener below repeats the same call on
        // pull-to-refresh.
        showOrderDetail();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showOrderDetail();
            }
        });

        include_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转地址列表
                Intent intent = new Intent(ProductOrderDetailActivity.this, AddressManagementActivity.class);
                intent.putExtra("type", 2);
                // Request code 1000 is matched in onActivityResult, which writes the chosen
                // contact into the three contact views that createOrder later reads.
                startActivityForResult(intent, 1000);
            }
        });

        //取消订单
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is only sent after the user confirms this dialog.
                new XPopup.Builder(mContext)
                        .asConfirm("提示", "确认取消订单吗？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        cancelOrder();
                                    }

                                })
                        .show();
            }
        });

        //继续支付
        btn_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current type, so selecting a different payment row before tapping
                // changes the channel of the renewed payment.
                continuePay();
            }
        });
    }

    /**
     * Handles the payment-row selection, the buy button and the two copy actions by view id.
     * Selecting a row first resets both check icons, then marks only the chosen one, so exactly
     * one appears selected.
     */
    public void onClickById(View view) {
        switch (view.getId()) {
            case R.id.relative_weixin:
                type = "B";
                cleanPayBackground();
                imgWeixintrueTrue.setImageResource(R.drawable.ic_xuanzhong);
                break;
            case R.id.relative_zhifubao:
                type = "A";
                cleanPayBackground();
                imgZhifubaoTrue.setImageResource(R.drawable.ic_xuanzhong);
                break;
            case R.id.tv_buy:
                new XPopup.Builder(ProductOrderDetailActivity.this)
                        .asConfirm("提示", "确认支付吗？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // createOrder reads type to decide which payment SDK
                                        // receives the returned data.
                                        createOrder();
                                    }

                                })
                        .show();
                break;
            case R.id.tv_copy_order_num:
                // productOrderModel is only set after a successful detail response in
                // getOrderDetailData.
                copy(this, productOrderModel.getOrderCode());
                toast("复制成功");
                break;
            case R.id.tv_copy_track_num:
                copy(this, productOrderModel.getLogisticsOrderNum());
                toast("复制成功");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current contact text unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    // These are the same views createOrder reads, so the picked address becomes
                    // part of the new order.
                    tv_contract_name.setText(data.getStringExtra("fullname"));
                    tv_contract_phone.setText(data.getStringExtra("mobile"));
                    tv_contract_address.setText(data.getStringExtra("address"));
                    break;
            }
        }
    }

    /**
     * @描述: 修改支付样式
     */
    public void cleanPayBackground() {
        imgWeixintrueTrue.setImageResource(R.drawable.ic_weixuanzhong);
        imgZhifubaoTrue.setImageResource(R.drawable.ic_weixuanzhong);
    }

    /**
     * @描述: 获取商品订单详情
     */
    private void getOrderDetailData() {
        // Fetches the order by shopOrderId. When code is "0", it copies the data into
        // productOrderModel, the shared goods fields, the countdown and all order views.
        RequestParams params = new RequestParams();
        Log.e("订单id", "" + orderId);
        params.add("shopOrderId", orderId + "");
        Get("https://api.shop.example/shopcentreapi/shopOrder/getDetail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.setRefreshing(false);
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = JSON.parseObject(responseString);
                    Log.e("1111111订单详情", json.toString());
                    // Only code "0" counts as success; any other code shows the server's msg text.
                    if (json.getString("code").equals("0")) {
                        refreshLayout.setRefreshing(false);
                        productOrderModel = JSON.parseObject(json.getString("data"), ProductOrderModel.class);
                        // Payment becomes possible only once an order has been loaded.
                        btn_order_pay.setEnabled(true);
                        // These fields are read later by the type-2 getLogistics call and by
                        // createOrder, so they are set before the logistics requests below.
                        goodsService = productOrderModel.getGoodsService();
                        goodsId = productOrderModel.getGoodsId();
                        goodsNum = productOrderModel.getGoodsNum();
                        skuId = productOrderModel.getSkuId();
                        //加载图片
                        Glide.with(ProductOrderDetailActivity.this)
                                .load(productOrderModel.getUrl())
                                .into(iv_product_left_detail);
                        // Restarts the payment countdown from the server's remaining seconds.
                        countTime(productOrderModel.getPayEndSecond());
                        tv_pay_money.setText("¥" + productOrderModel.getTotalPrice());
                        // Zero postage shows a free-shipping label; a rate of 8, for example, is
                        // shown as the freight text followed by ¥8.
                        tv_pay_track.setText(productOrderModel.getPostalRates() == 0 ? "免运费" : "运费：¥" + productOrderModel.getPostalRates());


                        Log.e("1111111订单详情", productOrderModel.getAddress());
                        String orderStatusData = DictionaryServiceUtil.getOrderStatus(productOrderModel.getStatus(), productOrderModel.getDispatchStatus());
                        tv_order_status.setText(orderStatusData);
                        // An empty remark clears the hint so the disabled remark field shows blank
                        // instead of prompt text.
                        if (TextUtils.isEmpty(productOrderModel.getRemark())) {
                            tv_contract_remark.setHint("");
                        } else {
                            tv_contract_remark.setText(productOrderModel.getRemark());
                        }

                        tv_order_remark.setText(productOrderModel.getRemark());
                        tv_order_code.setText(productOrderModel.getOrderCode());
                        tv_order_payment_type.setText(productOrderModel.getChannelName());
                        tv_order_time.setText(productOrderModel.getPayTime());
                        tv_order_send_goods_time.setText(productOrderModel.getDispatchDate());
                        tv_order_deal_time.setText(productOrderModel.getConfirmDate());
                        tv_track_num.setText(productOrderModel.getLogisticsOrderNum());
                        tv_merchant_remark.setText(productOrderModel.getPlatformRemark());
                        // Type 5 resolves the logistics company name for this id; the type-2 call
                        // below builds the service tags from goodsService.
                        getLogistics(productOrderModel.getLogisticsId(), 5);

                        tv_contract_name.setText(productOrderModel.getConsignee());
                        tv_contract_phone.setText(productOrderModel.getPhone());
                        tv_contract_address.setText(productOrderModel.getAddress());
                        getLogistics(productOrderModel.getLogisticsId(), 2);
                        tv_product_title.setText(productOrderModel.getGoodsName());
                        tv_product_prompt.setText(productOrderModel.getSkuName());
                        tv_product_price.setText("¥" + productOrderModel.getPrice());
                        tv_order_num.setText("x " + goodsNum);
                    } else {
                        toast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });

    }

    /**
     * @描述: 显示下单页数据
     */
    private void setDataOrderDetail() {
        //计算商品总价
        calculatedTotalPrice();
        // The price request above runs asynchronously. The contact, product and image fields below
        // come straight from the intent model.
        tv_contract_name.setText(intentPlaceOrderModel.getConsignee());
        tv_contract_phone.setText(intentPlaceOrderModel.getPhone());
        tv_contract_address.setText(intentPlaceOrderModel.getAddress());
        tv_product_title.setText(intentPlaceOrderModel.getGoodsName());
        tv_product_prompt.setText(intentPlaceOrderModel.getSkuName());
        tv_product_price.setText("¥" + intentPlaceOrderModel.getPrice());
        tv_order_num.setText("x " + intentPlaceOrderModel.getGoodsNum());
        //加载图片
        Glide.with(ProductOrderDetailActivity.this)
                .load(intentPlaceOrderModel.getUrl())
                .into(iv_product_left_detail);
        // The id is ignored for type 2. The tags depend on goodsService, which showOrderDetail
        // sets before calling this method.
        getLogistics(0, 2);
        // Placeholder text. In this mode calculatedTotalPrice writes the computed total to
        // tv_pay_money_once instead.
        tv_pay_money.setText("计算中...");
        tv_pay_track.setText(intentPlaceOrderModel.getPostalRates() == 0 ? "免运费" : "运费：¥" + intentPlaceOrderModel.getPostalRates());
    }

    /**
     * @描述: 按类型获取常量（5 物流公司，2 商品服务）
     */
    private void getLogistics(int id, int dataType) {
        // Requests the constant list for dataType. A failed request is ignored and leaves the
        // views as they were.
        RequestParams params = new RequestParams();
        params.add("type", dataType + "");
        Get("https://api.shop.example/shopcentreapi/constant/selectByType", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = JSON.parseObject(responseString);
                    Log.e("1111111快递公司", json.toString());
                    if (json.getString("code").equals("0")) {
                        // Each callback assigns the shared list and then reads it within the same
                        // callback.
                        typeListModel = JSON.parseArray(json.getString("data"), PublicTypeModel.class);
                        // Linear search for the constant with the order's logistics id. The first
                        // match wins, and if nothing matches the company text stays untouched.
                        if (dataType == 5) {
                            for (int i = 0; i < typeListModel.size(); i++) {
                                if (typeListModel.get(i).getConstantId() == id) {
                                    Log.e("1111111快递公司c名称", typeListModel.get(i).getConstantName());
                                    tv_order_company.setText(typeListModel.get(i).getConstantName());
                                    break;
                                }
                            }
                        } else if (dataType == 2) {
                            // Each service id in goodsService becomes one small text tag inflated
                            // from item_text_view_small. Ids with no matching constant are
                            // skipped.
                            tagFlowLayout.setAdapter(new TagAdapter<String>(splitValueToArray(goodsService, ",", typeListModel)) {
                                @Override
                                public View getView(FlowLayout parent, int position, String item) {
                                    TextView tv = (TextView) LayoutInflater.from(ProductOrderDetailActivity.this).inflate(R.layout.item_text_view_small, tagFlowLayout, false);
                                    tv.setText(item);
                                    return tv;
                                }
                            });
                        }
                    } else {
                        toast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * @描述: 显示订单详情
     */
    private void showOrderDetail() {
        // Chooses the mode from orderId and sets which sections are visible. It runs on create and
        // again on every pull-to-refresh, so both paths reload their data.
        if (orderId != -1) {
            // An existing order's address and remark cannot be edited.
            include_address.setEnabled(false);
            tv_contract_remark.setEnabled(false);
            cl_remark_back.setBackgroundColor(getResources().getColor(R.color.white));
            setHeaderTitle("订单详情");
            getOrderDetailData();
            // Only an order waiting for payment shows the payment choice, the cancel and continue
            // bar and the countdown total. Every other status shows the status block and hides the
            // bottom bar.
            if (orderStatus == OrderStatusConst.ORDER_WAIT_PAY) {
                cl_remark.setVisibility(View.VISIBLE);
                cl_payment_type.setVisibility(View.VISIBLE);
                cl_order_status_data.setVisibility(View.GONE);
                cl_bottom.setVisibility(View.VISIBLE);
                cl_cancel_pay.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.GONE);
                cl_pay_money.setVisibility(View.VISIBLE);
                cl_pay_money_once.setVisibility(View.GONE);
            } else {
                cl_remark.setVisibility(View.GONE);
                cl_payment_type.setVisibility(View.GONE);
                cl_order_status_data.setVisibility(View.VISIBLE);
                cl_bottom.setVisibility(View.GONE);
            }
        } else {
            tv_contract_remark.setEnabled(true);
            include_address.setEnabled(true);
            setHeaderTitle("确认购买");
            // Copies the goods identifiers from the intent so that createOrder and the service
            // tags use the same fields the detail mode fills from the server.
            goodsId = intentPlaceOrderModel.getGoodsId();
            goodsNum = intentPlaceOrderModel.getGoodsNum();
            skuId = intentPlaceOrderModel.getSkuId();
            goodsService = intentPlaceOrderModel.getGoodsService();
            cl_remark.setVisibility(View.VISIBLE);
            cl_payment_type.setVisibility(View.VISIBLE);
            cl_order_status_data.setVisibility(View.GONE);
            cl_bottom.setVisibility(View.VISIBLE);
            cl_cancel_pay.setVisibility(View.GONE);
            tv_buy.setVisibility(View.VISIBLE);
            cl_pay_money.setVisibility(View.GONE);
            cl_pay_money_once.setVisibility(View.VISIBLE);
            // Must come after goodsService is set, since it triggers the service-tag lookup.
            setDataOrderDetail();
        }
    }

    /**
     * @描述: 取消订单
     */
    private void cancelOrder() {
        // Posts shopOrderId and the stored account as userId as JSON. The progress dialog is
        // dismissed in both callbacks.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("shopOrderId", orderId + "");
            params.put("userId", LocalSaveUtils.getAccount(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/cancelOrder")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>() {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response) {
                        disMisDialog();
                        try {
                            if (response.body().getCode().equals("0")) {
                                Log.e("订单取消", "" + response.body().getCode());
                                // A successful cancel closes this screen.
                                finish();
                            } else {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            // The error response may carry no body; any exception from reading it
                            // is caught and only its stack text is built.
                            toast(response.body().getMessage());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * @描述: 购买商品
     */

    private void createOrder() {
        // Builds the order from the goods fields, the chosen channel and the current text of the
        // contact and remark views.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("goodsId", goodsId);
            params.put("skuId", skuId);
            params.put("userId", LocalSaveUtils.getAccount(this));
            params.put("goodsNum", goodsNum);
            // channelId carries the payment letter, "A" or "B", chosen through onClickById.
            params.put("channelId", type);
            params.put("userName", LocalSaveUtils.getAccount(this));
            params.put("consignee", tv_contract_name.getText().toString());
            params.put("phone", tv_contract_phone.getText().toString());
            params.put("address", tv_contract_address.getText().toString());
            params.put("remark", tv_contract_remark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/createOrder")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>() {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response) {
                        disMisDialog();
                        try {
                            Log.e("订单创建成功", response.body().toString());
                            // The data payload goes to the SDK that matches type: "A" sends it to
                            // Alipay as an order string, anything else sends it to WeChat as JSON.
                            if (response.body().getCode().equals("0")) {
                                if ("A".equals(type)) {
                                    buyAlipay(response.body().getData().toString());
                                } else {
                                    buyWechat(response.body().getData().toString());
                                }
                            } else {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMessage());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * @描述: 继续支付
     */
    private void continuePay() {
        // Asks the server for fresh payment data for the existing order and the current channel,
        // then routes it the same way createOrder does.
        showProgressWithMsg("正在加载中");
        RequestParams params = new RequestParams();
        params.add("id", orderId + "");
        params.add("channelId", type);
        Get("https://api.shop.example/shopcentreapi/shopOrder/continuePay", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject json = JSON.parseObject(responseString);
                    Log.e("订单列表继续支付接口", json.toString());
                    // Success is judged by code "0", as in the detail request, and msg is shown
                    // otherwise.
                    if (json.getString("code").equals("0")) {
                        if ("A".equals(type)) {
                            buyAlipay(json.getString("data"));
                        } else {
                            buyWechat(json.getString("data"));
                        }
                    } else {
                        toast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * @描述: 计算商品价格
     */
    private void calculatedTotalPrice() {
        // Sends goodsId, goodsNum and skuId from the intent model, then shows the payment total
        // and postage in the one-time purchase views.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("goodsId", intentPlaceOrderModel.getGoodsId());
            params.put("goodsNum", intentPlaceOrderModel.getGoodsNum());
            params.put("skuId", intentPlaceOrderModel.getSkuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel<ProductOrderPriceJsonModel.DataBean>>post("https://api.shop.example/shopcentreapi/shopOrder/calculatedTotalPrice")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel<ProductOrderPriceJsonModel.DataBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseModel<ProductOrderPriceJsonModel.DataBean>> response) {
                        disMisDialog();
                        try {
                            if (response.body().getCode().equals("0")) {
                                // Also ends a pull-to-refresh started in purchase mode.
                                refreshLayout.setRefreshing(false);
                                Log.e("获取价格", "" + response.body().getCode());
                                ProductOrderPriceJsonModel.DataBean dataBean = response.body().getData();
                                tv_pay_money_once.setText("¥" + dataBean.getPayment());
                                tv_pay_track_once.setText(dataBean.getPostalRates() == 0 ? "免运费" : "运费：¥" + dataBean.getPostalRates());
                            } else {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel<ProductOrderPriceJsonModel.DataBean>> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMessage());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Maps each id in ids to the name of the constant with that id, keeping the order of ids. For
     * example, "3,7" with constants 3 and 7 named X and Y gives [X, Y], and an id with no match is
     * dropped. A part that is not an integer makes parseInt throw, and the caller's catch absorbs
     * it.
     */
    private ArrayList<String> splitValueToArray(String ids, String split, List<PublicTypeModel> listBean) {
        // split takes a regular expression; the comma passed by the caller has no special meaning
        // in it.
        String[] strs = ids.split(split);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            for (int j = 0; j < listBean.size(); j++) {
                if (listBean.get(j).getConstantId() == Integer.parseInt(strs[i])) {
                    list.add(listBean.get(j).getConstantName());
                    break;
                }
            }
        }
        // The list was created as an ArrayList, so this cast succeeds.
        return (ArrayList<String>) list;
    }

    /**
     * @描述: 复制
     */
    public static void copy(Context context, String data) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText(null, data);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread. Its result map is posted to
     * mHandler and handled on the main thread.
     */
    private void buyAlipay(String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ProductOrderDetailActivity.this);
                //支付宝支付
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels in msg.obj and is cast back to a map in handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Expects data to be JSON with appid, partnerid, prepayid, noncestr, timestamp, sign and
     * package fields, which fill a WeChat PayReq.
     */
    public void buyWechat(String data) {
        WXbean.DataBean dataBean = com.alibaba.fastjson.JSON.parseObject(data, WXbean.DataBean.class);
        if (data == null) {
            return;
        }
        // package cannot be a Java field name, so it is read straight from the raw JSON instead of
        // from the bean.
        String packageValue = com.alibaba.fastjson.JSONObject.parseObject(data).getString("package");
        final String appId = dataBean.getAppid();
        final String partnerId = dataBean.getPartnerid();
        final String prepayId = dataBean.getPrepayid();
        final String nonceStr = dataBean.getNoncestr();
        final String timeStamp = dataBean.getTimestamp();
        final String sign = dataBean.getSign();
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(ProductOrderDetailActivity.this, Constant.WX_APP_ID);
        // The app id is registered with the WeChat API before the request is sent.
        msgApi.registerApp(Constant.WX_APP_ID);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Built on the new thread from values read on the calling thread; the final locals
                // carry them across.
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageValue;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                msgApi.sendReq(request);
            }
        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps its ticks from updating views after the screen is gone.
        super.onDestroy();
        OrderStatusConst.PAY_TYPE_FUNCTION = "";
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * @描述: 支付倒计时
     */
    private void countTime(int countTime) {
        // Cancelling first means a pull-to-refresh does not leave two timers writing to the same
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Seconds become milliseconds with a one-second tick; for example, 900 seconds counts down
        // 900000 ms.
        countDownTimer = new CountDownTimer((countTime) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Enabled on every tick, so a running countdown always allows payment.
                btn_order_pay.setEnabled(true);
                // The cast applies before the division. For example, 899500 ms becomes 899
                // seconds, shown as "14:59".
                String time = "请在 " + formatSeconds((int) millisUntilFinished / 1000) + " 之内支付";
                tv_pay_time.setText(time);
            }

            @Override
            public void onFinish() {  //计时结束时回调
                // Once time runs out, the order cannot be paid from this screen.
                btn_order_pay.setEnabled(false);
                tv_pay_time.setText("超过支付时间");
            }
        };
        countDownTimer.start();
    }

    /**
     * @描述: 将秒数格式化为 分:秒
     */

    public String formatSeconds(int seconds) {
        // Splits seconds into minutes and seconds for the countdown label. For example, 125 gives
        // minute 2 and second 5, so "02:05". Exactly 3600 takes the lower branch and gives
        // "60:00".
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (seconds > 60 * 60) { // 一小时
            hour = seconds / 3600;
            if (seconds % 3600 == 0) {
                second = 0;
            } else {
                if (seconds % 3600 > 60 * 1) {
                    minute = (seconds % 3600) / 60;
                    if (seconds % 60 == 0) {
                        second = 0;
                    } else {
                        second = seconds % 60;
                    }
                } else {
                    second = seconds % 3600;
                }
            }
        } else {
            minute = seconds / 60;
            if (seconds % 60 == 0) {
                second = 0;
            } else {
                second = seconds % 60;
            }
        }
        // Single digits get a leading zero, so 7 minutes and 3 seconds become "07:03".
        String timeStr = "";
        if (minute < 10) {
            timeStr += "0" + minute;
        } else {
            timeStr += minute;
        }
        timeStr += ":";
        if (second < 10) {
            timeStr += "0" + second;
        } else {
            timeStr += second;
        }
        return timeStr;
    }


}
