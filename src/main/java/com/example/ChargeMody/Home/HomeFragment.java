/*
 * Home screen of the charging app: an embedded QR camera scanner plus server-backed panels for the
 * banner, balance, private piles and unread messages. initUI binds the views, checks permissions,
 * builds the scan-line animator through initScan, wires the pile list and banner, and starts the
 * first fetches. onResume and onPause start and stop scanning while scanAllowed is true, and
 * onResume refetches data. A decoded code goes from handleDecode to ElectricPile, whose reply
 * either opens the shared confirm dialog, which reads eqNumber, or opens the binding screen.
 * Several replies carrying code "501" clear the saved login and restart at LoginActivity.
 */
package com.example.ChargeMody.Home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.Pay.RechargeActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.UserPrivateAdapter;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.base.BaseFragment;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.BannerBean;
import com.example.ChargeMody.bean.ElectricPileEntity;
import com.example.ChargeMody.bean.MessageBean;
import com.example.ChargeMody.bean.UserInfo;
import com.example.ChargeMody.bean.UserPrivateBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.BannerImageLoader;
import com.example.ChargeMody.utils.BeepManager;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.MyImageLoader;
import com.example.ChargeMody.utils.ResizeAbleSurfaceView;
import com.example.ChargeMody.utils.ShadowDrawable;
import com.example.ChargeMody.utils.Utils;
import com.ff.qrcode.library.CaptureCallback;
import com.ff.qrcode.library.camera.CameraManager;
import com.ff.qrcode.library.utils.CaptureActivityHandler;
import com.ff.qrcode.library.utils.InactivityTimer;
import com.google.zxing.Result;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

/**
 * 用途:主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        CaptureCallback, SurfaceHolder.Callback {
    /**
     * Request code used when the binding screen is started for a result after a scan returns code
     * "201".
     */
    private static final int REQUEST_SCAN = 0;
    private LinearLayout linearToBaoxiu;//报修
    private SwipeRefreshLayout refreshLayout;//刷新
    /**
     * Scan confirmation dialog, built once from contentView by the no-argument show(). Its two
     * buttons reach onClick because initUI registers this fragment as their listener.
     */
    private Dialog dialog;
    /**
     * Stop-charging dialog, kept apart from the scan dialog. It is built once by show(String) and
     * reused for every later stop request.
     */
    private Dialog stopDialog;
    /**
     * Pile id the stop dialog acts on. It is rewritten on every show(String) call because the
     * dialog's listeners are created only once and read this field when clicked.
     */
    private String stopEpId;
    /**输入编号,打开手电*/
    private ImageView imgShurubianhao,imgDakaishoudian;
    /**去充值*/
    private TextView tvQuChongZhi;
    /**显示余额*/
    private TextView tvMoney;
    private RecyclerView recyclerView;
    private UserPrivateAdapter adapter;
    /**
     * Backing list of the adapter. fetchUserPrivateData replaces it with the server list, and the
     * item click handlers index it by adapter position, so it must stay the list the adapter
     * shows.
     */
    private List<UserPrivateBean.DataBean> datalist;
    /**
     * 底部布局
     */
    private LinearLayout linnearLinnearLayout;
    /**
     * Gray card, shown when the fragment argument "Type" is "A" and hidden once a non-empty
     * private pile list arrives.
     */
    private CardView linearLayoutgGray;
    /**
     * 二维码扫码
     */
    private RelativeLayout scanCropView;
    /**
     * Container whose laid-out width and height are the reference frame that initCrop maps into
     * camera coordinates.
     */
    private RelativeLayout scanContainer;
    private LinearLayout linearSaomachongddian;
    /**
     * 建桩申请
     */
    private LinearLayout linearJianZhuangShenQing;
    private LinearLayout linearDianzhuangGuanli;
    private LinearLayout linearGuZhangBaoxiu;
    private View contentView;
    private TextView tvSureBack, tvCancel, tvContent;
    /**
     * Banner轮播图
     */
    private Banner banner;
    /**
     * Banner entries from the last successful fetchData. The banner click handler looks up the
     * clicked position in this list.
     */
    private List<BannerBean.DataBean> bannerBeanList;
    /**
     * 首页右上角图标
     */
    private ImageView imageFAQ;


    private ImageView imageMessage,ivStatus;

    /**
     * Gates startScan and pauseScan in onResume and onPause. It is set to true only together with
     * initScan, so objectAnimator already exists whenever those methods run under this flag.
     */
    private boolean scanAllowed = false; //权限
    /**
     * Shared extras holder. Each launch path assigns a new Bundle to it before filling it.
     */
    private Bundle bundle = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
                scanAllowed = true;
                initScan();
                // 设备上提示框会让页面暂停, 回来的onResume会启动扫描; 再启一次会第二次打开相机而出错
                if (isResumed()) {
                    startScan();
                }
            } else {
                Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
                scanAllowed = false;
            }
        }
    }


    @Override
    public void initUI(View view) {
        ivStatus = view.findViewById(R.id.iv_hint);
        linearLayoutgGray = view.findViewById(R.id.linear_layoutg_gray);
        linnearLinnearLayout = view.findViewById(R.id.linnear_linnearlayout);
        // Requires a "Type" argument from newInstance. With "A" the gray card starts visible; any
        // other value hides it.
        if (getArguments().getString("Type").equals("A")) {
            linearLayoutgGray.setVisibility(View.VISIBLE);
        } else {
            linearLayoutgGray.setVisibility(View.GONE);
        }
        linearToBaoxiu = view.findViewById(R.id.linear_to_baoxiu);
        linearToBaoxiu.setOnClickListener(this);
        //代码改变SurfaceView宽高
        scanPreview = view.findViewById(R.id.capture_preview);
        // Sizes the preview to the full display size in pixels. initCrop later maps the crop frame
        // using the container's size, not the preview's.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scanPreview.getLayoutParams());
        params.width = w;
        params.height = h;
        scanPreview.setLayoutParams(params);
        scanContainer = view.findViewById(R.id.capture_container);
        scanCropView = view.findViewById(R.id.capture_crop_view);
        scanLine = view.findViewById(R.id.scan_line);
        // On API 23 and later, missing camera or storage permission shows a dialog that sends the
        // user to system settings with REQUEST_CODE_CAMERA, and onActivityResult re-checks on
        // return. Below API 23 permissions come with installation, so scanning is enabled
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] Permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (getContext().checkSelfPermission(Permission[0]) != PackageManager.PERMISSION_GRANTED ||
                    getContext().checkSelfPermission(Permission[1]) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.app_name));
                builder.setMessage("请前往设置中打开相机权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivityForResult(intent, Constant.REQUEST_CODE_CAMERA);
                    }
                });
                builder.show();
            } else {
                scanAllowed = true;
                initScan();
            }
        } else {
            scanAllowed = true;
            initScan();
        }
        // Independently of the check above, asks for all four permissions at once whenever any is
        // missing. The answer arrives in onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
        imgShurubianhao = view.findViewById(R.id.img_shurubianhao);
        imgDakaishoudian = view.findViewById(R.id.img_dakaishoudian);
        /**充值*/
        tvQuChongZhi = view.findViewById(R.id.tv_quchongzhi);
        tvMoney = view.findViewById(R.id.tv_money);
        /**我的私桩*/
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        datalist = new ArrayList<>();
        adapter = new UserPrivateAdapter(R.layout.item_my_electric_pile, datalist);
        adapter.setContext(getContext());
        recyclerView.setAdapter(adapter);

        // Child clicks inside a list row. The position indexes datalist, so the handler reads
        // whatever list fetchUserPrivateData last installed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Row body: opens the binding screen with the pile's details and "Type" "A".
                    // This is the same screen a scan reply with code "201" opens, but that path
                    // passes "Type" "B".
                    case R.id.relative_relativelayout:
                        /***我的私桩点击事件(进入绑定 其他的不能修改的那种)*/
                        Intent mIntent = new Intent(getContext(), PrivatePileBindingActivity.class);
                        mIntent.putExtra("name", datalist.get(position).getElectricPileEntity().getEpName());
                        mIntent.putExtra("eqnumber", datalist.get(position).getElectricPileEntity().getEpNumber());
                        mIntent.putExtra("url", datalist.get(position).getElectricPileEntity().getEpPurl());
                        mIntent.putExtra("powers", datalist.get(position).getElectricPileEntity().getPowers());
                        mIntent.putExtra("model", datalist.get(position).getElectricPileEntity().getModel());
                        mIntent.putExtra("epId", datalist.get(position).getElectricPileEntity().getEpId());
                        mIntent.putExtra("remarks", datalist.get(position).getRemarks());
                        mIntent.putExtra("Type", "A");
                        startActivity(mIntent);
                        break;
                    // Start button: the action depends on the pile's state string. "1" opens
                    // FullOfPowerFailureActivity with empty quantity and money; "2" asks to stop;
                    // "1.1" and "2.1" only toast; "3", "4" and unmatched values do nothing.
                    case R.id.tv_qidongchongdian:
                        /*我的私桩启动充电*/
                        if (datalist.get(position).getElectricPileEntity().getState().equals("1")) {
                            bundle = new Bundle();
                            bundle.putString("electricquantity", "");
                            bundle.putString("olMoney", "");
                            bundle.putString("epNumber", String.valueOf(datalist.get(position).getElectricPileEntity().getEpNumber()));
                            launchActivity(FullOfPowerFailureActivity.class, bundle);
                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("2")) {

                            // Calls the String overload of show, which opens the stop dialog. The
                            // row bean's own getEpId is passed, not the nested entity's.
                            show(datalist.get(position).getEpId());
                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("3")) {

                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("4")) {

                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("1.1")) {
                            toast("设备启动中");
                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("2.1")) {
                            toast("设备停止中");
                        }
                        break;
                }
            }
        });
        //对话框
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_back_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        //首页右上角图标
        imageFAQ = view.findViewById(R.id.image_shop_car);
        imageMessage = view.findViewById(R.id.image_contact);
        linearSaomachongddian = view.findViewById(R.id.linear_saomachongddian);
        linearJianZhuangShenQing = view.findViewById(R.id.linear_jianzhuangshenqing);
        linearDianzhuangGuanli = view.findViewById(R.id.linear_dianzhuangguanli);
        linearGuZhangBaoxiu = view.findViewById(R.id.linear_guzhangbaoxiu);

        MyImageLoader myImageLoader = new MyImageLoader();
        banner = view.findViewById(R.id.banner);

        banner.setImageLoader(myImageLoader);
        banner.setIndicatorGravity(BannerConfig.CENTER);

        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        // A banner click passes the entry's banId to WebDetailActivity; the other keys are sent as
        // empty strings.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("banId", bannerBeanList.get(position).getBanId());
                bundle.putString("proId", "");
                bundle.putString("type", "");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
            }
        });
        // The banner starts without images; fetchData fills it later through banner.update.
        banner.start();

        imageMessage.setOnClickListener(this);
        imageFAQ.setOnClickListener(this);
        linearSaomachongddian.setOnClickListener(this);
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        linearJianZhuangShenQing.setOnClickListener(this);
        linearGuZhangBaoxiu.setOnClickListener(this);
        linearDianzhuangGuanli.setOnClickListener(this);
        tvQuChongZhi.setOnClickListener(this);
        imgDakaishoudian.setOnClickListener(this);
        imgShurubianhao.setOnClickListener(this);
        // Initial loads run concurrently and each callback updates its own views. onResume repeats
        // the pile and user requests.
        fetchData();
        fetchUserPrivateData();
        setUserInfo();
        //下拉刷新
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull-to-refresh repeats the three loads. Only fetchUserPrivateData's callbacks stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
                fetchUserPrivateData();
                setUserInfo();

            }
        });


    }


    /**
     * 获得Fragment实例对象的统一入口
     *
     * @return
     */
    public static HomeFragment newInstance(Bundle bundle) {
        // Arguments must carry a "Type" string, because initUI reads it unconditionally.
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Scan dialog, left button: goes to charging-mode selection for the pile number stored
            // by the last successful scan.
            case R.id.btn_cancel:
                //对话框取消
                bundle = new Bundle();
                bundle.putString("epNumber", eqNumber);
                launchActivity(ChargingModeSelectionActivity.class, bundle);
                dialog.dismiss();
                break;
            // Scan dialog, right button: this dialog's text is set to "充满后自动断开" (auto disconnect
            // when full), and this button goes to FullOfPowerFailureActivity with empty quantity
            // and money.
            case R.id.btn_sure_back:
                //对话框返回
                bundle = new Bundle();
                bundle.putString("electricquantity", "");
                bundle.putString("olMoney", "");
                bundle.putString("epNumber", eqNumber);
                launchActivity(FullOfPowerFailureActivity.class, bundle);
                dialog.dismiss();
                break;
            case R.id.image_shop_car:
                //帮助中.
                launchActivity(CommonProblemActivity.class, null);
                break;
            case R.id.image_contact:
                //消息中心
                launchActivity(MessageActivity.class, null);
                break;
            case R.id.linear_saomachongddian:
                //二维码扫描/
                bundle = new Bundle();
                bundle.putString("Type", "A");
                launchActivity(ElectricPileAddedActivity.class, bundle); //电桩添加
                break;
            case R.id.linear_jianzhuangshenqing:
                launchActivity(ApplicationForPileConstructionActivity.class, null); //建桩申请
                break;
            case R.id.linear_dianzhuangguanli:
                launchActivity(MyElectricPileActivity.class, null); //电桩管理
                break;
            case R.id.linear_guzhangbaoxiu:
                bundle = new Bundle();
                bundle.putString("Type", "B");
                launchActivity(FaultRepairActivity.class, bundle); //故障报修
                break;
            case R.id.tv_quchongzhi:
                //充值
                launchActivity(RechargeActivity.class, null);
                break;
            case R.id.img_dakaishoudian:
                // Toggles the torch using the current cameraManager. startScan replaces that
                // manager on every start, and flashlightOff keeps the last toggled state across
                // restarts.
                if (flashlightOff) {
                    //开
                    Utils.openFlashlight(cameraManager);
                    flashlightOff = false;
                } else {
                    //关
                    Utils.closeFlashlight();
                    flashlightOff = true;
                }

                break;

            case R.id.img_shurubianhao:

                /**输入编号*/
                bundle = new Bundle();
                bundle.putString("Type", "A");
                launchActivity(ElectricPileAddedEditTextActivity.class, bundle);
                break;
            case R.id.linear_to_baoxiu:
                //到报修
                bundle = new Bundle();
                bundle.putString("Type", "B");
                launchActivity(FaultRepairActivity.class, bundle); //故障报修


                break;
            default:
                break;
        }
    }

    /**
     * Torch state as tracked by the toggle. It starts as off.
     */
    boolean flashlightOff = true;


    /**
     * Loads banner entries through OkGo. When the code contains "200", each imgurl is prefixed
     * with the host, so "/img/a.png" becomes host + "/img/a.png". The banner is updated and the
     * entries are kept for clicks. onError closes any progress dialog and toasts the message;
     * exceptions are caught.
     */
    public void fetchData() {
        OkGo.<BannerBean>post("https://api.charging.example" + Constant.GET_BANNER_ENTITY)
                .execute(new JsonCallBack<BannerBean>() {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        try {

                            if (response.body().getCode().contains("200")) {
                                List<String> list = new ArrayList<>();
                                bannerBeanList = response.body().getData();
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    list.add("https://api.charging.example" + response.body().getData().get(i).getImgurl());
                                }
                                banner.update(list);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BannerBean> response) {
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


    /**
     * Sends the stored token to fetch the user profile. Code "200" shows the balance and stores
     * the UserInfo in MyApplication. Code "501" toasts, clears the saved login and password, and
     * starts LoginActivity with CLEAR_TASK and NEW_TASK, which drops the existing screens. The
     * finish() call has an empty override here. A failure response is ignored.
     */
    private void setUserInfo() {
        RequestParams param = new RequestParams();
        param.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        Post("https://api.charging.example" + Constant.SHOW_USERINFO_ENTITY, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {

                        UserInfo userInfo = JSON.parseObject(responseString, UserInfo.class);
                        tvMoney.setText("账户余额：" + userInfo.getData().getBalance() + "元");
                        MyApplication.getApp().setUserInfo(userInfo);
                    } else if (object.getString("code").equals("501")) {
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(getContext());
                        LocalSaveUtils.clearpassword(getContext());
                        Intent gofirst = new Intent(getContext(), LoginActivity.class);
                        gofirst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gofirst);
                        finish();
                    }
                    // Runs after either branch above: when "data" is an empty string, the server's
                    // msg is toasted whatever the code.
                    if (object.getString("data").equals("")) {
                        toast(object.getString("msg"));
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });
    }

    /**
     * 获取用户的私桩
     */
    public void fetchUserPrivateData() {
        RequestParams param = new RequestParams();
        param.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));

        Post("https://api.charging.example" + Constant.GET_USER_PRIVATE_ENTITY, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    //刷新
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.e("Private", responseString);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                // A "data" value that is an empty string leaves the list and layouts as they are.
                if ("".equals(JSON.parseObject(responseString).getString("data"))) {

                } else {
                    UserPrivateBean userPrivateBean = JSON.parseObject(responseString, UserPrivateBean.class);
                    try {
                        if (userPrivateBean.getCode().equals("200")) {
                            // A non-empty list replaces datalist, so later row clicks index the
                            // new list, shows the bottom layout and hides the gray card. An empty
                            // list hides the bottom layout.
                            if (!userPrivateBean.getData().isEmpty()) {
                                datalist = userPrivateBean.getData();
                                adapter.setNewData(datalist);
                                linearLayoutgGray.setVisibility(View.GONE);
                                linnearLinnearLayout.setVisibility(View.VISIBLE);
                            } else {
                                linnearLinnearLayout.setVisibility(View.GONE);
                            }
                        } else if (userPrivateBean.getCode().equals("501")) {
                            toast(userPrivateBean.getMsg());
                            LocalSaveUtils.clear(getContext());
                            LocalSaveUtils.clearpassword(getContext());
                            Intent gofirst = new Intent(getContext(), LoginActivity.class);
                            gofirst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(gofirst);
                            finish();
                        } else {
                            toast(userPrivateBean.getMsg());
                        }
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                }
            }
        });
    }

    /**
     * Scanner state shared with the capture library. handler is null while no decode loop is set
     * up, and isHasSurface follows the SurfaceHolder callbacks.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    private Rect mCropRect;
    private ResizeAbleSurfaceView scanPreview;
    private ImageView scanLine;
    private ObjectAnimator objectAnimator;
    private boolean isHasSurface;

    /**
     * Builds the scan-line animator. It moves the line from its current translation down 230dp
     * over 4000 ms at constant speed and restarts from the top without end. It is only built here;
     * startScan starts or resumes it. A second call replaces the animator.
     */
    private void initScan() {
        float curTranslationY = scanLine.getTranslationY();
        objectAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", curTranslationY,
                Utils.dp2px(getContext(), 230));
        objectAnimator.setDuration(4000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Set by pauseScan so that the next startScan resumes the animator mid-sweep instead of
     * starting it over.
     */
    private boolean isPause;

    @Override
    public void onResume() {
        super.onResume();

        if (scanAllowed) {
            startScan();
        }
        fetchUserPrivateData();
        setUserInfo();
        fetchMessageData();
    }

    @Override
    public void onPause() {
        if (scanAllowed) {
            pauseScan();
        }
        super.onPause();
    }


    /**
     * Creates the inactivity timer and beep manager once, then a new CameraManager on every call.
     * handler is nulled so initCamera builds a new one bound to the new manager. With a live
     * surface the camera opens now; otherwise surfaceCreated opens it. cameraManager must be
     * assigned before either path runs.
     */
    private void startScan() {
        if (inactivityTimer == null) {
            inactivityTimer = new InactivityTimer(getActivity());
            beepManager = new BeepManager(getActivity());
        }

        if (isPause) {
            objectAnimator.resume();
            isPause = false;
        } else {
            objectAnimator.start();
        }
        cameraManager = new CameraManager(getContext());
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            SurfaceHolder surfaceHolder = scanPreview.getHolder();
            surfaceHolder.addCallback(this);

        }
        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
    }

    /**
     * Opens the camera on the given surface and starts decoding. If the camera is already open it
     * returns, so a call from both startScan and surfaceCreated opens it only once. An open
     * failure, either IOException or RuntimeException, goes to
     * Utils.displayFrameworkBugMessageAndExit.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("SurfaceHolder is null");
        }
        if (cameraManager.isOpen()) {
            Log.e("tag", "surfaceCreated: camera is open");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException ioException) {
            Log.w("tag", ioException);
            Utils.displayFrameworkBugMessageAndExit(getActivity());
        } catch (RuntimeException e) {
            Log.w("tag", "Unexpected error initializing camera", e);
            Utils.displayFrameworkBugMessageAndExit(getActivity());
        }

    }

    /**
     * Maps the on-screen scan frame into camera-resolution coordinates for the decoder. The
     * resolution's y is used as width and its x as height. Each product is computed before the
     * integer division, which truncates.
     */
    private void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window location includes the status bar, so its height is subtracted to bring the
        // top toward the container's frame.
        int cropTop = location[1] - Utils.getStatusBarHeight(getContext());

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // Guards the divisions before layout has given the container a size. mCropRect then keeps
        // its previous value, which is null before the first success.
        if (containerWidth == 0) {
            return;
        }

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }


    /**
     * Stops the decode loop synchronously before closing the camera, so decoding has ended before
     * the driver goes away. The surface callback is removed only while no surface exists, so a
     * surface created after the pause does not open the camera. Finally the animator pauses and
     * isPause is set.
     */
    private void pauseScan() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        beepManager.close();
        cameraManager.closeDriver();
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        objectAnimator.pause();
        isPause = true;

    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            Log.e("tag", "surfaceCreated: SurfaceHolder is null");
            return;
        }
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        beepManager.playBeepSoundAndVibrate();
        handler.quitSynchronously();
        cameraManager.closeDriver();
        ElectricPile(rawResult.getText());
        startScan();
    }


    @Override
    public void onDestroy() {
        if (objectAnimator != null) {
            objectAnimator.end();
        }
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Pile number from the last successful scan. The scan-dialog buttons send it on, and it is
     * null before any scan succeeds.
     */
    private String eqNumber;

    /**
     * Submits a scanned pile number with the token behind a progress dialog. Code "200" with empty
     * data toasts "not found"; otherwise it stores epNumber and opens the scan dialog. Code "201"
     * opens the binding screen for a result with "Type" "B". Any other code toasts msg.
     */
    public void ElectricPile(final String epNumber) {
        showProgress();
        RequestParams param = new RequestParams();
        param.add("epNumber", epNumber);
        param.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        Post("https://api.charging.example" + Constant.SCANNING, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {
                        if (object.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            ElectricPileEntity pileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                            eqNumber = pileEntity.getData().getEpNumber();
                            show();
                            try {
                                tvContent.setText("充满后自动断开");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (object.getString("code").equals("201")) {
                        Intent mIntent = new Intent(getContext(), PrivatePileBindingActivity.class);
                        ElectricPileEntity pileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                        mIntent.putExtra("name", pileEntity.getData().getEpName());
                        mIntent.putExtra("eqnumber", pileEntity.getData().getEpNumber());
                        mIntent.putExtra("url", pileEntity.getData().getEpPurl());
                        mIntent.putExtra("powers", pileEntity.getData().getPowers());
                        mIntent.putExtra("model", pileEntity.getData().getModel());
                        mIntent.putExtra("Type", "B");
                        startActivityForResult(mIntent, REQUEST_SCAN);
                    } else {
                        toast(object.get("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });
    }

    /**
     * The first call builds the dialog through DialogUtils.showDialog; later calls show the same
     * instance again, so contentView is only ever attached to one dialog.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(getContext(), contentView);
        } else {
            dialog.show();
        }
    }

    /**
     * Same value as Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_CAMERA) {
            // 设置页不回传结果, 回来时看相机权限是否已打开; 扫描在随后的onResume里启动
            if (!scanAllowed && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                scanAllowed = true;
                initScan();
            }
        }
    }

    /**
     * Empty override. The "501" paths call it, and there the CLEAR_TASK flag on the login intent
     * removes the existing screens.
     */
    @Override
    public void finish() {
    }


    @Override
    public int getRootViewId() {
        //设置布局文件
        return R.layout.fragment_home_layout;
    }

    @Override
    public void setResult(int resultCode, Intent data) {

    }


    /**
     * Builds a ShadowDrawable from the radius, color and offsets and sets it as the view's
     * background. The view is first switched to a software layer.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * Requests one page of messages using currentPage and pageSize. The dot shows if any entry has
     * state 0; for example, states [1,0,1] show it. A null list or all non-zero states hide it.
     * Failures and codes other than "200" leave it as is.
     */
    public void fetchMessageData() {
        RequestParams param = new RequestParams();
        param.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        param.add("PageNumber", String.valueOf(currentPage));
        param.add("PageSize", String.valueOf(pageSize));
        Post("https://api.charging.example" + Constant.GET_MESSAGE_ENTITY, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object = JSON.parseObject(responseString);
                if (object.getString("code").equals("200")) {
                    List<MessageBean.DataBean> mListMess = JSONArray.parseArray(object.getString("data"), MessageBean.DataBean.class);
                    boolean hasUnread = false;
                    for (int i = 0; mListMess != null && i < mListMess.size(); i++) {
                        if (mListMess.get(i).getState() == 0) {
                            hasUnread = true;
                        }
                    }
                    if (hasUnread) {
                        ivStatus.setVisibility(View.VISIBLE);
                    } else {
                        ivStatus.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Asks the server to stop charging the given pile, sending only the epId, behind a progress
     * dialog. The server's msg is always toasted. Code "200" reloads the private piles so the row
     * states refresh, and code "501" clears the saved login and restarts at LoginActivity.
     */
    public void StopCharging(String epId) {
        showProgress();
        RequestParams param = new RequestParams();
        param.add("epId", epId);
        Post("https://api.charging.example" + Constant.DO_QUERY_STOP_CHARGE, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(responseString);
                    toast(object.getString("msg"));
                    if (object.getString("code").equals("200")) {
                        fetchUserPrivateData();
                    } else if (object.getString("code").equals("501")) {
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(getContext());
                        LocalSaveUtils.clearpassword(getContext());
                        Intent gofirst = new Intent(getContext(), LoginActivity.class);
                        gofirst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gofirst);
                        finish();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * The dialog is built on the first call. Later calls only reshow it, with stopEpId already
     * updated for the row that was clicked.
     */
    private void show(final String epId) {
        // 停止充电的对话框与扫码的对话框分开，只建一次，停止的总是这次点的电桩
        stopEpId = epId;
        if (stopDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_back_layout, null);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText("确定停止充电，并进行结算吗?");

            TextView tvCancel = view.findViewById(R.id.btn_cancel);
            tvCancel.setText("取消");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopDialog.dismiss();
                }
            });

            TextView tvSureBack = view.findViewById(R.id.btn_sure_back);
            // Closes the dialog before sending the stop request. It reads stopEpId at click time,
            // because this listener outlives the epId of the call that created it.
            tvSureBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopDialog.dismiss();
                    //确认停止充电
                    StopCharging(stopEpId);

                }
            });
            // The first call builds and shows the dialog through DialogUtils.showDialog, and keeps
            // it for later calls.
            stopDialog = DialogUtils.showDialog(getActivity(), view);

        } else {
            stopDialog.show();
        }

    }
}
