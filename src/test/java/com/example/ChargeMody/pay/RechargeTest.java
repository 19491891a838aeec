/*
 * Robolectric tests of the recharge screen and how payments reach the balance. The first test
 * checks the six amount tiles and the agreement page, pays by the default method until a failure
 * dialog appears, then by 微信, whose SDK logs a refused request; the balance and wallet list stay
 * empty until Session.control("payRecharge") settles both payments. The second imitates WeChat's
 * replies through wechatAnswers, then checks a failed amount load and an expired token sending the
 * user to login.
 */
package com.example.ChargeMody.pay;

import android.content.Intent;
import android.os.Bundle;

import com.example.ChargeMody.Pay.RechargeActivity;
import com.example.ChargeMody.Pay.RechargeSuccessActivity;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void eachMethodHandsTheOrderToItsSdkAndNothingIsPaidUntilThePaymentSideSaysSo() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        host.tap("去充值");
        for (String tile : new String[]{"￥10", "￥20", "￥50", "￥100", "￥200", "￥500"}) {
            assertEquals(tile, host.text(tile));
        }
        host.tap("《充值协议》");
        assertTrue(host.describe().contains("  page: 1. 充值金额仅可用于本平台的充电及相关消费。"));
        host.back();
        host.tap("￥50");
        host.tap("立即充值");
        // Polls up to 60 times 500 ms, about 30 s, stopping as soon as the dialog text appears.
        for (int i = 0; i < 60 && host.text("支付失败") == null; i++) {
            host.waitFor(500);
        }
        assertEquals("支付失败", host.text("支付失败"));
        host.tap("确定");

        host.tap("微信");
        host.tap("￥100");
        host.tap("立即充值");
        // the WeChat SDK, created under the app's id, was handed the request and refused it (no WeChat app here)
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(0).msg.contains("appId = " + Constant.WX_APP_ID));
        // ShadowLog keeps the tag's lines in order, so the app id is read from the first line and
        // the refusal from the last.
        assertEquals("sendReq failed for wechat app signature check failed", last(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")).msg);

        host.back();
        // Neither attempt has changed the balance or the wallet list.
        assertEquals("账户余额：0.00元", host.text("@tv_money"));
        host.tap("我的");
        host.tap("钱包明细");
        assertNotNull(host.text("暂无钱包明细"));
        host.back();

        // the two payments are pending on the payment side, the latest first
        assertEquals("100.00", Session.control("payRecharge", "account=" + phone).getJSONObject("data").getString("prMoney"));
        assertEquals("50.00", Session.control("payRecharge", "account=" + phone).getJSONObject("data").getString("prMoney"));
        host.tap("钱包明细");
        assertEquals("+50.00", host.text("+50"));
        assertEquals("+100.00", host.text("+100"));
        host.back();
        host.tap("首页");
        // 0.00 + 50.00 + 100.00 = 150.00 once both payments are settled.
        assertEquals("账户余额：150.00元", host.text("@tv_money"));
    }

    @Test
    public void wechatsAnswerClosesItsScreenAndAPaidOneShowsTheRechargedAmount() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        host.tap("去充值");
        host.tap("微信");
        host.tap("￥20");
        host.tap("立即充值");
        // Cancel and communication error each add a toast and leave RechargeActivity on top.
        wechatAnswers(host, BaseResp.ErrCode.ERR_USER_CANCEL);
        wechatAnswers(host, BaseResp.ErrCode.ERR_COMM);
        assertEquals("[取消支付, 支付失败]", host.shownToasts.subList(host.shownToasts.size() - 2, host.shownToasts.size()).toString());
        assertTrue(host.top() instanceof RechargeActivity);

        // The ￥20 payment is settled before WeChat reports success, so the success screen shows 20
        // and the balance 20.00.
        Session.control("payRecharge", "account=" + phone);
        wechatAnswers(host, BaseResp.ErrCode.ERR_OK);
        assertTrue(host.top() instanceof RechargeSuccessActivity);
        assertEquals("20", host.text("@tv_money"));
        host.tap("@tv_back");
        assertEquals("账户余额：20.00元", host.text("@tv_money"));

        // the amounts did not load: nothing to pay
        Session.control("failNext", "path=/Charge/OrderlistController/GetRechargeEntity");
        host.tap("去充值");
        host.tap("立即充值");
        assertEquals("请选择充值金额", last(host.shownToasts));
        host.back();

        // a session the backend no longer knows: back to the login screen, once
        LocalSaveUtils.saveKey2Value(host.top(), "token", "expired");
        host.tap("去充值");
        // Counting toasts first lets the check below demand exactly one new toast, so the expired
        // session is reported once.
        int toasts = host.shownToasts.size();
        host.tap("立即充值");
        assertEquals("[登录已失效，请重新登录]", host.shownToasts.subList(toasts, host.shownToasts.size()).toString());
        assertTrue(host.top() instanceof LoginActivity);
    }

    /**
     * Newest element; an empty list throws IndexOutOfBoundsException.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The WeChat app answers a payment: it starts the app's WXPayEntryActivity with the result, as its SDK packs it. */
    private static void wechatAnswers(AppHost host, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The extras mirror a reply from the WeChat app: its package, a content string naming this
        // app's WX_APP_ID, and SDK version 1, the same values the checksum extra is built from.
        String content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        host.top().startActivity(new Intent(host.top(), WXPayEntryActivity.class).putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm")));
        host.settle();
    }
}
