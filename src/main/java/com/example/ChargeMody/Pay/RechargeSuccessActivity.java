/*
 * Shows, in tv_money, the recharge amount that RechargeActivity saved through LocalSaveUtils
 * before payment started.
 */
package com.example.ChargeMody.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.base.AppManager;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.utils.LocalSaveUtils;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharg_success);
        initUI();
    }

    @Override
    protected void initUI() {
        tvMoney = findViewById(R.id.tv_money);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvMoney.setText(LocalSaveUtils.getUserPayMoney(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back: {
                // Back closes the RechargeActivity registered with AppManager as well as this
                // screen, so the user does not land on the amount picker again.
                AppManager.getAppManager().finishActivity(RechargeActivity.class);
                finish();
                break;
            }
        }
    }
}
