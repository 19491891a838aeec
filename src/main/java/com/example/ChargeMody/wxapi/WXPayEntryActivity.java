/*
 * Receives WeChat Pay results. The launch intent, or a later one in onNewIntent, goes to the SDK's
 * handleIntent, which calls back onResp with the payment outcome. onResp branches on the static
 * OrderStatusConst.PAY_TYPE_FUNCTION flag. For "pay_order" it closes the order detail screen and
 * opens the order list; otherwise, on success, it closes the recharge screen and opens the
 * recharge success screen. Cancel and communication errors show a toast and close this screen.
 */
package com.example.ChargeMody.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ChargeMody.Pay.RechargeActivity;
import com.example.ChargeMody.Pay.RechargeSuccessActivity;
import com.example.ChargeMody.ProductOrder.OrderStatusConst;
import com.example.ChargeMody.ProductOrder.ProductOrderDetailActivity;
import com.example.ChargeMody.ProductOrder.ProductOrderMainActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.AppManager;
import com.example.ChargeMody.utils.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {


    /**
     * Created in initWXAPI during onCreate, so it is set before onNewIntent can use it.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        initWXAPI();

    }

    public void initWXAPI(){
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest payment
        // callback rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //回调监听
    @Override
    public void onResp(BaseResp resp) {

        // Runs before the switch for every result code, so in the "pay_order" flow the order list
        // opens even on cancel or failure.
        if ("pay_order".equals(OrderStatusConst.PAY_TYPE_FUNCTION)) {
            AppManager.getAppManager().finishActivity(ProductOrderDetailActivity.class);
            startActivity(new Intent(this, ProductOrderMainActivity.class));
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if ("pay_order".equals(OrderStatusConst.PAY_TYPE_FUNCTION)){
                    AppManager.getAppManager().finishActivity(ProductOrderDetailActivity.class);
                    startActivity(new Intent(this, ProductOrderMainActivity.class));
                }else {
                    AppManager.getAppManager().finishActivity(RechargeActivity.class);
                    startActivity(new Intent(this, RechargeSuccessActivity.class));
                }
                finish();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:

                Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0,0);
                finish();
                break;

            case BaseResp.ErrCode.ERR_COMM:

                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                overridePendingTransition(0,0);
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
