/*
 * Tests the "me" tab through a signed-in AppHost. One test credits twelve recharges through
 * Session, then checks the balance, the screen each entry opens and the wallet list's paging,
 * including a page that fails once. The other walks the camera permission prompt, a failed and
 * then a successful avatar upload, and a nickname change, and checks them on the main window and
 * in the backend's user record.
 */
package com.example.ChargeMody.Myself;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.ProductOrder.ProductOrderMainActivity;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyselfTest {
    @Test
    public void theMeTabShowsTheBalanceOpensItsEntriesAndPagesTheWalletRecords() {
        // The phone is kept because Session.credit needs the account name.
        String phone = Session.newPhone();
        AppHost host = Session.login(phone);
        // Recharges of 1 through 12 add up to 78, which is the balance the tab must show.
        for (int i = 1; i <= 12; i++) {
            Session.credit(phone, String.valueOf(i));
        }
        host.tap("我的");
        assertEquals("账户余额：78.00元", host.text("账户余额"));
        // screens and entries are parallel arrays: entry i must open screens[i].
        Class<?>[] screens = {PersonaInformationActivity.class, OrderActivity.class, WalletActivity.class,
                AddressManagementActivity.class, ProductOrderMainActivity.class, SettingActivity.class};
        String[] entries = {"个人信息", "充电订单", "钱包明细", "地址管理", "商城订单", "设置"};
        for (int i = 0; i < entries.length; i++) {
            host.tap(entries[i]);
            assertEquals(screens[i], host.top().getClass());
            // Every entry but the last is left at once; the settings screen stays open until the
            // back after the loop.
            if (i < entries.length - 1) {
                host.back();
            }
        }
        host.back();
        host.tap("钱包明细");
        RecyclerView list = (RecyclerView) host.find(host.screen(), "@recyclerView");
        // The first page holds 10 records; "+12.00", the last recharge, is among them.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("+12.00", host.text("+12.00"));
        // failNext makes the next request to that path fail once, so the second page's first
        // request fails and the count stays at 10.
        Session.control("failNext", "path=/Charge/OrderlistController/GetPayRecordEntity");
        host.scrollToEnd("@recyclerView"); // the next page fails once and is asked for again
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the top and back to the end reaches the end anew, which asks for the second
        // page again; 10 + 2 = 12.
        list.scrollBy(0, -100000);
        host.scrollToEnd("@recyclerView");
        assertEquals(12, list.getAdapter().getItemCount());
        // Another trip to the end adds nothing, so no third page and no repeated records are
        // loaded.
        host.scrollToEnd("@recyclerView");
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("+1.00", host.text("+1.00"));
    }

    @Test
    public void theNicknameAndAvatarChangeAfterThePermissionPromptAndTheMeTabShowsThem() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        // With the camera denied, tapping the avatar raises the prompt; declining gives the
        // refusal toast, accepting sends an ACTION_GET_CONTENT picker request, recorded in
        // host.external.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        host.tap("我的");
        host.tap("个人信息");
        host.tap("@circle_imageView");
        host.answerPermissions(false);
        assertEquals("未获取摄像头权限，无法设置头像", host.shownToasts.get(host.shownToasts.size() - 1));
        host.tap("@circle_imageView");
        host.answerPermissions(true);
        assertEquals(Intent.ACTION_GET_CONTENT, host.external.get(host.external.size() - 1).getAction());

        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // A 40 by 40 image filled with 0xCC2222, so any pixel can later be compared with that
        // colour.
        BufferedImage red = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(new java.awt.Color(0xCC2222));
        paint.fillRect(0, 0, 40, 40);
        ImageIO.write(red, "png", image);
        // an upload that fails leaves the avatar as it was
        Session.control("failNext", "path=/Charge/UploadController/PictureUpload");
        // The picker's reply arrives while the upload path is set to fail once.
        host.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("上传图片失败", host.shownToasts.get(host.shownToasts.size() - 1));
        host.tap("确认修改");
        // After confirming, the backend's headportrait is still empty: the failed upload changed
        // nothing.
        assertEquals("", Session.charge("UserInfoController/ShowUserinfoEntity", "").getJSONObject("data").getString("headportrait"));
        host.tap("个人信息");
        host.tap("@circle_imageView");
        host.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        host.type("@edit_nikename", "新昵称");
        host.tap("确认修改");
        assertEquals("修改成功", host.shownToasts.get(host.shownToasts.size() - 1));
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("新昵称", host.text("@tv_nickname"));
        // Gives the avatar, loaded from the backend, time to arrive.
        host.waitFor(1000); // the avatar comes from the backend
        ImageView head = (ImageView) host.find(host.screen(), "@circle_imageView");
        // The middle pixel (20, 20) must be the drawn colour with full alpha, 0xFFCC2222.
        assertEquals(0xFFCC2222, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20));

        JSONObject user = Session.charge("UserInfoController/ShowUserinfoEntity", "").getJSONObject("data");
        // The stored path starts with /upload/, and the bytes fetched from it must equal the PNG
        // written to disk.
        assertTrue(user.getString("headportrait").startsWith("/upload/"));
        try (InputStream in = new URL("http://127.0.0.1" + user.getString("headportrait")).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), Session.readAll(in));
        }
    }
}
