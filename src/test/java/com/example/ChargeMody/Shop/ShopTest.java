/*
 * Tests the shop tab and the product detail screen through a signed-in AppHost. It covers
 * categories and paging of products, a page that fails once, a product's images, tags, price and
 * postage, the call intent, an off-shelf product, how the sales area decides the buy button, SKU
 * quantity against stock, buying before the product has loaded, and failed category loads plus a
 * recreated screen. pickArea taps through the area picker one level at a time.
 */
package com.example.ChargeMody.Shop;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.ProductOrder.ProductOrderDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Test
    public void theShopTabShowsCategoriesAndPagesOfProducts() {
        AppHost host = Session.login(Session.newPhone());
        host.tap("商城");
        assertNotNull(host.find(host.screen(), "充电设备"));
        assertNotNull(host.find(host.screen(), "¥ 2999"));
        host.tap("周边配件");
        assertNotNull(host.find(host.screen(), "充电车位防撞立柱"));
        // Switching category replaces the list: an equipment product is no longer shown.
        assertNull(host.find(host.screen(), "7kW家用交流充电桩"));
        // 16 accessories: the 16th comes with the second page when the list reaches its end, and
        // comes the next time it does when the first try fails
        assertNull(host.find(host.screen(), "车位地锁"));
        // The next products page fails once, so the first trip to the end loads nothing new.
        Session.control("failNext", "path=/shopcentreapi/spu/selectByPage");
        host.scrollToEnd("@rv_content");
        assertNull(host.find(host.screen(), "车位地锁"));
        ((RecyclerView) host.find(host.screen(), "@rv_content")).scrollBy(0, -100000); // a swipe back to the top
        // After the swipe back, reaching the end again shows the 16th accessory.
        host.scrollToEnd("@rv_content");
        host.scrollToEnd("@rv_content");
        assertNotNull(host.find(host.screen(), "车位地锁"));

        host.tap("充电设备");
        host.tap("7kW家用交流充电桩");
        assertTrue(host.top() instanceof ProductDetailActivity);
        host.back();
        // The service product sits further down the equipment list and opens the HTML detail
        // screen.
        host.scrollToEnd("@rv_content");
        host.tap("充电桩上门安装服务");
        assertTrue(host.top() instanceof ProductDetailHtmlActivity);
        assertEquals("充电桩上门安装服务", host.text("@tv_title"));
    }

    @Test
    public void aProductShowsItsImagesTagsPriceAndPostageAndOneOffTheShelfSaysSo() {
        AppHost host = Session.login(Session.newPhone());
        // Kept so the off-shelf screen's return can be checked to land on this same instance.
        ProductDetailActivity product = host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 5));
        assertEquals("充电车位防撞立柱", host.text("@tv_product_title"));
        assertEquals("¥ 199.00", host.text("@tv_product_price"));
        assertEquals("¥15.0", host.text("@tv_fare"));
        // "1/2" is the image counter; two tags are shown and a third is not.
        assertNotNull(host.find(host.screen(), "1/2"));
        assertNotNull(host.find(host.screen(), "正品保障"));
        assertNotNull(host.find(host.screen(), "48小时发货"));
        assertNull(host.find(host.screen(), "全国联保"));
        ViewGroup details = host.top().findViewById(R.id.ll_detail_img);
        assertEquals(2, details.getChildCount());
        // Clicking the second detail image opens a dialog, which back then closes.
        details.getChildAt(1).performClick();
        host.settle();
        assertNotNull(host.dialog());
        host.back();

        host.tap("@iv_contract");
        host.tap("确定");
        // The dial intent's data is expected exactly, trailing space included.
        assertEquals("tel:13900000000 ", host.external.get(host.external.size() - 1).getDataString());

        host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 8));
        assertNotNull(host.find(host.screen(), "此商品已下架，点击返回"));
        host.tap("返回");
        // assertSame proves returning from the off-shelf screen ends it and lands on the earlier
        // product screen.
        assertSame(product, host.top());
    }

    @Test
    public void theSalesAreaDecidesTheBuyButtonAndASkuWithinStockReachesTheOrderScreen() {
        AppHost host = Session.login(Session.newPhone());
        host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 1));
        // An area outside the sales area shows province and city only, and the buy button says not
        // for sale and cannot be clicked.
        pickArea(host, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市", host.text("@tv_address"));
        assertEquals("此区域暂无售卖", host.text("@tv_buy"));
        assertFalse(host.find(host.screen(), "@tv_buy").isClickable());
        pickArea(host, "北京市", "北京市", "海淀区");
        assertEquals("立即购买", host.text("@tv_buy"));
        assertTrue(host.find(host.screen(), "@tv_buy").isClickable());

        // Three plus taps raise the quantity to 4; the chosen SKU has 2 in stock, so confirming is
        // refused.
        for (int i = 0; i < 3; i++) {
            host.tap("@iv_plus");
        }
        host.tap("@cl_checked_type");
        host.tap("11kW 三相版");
        assertEquals("库存2件", host.text("@tv_sku_quantity"));
        assertEquals("4", host.text("@et_sku_quantity_input"));
        host.tap("确定");
        assertTrue(host.shownToasts.contains("库存不足"));
        // 4 - 1 - 1 = 2, and the plus tap leaves 2: the quantity cannot pass the stock.
        host.tap("-");
        host.tap("-");
        host.tap("+");
        assertEquals("2", host.text("@et_sku_quantity_input"));
        host.tap("确定");
        assertEquals("11kW 三相版", host.text("@tv_checked_type"));
        assertEquals("¥3699.00", host.text("@tv_product_price"));
        // One more plus tap leaves the count at the stock of 2.
        host.tap("@iv_plus");
        assertEquals("2", host.text("@tv_change_num"));

        host.tap("@tv_buy");
        host.tap("@btn_submit");
        assertTrue(host.top() instanceof ProductOrderDetailActivity);
        assertEquals("11kW家用交流充电桩 三相版", host.text("@tv_product_prompt"));
        assertEquals("x 2", host.text("@tv_order_num"));
        // 2 × 3699.00 = 7398.00.
        assertEquals("¥7398.00", host.text("@tv_pay_money_once"));
    }

    @Test
    public void theBuyButtonWaitsForTheProductAndAsksForALoneSkuThatIsNotTheDefault() {
        AppHost host = Session.login(Session.newPhone());
        Session.control("failNext", "path=/shopcentreapi/spu/findSpuDetail");
        host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 21));
        // The failed detail request leaves nothing to buy, so the tap stays on the product screen.
        host.tap("立即购买"); // the product did not come: nothing to buy yet
        assertTrue(host.top() instanceof ProductDetailActivity);
        host.back();
        host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 21));
        host.tap("立即购买");
        // Product 21's only SKU is not the default, so the picker asks for it before submitting.
        host.tap("单色款");
        host.tap("@btn_submit");
        assertEquals("充电桩铭牌贴 单色款", host.text("@tv_product_prompt"));
    }

    @Test
    public void aFailedLoadOfTheCategoriesIsToldAndTheShopsPagesSurviveARotation() {
        AppHost host = Session.login(Session.newPhone());
        Session.control("failNext", "path=/shopcentreapi/classify/selectClassifyList");
        host.tap("商城");
        assertTrue(host.shownToasts.contains("网络连接失败"));
        // The first failure comes through the tab, the second through launching the shop screen
        // directly: two network toasts.
        Session.control("failNext", "path=/shopcentreapi/classify/selectClassifyList");
        host.launch(ProductMainActivity.class, new Intent());
        assertEquals(2, Collections.frequency(host.shownToasts, "网络连接失败"));
        host.back();

        host.launch(ProductMainActivity.class, new Intent());
        // recreate() rebuilds the screen as a rotation would; the pages made again must still list
        // products.
        host.top().recreate();
        host.settle();
        // the pages the system makes again list their category's products
        assertTrue(((RecyclerView) host.find(host.screen(), "@rv_content")).getAdapter().getItemCount() > 0);
    }

    private static void pickArea(AppHost host, String... names) {
        host.tap("@tv_address");
        for (String name : names) {
            host.tap(name);
        }
    }
}
