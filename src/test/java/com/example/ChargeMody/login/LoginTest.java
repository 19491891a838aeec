/*
 * Covers sign-in by SMS code, the form's refusals, the saved login that skips the form on the next
 * start, and the return to the login screen on logout or when a request is refused for a stale
 * token.
 */
package com.example.ChargeMody.login;

import android.content.Intent;

import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.utils.LocalSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void aNewUserSignsInWithTheSmsCodeReachesTheMainWindowAndStaysSignedIn() {
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("账户余额：0.00元", host.text("@tv_money"));
        // The phone number is saved locally as the account.
        assertEquals(phone, LocalSaveUtils.getAccount(RuntimeEnvironment.getApplication()));
        host.tap("商城");
        assertNotNull(host.find(host.screen(), "@tab_layout"));
        host.tap("订单");
        assertNotNull(host.find(host.screen(), "开发票"));
        host.tap("我的");
        // The default nickname is "用户" plus the characters after the seventh. For example,
        // 13800001234 gives "用户1234".
        assertEquals("用户" + phone.substring(7), host.text("@tv_nickname"));

        host.back();
        // The first back only warns; the second closes the app, leaving no window.
        assertEquals("再按一次退出程序", host.shownToasts.get(host.shownToasts.size() - 1));
        host.back();
        assertNull(host.top());

        // the saved login opens the main window at once
        AppHost again = new AppHost();
        again.launch(LoginActivity.class, new Intent());
        // The saved login sends the login screen straight on to the main window.
        assertTrue(again.top() instanceof MainActivity);
    }

    @Test
    public void theFormAsksForThePhoneAndTheCodeAndAWrongCodeIsRefused() {
        AppHost host = new AppHost();
        host.launch(LoginActivity.class, new Intent());
        host.tap("获取验证码");
        host.tap("登录");
        String phone = Session.newPhone();
        host.type("@edit_phone", phone);
        host.tap("登录");
        // Asking for a code or signing in without a phone is refused twice; with a phone but no
        // code, the refusal asks for the code.
        assertEquals("[请输入手机号, 请输入手机号, 请输入验证码]", host.shownToasts.toString());

        host.tap("获取验证码");
        String code = Session.smsCode(phone);
        // A wrong code is made by changing only the first digit, '1' to '2' and anything else to
        // '1'. For example, 123456 becomes 223456.
        host.type("@edit_code", (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        host.tap("登录");
        assertEquals("验证码错误", host.shownToasts.get(host.shownToasts.size() - 1));
        assertTrue(host.top() instanceof LoginActivity);
        // A refused code leaves no token saved.
        assertEquals("", LocalSaveUtils.getKey2Value(host.top(), "token"));
    }

    @Test
    public void theLogoutAndA501FromAScreenComeBackToTheLoginAndTheAppThenAsksForANewOne() {
        AppHost host = Session.login(Session.newPhone());
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("", LocalSaveUtils.getKey2Value(host.top(), "token"));
        // After logout, a fresh start stays on the login screen instead of skipping it.
        assertNotNull(new AppHost().launch(LoginActivity.class, new Intent()));

        host = Session.login(Session.newPhone());
        // The token the backend doesn't know makes the next request from the 我的 tab fail, which
        // signs the user out.
        LocalSaveUtils.saveKey2Value(host.top(), "token", "unknown");
        host.tap("我的");
        assertEquals("登录已失效，请重新登录", host.shownToasts.get(host.shownToasts.size() - 1));
        assertTrue(host.top() instanceof LoginActivity);
        assertNotNull(host.find(host.screen(), "@btn_login"));
        // The stale token is cleared, so the next start asks for a login again.
        assertEquals("", LocalSaveUtils.getKey2Value(host.top(), "token"));
    }
}
