/*
 * Checks the unread marks across the message list and Home. It marks messages read through direct
 * backend requests with the saved token, opens one to clear its mark, and pages through the list
 * after one failed page load.
 */
package com.example.ChargeMody.home;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.utils.LocalSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void messagesPageWithUnreadMarksAndAReadOneLosesItsMarkThereAndOnHome() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        assertNotNull(host.find(host.screen(), "@iv_hint"));
        // the user has read every message but the newest before
        String token = LocalSaveUtils.getKey2Value(host.top(), "token");
        // Opening each message by id on the backend counts as reading it; the stream is closed at
        // once because only the request matters.
        for (int mesId = 1; mesId <= 11; mesId++) {
            new URL("http://127.0.0.1/Charge/OtherController/ShowMessageEntity?token=" + token + "&mesId=" + mesId).openStream().close();
        }
        host.tap("@image_contact");
        assertEquals(View.VISIBLE, mark(host, "系统升级通知"));
        assertEquals(View.INVISIBLE, mark(host, "充值到账提醒"));

        host.tap("系统升级通知");
        assertEquals("系统升级通知", host.text("@tv_title"));
        WebView page = (WebView) host.find(host.screen(), "@web_view");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>系统升级通知。如有疑问，请拨打客服电话400-800-1234。</p>"));
        host.back();
        // Having been opened, the message has lost its mark when the list is shown again.
        assertEquals(View.INVISIBLE, mark(host, "系统升级通知"));

        // ten a page: the end of the list brings the last two, after a page that failed once
        Session.control("failNext", "path=/Charge/OtherController/GetMessageEntity");
        // The first request for the next page fails here; scrolling away and back to the end
        // retries it.
        host.scrollToEnd("@recyclerView");
        ((RecyclerView) host.find(host.screen(), "@recyclerView")).scrollBy(0, -100000);
        host.scrollToEnd("@recyclerView");
        host.scrollToEnd("@recyclerView");
        // 12 rows are the two pages together.
        assertEquals(12, ((RecyclerView) host.find(host.screen(), "@recyclerView")).getAdapter().getItemCount());
        assertEquals("欢迎使用充电服务", host.text("欢迎使用充电服务"));
        host.back();
        // With every message read, Home no longer shows its unread dot.
        assertNull(host.find(host.screen(), "@iv_hint"));
    }

    /** The visibility of the unread mark on the row with this title. */
    private static int mark(AppHost host, String title) {
        // The mark is found through the title text's parent, which holds the row's other views.
        return ((View) host.find(host.screen(), title).getParent()).findViewById(R.id.img_cicle).getVisibility();
    }
}
