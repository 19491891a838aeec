/*
 * Drives the address screens through a signed-in AppHost, tapping labels and "@id" views as a user
 * would, and checks the toasts, list rows and result intent that follow. One test walks the form's
 * checks, adding, editing, moving the default mark, deleting by long press, and then the choosing
 * mode opened with type 2. The two helpers pick a three-level area and fetch a list row's view.
 * Each step relies on the list and toasts the step before left, so the order of the steps matters.
 */
package com.example.ChargeMody.Myself;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Test
    public void addressesAreAddedEditedMadeDefaultDeletedAndOneIsChosen() {
        // A fresh phone means a new user, so the list starts with no addresses and the empty
        // placeholder is shown.
        AppHost host = Session.login(Session.newPhone());
        host.tap("我的");
        host.tap("地址管理");
        assertNotNull(host.find(host.screen(), "暂无收货地址"));

        host.tap("新增地址");
        // Save is tapped again after each field is filled, so each tap meets one more filled
        // field; the next assertion expects the four refusals in the order name, phone, area,
        // detail.
        host.tap("保存地址");
        host.type("@edit_name", "张三");
        host.tap("保存地址");
        host.type("@edit_iphone", "13800000000");
        host.tap("保存地址");
        pickArea(host, "广东省", "深圳市", "南山区");
        host.tap("保存地址");
        // subList(size - 4, size) takes only the last four toasts, so any toasts left over from
        // signing in do not count.
        assertEquals("[请填写收件人姓名, 请填写手机号, 请选择地区, 请填写详细信息]",
                host.shownToasts.subList(host.shownToasts.size() - 4, host.shownToasts.size()).toString());
        host.type("@edit_address", "科技园1号");
        host.tap("保存地址");
        assertEquals("添加成功", host.shownToasts.get(host.shownToasts.size() - 1));

        host.tap("新增地址");
        host.type("@edit_name", "李四");
        host.type("@edit_iphone", "13900000000");
        pickArea(host, "北京市", "北京市", "朝阳区");
        host.type("@edit_address", "建国路2号");
        host.tap("@switch_touch");
        host.tap("保存地址");
        assertNull(host.find(host.screen(), "暂无收货地址"));
        // The row is expected to show province, city, district and detail joined with no
        // separators.
        assertEquals("广东省深圳市南山区科技园1号", host.text("科技园"));
        // Only row 0 carries the default label after both saves, even though the switch was tapped
        // while adding the second address.
        assertEquals(View.VISIBLE, row(host, 0).findViewById(com.example.ChargeMody.R.id.tv_default_address).getVisibility());
        assertEquals(View.GONE, row(host, 1).findViewById(com.example.ChargeMody.R.id.tv_default_address).getVisibility());

        // edit the second: a new name, and it becomes the default
        row(host, 1).findViewById(com.example.ChargeMody.R.id.img_xiugai).performClick();
        // Lets the click's screen change finish before the form is read.
        host.settle();
        assertEquals("修改地址", host.text("@tv_title"));
        // The edit form opens with the row's area already filled in.
        assertEquals("北京市北京市朝阳区", host.text("@tv_choice_place"));
        host.type("@edit_name", "李四四");
        host.tap("@switch_touch");
        host.tap("保存地址");
        assertEquals("修改成功", host.shownToasts.get(host.shownToasts.size() - 1));
        assertEquals("李四四", host.text("李四"));
        assertEquals(View.GONE, row(host, 0).findViewById(com.example.ChargeMody.R.id.tv_default_address).getVisibility());
        // Tapping the switch while editing moves the default label from row 0 to row 1.
        assertEquals(View.VISIBLE, row(host, 1).findViewById(com.example.ChargeMody.R.id.tv_default_address).getVisibility());

        host.longTap("张三");
        assertEquals("确定删除此地址？", host.text("@tv_content"));
        host.tap("确定");
        assertEquals("删除成功", host.shownToasts.get(host.shownToasts.size() - 1));
        assertNull(host.find(host.screen(), "张三"));
        // Exactly one row is left after the delete.
        assertEquals(1, ((RecyclerView) host.find(host.screen(), "@recyclerView")).getAdapter().getItemCount());

        // the invoice and order screens open it with type 2 to choose one
        Activity choose = host.launch(AddressManagementActivity.class, new Intent().putExtra("type", 2));
        assertEquals("地址选择", host.text("@tv_title"));
        // held down, then let go: the long press asks to delete and chooses nothing
        View held = row(host, 0).findViewById(com.example.ChargeMody.R.id.linear_linear);
        // The press is built by hand: ACTION_DOWN, about a second of waiting, then ACTION_UP with
        // the same down time, so the view sees one held gesture. The assertions that follow expect
        // the delete prompt and an activity that is not finishing, so a long press must not also
        // count as choosing.
        long down = SystemClock.uptimeMillis();
        held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.waitFor(1000);
        held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle();
        assertEquals("确定删除此地址？", host.text("@tv_content"));
        assertFalse(choose.isFinishing());
        // Cancelling keeps the row; a plain tap on it then chooses it and finishes the screen.
        host.tap("取消");
        host.tap("李四四");
        assertTrue(choose.isFinishing());
        // The result carries the joined address, the name and the phone of the chosen row.
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("北京市北京市朝阳区建国路2号", chosen.getStringExtra("address"));
        assertEquals("李四四", chosen.getStringExtra("fullname"));
        assertEquals("13900000000", chosen.getStringExtra("mobile"));
    }

    /**
     * Opens the area picker and taps each level in order. With ("北京市", "北京市", "朝阳区") the label is
     * expected to read "北京市北京市朝阳区".
     */
    private static void pickArea(AppHost host, String... names) {
        host.tap("@re_address");
        for (String name : names) {
            host.tap(name);
        }
        assertEquals(String.join("", names), host.text("@tv_choice_place"));
    }

    /**
     * Only rows currently bound to a view holder can be reached this way.
     */
    private static View row(AppHost host, int position) {
        return ((RecyclerView) host.find(host.screen(), "@recyclerView")).findViewHolderForAdapterPosition(position).itemView;
    }
}
