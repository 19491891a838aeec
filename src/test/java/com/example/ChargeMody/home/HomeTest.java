package com.example.ChargeMody.home;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.ChargeMody.Home.Charge.ChargingActivity;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.Home.ElectricPileAddedActivity;
import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.Home.MyElectricPileActivity;
import com.example.ChargeMody.Home.PrivatePileBindingActivity;
import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.start.BackendProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in a new phone number: no private piles, zero balance and every message unread.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void theDashboardShowsBannersBalanceNoPilesAndTheUnreadDot() {
        AppHost host = Session.login(Session.newPhone());
        assertEquals("账户余额：0.00元", host.text("@tv_money"));
        // With no bound pile, the empty hint shows and no 我的私桩 row does.
        assertTrue(host.find(host.screen(), "您还没有绑定私人电桩") != null && host.find(host.screen(), "我的私桩") == null);
        assertTrue(host.top().findViewById(R.id.iv_hint).isShown());
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) host.top().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // the page on show (they turn every 4 s) is the one laid out at the pager's current item
        int page = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager lays page p out at p widths from its left, e.g. page 2 at twice its width.
            // So the visible page is the child whose left edge is at that offset.
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        host.settle();
        assertTrue(host.top() instanceof WebDetailActivity);
        // The title opened depends on which page was tapped.
        assertEquals(Arrays.asList("新用户充电享优惠", "私人电桩绑定指南", "充电安全小贴士").get(page), host.text("@tv_title"));
    }

    @Test
    public void theMainWindowRebuiltShowsOnlyItsFirstTab() {
        AppHost host = Session.login(Session.newPhone());
        host.tap("我的");
        host.top().recreate(); // as a rotation does
        host.settle();
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass().getSimpleName());
            }
        }
        // After recreation only HomeFragment may be visible, not the 我的 tab that was on show
        // before.
        assertEquals(Arrays.asList("HomeFragment"), shown);
    }

    @Test
    public void theCameraAllowedInTheSettingsStartsTheScannerAndAFailedLookupIsTold() {
        Session.login(Session.newPhone());
        // started again on a device where only the camera is not allowed; the user refuses the prompt
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AppHost host = new AppHost();
        host.launch(LoginActivity.class, new Intent());
        // The prompt is refused, and 以后再说 dismisses the app's follow-up.
        host.answerPermissions(false);
        host.tap("以后再说");
        Activity main = host.top();
        host.tap("确定"); // to the settings, where the camera is allowed; the messages stand in for them: the window stops, gets the result, resumes
        host.tap("@image_contact");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The last recorded external intent is the settings screen. A settings screen answers with
        // RESULT_CANCELED.
        shadowOf(main).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_CANCELED, null);
        host.back();
        // With the camera now allowed, the scan reaches the lookup. Pile 10002 shows its
        // until-full notice.
        host.scan("10002");
        assertEquals("充满后自动断开", host.text("@tv_content"));
        host.back();

        Session.control("failNext", "path=/Charge/ElectricPileController/Scanning");
        host.scan("10001");
        assertNull(host.dialog());
        assertEquals("网络连接失败", host.shownToasts.get(host.shownToasts.size() - 1));
    }

    @Test
    public void aTypedNumberLeadsToChargeUntilFullOrIsRefused() {
        AppHost host = Session.login(Session.newPhone());
        host.tap("@img_shurubianhao");
        // An empty number is refused first, then an unknown pile.
        host.tap("确定");
        host.type("@tv_id_number", "99999");
        host.tap("确定");
        assertEquals(Arrays.asList("请填写电桩编号", "未找到该电桩信息"), host.shownToasts.subList(host.shownToasts.size() - 2, host.shownToasts.size()));
        host.type("@tv_id_number", "10001");
        host.tap("确定");
        assertTrue(host.top() instanceof FullOfPowerFailureActivity);
        assertEquals("科技园1号交流桩", host.text("@tv_electric_pile_name"));
    }

    @Test
    public void aPrivatePileIsBoundRenamedChargedAndStoppedFromItsRow() throws Exception {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        // a recharge of 10 yuan, paid (the test's own calls: the payment apps are not here)
        Session.credit(phone, "10");

        host.tap("@img_shurubianhao");
        host.type("@tv_id_number", "20002");
        host.tap("确定");
        assertTrue(host.top() instanceof PrivatePileBindingActivity);
        // The binding screen fills in the pile's own name as its remark.
        assertEquals("家用交流桩B", host.text("@edit_remarks"));
        host.type("@edit_remarks", "车库桩");
        host.tap("@btn_modify");
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("启动充电", host.text("@tv_qidongchongdian"));
        assertEquals("车库桩", host.text("@tv_address"));

        host.tap("电桩管理");
        host.tap("车库桩");
        assertEquals("修改信息", host.text("@tv_title"));
        host.type("@edit_remarks", "我家的桩");
        host.tap("@btn_modify");
        assertTrue(host.top() instanceof MyElectricPileActivity);
        assertEquals("我家的桩", host.text("@tv_address"));
        // a public pile can't be bound: the stand-in's 401 message in a dialog
        host.tap("添加电桩");
        host.type("@tv_id_number", "10001");
        host.tap("确定");
        // Binding the public pile is refused, and the message is shown in a dialog, not a toast.
        host.tap("@btn_modify");
        assertEquals("该电桩不是私人电桩，无法绑定", host.text("@tv_content"));
        host.tap("确定");
        host.back();
        host.back();

        assertEquals("我家的桩", host.text("@tv_address"));
        assertEquals("账户余额：10.00元", host.text("@tv_money"));
        host.tap("启动充电");
        assertEquals("家用交流桩B", host.text("@tv_electric_pile_name"));
        // The charge is left running when going back, so Home's row shows the stop button.
        host.tap("立即充电");
        assertTrue(host.top() instanceof ChargingActivity);
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        // a scan on Home between: the row's button still opens the stop dialog, not the scan's
        host.scan("10002");
        host.back();
        host.tap("停止充电");
        assertEquals("确定停止充电，并进行结算吗?", host.text("@tv_content"));
        host.tap("确定");
        // Only the start of the message is fixed; what follows it is not checked.
        assertTrue(host.shownToasts.get(host.shownToasts.size() - 1).startsWith("已停止充电"));
        assertEquals("启动充电", host.text("@tv_qidongchongdian"));
    }

    @Test
    public void aPileIsScannedAndBoundOnceTheCameraIsAllowedInTheSettings() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        // the camera not allowed: the scanner sends the user to the settings, who allows it there
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("电桩管理");
        host.tap("添加电桩");
        host.type("@tv_id_number", "20003");
        // The first typed lookup fails; the scanner is tried next.
        lookupFails(host, "ShowElectricPileEntity", () -> host.tap("确定"));
        host.tap("扫码识别");
        host.tap("确定");
        // the host only records the settings app: the scanner is paused under it and resumed after, as on a device
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(host.top());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.reply(Activity.RESULT_CANCELED, null);
        device.callActivityOnResume(host.top());
        // After a failed lookup the scanner must still take the next code.
        lookupFails(host, "ShowElectricPileEntity", () -> host.scan("20003"));
        host.scan("20003");
        assertTrue(host.top() instanceof PrivatePileBindingActivity);
        // however long the user takes there, the scanner is still under the binding screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        host.tap("@btn_modify");
        // Three backs lead to Home.
        assertTrue(host.top() instanceof ElectricPileAddedActivity);
        host.back();
        host.back();
        host.back();
        // the pile starting on Home: its row only shows that, its button takes no tap
        assertEquals("启动充电", host.text("@tv_qidongchongdian"));
        // The pile's state is changed on the backend. Opening and leaving 电桩管理 makes Home reload
        // the row.
        Session.control("pileState", "epNumber=20003&state=1.1");
        host.tap("电桩管理");
        host.back();
        int toasts = host.shownToasts.size();
        host.tap("启动中");
        // No toast from the tap proves it was ignored.
        assertEquals(toasts, host.shownToasts.size());
    }

    @Test
    public void aPileLookupThatFailsTakesItsProgressAwayAndSaysSo() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        host.tap("@img_shurubianhao");
        host.type("@tv_id_number", "10001");
        lookupFails(host, "Scanning", () -> host.tap("确定"));
        host.back();
        host.tap("扫码充电");
        lookupFails(host, "Scanning", () -> host.scan("10001"));
        host.back();
        // the fault report's pile number, scanned or typed
        host.tap("故障报修");
        host.tap("扫码");
        lookupFails(host, "ShowElectricPileEntity", () -> host.scan("10001"));
        host.tap("输入编号");
        host.type("@tv_id_number", "10001");
        lookupFails(host, "ShowElectricPileEntity", () -> host.tap("确定"));
    }

    /** The pile lookup this step sends fails as an unavailable server would: the screen takes its progress away and says so. */
    private static void lookupFails(AppHost host, String path, Runnable step) {
        // failNext covers only the next call on that path, so each step sets it again.
        Session.control("failNext", "path=/Charge/ElectricPileController/" + path);
        step.run();
        assertEquals("网络连接失败", host.shownToasts.get(host.shownToasts.size() - 1));
        assertNull(host.dialog());
    }

    @Test
    public void aDecodedQrCodeTakesTheTypedNumbersPath() throws Exception {
        Session.login(Session.newPhone());
        // started again on a device whose user allows the camera only at the prompt
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost host = new AppHost();
        host.launch(LoginActivity.class, new Intent());
        host.answerPermissions(true);
        // The prompt is answered yes, and this toast confirms it.
        assertEquals("授权成功", host.shownToasts.get(host.shownToasts.size() - 1));
        host.tap("以后再说");
        host.back(); // the hint to open the camera in the settings
        host.scan("10002");
        assertEquals("充满后自动断开", host.text("@tv_content"));
        host.tap("确定");
        assertEquals("科技园2号直流快充桩", host.text("@tv_electric_pile_name"));
        // however long the user stays there, the scan's inactivity timer closes no window under it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        host.back();
        assertTrue(host.top() instanceof MainActivity);

        host.tap("扫码充电");
        host.scan("99999");
        assertEquals("未找到该电桩信息", host.shownToasts.get(host.shownToasts.size() - 1));
        Vibrator vibrator = (Vibrator) host.top().getSystemService(Context.VIBRATOR_SERVICE);
        // A decoded code makes the phone vibrate for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        host.tap("打开手电筒");
        // The torch button switches the camera's flash to torch mode.
        assertEquals("torch", host.scanner().getCameraManager().getCamera().getParameters().getFlashMode());
        host.scan("10001");
        assertEquals("科技园1号交流桩", host.text("@tv_electric_pile_name"));
    }

    @Test
    public void thePileApplicationIsCheckedAndSent() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        host.tap("建桩申请");
        // Each submit stops at the first empty field: name, then phone, then address.
        host.tap("提交申请");
        host.type("@edit_name", "张三");
        host.tap("提交申请");
        host.type("@edit_iphone", "13800000000");
        host.tap("提交申请");
        assertEquals(Arrays.asList("请输入联系人", "请输入联系电话", "请输入安装地址"), host.shownToasts.subList(host.shownToasts.size() - 3, host.shownToasts.size()));
        host.type("@edit_address", "深圳市南山区科技园");
        host.type("@edit_remarks", "地下车库");
        host.tap("提交申请");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("申请已提交，我们会尽快与您联系", host.shownToasts.get(host.shownToasts.size() - 1));
        String sent = lastCall("ElectricPileController/AddApplyEntity");
        // The log line carries the sent parameters and the answer code. "-> 200" means it was
        // accepted.
        for (String part : new String[]{"name=张三", "mobile=13800000000", "address=深圳市南山区科技园", "remarks=地下车库", "-> 200"}) {
            assertTrue(sent, sent.contains(part));
        }
    }

    /** The last call to this charge API path as the backend stand-in logged it: its parameters and answer code. */
    static String lastCall(String path) throws Exception {
        List<String> lines = Files.readAllLines(BackendProcess.log().toPath(), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("POST /Charge/" + path + " ")) {
                return lines.get(i);
            }
        }
        return "";
    }
}
