/*
 * Common base for the app's activities. onCreate records the activity in mContext, locks portrait
 * when the screen is already upright and styles the status and navigation bars; subclasses then
 * supply initUI. It offers header text, navigation with CLEAR_TOP, toasts, alerts, a loading
 * dialog kept in builder and dialog, keyboard hiding, and permission results passed on to
 * XPermission. Network calls go through one AsyncHttpClient shared by every instance and tagged
 * with mContext, and each call's handle is stored in requestHandle. onDestroy hides the keyboard
 * and releases the immersion bar.
 */
package com.example.ChargeMody.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ChargeMody.R;
import com.example.ChargeMody.utils.XLoadingDialog;
import com.example.ChargeMody.utils.XPermission;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @des Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every activity built on this class shares one client and its settings. Each
     * instance keeps its own latest handle in requestHandle.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    protected RequestHandle requestHandle;//最近一次网络请求的句柄

    //控制数据分页
    protected int currentPage = 1;
    /**
     * Paging state for subclasses: currentPage starts at 1 and pageSize is 10 items per page.
     */
    protected int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the network helpers, which pass mContext to the client, have a context
        // from creation on.
        mContext = this;
        // Orientation is locked to portrait only if the activity starts in portrait; an activity
        // that starts in landscape can still rotate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mImmersionBar = ImmersionBar.with(BaseActivity.this);
        // 状态栏深色字体，隐藏导航栏，白色状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * 设置标题内容，一般不用重写
     */
    protected void setHeaderTitle(String title) {
        // A null or empty title leaves the header's existing text unchanged. Otherwise the layout
        // must contain tv_title.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * 设置状态栏为浅色（深色图标）或普通模式
     */
    private static void setAndroidNativeLightStatusBar(Activity actvity, boolean dark) {
        View decor = actvity.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so the false branch also drops
        // LIGHT_STATUS_BAR and the status icons turn light again. Both branches keep the layout
        // drawn under the status bar.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 设置头标的右文字，一般不用重写
     */
    protected void setRightHeaderTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView tv_right_txt = findViewById(R.id.tv_right_txt);
        // The right-hand header text is made visible only when there is text to show.
        tv_right_txt.setVisibility(View.VISIBLE);
        tv_right_txt.setText(title);
    }

    /*
     *  页面跳转
     */
    public void launchActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // setFlags replaces any earlier flags. With CLEAR_TOP, if clz is already in the task, the
        // activities above it are finished and it comes to the front.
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
        // The result arrives in onActivityResult under the same requestCode.
        startActivityForResult(it, requestCode);
    }

    public void toast(Object msg) {
        // A null message shows an empty toast instead of throwing.
        String content = msg != null ? msg.toString() : "";
        ShowToast(content);
    }

    public static void ShowToast(String text) {
        // The application context lets this static method run without an activity. The text is
        // applied after the toast is created.
        Toast toast = Toast.makeText(MyApplication.getApp(), null, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    protected void showAlert(String msg) {
        // 这个是一个消息提醒框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle("温馨提示")// 设置对话框标题
                .setMessage(msg)// 设置内容
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
    }

    private XLoadingDialog.Builder builder;
    private XLoadingDialog dialog;
    protected BaseActivity mContext;
    private ImmersionBar mImmersionBar;

    public void closeInput() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token.
        if (imm.isActive()) {
            //如果开启
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                //关闭软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void backAction(View v) {
        closeInput();
        finish();
    }

    protected abstract void initUI();

    //动态权限反馈
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XPermission.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The immersion bar is released only if onCreate created it.
        closeInput();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    protected void showProgress() {
        // The builder is created once and reused. dialog holds only the dialog returned by the
        // latest call, so disMisDialog acts on that one.
        if (builder == null)
            builder = new XLoadingDialog.Builder(this);
        dialog = builder.showNoMsg();
        dialog.show();
    }

    protected void showProgressWithMsg(String msg) {
        if (builder == null)
            builder = new XLoadingDialog.Builder(this);
        dialog = builder.showWithMsg(msg);
        // This variant explicitly blocks dismissal by touching outside the dialog.
        dialog.setCanceledOnTouchOutside(false); // 设置点击外面不消失
        dialog.show();
    }

    protected void disMisDialog() {
        try {
            if (dialog.isShowing()) {
                // 所属Activity已结束或销毁时不再关闭对话框
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        dialog.dismiss();
                } else
                    dialog.dismiss();
            }
            // dialog is cleared on every path. A later call, or a call before any progress dialog
            // was shown, therefore throws inside the try and is swallowed.
            dialog = null;
        } catch (Exception e) {
        }
    }

    //------------------------------------------ 网络访问 ------------------------------------------

    public RequestHandle Post(String action, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The client tags the request with mContext, so requests can be cancelled per activity.
        // requestHandle always holds this activity's most recent call.
        requestHandle = httpClient.post(mContext, action, params, responseHandler);

        return requestHandle;
    }

    public RequestHandle Post(String action, ResponseHandlerInterface responseHandler) {
        // The two-argument overloads send no parameters.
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
