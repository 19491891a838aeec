/*
 * Base for the app's fragment-hosting activities. onCreate records mContext, forces portrait and
 * styles the bars; subclasses supply initUI. It adds header text, launches with CLEAR_TOP, toasts,
 * a loading dialog and keyboard hiding. It turns the back key into a double-press exit and can ask
 * the server whether a different app version exists and offer its download. Network calls share
 * one static AsyncHttpClient tagged with mContext, with the last handle in requestHandle.
 * onDestroy hides the keyboard and frees the immersion bar.
 */
package com.example.ChargeMody.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.CheckNewVersionBean;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.XLoadingDialog;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

/**
 * @des FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Its own static client, shared by all activities of this type and distinct from the clients
     * in the other base classes.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    protected RequestHandle requestHandle;//最近一次网络请求的句柄

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Unlike BaseActivity, portrait is forced whatever the starting orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mImmersionBar = ImmersionBar
                .with(BaseFragmentActivity.this);

        // Bars get dark status text and a hidden navigation bar. The white status colour and
        // fitsSystemWindows that BaseActivity sets are not applied here.
        ImmersionBar.with(this)
                // 状态栏深色字体
                .statusBarDarkFont(true, 0.2f)
                // 隐藏导航栏
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 设置标题内容，一般不用重写
     */
    protected void setHeaderTitle(String title) {
        // A null or empty title leaves the header as it is.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /*
     *  页面跳转
     */
    public void launchActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // setFlags replaces any earlier flags. With CLEAR_TOP, if clz already runs in this task,
        // the activities above it are closed and it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /*
     *  根据请求码跳转页面
     */
    protected void launchActivityByCode(Class<?> clz, Bundle data, int requestCode) {
        Intent it;
        it = new Intent(this, clz);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            it.putExtras(data);
        }
        startActivityForResult(it, requestCode);
    }

    public void toast(Object msg) {
        String content = msg != null ? msg.toString() : "";
        // Uses this activity as the context, unlike the static ShowToast in the other base
        // classes. A null message shows an empty toast.
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    private XLoadingDialog.Builder builder;
    private XLoadingDialog dialog;
    protected BaseFragmentActivity mContext;
    private ImmersionBar mImmersionBar;

    public void closeInput() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the service is missing or no view has focus.
        if (imm == null || getCurrentFocus() == null) {
            return;
        }
        //关闭软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected abstract void initUI();

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so each physical press is handled once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // A press more than 1000 ms after the last hint shows the hint again and restarts the
            // window; a press within the window finishes the activity. Example: hint at t=5000 ms
            // and next press at 5600 ms gives 600 ≤ 1000, so the activity finishes. At 6200 ms it
            // gives 1200, so only the hint shows. The first press always shows the hint, because
            // exitTime starts at 0.
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                Toast.makeText(getApplicationContext(),
                        "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The bar is released only if onCreate created it.
        closeInput();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    protected void showProgress() {
        if (builder == null)
            builder = new XLoadingDialog.Builder(this);
        // builder is made once and reused. dialog tracks only the latest dialog for disMisDialog.
        dialog = builder.showNoMsg();
        dialog.show();
    }

    protected void showProgressWithMsg(String msg) {
        if (builder == null)
            builder = new XLoadingDialog.Builder(this);
        dialog = builder.showWithMsg(msg);
        dialog.show();
    }

    protected void disMisDialog() {
        // Does nothing until a progress dialog has been shown.
        if (dialog != null)
            dialog.dismiss();
    }

    /*检测版本更新*/
    protected void checkNewVersion(final boolean force) {
        // Posts type "B" to the version endpoint. The dialog logic runs only in the success
        // callback.
        OkGo.<CheckNewVersionBean>post("https://api.charging.example" + Constant.CHECK_APP_VERSION)
                .params("type", "B")
                .execute(new JsonCallBack<CheckNewVersionBean>() {
                    @Override
                    public void onSuccess(Response<CheckNewVersionBean> response) {
                        final CheckNewVersionBean.DataBean data = response.body().getData();
                        // Stops unless the code is "200" and the server version is non-empty and
                        // differs, ignoring case, from the installed versionName. Any difference
                        // triggers the prompt, not only a higher number. Because getVersionName
                        // returns "" on failure, any non-empty server version then prompts.
                        if (!response.body().getCode().equals("200") || TextUtils.isEmpty(data.getVersion())
                                || data.getVersion().equalsIgnoreCase(getVersionName())) {
                            return;
                        }
                        // 强制更新（state 为 1）时没有“以后再说”
                        new AlertDialog.Builder(BaseFragmentActivity.this).setTitle("版本更新")
                                .setMessage("发现新版本，为保证能够正常使用请下载最新版本")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens appurl with ACTION_VIEW, leaving the download to
                                        // whichever app handles the link.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getAppurl())));
                                    }
                                })
                                .setNegativeButton(force && "1".equals(data.getState()) ? null : "以后再说", null)
                                .setCancelable(false)
                                .show();
                    }
                });
    }

    private String getVersionName() {
        try {
            // Any failure, such as a missing package entry, yields an empty string.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    //------------------------------------------ 网络访问 ------------------------------------------

    public RequestHandle Post(String action, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Tagged with mContext so requests can be cancelled per activity. requestHandle keeps only
        // the latest call.
        requestHandle = httpClient.post(mContext, action, params, responseHandler);

        return requestHandle;
    }

    public RequestHandle Post(String action, ResponseHandlerInterface responseHandler) {
        // The shorter overloads send no parameters.
        return Post(action, null, responseHandler);
    }

    public RequestHandle Get(String action, RequestParams params, ResponseHandlerInterface responseHandler) {
        requestHandle = httpClient.get(mContext, action, params, responseHandler);

        return requestHandle;
    }

    public RequestHandle Get(String action, ResponseHandlerInterface responseHandler) {
        return Get(action, null, responseHandler);
    }

}
