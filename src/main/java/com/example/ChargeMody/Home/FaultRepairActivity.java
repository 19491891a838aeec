/*
 * Lets the user report a charging-pile fault. It loads fault options from the server into a
 * two-column grid, where each tap toggles an option into two position-keyed maps. Picked photos
 * (four at most) are compressed and uploaded one at a time, and each server reply goes into
 * fileList. The pile number, taken from the intent for Type "C" or from MyApplication.EP_NUMBER on
 * resume, is resolved to epId and psId. Submit checks the pile ID, at least one option, one photo
 * and the remarks, then posts everything as comma-joined values.
 */
package com.example.ChargeMody.Home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.FaultOptionsAdapter;
import com.example.ChargeMody.adapter.ImagesAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.ElectricPileEntity;
import com.example.ChargeMody.bean.FaultOptionsBean;
import com.example.ChargeMody.bean.Image;
import com.example.ChargeMody.bean.UpLoadPicturesBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Calculate;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.GlideEngine;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.ShadowDrawable;
import com.example.ChargeMody.utils.XPermission;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaultRepairActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout relativeLayout;
    private TextView btnSure;
    protected static String name = "";
    private RelativeLayout relativeRelativelayout;
    private LinearLayout linearLinear;

    private RecyclerView recyclerView;
    private ImageView imgAddimges;
    private TextView tvIdNumber;
    private ImagesAdapter adapter;
    private EditText editRemarks;
    private List<Image> fileList;

    /**
     * ElectricId and psId stay empty until a pile lookup succeeds, and the submit check treats an
     * empty ElectricId as no pile chosen; epNumber is set only on the Type "C" path.
     */
    private String ElectricId = "", epNumber, psId = "";
    private GridLayoutManager layoutManager2;
    private RecyclerView recyclerView2;

    // 故障选项集合
    private List<FaultOptionsBean.DataBean> dataBeanList;
    // 适配器
    private FaultOptionsAdapter adapter2;
    /**
     * Used as the grid's span count rather than as a pixel size; see the span lookup in initUI.
     */
    private int screemWidth;//屏幕宽度
    // 判断是否点击标识
    private Map<Integer, String> mapOrderID = new LinkedHashMap<>();
    /**
     * Holds the selected option's content under the same position keys as mapOrderID; both maps
     * are always updated together.
     */
    private Map<Integer, String> mapOrderContent = new LinkedHashMap<>();
    private Map<Integer, File> mapImage = new LinkedHashMap<>();
    private List<String> goodsRecycleUrlList;
    private String Type;

    /**
     * Request code used when opening the pile screen with startActivityForResult.
     */
    private static final int REQUEST_SCAN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("故障报修");
        Type = getIntent().getStringExtra("Type");
        mapOrderContent = new LinkedHashMap<>();
        mapOrderID = new LinkedHashMap<>();
        dataBeanList = new ArrayList<>();
        picturePathURL = new ArrayList<>();
        relativeLayout = findViewById(R.id.relative_layout);
        relativeLayout.setOnClickListener(this);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        linearLinear = findViewById(R.id.linear_linear);
        linearLinear.setOnClickListener(this);
        relativeRelativelayout = this.findViewById(R.id.relative_relativelayout);
        // Corner radius 8, shadow radius 8 with offsets 2 and 2, in a translucent gray.
        setShadowDrawable(relativeRelativelayout, 8, Color.parseColor("#33999999"), 8, 2, 2);
        goodsRecycleUrlList = new ArrayList<>();
        fileList = new ArrayList<>();
        adapter = new ImagesAdapter(R.layout.item_images);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        imgAddimges = findViewById(R.id.img_addimges);
        imgAddimges.setOnClickListener(this);
        tvIdNumber = findViewById(R.id.tv_id_number);
        editRemarks = findViewById(R.id.edit_remarks);
        // Deleting a photo removes its upload result from fileList by position and re-sets the
        // adapter data; the server copy is not touched.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                fileList.remove(position);
                FaultRepairActivity.this.adapter.setNewData(fileList);
                // After a removal at most three photos remain, so in practice this branch always
                // shows the add button again.
                if (fileList.size() == 4) {
                    imgAddimges.setVisibility(View.GONE);
                } else {
                    imgAddimges.setVisibility(View.VISIBLE);
                }
            }
        });
        screemWidth = Calculate.getScreenWidth();

        recyclerView2 = findViewById(R.id.recyclerView2);
        // Span count equals the screen width in pixels, e.g. 1080 spans on a 1080-pixel-wide
        // screen.
        layoutManager2 = new GridLayoutManager(this, screemWidth);
        recyclerView2.setLayoutManager(layoutManager2);
        adapter2 = new FaultOptionsAdapter(R.layout.item_fault_options);
        recyclerView2.setAdapter(adapter2);
        layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each item takes half the spans, e.g. 540 of 1080, which gives exactly two items
                // per row.
                return screemWidth / 2;
            }
        });
        // Toggles an option: the bean's flag records the state and the two maps mirror it, so
        // removal and insertion must stay paired or the joined ids and contents in putData would
        // not line up.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (dataBeanList.get(position).getFlage()) {
                    mapOrderContent.remove(position);
                    mapOrderID.remove(position);
                    dataBeanList.get(position).setFlage(false);
                } else {
                    mapOrderContent.put(position, dataBeanList.get(position).getContent());
                    mapOrderID.put(position, dataBeanList.get(position).getFpId());
                    dataBeanList.get(position).setFlage(true);
                }
            }
        });
        // Options load first; the pile lookup for Type "C" follows once the layout listener is
        // attached.
        fetchData();
        // Keeps the submit button above the soft keyboard by scrolling relativeLayout while the
        // keyboard is up.
        addLayoutListener(relativeLayout, btnSure);
        // For Type "C" the pile number comes from the intent and is looked up at once; otherwise
        // it is expected later through MyApplication.EP_NUMBER in onResume.
        if (Type.equals("C")) {
            epNumber = getIntent().getStringExtra("epNumber");
            tvIdNumber.setText(epNumber);
            ElectricPile(epNumber);
        }
    }

    /**
     * 工单主题*/
    public void fetchData() {
        // Fetches the fault options and replaces dataBeanList with the reply's list. The same list
        // object is handed to adapter2, so the click handler's position lookups read the beans
        // that are shown. A missing body only ends in the catch, and the grid stays empty.
        OkGo.<FaultOptionsBean>post("https://api.pilestation.example" + Constant.GET_FAULT_PROBLEM_ENTITY).execute(new JsonCallBack<FaultOptionsBean>() {
            @Override
            public void onSuccess(Response<FaultOptionsBean> response) {
                try {
                    dataBeanList = response.body().getData();
                    adapter2.setNewData(dataBeanList);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<FaultOptionsBean> response) {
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
     * 给控件添加阴影 shapeRadius 圆角值 shadowColor 阴影颜色
     * shadowRadius 阴影半径 offsetX  x轴偏移量 offsetY y轴偏移量
     **/
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY).builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Opens the pile screen with Type "C" so the user can pick or scan a pile.
            case R.id.linear_linear:
                Intent intent = new Intent(this, ElectricPileAddedActivity.class);
                intent.putExtra("Type", "C");
                startActivityForResult(intent, REQUEST_SCAN);
                break;
            // A tap on the background only hides the keyboard.
            case R.id.relative_layout:
                closeInput();
                break;
            case R.id.img_addimges:
                // Camera and storage permissions are both needed before the picker opens, since it
                // can also take a photo; if they are refused, only a toast is shown.
                XPermission.requestPermission(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constant.REQUEST_CODE_CAMERA, new XPermission.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                getPhoto();
                            }

                            @Override
                            public void onPermissionRefuse() {
                                toast("未获取摄像头权限，无法设置头像");
                            }
                        });
                break;
            // Checks run in order and the first failure toasts and returns. Each check also keeps
            // putData safe, since putData trims the last character of the joined ids and contents
            // and needs at least one selection.
            case R.id.btn_sure: {
                if (ElectricId.equals("")) {
                    toast("请先获取电桩ID");
                    return;
                }
                if (mapOrderID.size() == 0) {
                    toast("请选择故障问题");
                    return;
                }

                if (fileList.size() == 0) {
                    toast("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(editRemarks.getText())) {
                    toast("请输入补充内容");
                    return;
                }
                putData();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Same background handling as in onClick, for a view that calls this method directly.
     */
    public void onClickById(View view) {
        if (view.getId() == R.id.relative_layout) {
            closeInput();
        }
    }


    /**
     * From Android M up, asks for camera and storage write permission with request code 200 if
     * either is denied, and otherwise opens the pile screen; below M it does nothing.
     */
    public void  putcamera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(mPermissionList[0]) == PackageManager.PERMISSION_DENIED || checkSelfPermission(mPermissionList[1]) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(mPermissionList, 200);
            } else {
                startActivityForResult(new Intent(FaultRepairActivity.this, ElectricPileAddedActivity.class), REQUEST_SCAN);
            }
        }
    }

    /**
     * 上传数据*/
    public void putData() {
        try {
            showProgress();
            StringBuilder stringBuilderContent = new StringBuilder(), stringBuilderId = new StringBuilder();
            for (int position : mapOrderID.keySet()) {
                stringBuilderId.append(mapOrderID.get(position) + ",");
            }
            for (int position : mapOrderContent.keySet()) {
                stringBuilderContent.append(mapOrderContent.get(position) + ",");
            }
            String strSplitSumContent = stringBuilderContent.toString();
            String strSplitSumId = stringBuilderId.toString();
            String fpPicture = "";

            // Each Image contributes the picture of its first data entry, so an upload reply whose
            // data list is empty would throw here.
            for (int i = 0; i < fileList.size(); i++) {
                fpPicture += fileList.get(i).getData().get(0).getPicture() + ",";
            }
            OkGo.<BaseBean>post("https://api.pilestation.example" + Constant.ADD_FAULT_ENTITY)
                    .params("token", LocalSaveUtils.getKey2Value(FaultRepairActivity.this, "token")) // token
                    .params("epId", ElectricId)
                    .params("fpContent", strSplitSumContent.substring(0, strSplitSumContent.length() - 1))
                    .params("fpId", strSplitSumId.substring(0, strSplitSumId.length() - 1))
                    .params("fpPicture", fpPicture)
                    .params("psId", psId)
                    .params("remarks", URLEncoder.encode(editRemarks.getText().toString().trim(), "utf-8"))
                    .execute(new JsonCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            try {
                                disMisDialog();
                                // "200" means saved, so the screen closes. "501" clears the saved
                                // login and password, then starts login with CLEAR_TOP and
                                // NEW_TASK so this screen is not returned to. Any other code only
                                // shows the server message.
                                if (response.body().getCode().equals("200")) {
                                    toast(response.body().getMsg());
                                    finish();
                                } else if (response.body().getCode().equals("501")) {
                                    toast(response.body().getMsg());
                                    LocalSaveUtils.clear(FaultRepairActivity.this);
                                    LocalSaveUtils.clearpassword(FaultRepairActivity.this);
                                    Intent intent = new Intent(FaultRepairActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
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
                            // Shown for any failed submit, not only for image problems.
                            toast("上传图片失败");
                            disMisDialog();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick only the photos still allowed: with one uploaded, maxSelectable is 4 - 1
     * = 3. The add button is hidden at four, so this opens only with fewer. Camera capture saves
     * through the app's FileProvider authority.
     */
    private void getPhoto() {
        int imgsize = 4 - fileList.size();
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(imgsize)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.example.ChargeMody.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine()) // 加载方式
                .forResult(Constant.REQUEST_CODE_CAMERA);
    }

    /**
     * 获取照片地址*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Luban.with(FaultRepairActivity.this)
                    .load(Matisse.obtainPathResult(data))
                    .ignoreBy(30)
                    .setTargetDir(Constant.getPath())
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            upLoadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        }
    }


    private List<UpLoadPicturesBean.DataBean> listdata;
    private List<UpLoadPicturesBean.DataBean> picturePathURL;

    /**
     * 搜索电桩id*/
    public void ElectricPile(String et_search_id) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", et_search_id);
        Post("https://api.pilestation.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject json = JSON.parseObject(responseString);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        // A 200 code with an empty data string means the number matched no pile;
                        // the ID of a pile looked up before is dropped, as that number no longer shows.
                        if (json.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                            ElectricId = "";
                            psId = "";
                        } else {
                            // The whole reply is parsed again as ElectricPileEntity to read the
                            // two IDs from its data object.
                            ElectricPileEntity pileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                            ElectricId = pileEntity.getData().getEpId();
                            psId = pileEntity.getData().getPsId();
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Adds a global layout listener that treats more than a quarter of the root height hidden
     * below the visible frame as an open keyboard. For example, with a root of 2000, a visible
     * bottom of 1200 hides 800, which is more than 500. If the button's bottom is at 1500, main
     * scrolls by 1500 - 1200 = 300. Otherwise main scrolls back to 0. The listener is never
     * removed.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {

                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            //计算main视图需要滚动的高度
                            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            main.scrollTo(0, srollHeight);
                        } else {
                            //键盘隐藏
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard if it is still up as the screen goes away.
        this.closeInput();
        // EP_NUMBER carries a pile number between screens; it is cleared here so the next opening of
        // this screen does not reuse it.
        MyApplication.EP_NUMBER = "";
    }

    @Override
    protected void onResume() {
        // Runs on the first resume as well, so a number set by the pile screen is shown and looked
        // up each time this screen returns.
        super.onResume();
        // This runs on every resume, including the first one, so a non-empty EP_NUMBER triggers a new
        // lookup each time the screen comes back.
        if (!MyApplication.EP_NUMBER.equals("")) {
            tvIdNumber.setText(MyApplication.EP_NUMBER);
            ElectricPile(MyApplication.EP_NUMBER);
        }
    }


    /**
     * 上传故障图片
     */
    public void upLoadImage(File file) {
        showProgress();
        RequestParams params = new RequestParams();
        try {
            params.put("myfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Post("https://api.pilestation.example" + Constant.UPLOAD_PICTURE, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The progress dialog is closed before parsing, so it closes on every reply,
                // including error replies.
                disMisDialog();
                try {
                    JSONObject json = JSON.parseObject(responseString);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        Image image = JSONObject.parseObject(responseString, Image.class);
                        image.setFile(file);
                        fileList.add(image);
                        adapter.setNewData(fileList);
                        if (fileList.size() == 4) {
                            imgAddimges.setVisibility(View.GONE);
                        } else {
                            imgAddimges.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // a reply that is not JSON or has no code: the photo is not added
                    toast("上传图片失败");
                }
            }
        });
    }
}
