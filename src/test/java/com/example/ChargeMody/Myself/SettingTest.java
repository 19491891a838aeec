/*
 * Tests the settings screen through a signed-in AppHost. One test puts a 3000-byte file in the
 * cache directory, clears it through the confirm dialog, then follows the update offer to the
 * installer intent and compares the downloaded bytes with the apk file. The other checks the
 * feedback form's refusals and that the submitted text reached the backend, by reading the
 * backend's log.
 */
package com.example.ChargeMody.Myself;

import android.content.Intent;
import android.view.View;

import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.start.BackendProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Test
    public void theCacheClearsToZeroAndTheUpdateDownloadsToTheInstaller() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Written before signing in so the shown cache size cannot be zero.
        Files.write(new File(cache, "page.bin").toPath(), new byte[3000]);
        AppHost host = Session.login(Session.newPhone());
        host.tap("我的");
        host.tap("设置");
        String size = host.text("@tv_clear_cache");
        // Only "not 0B" is checked; the exact size string is then expected inside the dialog's
        // text.
        assertNotEquals("0B", size);
        assertEquals(View.VISIBLE, host.top().findViewById(com.example.ChargeMody.R.id.img_testing_version).getVisibility());

        host.tap("清除缓存");
        assertEquals("请确认是否清除缓存" + size + "?", host.text("@tv_content"));
        host.tap("确定");
        assertEquals("清理完成.", host.shownToasts.get(host.shownToasts.size() - 1));
        assertEquals("0B", host.text("@tv_clear_cache"));
        // The directory itself must be empty, not just the label reset.
        assertEquals(0, cache.list().length);

        host.tap("检查更新");
        assertEquals("发现新版本，为保证能够正常使用请下载最新版本", host.text("发现新版本"));
        host.tap("确定");
        assertEquals("下载完成", host.shownToasts.get(host.shownToasts.size() - 1));
        // The last outside intent is the install: ACTION_VIEW, the apk MIME type and the
        // read-grant flag, which lets the installer read the content URI.
        Intent install = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Read through the app's content resolver and compared byte for byte with the apk under
        // the project's backend files directory.
        try (InputStream in = host.top().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/apk/ChargeMody-1.1.apk")), Session.readAll(in));
        }
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        host.tap("我的");
        host.tap("设置");
        host.tap("意见反馈");
        host.tap("提交");
        assertEquals("请输入反馈内容", host.shownToasts.get(host.shownToasts.size() - 1));
        // Three spaces get past the empty-field check; the refusal then names the fcontent
        // parameter, and no dialog is left open.
        host.type("@edit_leave_msg", "   ");
        host.tap("提交");
        assertEquals("缺少参数fcontent", host.shownToasts.get(host.shownToasts.size() - 1));
        assertNull(host.dialog());
        // nanoTime makes the text unique, so the log search below can only match this submission.
        String text = "充电桩二维码不清楚" + System.nanoTime();
        host.type("@edit_leave_msg", text);
        // The counter reads length/1000.
        assertEquals(text.length() + "/1000", host.text("@tv_count"));
        host.tap("提交");
        assertEquals("提交成功", host.shownToasts.get(host.shownToasts.size() - 1));
        assertTrue(host.top() instanceof SettingActivity);
        String log = new String(Files.readAllBytes(BackendProcess.log().toPath()), StandardCharsets.UTF_8);
        // The log line must show the text as fcontent and a 200 reply.
        assertTrue(log.contains("fcontent=" + text + "} -> 200"));
    }
}
