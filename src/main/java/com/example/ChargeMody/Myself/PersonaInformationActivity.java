/*
 * Edits the user's nickname and avatar. initUI reads "headportrait" and "nickname" from the
 * starting intent, and seUserInfo shows them. Tapping the avatar asks for camera and storage
 * permissions, then opens a single-image picker. The chosen image is compressed with Luban, shown
 * at once, and uploaded with OkGo, and the returned server path replaces picturePath. Tapping
 * confirm posts the token, the trimmed nickname and the current picturePath, so an avatar only
 * reaches the profile if its upload finished before confirm. Code 200 closes the screen; 501
 * clears login data and restarts at login.
 */
package com.example.ChargeMody.Myself;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.bean.UpLoadPicturesBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.GlideEngine;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.XPermission;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonaInformationActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnSure;//修改完成
    private CircleImageView circleImageView;//图片
    /**
     * Server-relative avatar path: the host is prefixed when loading it, and it is sent unchanged
     * in the update request.
     */
    private String picturePath;
    private String nickname;
    private EditText editNikename;//昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("个人信息");
        circleImageView = findViewById(R.id.circle_imageView);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing key just yields null.
        picturePath = getIntent().getExtras().getString("headportrait");
        nickname = getIntent().getExtras().getString("nickname");
        editNikename = findViewById(R.id.edit_nikename);
        seUserInfo();
    }

    private void seUserInfo() {
        // With no stored path, the bundled default avatar is shown.
        if (picturePath == null) {
            Glide.with(this).load(R.drawable.ic_heard_moren).into(circleImageView);
        } else {
            Glide.with(this).load("https://api.server.example" + picturePath).into(circleImageView);
        }

        editNikename.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                updateUserInfo();
                break;
            case R.id.circle_imageView:
                // REQUEST_CODE_CAMERA is used both for this permission request and for the picker
                // result checked in onActivityResult.
                XPermission.requestPermission(PersonaInformationActivity.this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.REQUEST_CODE_CAMERA, new XPermission.OnPermissionListener() {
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
        }
    }

    private void updateUserInfo() {
        showProgress();
        RequestParams params = new RequestParams();
        String token = LocalSaveUtils.getKey2Value(this, "token");
        params.add("token", token);
        // The trimmed text is always sent, so a blank field sends an empty nickname.
        params.add("nickname", editNikename.getText().toString().trim() == null ? "" : editNikename.getText().toString().trim());
        // Still the intent's value, possibly null, unless an upload in setImageResouse has
        // succeeded since.
        params.add("headportrait", picturePath);
        Post("https://api.server.example" + Constant.UPDATE_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject userinfo = JSON.parseObject(responseString);
                    // Only an exact "200" counts as success, which shows a toast and closes the
                    // screen.
                    if (userinfo.getString("code").equals("200")) {
                        toast("修改成功");
                        finish();
                    } else if (userinfo.getString("code").equals("501")) {
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(PersonaInformationActivity.this);
                        LocalSaveUtils.clearpassword(PersonaInformationActivity.this);
                        Intent intent = new Intent(PersonaInformationActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PersonaInformationActivity.this.startActivity(intent);
                        PersonaInformationActivity.this.finish();
                    }
                    // Checked after the code branches, so an empty "data" string also shows the
                    // server message, even after a 200. A missing "data" key makes getString
                    // return null, and the exception is caught below.
                    if (userinfo.getString("data").equals("")) {
                        toast(userinfo.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Single image only, with camera capture through the given file provider authority; the result
     * returns to onActivityResult under REQUEST_CODE_CAMERA.
     */
    private void getPhoto() {
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可选的最大数
                //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.example.ChargeMody.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideEngine())//图片加载引擎
                .forResult(Constant.REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; get(0) takes the one selected path, since maxSelectable is
        // 1.
        if (requestCode == Constant.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            compress(mSelected.get(0));
        }
    }
    //压缩
    private void compress(String photoPath) {
        // Files under 30 KB are not compressed; the output goes to Constant.getPath(). onStart and
        // onError are empty, so a failed compression leaves the avatar and picturePath unchanged.
        Luban.with(PersonaInformationActivity.this).load(photoPath).ignoreBy(30).setTargetDir(Constant.getPath()).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                //图片资源
                setImageResouse(file);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }
    private void setImageResouse(File file) {
        // The preview appears before the upload, so the shown image can differ from picturePath if
        // the upload fails.
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
        circleImageView.setImageBitmap(bm);
        HttpParams httpParams = new HttpParams();
        // Sent as the multipart field "myfiles".
        httpParams.put("myfiles", file);
        PostRequest request = OkGo.post("https://api.server.example" + Constant.UPLOAD_PICTURE).params(httpParams);
        request.execute(new JsonCallBack<UpLoadPicturesBean>() {
            @Override
            public void onSuccess(Response<UpLoadPicturesBean> response) {
                if (response.body().getCode().equals("200")) {
                    // The first returned entry's path is kept for the next confirm; the profile
                    // itself changes only when btnSure posts it.
                    picturePath = response.body().getData().get(0).getPicture();
                } else {
                    toast(response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<UpLoadPicturesBean> response) {
                super.onError(response);
                // On failure picturePath keeps its previous value, so confirm sends the old
                // avatar.
                toast("上传图片失败");
            }
        });
    }
}
