package com.example.ChargeMody.home;

import android.content.Intent;
import android.webkit.WebView;

import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.Shop.ProductDetailHtmlActivity;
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
        assertTrue(html(host).contains("<p>进入“我的”-“充值”，选择充值金额和支付方式（支付宝或微信），完成支付后余额即时到账。</p>"));
        host.back();
        host.tap("联系客服");
        assertDialed(host);
    }

    @Test
    public void eachDocumentAndABannerLoadItsText() {
        AppHost host = new AppHost();
        String[][] pages = {{"type", "C", "充值协议", "<p>2. 充值成功后余额即时到账，不支持提现。</p>"},
                {"type", "D", "关于我们", "覆盖公共充电站与私人电桩管理。</p>"}, {"type", "E", "使用帮助", "请参阅“常见问题”。</p>"},
                {"type", "F", "账号安全", "请勿向他人透露验证码。</p>"}, {"type", "G", "开票须知", "<p>3. 企业发票须填写18位税号。</p>"},
                {"banId", "2", "私人电桩绑定指南", "即可完成绑定。</p>"}, {"type", "H", "订单说明", "请点击下方按钮联系客服。</p>"}};
        for (String[] page : pages) {
            Intent intent = new Intent().putExtra("proId", "").putExtra("banId", "").putExtra("type", "").putExtra("mesId", "");
            host.launch(WebDetailActivity.class, intent.putExtra(page[0], page[1]));
            assertEquals(page[2], host.text("@tv_title"));
            assertTrue(page[2], html(host).contains(page[3]));
            assertEquals(page[1].equals("H"), host.find(host.screen(), "@tv_call") != null);
        }
        host.tap("@tv_call");
        assertDialed(host);
    }

    @Test
    public void aPosterProductsPageLoadsItsUrl() {
        AppHost host = new AppHost();
        host.launch(ProductDetailHtmlActivity.class, new Intent().putExtra("flag_product_poster_title", "充电桩上门安装服务")
                .putExtra("flag_product_html_url", "http://image.shop.example/shop/html/install.html"));
        assertEquals("充电桩上门安装服务", host.text("@tv_title"));
        WebView page = (WebView) host.find(host.screen(), "@webView");
        assertEquals("http://image.shop.example/shop/html/install.html", shadowOf(page).getLastLoadedUrl());
    }

    private static String html(AppHost host) {
        return shadowOf((WebView) host.find(host.screen(), "@web_view")).getLastLoadDataWithBaseURL().data;
    }

    private static void assertDialed(AppHost host) {
        Intent dial = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getData());
    }
}
