package com.example.ChargeMody.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the launcher activity in the host and reads commands, one per line (from standard input, or
 * from the file -Dstart.commands names), until "quit" or the end:
 * tap TEXT|@id, longtap TEXT|@id, type @id TEXT, scroll @id (a list to its end), back, wait SECONDS,
 * shot NAME (target/NAME.png), pick PATH (answers the last picker with a file), scan TEXT (shows the
 * camera a QR code holding TEXT), show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
    /**
     * The qualifiers give a 360×760 dp screen; native graphics mode lets screenshots draw real
     * pixels.
     */
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the permissions this device's user allowed
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Null when the manifest has no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppHost host = new AppHost();
        host.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.print(host.describe());
        host.screenshot(new File("target/start.png"));
        System.out.println("screenshot: target/start.png");
        // Names a file of commands; empty reads standard input.
        String commands = System.getProperty("start.commands", "");
        BufferedReader in = new BufferedReader(new InputStreamReader(commands.isEmpty() ? System.in
                : new FileInputStream(commands), StandardCharsets.UTF_8));
        // lines come on their own thread, so that the app runs on as time passes between them
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // At end of input or on a read error it queues "quit"; as a daemon it never keeps the JVM
        // alive waiting on input.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception e) {
                System.out.println("  ! " + e);
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        String shown = host.describe();
        for (String line; !(line = next(lines, host, shown)).trim().equals("quit"); ) {
            // At most three words, so in "type @id some text" the text keeps its spaces.
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    // Everything after the command word is the target, spaces included; a bare
                    // "tap" throws and is printed below.
                    case "tap": host.tap(line.trim().substring(4)); break;
                    case "longtap": host.longTap(line.trim().substring(8)); break;
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "scroll": host.scrollToEnd(words[1]); break;
                    case "back": host.back(); break;
                    // Seconds, fractions allowed: "wait 1.5" is 1500 ms.
                    case "wait": host.waitFor((long) (Double.parseDouble(words[1]) * 1000)); break;
                    case "shot": host.screenshot(new File("target/" + words[1] + ".png")); break;
                    case "pick": host.reply(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(words[1])))); break;
                    case "scan": host.scan(line.trim().substring(5)); break;
                    case "show": case "": break;
                    // Unknown words print the list and skip the redraw.
                    default: System.out.println("commands: tap, longtap, type, scroll, back, wait, shot, pick, scan, show, quit"); continue;
                }
            } catch (RuntimeException e) {
                // The session goes on after a failing command; a checked exception, such as a
                // failed screenshot, ends the run.
                System.out.println("  ! " + e);
            }
            // No top activity means every activity has finished.
            if (host.top() == null) {
                System.out.println("== the app has closed");
                break;
            }
            shown = host.describe();
            System.out.print(shown);
        }
    }

    /** Waits for the next line while the app runs, showing the screen again when it changes. */
    private static String next(BlockingQueue<String> lines, AppHost host, String shown) throws InterruptedException {
        for (String line; ; ) {
            if ((line = lines.poll(300, TimeUnit.MILLISECONDS)) != null) {
                return line;
            }
            // One quiet look is enough between polls, so the app runs on between lines and its
            // changes show without a command.
            host.settle(0);
            if (host.top() == null) {
                return "quit";
            }
            String now = host.describe();
            if (!now.equals(shown)) {
                System.out.print(now);
                shown = now;
            }
        }
    }
}
