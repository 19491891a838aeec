/*
 * Shows one product's detail page and prepares a purchase from it. On creation it starts a
 * one-shot location fix and sends requests for the product details and the user's saved addresses;
 * once the details arrive, a third request loads the service constants used for the service tags.
 * These callbacks share state: the product model, the selected SKU and an order model that they
 * fill piece by piece. The buy button, the SKU dialog and the quantity buttons all read that
 * state. Each time the shown address changes, from location, a saved address or the region picker,
 * a server check enables or disables buying.
 */
package com.example.ChargeMody.Shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.ProductOrder.BaseResponseModel;
import com.example.ChargeMody.ProductOrder.ProductOrderDetailActivity;
import com.example.ChargeMody.ProductOrder.PublicTypeModel;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.AppManager;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.Addressbean;
import com.example.ChargeMody.utils.BannerImageLoader;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.MyImageLoader;
import com.example.ChargeMody.view.CustomPopup;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Screen state is kept in fields because the network and location callbacks run later and must
 * update the same views and models.
 */
public class ProductDetailActivity extends BaseActivity {

    private Banner banner;

    /**
     * Product id read from the launching intent, 0 when the extra is absent, and sent as it is to
     * the detail and area-check requests.
     */
    private int productId;

    private ConstraintLayout cl_address, cl_checked_type;

    private ProductSkuNewDialog dialogPopup;

    private TextView tv_buy, tv_change_num, tv_title_prompt, tv_product_title, tv_product_price, tv_buy_num;


    private TextView tv_address, tv_fare, tv_checked_type;

    private ImageView iv_reduce, iv_plus, iv_contract;

    private LinearLayout ll_detail_img;

    private ImageView iv_detail_pic;

    List<String> images = new ArrayList<>();


    /**
     * Replaced as a whole by each successful detail load; the buy button treats a null SKU list as
     * details not yet loaded.
     */
    private ProductModel productModel = new ProductModel();

    /**
     * Set either to the first SKU flagged as default in the detail response or by the SKU dialog;
     * the plus button and ordering need it to be non-null.
     */
    private Sku selectedSku;//已经选中的sku

    private TagFlowLayout tagFlowLayout;

    /**
     * Holds the constants from the last successful constant request, used to turn service ids into
     * tag names.
     */
    private List<PublicTypeModel> typeListModel =new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    /**
     * Saved addresses from the address request; an empty list sends the address row straight to
     * the region picker.
     */
    List<Addressbean.DataBean> addressList = new ArrayList<>();

    /**
     * Collects order data from several callbacks before ordering: postal rate from details,
     * consignee, phone and address from the flagged saved address, then SKU, quantity and names in
     * startOrderDetail.
     */
    private IntentPlaceOrderModel intentPlaceOrderModel = new IntentPlaceOrderModel();

    private int selectSkuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        productId =getIntent().getIntExtra("flag_product_id",0);
        // initAndStartMap looks up the banner, address and detail-image views, so it must run
        // before initUI and initBanner, whose listeners and requests use them.
        initAndStartMap();
        initUI();
        AppManager.getAppManager().addActivity(this);
        initBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client, which onCreate always creates first through
        // initAndStartMap.
        mLocationClient.onDestroy();
    }
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化地图并启动定位
     */
    private void initAndStartMap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        banner = findViewById(R.id.banner);
        cl_address = findViewById(R.id.cl_address);
        tv_address = findViewById(R.id.tv_address);
        ll_detail_img = findViewById(R.id.ll_detail_img);
        // Options must be applied before startLocation; with once-location set, the listener
        // receives a single result.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    @Override
    protected void initUI() {
        setHeaderTitle("商品详情");
        refreshLayout = findViewById(R.id.swipe_refresh);
        tagFlowLayout = findViewById(R.id.flow_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setProgressViewEndTarget(true, 100);
        tv_buy = findViewById(R.id.tv_buy);
        cl_checked_type = findViewById(R.id.cl_checked_type);
        iv_reduce = findViewById(R.id.iv_reduce);
        iv_plus = findViewById(R.id.iv_plus);
        tv_change_num = findViewById(R.id.tv_change_num);
        tv_checked_type = findViewById(R.id.tv_checked_type);
        tv_buy_num = findViewById(R.id.tv_buy_num);
        iv_contract = findViewById(R.id.iv_contract);
        tv_product_title = findViewById(R.id.tv_product_title);
        tv_title_prompt = findViewById(R.id.tv_title_prompt);
        tv_fare = findViewById(R.id.tv_fare);
        tv_product_price = findViewById(R.id.tv_product_price);

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details have not arrived yet, so there is no SKU list to choose from.
                if (productModel.getSkuList() == null) {
                    return;//商品详情还没有拿到
                }
                // Example: with one SKU marked as default, selectedSku is already set and the
                // order screen opens directly; with two SKUs the dialog opens with flag 1, so
                // confirming a choice goes on to ordering.
                if (productModel.getSkuList().size() > 1 || selectedSku == null) {
                    showSkuDialog(1);//去购买，调起选中规格
                } else {
                    startOrderDetail();
                }

            }
        });
        cl_checked_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 lets the user choose a specification without ordering.
                showSkuDialog(0);
            }
        });

        cl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved addresses this goes straight to the region picker; otherwise it
                // lists the saved addresses, where picking one shows its text and the confirm
                // button opens the region picker instead.
                if (addressList == null || addressList.size() == 0) {
                    showAddressChoose();
                } else {
                    CustomPopup popup = new CustomPopup(ProductDetailActivity.this);
                    popup.setContent(addressList);
                    popup.setListener(new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            tv_address.setText(text);
                            // Every newly chosen address is checked again against the product's
                            // sale area.
                            checkOutServiceArea();
                        }
                    }, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showAddressChoose();
                        }
                    });
                    new XPopup.Builder(ProductDetailActivity.this)
                            .asCustom(popup)
                            .show();
                }
            }
        });
        iv_reduce.setOnClickListener(v -> {
            // The quantity lives as text in two views; tv_change_num is read here, and both are
            // written so that the order screen, which reads tv_buy_num, sees the same value.
            String buyNum = tv_change_num.getText().toString();
            if (TextUtils.isEmpty(buyNum)) {
                return;
            }
            int num = Integer.parseInt(buyNum) ;
            // The lower bound is 1: "3" becomes 2, while "1" stays and nothing is updated.
            if (num > 1) {
                num -= 1;
                String changeNum = String.valueOf(num);
                tv_change_num.setText(changeNum);
                tv_buy_num.setText(changeNum + "");
                updateQuantityOperator(num);
            }
        });
        iv_plus.setOnClickListener(v -> {
            String buyNum = tv_change_num.getText().toString();
            // Without a selected SKU there is no stock limit to compare against.
            if (TextUtils.isEmpty(buyNum) || selectedSku == null) {
                toast("请选择型号！");
                return;
            }
            int num = Integer.parseInt(buyNum);
            // The upper bound is the SKU's stock: with stock 5, "4" becomes 5 and a further press
            // leaves 5.
            if (num < selectedSku.getStockQuantity()) {
                num += 1;
                String changeNum = String.valueOf(num);
                tv_change_num.setText(changeNum);
                tv_buy_num.setText(changeNum + "");
                updateQuantityOperator(num);
            }
        });

        // Both requests are asynchronous; their callbacks fill the views and models later.
        getProductDetailData();
        getAddressData();

        // Confirming the contact dialog opens the dialer with the number filled in; ACTION_DIAL
        // does not place the call itself.
        iv_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(ProductDetailActivity.this).asConfirm("联系客服", "13900000000"
                        , new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent();//创建Intent对象。
                                intent.setAction(Intent.ACTION_DIAL);//为intent设置Action属性
                                intent.setData(Uri.parse("tel:" + "13900000000" + " "));//为intent设置Data属性
                                startActivity(intent);//启动一个带有intent的activity
                            }
                        })
                        .show();
            }
        });
        // Pull-to-refresh reloads only the product details, which in turn reload the service tags.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProductDetailData();
            }
        });
    }

    /**
     * Sets up the carousel once, with no auto-play and a numeric page indicator; its images are
     * supplied later by banner.update when the details arrive.
     */
    private void initBanner() {
        //设置图片加载器
        MyImageLoader myImageLoader = new MyImageLoader();
        banner.setImageLoader(myImageLoader);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置内置样式
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //是否自动轮播
        banner.isAutoPlay(false);
        //设置轮播间隔时间
        banner.setDelayTime(4000);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }

    private void startOrderDetail() {
        // The quantity is parsed from tv_buy_num, so that view must hold digits; selectedSku must
        // be non-null, which both callers set or check first.
        intentPlaceOrderModel.setGoodsNum(Integer.parseInt(tv_buy_num.getText().toString()));
        intentPlaceOrderModel.setPrice(selectedSku.getPrice());
        intentPlaceOrderModel.setSkuName(selectedSku.getName());
        intentPlaceOrderModel.setSkuId(selectedSku.getId());
        intentPlaceOrderModel.setUrl(selectedSku.getUrl());
        intentPlaceOrderModel.setGoodsId(productId);
        intentPlaceOrderModel.setGoodsName(productModel.getSpuName());
        intentPlaceOrderModel.setGoodsService(productModel.getGoodsService());

        // Fields filled earlier by the detail and address callbacks are sent as they stand at this
        // moment.
        Intent intent = new Intent(ProductDetailActivity.this, ProductOrderDetailActivity.class);
        intent.putExtra("flag_address_detail", intentPlaceOrderModel);
        startActivity(intent);
    }

    //显示规格弹框，flag 为 1 时选定规格后直接购买
    private void showSkuDialog(int flag) {
        // Built once and reused; the detail callback resets it to null, so the next open rebuilds
        // it from the newly loaded model.
        if (dialogPopup == null) {
            dialogPopup = new ProductSkuNewDialog(ProductDetailActivity.this);
            int size = productModel.getSkuList().size();
            for (int i = 0; i < size; i++) {
                // Each SKU gets a single attribute named "规格" holding its model title, attached
                // before the model is handed to the dialog.
                List<SkuAttribute> list = new ArrayList<>();
                list.add(new SkuAttribute("规格", productModel.getSkuList().get(i).getModelTile()));
                productModel.getSkuList().get(i).setAttributes(list);
            }

            dialogPopup.setData(productModel);//更新你的sku信息
            dialogPopup.setBuyNum(tv_buy_num.getText().toString());
            dialogPopup.setFlag(flag);//0 1代表你按钮的状态
        }
        // The listener, flag and quantity are set on every call, not just at creation, because the
        // flag differs between the buy and specification buttons and the quantity may have changed
        // through the plus and minus buttons.
        dialogPopup.setListener(new ProductSkuNewDialog.Callback() {
            @Override
            public void onAdded(Sku sku, int num) {
                // Confirming in the dialog replaces the selection, quantity and shown price; the
                // flag is captured from this call, so only the buy path goes on to the order
                // screen.
                selectedSku = sku;
                tv_checked_type.setText(sku.getModelTile());
                selectSkuId = sku.getId();
                tv_buy_num.setText(num + "");
                tv_change_num.setText(num + "");
                tv_product_price.setText("¥" + sku.getPrice());
                if (flag == 1) {
                    startOrderDetail();
                }
            }

            //规格选中的文字改变
            @Override
            public void onSelect(String name) {
            }

            @Override
            public void reUnSelect() {

            }
        });
        dialogPopup.setFlag(flag);//0 1代表你按钮的状态
        dialogPopup.setBuyNum(tv_buy_num.getText().toString());
        new XPopup.Builder(this)
                .asCustom(dialogPopup)
                .show();
    }

    private void showAddressChoose() {
        // The picker offers province, city and district levels.
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();

        //设置
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        //初始化
        cityPicker.init(ProductDetailActivity.this);

        cityPicker.setConfig(cityConfig);

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only the province and city names are joined into the address text; the district
                // is ignored, and the result feeds the area check.
                tv_address.setText(province.getName() + city.getName());
                checkOutServiceArea();
            }


            @Override
            public void onCancel() {
            }
        });
        //显示
        cityPicker.showCityPicker();
    }

    /**
     * Enables or disables the minus and plus buttons by where the quantity sits in the range from
     * 1 to stock. With stock 5: quantity 1 disables minus, 5 disables plus, and 3 enables both.
     * Disabled buttons get no clicks, so minus comes back only when plus raises the quantity above
     * 1.
     */
    private void updateQuantityOperator(int quantity) {
        // Without a SKU both buttons are disabled; only the minus button reaches this, since plus
        // returns earlier when no SKU is selected.
        if (selectedSku == null) {
            toast("请选择型号！");
            iv_reduce.setEnabled(false);
            iv_plus.setEnabled(false);
        } else {
            if (quantity <= 1) {
                iv_reduce.setEnabled(false);
                iv_plus.setEnabled(true);
            } else if (quantity >= selectedSku.getStockQuantity()) {
                iv_reduce.setEnabled(true);
                iv_plus.setEnabled(false);
            } else {
                iv_reduce.setEnabled(true);
                iv_plus.setEnabled(true);
            }
        }
    }


    private void getAddressData() {
        RequestParams params = new RequestParams();
        // The saved login token tells the server whose addresses to return.
        params.add("token", LocalSaveUtils.getKey2Value(ProductDetailActivity.this, "token"));
        Post("https://api.shop.example" + Constant.GET_ADDRESS_ENTITY_lIST, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultData = JSON.parseObject(responseString);
                    Log.e("1111111地址管理", resultData.toString());
                    // Success here is code "200", unlike "0" in the other requests, and the error
                    // text is under "msg".
                    if (resultData.getString("code").equals("200")) {

                        addressList = JSONArray.parseArray(resultData.getString("data"), Addressbean.DataBean.class);

                        // An empty data string means there are no saved addresses, so a fixed
                        // province name is shown instead.
                        if (resultData.getString("data").equals("")) {
                            tv_address.setText("广东省");
                        } else {
                            for (int j = 0; j < addressList.size(); j++) {

                                // State "1" marks the address copied into the order model; if
                                // several entries have it, the last one wins because the loop does
                                // not stop.
                                if (addressList.get(j).getState().equals("1")) {
                                    intentPlaceOrderModel.setConsignee(addressList.get(j).getFullname());
                                    intentPlaceOrderModel.setPhone(addressList.get(j).getMobile());
                                    intentPlaceOrderModel.setAddress(addressList.get(j).getArea() + addressList.get(j).getDetailed());
                                }
                            }
                        }
                        // The address row and buy button are made clickable only after a
                        // successful address response.
                        cl_address.setClickable(true);
                        tv_buy.setClickable(true);

                    } else {
                        toast(resultData.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }


    /**
     * 商品详情
     */
    private void getProductDetailData() {
        RequestParams params = new RequestParams();
        // The product id goes as a query parameter on a GET.
        params.add("id", productId + "");
        Get("https://api.shop.example/shopcentreapi/spu/findSpuDetail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Stops the pull-to-refresh spinner on failure; the success path stops it as well.
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    refreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    Log.e("11商品详情", jsonObject.toString());
                    // "0" means success; the payload replaces productModel as a whole.
                    if (jsonObject.getString("code").equals("0")) {
                        productModel = JSON.parseObject(jsonObject.getString("data"), ProductModel.class);
                        // Forces the SKU dialog to be rebuilt from the new SKU list the next time
                        // it opens.
                        dialogPopup = null;
                        Log.e("1111111商品详情id", productId + "");

                        // showUrl and detailUrl are comma-separated URL lists, split into the
                        // carousel images and the detail images; a postal rate of exactly 0 is
                        // shown as free shipping.
                        tv_product_title.setText(productModel.getTitle());
                        tv_title_prompt.setText(productModel.getSubTitle());
                        //装载banner轮播图
                        banner.update(splitStringToArray(productModel.getShowUrl(),","));
                        //获得图片列表详情
                        addDetailPic(splitStringToArray(productModel.getDetailUrl(),","));
                        //运费价格
                        tv_fare.setText(productModel.getPostalRates() == 0.00 ? "免运费" : ("¥" + productModel.getPostalRates()));
                        // Base price, overwritten below by the default SKU's price when the list
                        // has one.
                        tv_product_price.setText("¥ " + productModel.getPrice());

                        //立即购买添加跳转的物流
                        intentPlaceOrderModel.setPostalRates(productModel.getPostalRates());
                        // The first SKU with idDefault equal to 1 becomes the selection and sets
                        // the price and type text; when none has it, selectedSku is left
                        // unchanged.
                        if (productModel.getSkuList() != null) {
                            for (int j = 0; j < productModel.getSkuList().size(); j++) {
                                if (productModel.getSkuList().get(j).getIdDefault() == 1) {
                                    selectedSku = productModel.getSkuList().get(j);
                                    tv_product_price.setText("¥ " + selectedSku.getPrice());
                                    tv_checked_type.setText(selectedSku.getModelTile());
                                    break;
                                }
                            }
                        }

                        //商品服务需要处理一下 把它转换成列表必须再转

                        getLogistics(0, 2);


                    } else if (jsonObject.getString("code").equals("10008")) {
                        // The product is no longer for sale: a dialog that touching outside cannot
                        // dismiss offers one button, which closes this screen.
                        new XPopup.Builder(ProductDetailActivity.this)
                                .dismissOnTouchOutside(false)
                                .asConfirm("提示", "此商品已下架，点击返回", null, "返回", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        ProductDetailActivity.this.finish();
                                    }
                                }, null, true)
                                .show();

                    } else {
                        // Other codes show the server's text, read here from "message".
                        toast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }


    /**
     * 检查当前地址是否在商品的售卖区域内
     */
    private void checkOutServiceArea() {
        // A progress dialog covers the check; both callbacks dismiss it.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // The JSON body carries the product id and the address text exactly as shown: province
            // and city joined with a space when it comes from location, without a space when it
            // comes from the picker.
            params.put("id", productId);//上个界面点进来由商品id
            params.put("detailAddress", tv_address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/spu/checkOutServiceArea").upJson(params).execute(new JsonCallBack<BaseResponseModel>() {
            @Override
            public void onSuccess(Response<BaseResponseModel> response) {
                disMisDialog();
                try {

                    Log.e("1111111判断商品", response.body().getData() + "");
                    if (response.body().getCode().equals("0")) {
                        // data is cast to a boolean: true restores the primary colour,
                        // clickability and buy text; false greys the button out and blocks clicks
                        // with a not-for-sale message.
                        if ((boolean) response.body().getData()) {
                            tv_buy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            tv_buy.setClickable(true);
                            tv_buy.setText("立即购买");
                        } else {
                            tv_buy.setBackgroundColor(getResources().getColor(R.color.tv_gray));
                            tv_buy.setClickable(false);
                            tv_buy.setText("此区域暂无售卖");
                        }

                        Log.e("1111111判断商品是否可以购买根据省市区", response.body().getData() + "");
                    } else {
                        toast(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<BaseResponseModel> response) {
                // On error the server's message is shown if the body can be read; a failure to
                // read it is caught.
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


    //定位回调监听器
    AMapLocationListener mLocationListener = location ->{
        // Runs once because once-location is set; a null result does nothing, and otherwise the
        // area check runs after either outcome.
        if (location != null) {
            // Error code 0 means success: the address becomes the province and city and location
            // stops; any other code shows a fixed default region.
            if (location.getErrorCode() == 0) {
                tv_address.setText(location.getProvince()+" " + location.getCity());
                mLocationClient.stopLocation();
            } else {
                //定位失败
                tv_address.setText("广东省深圳市");
            }
            checkOutServiceArea();
        }

    } ;

    /**
     * 以指定的字符分割并转化为数组
     */
    public static ArrayList<String> splitStringToArray(String text, String separator) {
        // String.split takes a regular expression, so "," matches literally but "." or "|" would
        // need escaping; trailing empty parts are dropped. Example: "a.jpg,b.jpg" gives two
        // entries.
        String[] parts = text.split(separator);
        List<String> list = new ArrayList<String>();
        for (String s : parts) {
            list.add(s);
        }
        // The cast holds because the list was created as an ArrayList.
        return (ArrayList<String>) list;
    }

    /**
     * 添加详情图片，点击可查看大图
     */
    private void addDetailPic(List<String> imageUrl) {
        // Old images are removed first, so a refresh does not add duplicates.
        ll_detail_img.removeAllViews();
        for (int i = 0; i < imageUrl.size(); i++) {
            //初始化图片view
            ImageView imageView = new ImageView(this);
            //添加到容器中
            ll_detail_img.addView(imageView);
            // Glide loads each URL into its own view, and the views stay in list order.
            Glide.with(mContext).load(imageUrl.get(i)).into(imageView);
            // A final copy of the URL lets the click listener open the full-size viewer for this
            // image.
            final String picItemUrl = imageUrl.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(ProductDetailActivity.this).asImageViewer(imageView, picItemUrl, new ImageGlideLoader())
                            .show();
                }
            });
        }
    }

    /**
     * 按类型获取公用常量列表，并把商品服务显示为标签
     */
    private void getLogistics(int measureId, int constantType) {

        // Fetches constants of the given type; the only caller passes type 2, and the returned ids
        // are matched against the product's service ids.
        RequestParams requestParams = new RequestParams();
        requestParams.add("type", constantType + "");

        Get("https://api.shop.example/shopcentreapi/constant/selectByType", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject resultData = JSON.parseObject(responseString);
                    Log.e("1111111快递公司", resultData.toString());
                    // Success is code "0" here, while the error text is read from "msg".
                    if (resultData.getString("code").equals("0")) {
                        typeListModel = JSON.parseArray(resultData.getString("data"), PublicTypeModel.class);
                        // Service ids become names through the fetched constants; each name
                        // becomes one tag view, inflated without attaching it, since the tag
                        // layout adds the returned view itself.
                        tagFlowLayout.setAdapter(new TagAdapter<String>(splitValueToArray(productModel.getGoodsService(),",", typeListModel)) {
                            @Override
                            public View getView(FlowLayout parent, int position, String value) {
                                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity.this)
                                        .inflate(R.layout.item_text_view, tagFlowLayout, false);
                                tv.setText(value);
                                return tv;
                            }
                        });


                    } else {
                        toast(resultData.getString("msg"));

                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }



    /**
     * 以指定的字符分割，并把每个常量id转换为对应的名称
     */
    private ArrayList<String> splitValueToArray(String ids, String separator, List<PublicTypeModel> list) {
        // For each id in order, scans the constants and takes the first matching name; ids with no
        // match are skipped, and a non-numeric id throws NumberFormatException, which the caller's
        // catch absorbs. Example: ids "1,3" with constants 1 and 2 give only the name for 1.
        String[] idArray = ids.split(separator);
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < idArray.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getConstantId() == Integer.parseInt(idArray[i])) {
                    stringList.add(list.get(j).getConstantName());
                    break;
                }
            }
        }
        // The cast holds because the list was created as an ArrayList.
        return (ArrayList<String>) stringList;
    }
}
