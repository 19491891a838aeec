/*
 * Robolectric tests of the orders tab and the invoice flow, driven through the AppHost from
 * Session.login, with orders seeded by Charging.charge and backend faults set by Session.control.
 * The first test seeds 18 orders, checks where each kind of row leads, and pages them from the tab
 * and from 我的; its finally block undoes its charge and pile fault. The second ticks rows, sums
 * them and walks the invoice form's checks. A third binds OrderAdapter rows with no screen.
 */
package com.example.ChargeMody.order;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.Home.Charge.ChargingActivity;
import com.example.ChargeMody.Home.Charge.OrderDetailActivity;
import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.Order.DrawABillActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.adapter.OrderAdapter;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.charge.Charging;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Test
    public void theOrdersTabPagesAndOpensWhatEachOrderHas() throws Exception {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        Charging.credit(host, phone, "100");
        // Sixteen charges with 0 plus the two below give the 18 orders that pagesOnAfterAFailure
        // expects as the full list.
        for (int i = 0; i < 16; i++) {
            Charging.charge("1", 0);
        }
        Charging.charge("2", -1);
        Charging.charge("1", -1);
        Session.control("pileState", "epNumber=10001&state=3"); // the pile drops off: its order is 停止中
        try {
            host.tap("订单");
            // A 停止中 row only toasts and MainActivity stays on top; 进行中 and 已完成 rows open their
            // screens, told apart by the pile name shown.
            host.tap("停止中");
            assertEquals("暂无详情", Charging.lastToast(host));
            assertTrue(host.top() instanceof MainActivity);
            host.tap("进行中");
            assertTrue(host.top() instanceof ChargingActivity);
            assertEquals("科技园2号直流快充桩", host.text("@tv_name"));
            host.back();
            host.tap("已完成");
            assertTrue(host.top() instanceof OrderDetailActivity);
            assertEquals("科技园1号交流桩", host.text("@tv_name"));
            host.back();

            // The tab starts with 15 of the 18 rows and the 充电订单 screen with 10; each must reach
            // 18 through one failed and one repeated page load.
            assertEquals(15, list(host).getAdapter().getItemCount());
            pagesOnAfterAFailure(host, 18);
            host.tap("我的");
            host.tap("充电订单");
            assertEquals(10, list(host).getAdapter().getItemCount());
            pagesOnAfterAFailure(host, 18);
        } finally {
            // Runs even if an assertion fails, so the charge on epId 2 is stopped and pile 10001
            // is set back to state 1.
            Session.charge("OrderlistController/doQueryStopCharge", "epId=2");
            Session.control("pileState", "epNumber=10001&state=1");
        }
    }

    @Test
    public void anInvoiceForTwoOrdersIsAppliedForAndLeavesDrawABill() throws Exception {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        Charging.credit(host, phone, "100");
        host.tap("订单");
        host.tap("开发票");
        // No orders exist yet, so select-all ticks nothing.
        host.tap("@image_all_select"); // none to select
        assertEquals("0.00", host.text("@tv_total_money"));
        for (int i = 0; i < 3; i++) {
            Charging.charge("2", 1500);
        }
        host.back(); // the empty orders tab shows the new orders
        assertEquals(3, list(host).getAdapter().getItemCount());
        host.tap("开发票");
        RecyclerView rows = list(host);
        assertEquals(3, rows.getAdapter().getItemCount());
        // a tick, then the history (which fails once): the rows come again with nothing ticked
        rows.getChildAt(0).findViewById(R.id.iv_status).performClick();
        // failNext makes only the next request to the history path fail.
        Session.control("failNext", "path=/Charge/OrderlistController/GetInvoiceEntity");
        host.tap("申请历史");
        assertEquals("网络连接失败", Charging.lastToast(host));
        assertNull(host.dialog());
        host.back();
        host.tap("去开票");
        assertEquals("请选择要开的发票", Charging.lastToast(host));
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            row.findViewById(R.id.iv_status).performClick();
            // sum is the negated total of the ticked rows' tv_money texts: two rows reading -15.00
            // give 0 - (-15.00) - (-15.00) = 30.00. BigDecimal keeps two decimals, so
            // tv_total_money must match scale included.
            sum = sum.subtract(new BigDecimal(((android.widget.TextView) row.findViewById(R.id.tv_money)).getText().toString()));
        }
        host.settle();
        assertEquals(sum.toString(), host.text("@tv_total_money"));
        host.tap("去开票");

        // Each 提交 below trips one check in turn: no address, the email format while 个人 has no
        // email, then the tax number length, where 12 characters fail and 18 pass.
        host.tap("提交");
        assertEquals("请选择地址", Charging.lastToast(host));
        host.tap("电子发票");
        host.tap("个人");
        host.type("@edit_invoice_rise", "深圳某某科技有限公司");
        host.tap("提交");
        assertEquals("请检查邮箱输入格式", Charging.lastToast(host));
        host.tap("企业单位");
        host.type("@edit_email", "finance@example.com");
        host.type("@edit_duty_paragraph", "91440300MA5F");
        host.tap("提交");
        assertEquals("请检查输入位数是否为18位", Charging.lastToast(host));
        host.type("@edit_duty_paragraph", "91440300MA5FXXXX1Q");
        host.tap("提交");
        assertEquals("发票申请已提交", Charging.lastToast(host));

        assertTrue(host.top() instanceof DrawABillActivity);
        assertEquals(1, list(host).getAdapter().getItemCount());
        host.tap("申请历史");
        assertEquals("电子发票", host.text("@type"));
        assertEquals("未开票", host.text("@tv_state"));
        assertEquals(sum + "元", host.text("@tv_money"));
    }

    @Test
    public void aRowOnceBoundToAStartingOrderLeavesTheTapOnAFinishedOneToTheList() {
        OrderAdapter adapter = new OrderAdapter(R.layout.item_order);
        adapter.setNewData(JSON.parseArray("[{chargestate:'1',starttime:'',endtime:'',electricPileEntity:{}},"
                + "{chargestate:'4',starttime:'',endtime:'',electricPileEntity:{}}]", OrderBean.DataBean.class));
        // No load-more listener is set, so binding the last row posts nothing; the FrameLayout
        // only supplies a context to inflate from.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // One holder bound twice imitates a reused row: the second bind must undo what the first
        // set on linear_layout.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.getView(R.id.linear_layout).isClickable());
    }

    /** The next page fails once, the list keeps its rows, and the next scroll to the end brings it. */
    private static void pagesOnAfterAFailure(AppHost host, int all) {
        int shown = list(host).getAdapter().getItemCount();
        Session.control("failNext", "path=/Charge/OrderlistController/GetOrderlistEntity");
        host.scrollToEnd("@recyclerView");
        assertEquals(shown, list(host).getAdapter().getItemCount());
        list(host).scrollBy(0, -100000); // up to the top and down again
        host.settle();
        // Scrolling up and back to the end binds the last row again, which is when the adapter
        // asks for the next page.
        host.scrollToEnd("@recyclerView");
        assertEquals(all, list(host).getAdapter().getItemCount());
    }

    private static RecyclerView list(AppHost host) {
        return (RecyclerView) host.find(host.screen(), "@recyclerView");
    }
}
