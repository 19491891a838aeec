/*
 * Opens an FAQ answer, checks the HTML loaded into its WebView, and checks that the contact button
 * hands a dial intent for the service number to the system.
 */
package com.example.ChargeMody.home;

import android.content.Intent;
import android.webkit.WebView;

import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Test
    public void theFaqOpensAnAnswerAndTheCallButtonDialsTheServiceNumber() {
        AppHost host = Session.login(Session.newPhone());
        host.tap("@image_shop_car");
        host.tap("账户余额如何充值？");
        assertEquals("账户余额如何充值？", host.text("@tv_title"));
        assertTrue(shadowOf((WebView) host.find(host.screen(), "@web_view")).getLastLoadDataWithBaseURL().data.contains("<p>进入“我的”-“充值”，选择充值金额和支付方式（支付宝或微信），完成支付后余额即时到账。</p>"));
        host.back();
        host.tap("联系客服");
        // The dialer is external, so the host records its intent instead of opening a screen.
        Intent dial = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getData());
    }
}
