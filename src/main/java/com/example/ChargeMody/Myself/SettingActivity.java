/*
 * Drives the settings screen: it binds each row and the logout button to one click handler, shows
 * the cache size, lets the user clear it through a confirmation dialog, and talks to a version
 * endpoint. On creation, checkVersion quietly asks the server for the latest version and shows an
 * indicator image when it differs from the installed one. Tapping the version row runs
 * checkNewVersion, which asks again and offers an update dialog. Confirming passes the returned
 * URL to upDate, which downloads the package with OkDownload and hands it to the system installer.
 */
package com.example.ChargeMody.Myself;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.CheckNewVersionBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.FileCacheUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;

import java.io.File;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relativeChangePassword, relativeAboutUs, relativeCheck,relativeClearCache, relativeFeedBack;
    private TextView btnLogout;
    private RelativeLayout relativeLinearTestingVersion;
    private ImageView imgTestingVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initUI looks up views in the layout, so the content view must be set first.
        initUI();
    }

    @Override
    protected void initUI() {

        setHeaderTitle("设置");

        relativeChangePassword=findViewById(R.id.relative_change_password);
        relativeAboutUs=findViewById(R.id.relative_about_us);
        relativeCheck=findViewById(R.id.relative_check);
        relativeClearCache = findViewById(R.id.relative_clear_cache);
        relativeFeedBack = findViewById(R.id.relative_feed_back);

        relativeFeedBack.setOnClickListener(this);
        relativeClearCache.setOnClickListener(this);

        // The cache dialog's view is inflated once with no parent, so its buttons and text can be
        // wired here before any dialog exists; show() later wraps this same view.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        // The logout button uses the btn_add_address id from the layout, and onClick handles it
        // under that id.
        btnLogout=findViewById(R.id.btn_add_address);
        tvClearCache = findViewById(R.id.tv_clear_cache);
        relativeLinearTestingVersion=findViewById(R.id.relative_linear_testing_version);
        // getTotalCacheSize is declared to throw, so a failure only leaves the label at its layout
        // default.
        try {
            tvClearCache.setText(FileCacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        relativeAboutUs.setOnClickListener(this);
        relativeCheck.setOnClickListener(this);
        relativeChangePassword.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        relativeLinearTestingVersion.setOnClickListener(this);
        imgTestingVersion=findViewById(R.id.img_testing_version);

        //检测
        checkVersion();
    }

    /**
     * Inflated once in initUI and reused each time the cache dialog opens, so its child views keep
     * their listeners.
     */
    private View contentView;
    private Dialog dialog;
    private TextView tvSureBack, tvCancel;
    private TextView tvContent;
    private TextView tvClearCache;
    @Override
    public void onClick(View v) {
        // Every listener on this screen routes here, including the two buttons inside the inflated
        // cache dialog, and the branch is chosen by view id.
        switch (v.getId()) {
            // The change-password, about-us and check rows each open WebDetailActivity with empty
            // ids, and only the type value differs between them: F, D and E.
            case R.id.relative_change_password:
                Bundle bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type","F");
                bundle.putString("mesId","");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            case R.id.relative_about_us:
                Bundle bundle1 = new Bundle();
                bundle1.putString("proId", "");
                bundle1.putString("banId", "");
                bundle1.putString("type","D");
                bundle1.putString("mesId","");
                launchActivity(WebDetailActivity.class, bundle1);
                break;
            case R.id.relative_check:
            Bundle bundle2 = new Bundle();
            bundle2.putString("proId", "");
            bundle2.putString("banId", "");
            bundle2.putString("type","E");
            bundle2.putString("mesId","");
            launchActivity(WebDetailActivity.class, bundle2);
            break;
            // Unlike the silent checkVersion run at start-up, this check shows progress and may
            // open the update dialog.
            case R.id.relative_linear_testing_version:
               checkNewVersion();
                break;
            case R.id.btn_add_address://退出登录
                // Both the saved data and the saved password are cleared first. NEW_TASK plus
                // CLEAR_TASK then drops every activity in the task, so Back cannot return to a
                // logged-in screen, and finish() ends this one too.
                LocalSaveUtils.clear(this);
                LocalSaveUtils.clearpassword(this);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            // The cache is cleared on the click thread. runOnUiThread runs the action immediately
            // when called from the UI thread, so the toast, the refreshed size label and
            // disMisDialog all happen before dialog.dismiss() below.
            case R.id.btn_sure_back:
                FileCacheUtils.clearAllCache(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("清理完成.");
                        try {
                            tvClearCache.setText(FileCacheUtils.getTotalCacheSize(SettingActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        disMisDialog();
                    }
                });
                dialog.dismiss();
                break;
            // show() builds the dialog on first use and reuses it afterwards. The message is set
            // after that call with the current size, so it reflects any change since the dialog
            // was last opened.
            case R.id.relative_clear_cache:
                show();
                try {
                    tvContent.setText("请确认是否清除缓存" + FileCacheUtils.getTotalCacheSize(this) + "?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.relative_feed_back:
                launchActivity(FeedBackActivity.class, null);
                break;
        }
    }

    /**
     * Creates the dialog from contentView through DialogUtils on the first call and only re-shows
     * it later, so the one view is never attached to two dialogs.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(this, contentView);
        } else {
            dialog.show();
        }
    }

    /**************************************************************************************************************************
     ********* 检验是否更新app
     ********
     */

    //检测更新
    protected void checkNewVersion() {

        // The progress dialog is closed by disMisDialog in both callbacks below.
        showProgressWithMsg("正在检查版本更新");
        // Posts type B to the version endpoint, the same request checkVersion sends.
        PostRequest<CheckNewVersionBean> request =
                OkGo.<CheckNewVersionBean>post("https://api.charging.example" + Constant.CHECK_APP_VERSION)
                        .params("type", "B");
        request.execute(new JsonCallBack<CheckNewVersionBean>() {
            @Override
            public void onSuccess(Response<CheckNewVersionBean> response) {
                disMisDialog();
                // The code must be exactly the string 200; any other code ends here with no
                // feedback to the user.
                if (response.body().getCode().equals("200")) {
                    // Any difference from the installed version name, compared case-insensitively,
                    // counts as an update, not only a higher one. For example, server 1.3 against
                    // local 1.4 still prompts; an empty server version is skipped.
                    if (!response.body().getData().getVersion().
                            equalsIgnoreCase(getVersionName()) && !TextUtils.isEmpty(response.body().getData().getVersion())) {
                        // State 1 makes the update forced and 0 optional. Any other state leaves
                        // force as an earlier check set it, since the field outlives a single
                        // call.
                        if (response.body().getData().getState().equals("1")) {
                            force = true;
                        } else {
                            if (response.body().getData().getState().equals("0")) {
                                force = false;
                            }
                        }

                        // The download URL is read from the captured response only when the
                        // confirm button is pressed.
                        AlertDialog.Builder builder = new AlertDialog.
                                Builder(SettingActivity.this).setTitle("版本更新").
                                setMessage("发现新版本，为保证能够正常使用请下载最新版本")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        upDate(response.body().getData().getAppurl());
                                    }
                                });
                        // A null label adds no negative button, and setCancelable(false) blocks
                        // Back and outside taps. A forced update therefore leaves only the confirm
                        // button, while an optional one adds a button that just closes the dialog.
                        builder.setNegativeButton(force ? null : "以后再说", null);
                        builder.setCancelable(false);
                        builder.create().show();

                    }
                }
            }

            @Override
            public void onError(Response<CheckNewVersionBean> response) {
                // The body may be absent on an error response, so reading its message is wrapped
                // in a try.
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
     * 更新操作
     */
    private void upDate(String url) {
        // Only URLs beginning with http, which includes https, are downloaded; any other value
        // stops with a toast.
        try {
            if (!url.startsWith("http")) {
                toast("url格式不正确，请联系管理员");
                return;
            }
            // The task is registered under the tag apk, persisted with save(), and written with a
            // fixed file name into Constant.FilePath.
            GetRequest<File> request = new GetRequest<>(url);
            OkDownload.request("apk", request).
                    save().
                    fileName("ChargeMody").
                    folder(Constant.FilePath).
                    register(new DownloadListener("ChargeMody") {
                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {
                            // The fraction runs from 0 to 1 and is only logged; nothing on screen
                            // shows download progress.
                            Log.e("-------->progress", progress.fraction + "");
                        }

                        @Override
                        public void onError(Progress progress) {
                            Log.e("------------>", "下载错误");
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            toast("下载完成");
                            // The file is exposed through the app's FileProvider authority, with
                            // read permission granted so the installer can open the content URI.
                            // NEW_TASK is set for launching it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(SettingActivity.this, "com.example.ChargeMody.fileprovider", file), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }


                    }).
                    start();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

    }

    /**
     * Set by checkNewVersion from the server state and read when that method builds the update
     * dialog.
     */
    private boolean force = false;

    /**
     * 获取版本号
     */
    private String getVersionName() {
        try {
            PackageInfo packinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packinfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs once from initUI with no progress dialog. It only toggles imgTestingVersion: visible
     * when the server version is non-empty and differs from the installed one, invisible
     * otherwise.
     */
    protected void checkVersion() {

        PostRequest<CheckNewVersionBean> request =
                OkGo.<CheckNewVersionBean>post("https://api.charging.example" + Constant.CHECK_APP_VERSION)
                        .params("type", "B");
        request.execute(new JsonCallBack<CheckNewVersionBean>() {
            @Override
            public void onSuccess(Response<CheckNewVersionBean> response) {
                if (response.body().getCode().equals("200")) {
                    disMisDialog();
                    if (!response.body().getData().getVersion().
                            equalsIgnoreCase(getVersionName()) && !TextUtils.isEmpty(response.body().getData().getVersion())) {
                        imgTestingVersion.setVisibility(View.VISIBLE);
                    } else {
                        imgTestingVersion.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<CheckNewVersionBean> response) {
                super.onError(response);
                try {
                    toast(response.body().getMsg());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });
    }
    /**************************************************************************************************************************
     ********* 检验是否更新app
     ********
     */

}
