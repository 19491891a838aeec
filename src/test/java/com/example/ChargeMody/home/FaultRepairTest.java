/*
 * Files a fault report through its form and checks each refusal toast in the order the form asks:
 * pile, fault options, photo, remarks. The pile number reaches the form from the scanner's number
 * screen. Photos come from replies to the system picker carrying a ClipData of local image files.
 * The backend's logged call and the bytes it serves for the uploads confirm what was sent.
 */
package com.example.ChargeMody.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.Home.FaultRepairActivity;
import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaultRepairTest {
    /**
     * A relative path resolved against the test's working directory and made absolute where a file
     * URI is built.
     */
    private static final String IMAGES = "stubs/backend/files/images/";

    @Test
    public void aReportOnATypedPileWithTwoOptionsAndTwoPhotosReachesTheBackend() throws Exception {
        AppHost host = Session.login(Session.newPhone());
        host.tap("故障报修");
        // Submitting the empty form is refused first for the missing pile id.
        host.tap("提交");
        // the pile's number, typed on the scanner's number screen, comes back to the form
        host.tap("扫码");
        host.tap("输入编号");
        host.type("@tv_id_number", "10001");
        host.tap("确定");
        assertTrue(host.top() instanceof FaultRepairActivity);
        assertEquals("10001", host.text("@tv_id_number"));
        host.tap("提交");
        host.tap("无法启动充电");
        host.tap("充电枪损坏");
        host.tap("屏幕无显示");
        // A second tap on an option deselects it, so only the first two options are sent.
        host.tap("屏幕无显示");
        host.tap("提交");
        // one photo picked and removed, then two more
        pick(host, "banner1.png");
        assertEquals(1, photos(host));
        host.tap("@img_del");
        host.tap("提交");
        pick(host, "banner2.png", "pile-ac.png");
        assertEquals(2, photos(host));
        host.tap("提交");
        // The five refusals come in the form's check order: pile, options, photo (twice, before
        // any pick and after the removal), remarks.
        assertEquals(Arrays.asList("请先获取电桩ID", "请选择故障问题", "请上传图片", "请上传图片", "请输入补充内容"),
                host.shownToasts.subList(host.shownToasts.size() - 5, host.shownToasts.size()));

        // The space and ampersand make the remarks show up URL-encoded in the logged call.
        host.type("@edit_remarks", "枪头损坏 & 无法拔出");
        host.tap("提交");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("报修已提交，我们会尽快处理", host.shownToasts.get(host.shownToasts.size() - 1));
        String sent = HomeTest.lastCall("OtherController/AddFaultEntity");
        // Ids and contents are logged comma-terminated; "-> 200" is the backend's answer code.
        for (String part : new String[]{"epId=1,", "psId=1,", "fpId=1,2,", "fpContent=无法启动充电,充电枪损坏,",
                "remarks=" + URLEncoder.encode("枪头损坏 & 无法拔出", "utf-8"), "-> 200"}) {
            assertTrue(sent, sent.contains(part));
        }
        // the two photos kept, as the backend serves them
        Matcher pictures = Pattern.compile("fpPicture=(/upload/\\d+\\.jpg),(/upload/\\d+\\.jpg),[,}]").matcher(sent);
        // The regex takes the two stored upload paths, each followed by a comma, so a third photo
        // would not match.
        assertTrue(sent, pictures.find());
        Set<String> served = new HashSet<>();
        // Each upload is fetched from the local server and compared by its byte dump, as a set, so
        // their order doesn't matter.
        for (int i = 1; i <= 2; i++) {
            try (InputStream in = new URL("http://127.0.0.1" + pictures.group(i)).openStream()) {
                served.add(Arrays.toString(Session.readAll(in)));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(bytes("banner2.png"), bytes("pile-ac.png"))), served);
    }

    /** Taps the add button and picks these images in the system picker. */
    private static void pick(AppHost host, String... names) {
        // Opens the picker; the reply below stands for the user's choice.
        host.tap("@img_addimges");
        ClipData clip = null;
        for (String name : names) {
            Uri uri = Uri.fromFile(new File(IMAGES + name).getAbsoluteFile());
            if (clip == null) {
                // The first image creates the ClipData with an empty label; later ones are added
                // as extra items.
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        host.reply(Activity.RESULT_OK, picked);
    }

    private static int photos(AppHost host) {
        // The number of photos the form holds is its grid adapter's item count.
        return ((RecyclerView) host.top().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String bytes(String name) throws Exception {
        // Renders a file's bytes like the served ones, so the two can be compared as strings.
        return Arrays.toString(Files.readAllBytes(new File(IMAGES + name).toPath()));
    }
}
