/*
 * Runs a camera QR scanner and sends each decoded text to the server, acting on the Type extra:
 * "A" looks the pile up for charging and opens FullOfPowerFailureActivity, "B" looks it up and
 * opens PrivatePileBindingActivity, and "C" stores the number in MyApplication.EP_NUMBER and
 * closes. initUI checks the camera and storage permissions and builds the scan-line animator.
 * While scanAllowed is true, onResume and onPause start and pause the camera, beep and inactivity
 * timer through startScan and pauseScan. The camera opens only once the preview surface exists,
 * either at once or from surfaceCreated, and initCamera then creates the decode handler and maps
 * the on-screen crop box into camera coordinates. The capture library works through getHandler,
 * getCameraManager and getCropRect and reports results to handleDecode.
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
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.ElectricPileEntity;
import com.example.ChargeMody.utils.BeepManager;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.FlashlightUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.Utils;
import com.ff.qrcode.library.CaptureCallback;
import com.ff.qrcode.library.camera.CameraManager;
import com.ff.qrcode.library.utils.CaptureActivityHandler;
import com.ff.qrcode.library.utils.InactivityTimer;
import com.google.zxing.Result;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

public class ElectricPileAddedActivity extends BaseActivity implements CaptureCallback, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * True from surfaceCreated until surfaceDestroyed; startScan uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean isHasSurface;
    /**
     * Decode handler built in initCamera and set back to null by startScan and pauseScan, so each
     * scan session gets a fresh one; the capture library reads it through getHandler.
     */
    private CaptureActivityHandler handler;
    private ObjectAnimator objectAnimator;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    private RelativeLayout scanCropView;
    private RelativeLayout scanContainer;
    private Rect mCropRect;
    /**
     * Set by pauseScan so the next startScan resumes the scan-line animation from where it stopped
     * instead of starting it over.
     */
    private boolean isPause;
    private LinearLayout OpenFlashlight;
    private LinearLayout linearShurubianhao;
    private SurfaceView scanPreview;
    private FlashlightUtils flashlightUtils;
    /**
     * Read from the launching intent; "A", "B" or "C" selects the title, the request sent in
     * handleDecode and what the manual-entry button does.
     */
    private String Type = "";
    /**
     * Torch state for the toggle in onClick; it starts off, matching the initial label.
     */
    boolean flashlightOff = true;
    /**
     * Request code used when starting PrivatePileBindingActivity and the manual-entry screen for a
     * result.
     */
    private static final int REQUEST_SCAN = 0;
    private TextView tvDakaishoudiantong; //打开手电筒
    //退出对话框
    private TextView tvContent, tvSureBack, tvCancel;
    private View contentView;
    private Dialog dialog;
    /**
     * Set only in initUI or onActivityResult, and only when both permissions are held.
     */
    private boolean scanAllowed = false;
    private Bundle bundle = null;
    private String ElectricId = "";
    /**
     * Filled from the server response in ElectricPile and passed on as epNumber by both dialog
     * buttons.
     */
    private String eqNumber; //设备编号
    private String psId = "";  //电站id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the user aims the camera at a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_electric_pile_added);
        initUI();
    }

    @Override
    protected void initUI() {
        // The header title follows Type; any other value leaves the header unchanged.
        Type = getIntent().getStringExtra("Type");
        if (Type.equals("A")) {
            setHeaderTitle("扫码充电");
        } else if (Type.equals("B")) {
            setHeaderTitle("添加电桩");
        } else if (Type.equals("C")) {
            setHeaderTitle("扫码获取电桩ID");
        }
        // Used here only in onDestroy, to switch the light off.
        flashlightUtils = new FlashlightUtils();  //手机闪光灯
        OpenFlashlight = findViewById(R.id.linear_open_flashlight);
        tvDakaishoudiantong = findViewById(R.id.tv_dakaishoudiantong);
        linearShurubianhao = findViewById(R.id.linear_shurubianhao);
        linearShurubianhao.setOnClickListener(this);
        OpenFlashlight.setOnClickListener(this);
        scanPreview = findViewById(R.id.capture_preview);
        scanContainer = findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);
        // Below Android 6.0 permissions are granted at install time, so scanning is allowed
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] perStr = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Scanning starts only if both camera and storage are granted. Otherwise the user is
            // sent to app settings, and scanAllowed stays false until a result comes back.
            if (!(checkSelfPermission(perStr[0]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(perStr[1]) == PackageManager.PERMISSION_GRANTED)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("请前往设置中打开相机权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

        // The exit dialog's view is inflated once here; show() wraps it in a Dialog, and its two
        // buttons are handled in onClick.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_back_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Builds the scan-line animator without starting it: the line moves from its current offset
     * down to 170 dp in 4 seconds at a steady speed and jumps back to the top forever. startScan
     * starts or resumes it, which is why this must run first.
     */
    private void initScan() {
        final ImageView scanLine = findViewById(R.id.scan_line);
        objectAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", scanLine.getTranslationY(), Utils.dp2px(this, 170));
        objectAnimator.setDuration(4000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scanAllowed is true only once permissions are granted and initScan has built objectAnimator.
        // Without this check, startScan and pauseScan would use a null animator and camera.
        if (scanAllowed) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        if (scanAllowed) {
            pauseScan();
        }
        super.onPause();
    }

    /**
     * The inactivity timer and beep manager are created once per activity, but a new CameraManager
     * is made on every call and handler is cleared, so initCamera opens the camera and builds a
     * new decode handler. If the surface already exists the camera opens now; otherwise this
     * activity waits for surfaceCreated.
     */
    private void startScan() {
        if (inactivityTimer == null) {
            inactivityTimer = new InactivityTimer(this);
            beepManager = new BeepManager(this);
        }
        if (isPause) {
            objectAnimator.resume();
            isPause = false;
        } else {
            objectAnimator.start();
        }
        cameraManager = new CameraManager(this);
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }
        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
    }

    /**
     * Stops decoding first, then the timer and beep, then closes the camera driver. The surface
     * callback is removed only while no surface exists; otherwise a surfaceCreated arriving while
     * paused would open the camera through initCamera.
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
        // Pausing instead of ending keeps the line's position so startScan can resume it.
        objectAnimator.pause();
        isPause = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation after no surface was recorded; initCamera's
        // isOpen check also stops a second open.
        if (holder == null) {
            return;
        }
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next startScan registers the callback and waits for a new surface instead
        // of opening the camera on a dead one.
        isHasSurface = false;
    }

    /**
     * Needs the cameraManager made by startScan. Returns at once when the camera is already open.
     * Any IOException or RuntimeException while opening ends in displayFrameworkBugMessageAndExit.
     * The crop rectangle is computed only after the driver opens, because initCrop reads the
     * camera resolution.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("SurfaceHolder is null");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException | RuntimeException e) {
            Utils.displayFrameworkBugMessageAndExit(this);
        }
    }

    /**
     * Maps the crop view's box from screen pixels into the camera frame. The frame's width comes
     * from resolution.y and its height from resolution.x, treating the frame as turned to
     * portrait. For example, a 1920x1080 camera with a 720x1280 container and a 400x400 crop at
     * (160, 400) gives x = 160*1080/720 = 240, y = 400*1920/1280 = 600 and a 600x600 size, so the
     * rectangle is (240, 600, 840, 1200).
     */
    private void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // getLocationInWindow counts from the window top, so the status bar height is removed to
        // measure from the top of the container.
        int cropTop = location[1] - Utils.getStatusBarHeight(this);
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Each value is multiplied before dividing so integer division cuts off only the final
        // fraction.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        mCropRect = new Rect(x, y, width + x, height + y);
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
    public void handleDecode(Result result, Bundle bundle) {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        beepManager.playBeepSoundAndVibrate();
        // The decoding and the camera are closed before the network request is sent. startScan
        // below then reopens the camera with a new CameraManager, keeping the InactivityTimer and
        // BeepManager, so scanning continues while the request is in flight.
        handler.quitSynchronously();
        cameraManager.closeDriver();
        if (Type.equals("A")) {
            ElectricPile(result.getText());
        } else if (Type.equals("B")) {
            ElectricPile2(result.getText());
        } else if (Type.equals("C")) {
            ElectricPile3(result.getText());
        }
        startScan();
    }

    @Override
    public void onClick(View v) {
        // Handles the flashlight and manual-entry buttons on the screen and the two buttons of the
        // exit dialog.
        switch (v.getId()) {
            case R.id.linear_open_flashlight:
                // The label is switched so it always offers the opposite action.
                if (flashlightOff) {
                    Utils.openFlashlight(cameraManager);
                    flashlightOff = false;
                    tvDakaishoudiantong.setText("关闭手电筒");
                } else {
                    Utils.closeFlashlight();
                    flashlightOff = true;
                    tvDakaishoudiantong.setText("打开手电筒");
                }
                break;
            // For "A" and "B" the manual-entry screen opens on top of this one. For "C" it is
            // started for a result and this activity then finishes.
            case R.id.linear_shurubianhao:
                bundle = new Bundle();
                bundle.putString("Type", Type);
                if (Type.equals("A") || Type.equals("B")) {
                    launchActivity(ElectricPileAddedEditTextActivity.class, bundle);
                }
                if (Type.equals("C")) {
                    Intent intent = new Intent(ElectricPileAddedActivity.this, ElectricPileAddedEditTextActivity.class);
                    intent.putExtra("Type", "C");
                    startActivityForResult(intent, REQUEST_SCAN);
                    finish();
                }
                break;
            // The two dialog buttons both forward eqNumber, which ElectricPile fills. The confirm
            // button opens FullOfPowerFailureActivity and cancel opens
            // ChargingModeSelectionActivity; each dismisses the dialog created by show().
            case R.id.btn_sure_back:
                bundle = new Bundle();
                bundle.putString("electricquantity", "");
                bundle.putString("olMoney", "");
                // Blank quantity and money values are sent so that FullOfPowerFailureActivity opens without
                // preset amounts.
                bundle.putString("epNumber", eqNumber);
                launchActivity(FullOfPowerFailureActivity.class, bundle);
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                bundle = new Bundle();
                bundle.putString("epNumber", eqNumber);
                launchActivity(ChargingModeSelectionActivity.class, bundle);
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flashlightUtils.lightsOff();
        if (objectAnimator != null) {
            objectAnimator.end();
        }
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }


    /**
     * 添加绑定电桩
     */
    public void ElectricPile2(final String epNumber) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        params.add("token", LocalSaveUtils.getKey2Value(ElectricPileAddedActivity.this, "token"));
        Post("https://api.charging-service.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // The code is compared as a string, so "200" must match exactly; a missing
                    // code or data field throws and falls into the catch.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            Intent intent = new Intent(ElectricPileAddedActivity.this, PrivatePileBindingActivity.class);
                            ElectricPileEntity electricPileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                            intent.putExtra("name",electricPileEntity.getData().getEpName());
                            intent.putExtra("eqnumber",electricPileEntity.getData().getEpNumber());
                            intent.putExtra("url",electricPileEntity.getData().getEpPurl());
                            intent.putExtra("powers",electricPileEntity.getData().getPowers());
                            intent.putExtra("model",electricPileEntity.getData().getModel());
                            intent.putExtra("Type", "B");
                            startActivityForResult(intent,REQUEST_SCAN);
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }
        });

    }

    /**
     * 充电
     */
    public void ElectricPile(final String epNumber) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        params.add("token", LocalSaveUtils.getKey2Value(ElectricPileAddedActivity.this, "token"));
        Post("https://api.charging-service.example" + Constant.SCANNING, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            ElectricPileEntity electricPileEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                                eqNumber = electricPileEntity.getData().getEpNumber();
                                bundle = new Bundle();
                                bundle.putString("electricquantity", "");
                                bundle.putString("olMoney", "");
                                bundle.putString("epNumber", eqNumber);
                                bundle.putString("olId", electricPileEntity.getData().getEpId());
                                launchActivity(FullOfPowerFailureActivity.class, bundle);
                                try {
                                    // Sets the exit dialog's message so a later show() displays
                                    // it; any exception here is caught separately so it cannot
                                    // skip the launch above.
                                    tvContent.setText("充满后自动断开");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                        }
                    } else {
                        toast(jsonObject.get("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }
        });

    }

    /**
     * 扫描获取电桩id
     */
    public void ElectricPile3(final String electricId) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", electricId);
        Post("https://api.charging-service.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            // The C flow returns the scanned ID through MyApplication.EP_NUMBER rather
                            // than an Intent result, then closes this screen. The value is stored
                            // only when the server finds the pile.
                            MyApplication.EP_NUMBER = electricId;
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }
        });

    }

    /**
     * Creates the dialog through DialogUtils on the first call and shows the same instance
     * afterwards, so the dialog buttons can always dismiss it through the dialog field.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(ElectricPileAddedActivity.this, contentView);
        } else {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no result of its own, so the permissions are checked again. scanAllowed
        // only marks scanning as allowed, and onResume then starts the scan.
        if (requestCode == Constant.REQUEST_CODE_CAMERA && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            scanAllowed = true;
            // The animator must exist before onResume calls startScan on the way back from
            // settings.
            initScan();
        }
    }
}
