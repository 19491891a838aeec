/*
 * Drives the charging screens under Robolectric against the backend reached through Session. Each
 * test logs in a fresh phone, funds the balance, opens a mode screen for a pile number, and taps
 * and types through to the order detail. The first test charges by kWh, follows the live readings,
 * stops, and compares the Home balance with what the order says was paid. The second covers the
 * tariff pages and the other two modes and checks the recorded order types. The third stops
 * charges with no reading or already ended, and the last fails the pile lookup on each mode
 * screen.
 */
package com.example.ChargeMody.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.example.ChargeMody.Home.Charge.ChargingActivity;
import com.example.ChargeMody.Home.Charge.FixedChargeActivity;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.Home.Charge.OrderDetailActivity;
import com.example.ChargeMody.Home.Charge.QuantitativeChargingActivity;
import com.example.ChargeMody.Home.ChargingModeSelectionActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    @Test
    public void byKwhWithItsEstimateWatchedStoppedAndSettledFromTheBalance() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        Charging.credit(host, phone, "100");
        host.launch(ChargingModeSelectionActivity.class, new Intent().putExtra("epNumber", "10002"));
        // The unit price per kWh is the electricity fee plus the service fee, both read from the
        // mode selection screen for pile 10002.
        double price = Double.parseDouble(host.text("@tv_dianfie_number")) + Double.parseDouble(host.text("@tv_fuwufei_number"));
        host.tap("定量充电");
        // 1000 kWh at that price costs more than the 100 credited, so the start is refused with
        // the low-balance toast.
        host.type("@edit_electric_quantity", "1000");
        host.tap("立即充电");
        assertEquals("余额不足，请前往充值", Charging.lastToast(host));
        host.type("@edit_electric_quantity", "20");
        // The estimate is 20 × price rounded half-up to two decimals. For example, a price of 0.75
        // shows "15.00".
        assertEquals(BigDecimal.valueOf(20 * price).setScale(2, RoundingMode.HALF_UP).toString(), host.text("@tv_money"));
        host.tap("立即充电");

        assertTrue(host.top() instanceof ChargingActivity);
        assertEquals("科技园2号直流快充桩", host.text("@tv_name"));
        // The full 100.00 still shows while charging; the money comes off only when the order is
        // settled after the stop.
        assertEquals("剩余余额:100.00元", host.text("@tv_money"));
        double kwh = Double.parseDouble(host.text("@tv_electricquantity"));
        host.waitFor(6000);
        // The main looper must be advanced past the refresh interval, or the readings below would
        // still be the first ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65)); // the screen's next refresh
        host.settle();
        // More than 3 kWh have been added since the first reading, and the amount so far exceeds 3
        // kWh at the unit price.
        assertTrue(Double.parseDouble(host.text("@tv_electricquantity")) > kwh + 3);
        assertTrue(Double.parseDouble(host.text("@tv_olMoney")) > 3 * price);
        LineChart chart = host.top().findViewById(R.id.lineChart);
        assertFalse(chart.getXAxis().getFormattedLabel(2).isEmpty()); // a reading's time after the start's

        host.tap("停止充电");
        host.tap("确定");
        assertTrue(host.top() instanceof OrderDetailActivity);
        assertEquals("已完成", host.text("@tv_status"));
        // The amount paid is taken from the settled order and used below to predict the Home
        // balance.
        BigDecimal paid = new BigDecimal(host.text("@tv_olMoney"));
        host.tap("@tv_hint");
        assertEquals("订单说明", host.text("@tv_title"));
        host.back();
        host.back();
        host.back();
        // BigDecimal subtraction keeps two decimals. For example, 100.00 − 15.25 gives
        // "账户余额：84.75元".
        assertEquals("账户余额：" + new BigDecimal("100.00").subtract(paid) + "元", host.text("@tv_money"));
        // The by-kWh mode records chargetype 3.
        assertEquals("3", orders().getJSONObject(0).getString("chargetype"));
    }

    /**
     * Pile 10001's electricity and service fees each open a page titled after the fee that shows
     * its per-kWh price.
     */
    @Test
    public void theTariffOfBothFeesAndTheOtherModesThroughTheirScreens() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        Charging.credit(host, phone, "100");
        host.launch(ChargingModeSelectionActivity.class, new Intent().putExtra("epNumber", "10001"));
        assertEquals("科技园1号交流桩", host.text("@tv_electric_pile_name"));
        host.tap("电费");
        assertEquals("电费", host.text("@tv_title"));
        assertEquals("0.35元/度", host.text("元/度"));
        host.back();
        host.tap("服务费");
        assertEquals("服务费", host.text("@tv_title"));
        assertEquals("0.40元/度", host.text("元/度"));
        host.back();

        // The fixed-amount mode first refuses an empty amount, then refuses 101 against a balance
        // of 100 and stays on its screen.
        host.tap("定额充电");
        host.tap("立即充电");
        assertEquals("请输入需要充电金额", Charging.lastToast(host));
        host.type("@edit_electric_quantity", "101");
        host.tap("立即充电");
        assertEquals("余额不足，请前往充值", Charging.lastToast(host));
        assertTrue(host.top() instanceof FixedChargeActivity);
        host.type("@edit_electric_quantity", "5");
        host.tap("立即充电");
        // Each stop ends on the mode selection screen, so the full-until-cut-off mode can be
        // tapped next.
        stop(host);
        host.tap("充满断电");
        stop(host);
        host.launch(FullOfPowerFailureActivity.class, new Intent().putExtra("epNumber", "10001"));
        host.tap("立即充电");
        stop(host);

        // Three orders exist, newest first: two full-until-cut-off orders (type 1) above the
        // fixed-amount order (type 2) made first.
        JSONArray orders = orders();
        assertEquals("1", orders.getJSONObject(0).getString("chargetype"));
        assertEquals("1", orders.getJSONObject(1).getString("chargetype"));
        assertEquals("2", orders.getJSONObject(2).getString("chargetype"));
        assertEquals(3, orders.size());
    }

    @Test
    public void aStopBeforeTheFirstReadingAndAChargeEndedElsewhereBothLeadToTheRecord() throws Exception {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        // The balance is funded directly, without the Home recharge round trip that
        // Charging.credit makes.
        Session.credit(phone, "100");
        Session.control("failNext", "path=/Charge/OrderlistController/ShowOrderlistEntity"); // no reading yet
        // A millis of −1 leaves the charge running, so the screen opens on a live order whose olId
        // it is given.
        host.launch(ChargingActivity.class, new Intent().putExtra("epNumber", "10001").putExtra("epId", "1").putExtra("olId", Charging.charge("1", -1)));
        host.tap("停止充电");
        host.tap("确定");
        assertEquals("已完成", host.text("@tv_status"));
        host.back();
        // a charge stopped on another device: the screen's first reading finds it ended
        host.launch(ChargingActivity.class, new Intent().putExtra("epNumber", "10001").putExtra("epId", "1").putExtra("olId", Charging.charge("1", 0)));
        // Stopped after 0 ms, the charge has ended before the screen's first reading, which leads
        // straight to the completed order.
        assertEquals("已完成", host.text("@tv_status"));
    }

    @Test
    public void eachModeScreenTellsThatThePileFailedToLoad() {
        // No login is needed: the lookup fails before any user data matters.
        AppHost host = new AppHost();
        for (Class<? extends Activity> screen : Arrays.asList(FixedChargeActivity.class, FullOfPowerFailureActivity.class, QuantitativeChargingActivity.class)) {
            // The failure is set again on each pass, because it applies to the next lookup only.
            Session.control("failNext", "path=/Charge/ElectricPileController/ShowElectricPileEntity");
            host.launch(screen, new Intent().putExtra("epNumber", "10001"));
            // The progress dialog must be gone and the network-failure toast shown, not a screen
            // left waiting.
            assertNull(host.dialog());
            assertEquals("网络连接失败", Charging.lastToast(host));
        }
    }

    /**
     * Stops the charge on pile 10001 with confirmation, checks that the order is completed, and
     * backs out to the mode selection screen.
     */
    private static void stop(AppHost host) {
        assertEquals("科技园1号交流桩", host.text("@tv_name"));
        host.tap("停止充电");
        host.tap("确定");
        assertEquals("已完成", host.text("@tv_status"));
        host.back();
    }

    /**
     * Reads the first page of up to 10 orders in any state through the backend API with the user's
     * token.
     */
    private static JSONArray orders() {
        return Session.charge("OrderlistController/GetOrderlistEntity", "PageNumber=1&PageSize=10&olState=all").getJSONArray("data");
    }
}
