/*
 * Tests the shop order list and detail screens through a signed-in AppHost. buy() goes from
 * product 6 through a failed Alipay payment to the order list, leaving one unpaid order; order()
 * creates one by a JSON POST to createOrder. The tests then move orders between states with
 * Session.control (payShopOrder, dispatchShopOrder) and check status labels, cancelling,
 * reminding, receiving, refunding, paging after a failed request, and that a reused row shows no
 * old tracking number.
 */
package com.example.ChargeMody.ProductOrder;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.Shop.ProductDetailActivity;
import com.example.ChargeMody.start.AppHost;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    @Test
    public void anOrderShowsUnpaidWithItsCountdownAndIsCancelledFromItsDetailAndFromTheList() {
        AppHost host = Session.login(Session.newPhone());
        buy(host);
        host.tap("待支付");
        assertEquals("待支付", host.text("@tv_order_status"));
        host.tap("充电枪挂座");
        assertEquals("订单详情", host.text("@tv_title"));
        // The countdown must read 14:xx or 15:xx; the message argument shows the actual text if it
        // fails.
        assertTrue(host.text("@tv_pay_time"), host.text("@tv_pay_time").matches("请在 1[45]:\\d\\d 之内支付"));
        // The view is kept so it can be read after its screen has closed.
        TextView payTime = host.top().findViewById(R.id.tv_pay_time);
        host.tap("取消订单");
        host.tap("确定");
        assertTrue(host.top() instanceof ProductOrderMainActivity);
        // the closed screen's countdown has stopped
        String shown = payTime.getText().toString();
        host.waitFor(2000);
        assertEquals(shown, payTime.getText().toString());
        assertNotNull(host.find(host.screen(), "暂无订单记录！"));

        // A second order, this time cancelled from the list's own button.
        buy(host);
        host.tap("待支付");
        host.tap("取消订单");
        host.tap("确定");
        assertTrue(host.shownToasts.contains("订单取消成功"));
        assertNotNull(host.find(host.screen(), "暂无订单记录！"));
        host.tap("全部订单");
        // split(...).length - 1 counts the label's occurrences in the screen's description: two
        // cancelled orders.
        assertEquals(2, host.describe().split("已取消").length - 1);
    }

    @Test
    public void aPaidOrderIsRemindedReceivedAfterDispatchRefundedAndBoughtAgain() {
        AppHost host = Session.login(Session.newPhone());
        buy(host);
        RecyclerView list = (RecyclerView) host.find(host.screen(), "@rv_content");
        // The id of the first row's order, so the backend can be told to pay it.
        int id = ((ProductOrderListFragmentAdapter) list.getAdapter()).getData().get(0).getId();
        Session.control("payShopOrder", "shopOrderId=" + id);
        // the list still offers to cancel: the shop refuses, the order is paid
        host.tap("取消订单");
        host.tap("确定");
        assertTrue(host.shownToasts.contains("订单当前状态不可取消"));

        host.tap("已支付");
        assertEquals("未发货", host.text("@tv_order_status"));
        host.tap("提醒发货");
        host.tap("确定");
        assertTrue(host.shownToasts.contains("提醒成功"));
        // dispatchShopOrder returns the order; a set remindTime shows the reminder reached the
        // backend.
        JSONObject order = Session.control("dispatchShopOrder", "shopOrderId=" + id).getJSONObject("data");
        assertNotNull(order.getString("remindTime"));
        // Switching tabs reloads the list, which now shows the order as shipped.
        host.tap("全部订单");
        host.tap("已支付");
        assertEquals("已发货", host.text("@tv_order_status"));
        host.tap("确认收货");
        host.tap("确定");
        assertEquals("已完成", host.text("@tv_order_status"));

        host.tap("充电枪挂座");
        assertEquals("已完成", host.text("@tv_order_status"));
        assertEquals("顺丰速运", host.text("@tv_order_company"));
        // The detail shows the courier and the tracking number the backend gave the dispatched
        // order.
        assertEquals(order.getString("logisticsOrderNum"), host.text("@tv_track_num"));
        host.back();
        host.tap("申请退款");
        host.tap("确定");
        assertTrue(host.shownToasts.contains("已申请"));
        // The refunded order leaves the paid tab and shows under after-sale as refunding.
        assertNotNull(host.find(host.screen(), "暂无订单记录！"));
        host.tap("售后/退款");
        assertEquals("退款中", host.text("@tv_order_status"));
        host.tap("再次购买");
        assertTrue(host.top() instanceof ProductDetailActivity);
        assertEquals("充电枪挂座", host.text("@tv_product_title"));
    }

    @Test
    public void theOrderListLoadsItsSecondPageAgainAfterAFailureAndAReturnToTheTabShowsEachOrderOnce() throws Exception {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        // Sixteen orders: one more than the first page's 15.
        for (int i = 0; i < 16; i++) {
            order(phone);
        }
        host.launch(ProductOrderMainActivity.class, new Intent());
        RecyclerView list = (RecyclerView) host.find(host.screen(), "@rv_content");
        assertEquals(15, list.getAdapter().getItemCount());
        Session.control("failNext", "path=/shopcentreapi/shopOrder/selectByPage");
        host.scrollToEnd("@rv_content");
        // The failed second page leaves 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollBy(0, -100000); // a swipe back to the top
        // Reaching the end again after the swipe back asks for the second page anew: 15 + 1 = 16.
        host.scrollToEnd("@rv_content");
        assertEquals(16, list.getAdapter().getItemCount());
        host.tap("待支付");
        host.tap("全部订单");
        // Going to another tab and back must show 16, not the first page added again.
        assertEquals(16, list.getAdapter().getItemCount());

        // A failed detail request shows the network toast.
        Session.control("failNext", "path=/shopcentreapi/shopOrder/getDetail");
        host.tap("充电枪保护套");
        assertTrue(host.shownToasts.contains("网络连接失败"));
    }

    @Test
    public void aRowShowsNoTrackingNumberOfTheOrderItShowedBefore() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        order(phone);
        host.launch(ProductOrderMainActivity.class, new Intent());
        RecyclerView list = (RecyclerView) host.find(host.screen(), "@rv_content");
        int id = ((ProductOrderListFragmentAdapter) list.getAdapter()).getData().get(0).getId();
        Session.control("payShopOrder", "shopOrderId=" + id);
        Session.control("dispatchShopOrder", "shopOrderId=" + id);
        host.tap("待支付");
        host.tap("全部订单");
        // One paid and dispatched order: one tracking-number label on screen.
        assertEquals(1, host.describe().split("快递单号：").length - 1);
        order(phone);
        host.tap("待支付");
        host.tap("全部订单");
        assertEquals(2, list.getAdapter().getItemCount());
        // After the second, unpaid order is added and the list reloaded, two rows show but still
        // only one tracking-number label.
        assertEquals(1, host.describe().split("快递单号：").length - 1);
    }

    /** An unpaid order of the same user, made on another phone. */
    private static void order(String phone) {
        // userId is the signed-in phone, so the order belongs to the host's user.
        Session.call("/shopcentreapi/shopOrder/createOrder", "{\"goodsId\":10,\"skuId\":1001,\"goodsNum\":1,\"channelId\":\"A\",\"userId\":\"" + phone + "\"}");
    }

    /** From the product (one SKU) straight to the order screen, paid with Alipay, which fails: the order list. */
    private static void buy(AppHost host) {
        // Product 6; the order screen must show ¥8.0 postage and ¥67.00 in total.
        host.launch(ProductDetailActivity.class, new Intent().putExtra("flag_product_id", 6));
        host.tap("立即购买");
        assertEquals("运费：¥8.0", host.text("@tv_pay_track_once"));
        assertEquals("¥67.00", host.text("@tv_pay_money_once"));
        host.tap("确认支付");
        host.tap("确定");
        // Polls up to 60 times at 500 ms, about 30 seconds, until the order list is on top.
        for (int i = 0; i < 60 && !(host.top() instanceof ProductOrderMainActivity); i++) {
            host.waitFor(500);
        }
        assertTrue(host.shownToasts.contains("支付失败"));
        assertEquals("待支付", host.text("@tv_order_status"));
    }
}
