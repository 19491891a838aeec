/*
 * The personal tab: shows avatar, nickname and balance from the user-info endpoint and routes six
 * entry rows to their screens. The profile is reloaded on every onResume and each time the
 * fragment is unhidden, so values changed elsewhere show on return. A 200 reply stores the profile
 * both in the user field, used by the personal-info entry, and in the application object; 501
 * clears the saved login and opens the login screen in a new task. Clicks use whatever user holds,
 * which is null until the first successful load.
 */
package com.example.ChargeMody.Myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.ProductOrder.ProductOrderMainActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseFragment;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.UserInfo;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 我的：头像、昵称、余额，以及个人信息、订单、钱包、地址、商城订单、设置的入口
 */
public class MyselfFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imgHead;
    private TextView tvNickname;
    private TextView tvBalance;
    /**
     * Last profile loaded; null before the first 200 reply, a case onClick handles.
     */
    private UserInfo.DataBean user;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_myself;
    }

    @Override
    public void initUI(View view) {
        imgHead = view.findViewById(R.id.circle_imageView);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvBalance = view.findViewById(R.id.tv_money);
        // All six rows share this fragment as listener; onClick tells them apart by view id.
        int[] ids = {R.id.linear_personal, R.id.linear_order, R.id.linear_wallet, R.id.linear_address,
                R.id.linear_shop_order, R.id.linear_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
    }

    /**
     * Fragments switched with show and hide do not get onResume again, so the reload also runs
     * here when the tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserInfo();
        }
    }

    private void setUserInfo() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        // Failure is ignored; the last shown values stay.
        Post("https://api.server.example" + Constant.SHOW_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    UserInfo userInfo = JSON.parseObject(responseString, UserInfo.class);
                    if (userInfo.getCode().equals("200")) {
                        user = userInfo.getData();
                        // Also stored on the application object, so other code can read the
                        // profile without another request.
                        MyApplication.getApp().setUserInfo(userInfo);
                        tvNickname.setText(user.getNickname());
                        // Balance is shown exactly as received, with no number formatting.
                        tvBalance.setText("账户余额：" + user.getBalance() + "元");
                        // A null or empty avatar path falls back to the bundled default image;
                        // otherwise the relative path is prefixed with the server base address.
                        if (TextUtils.isEmpty(user.getHeadportrait())) {
                            Glide.with(MyselfFragment.this).load(R.drawable.ic_heard_moren).into(imgHead);
                        } else {
                            Glide.with(MyselfFragment.this).load("https://api.server.example" + user.getHeadportrait()).into(imgHead);
                        }
                    } else if (userInfo.getCode().equals("501")) {
                        toast(userInfo.getMsg());
                        LocalSaveUtils.clear(getContext());
                        LocalSaveUtils.clearpassword(getContext());
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The fragment does not finish its host here; the cleared task removes the
                        // old screens.
                        startActivity(intent);
                    } else {
                        toast(userInfo.getMsg());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.linear_personal:
                // A missing profile or empty avatar passes null, and a missing profile passes an
                // empty nickname.
                bundle.putString("headportrait", user == null || TextUtils.isEmpty(user.getHeadportrait()) ? null : user.getHeadportrait());
                bundle.putString("nickname", user == null ? "" : user.getNickname());
                launchActivity(PersonaInformationActivity.class, bundle);
                break;
            case R.id.linear_order:
                launchActivity(OrderActivity.class, null);
                break;
            case R.id.linear_wallet:
                launchActivity(WalletActivity.class, null);
                break;
            case R.id.linear_address:
                // Only the personal and address entries pass extras; the others launch with a null
                // bundle.
                bundle.putInt("type", 1);
                launchActivity(AddressManagementActivity.class, bundle);
                break;
            case R.id.linear_shop_order:
                launchActivity(ProductOrderMainActivity.class, null);
                break;
            case R.id.linear_setting:
                launchActivity(SettingActivity.class, null);
                break;
        }
    }
}
