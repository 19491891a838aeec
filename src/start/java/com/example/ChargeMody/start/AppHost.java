package com.example.ChargeMody.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.ChargeMody.ProductOrder.BaseFragmentNew;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseFragment;
import com.example.ChargeMody.base.BaseFragmentActivity;
import com.ff.qrcode.library.CaptureCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host this app runs in here: a plain stand-in for the Android system on Robolectric. It keeps
 * the task's activity stack (starting what the app starts, finishing what it finishes, handing
 * results back), lets the main thread run as real time passes, and lets a user read the screen,
 * tap, type, go back and show the camera a QR code. Intents for other apps (dialer, installer, picker) are only recorded.
 */
public class AppHost {
    /**
     * Paired with intents: index i of each holds one activity and the intent that started it,
     * bottom of the task first; push and removeFinished always change both together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    /** intents that no activity of this app takes, in the order they came */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Counting starts from the toasts already shown, so toasts from before this host are never
     * reported.
     */
    private int toasts = ShadowToast.shownToastCount();
    public final List<String> shownToasts = new ArrayList<>();
    /** when the main looper last ran: each settle moves its clock on by the real time since then */
    private long ran = System.currentTimeMillis();
    static {
        // loopj's client keeps one HttpContext for all its requests, so two that run at once can read each
        // other's connection, by then released, and fail with "Connection has been shut down" (seen now and
        // then on 2 busy cores); here each of the app's clients runs its requests one after another
        for (Class<?> owner : new Class<?>[]{BaseActivity.class, BaseFragment.class, BaseFragmentActivity.class, BaseFragmentNew.class}) {
            try {
                Field client = owner.getDeclaredField("httpClient");
                client.setAccessible(true);
                ((AsyncHttpClient) client.get(null)).setThreadPool(Executors.newSingleThreadExecutor());
            } catch (ReflectiveOperationException e) {
                // A base class without a static httpClient field makes this class fail to load, so
                // no host can be made.
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        // Only the current top is paused and stopped; the first launch has none.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        push(intent);
        settle();
        return activity.isInstance(top()) ? activity.cast(top()) : null; // null when it handed on at once
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog shown above the top activity, if one is showing. */
    public Dialog dialog() {
        // Newest first: a showing dialog with an owner counts only when that owner is the top
        // activity; one without an owner counts whenever it shows.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getOwnerActivity() != null
                    ? dialogs.get(i).getOwnerActivity() == top() : dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** What the user sees: the top dialog's window, else the top activity's. */
    public View screen() {
        Dialog dialog = dialog();
        // With no dialog showing this needs a top activity.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Lets the main thread run, with the clock following real time, until nothing has come for a while. */
    public void settle() {
        settle(600);
    }

    /**
     * Gives up without error after 20 s of real time. Quiet needs both more than quietMillis and
     * more than quietMillis / 50 looks; at 25 ms between looks, settle(600) needs 13 quiet looks
     * and over 600 ms, while settle(0) needs one quiet look once any time has passed.
     */
    public void settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        // quiet counts in looks as well as in time, so that a pause of this JVM (a collection) that
        // keeps the network threads from running too is not taken for quiet
        int quietLooks = 0;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // At least 1 ms, so each look moves the clock on even when no real time has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - ran)));
            ran = now;
            // Any change or running network call starts the quiet count over.
            if (follow() || networkBusy()) {
                quietSince = now;
                quietLooks = 0;
            } else if (++quietLooks > quietMillis / 50 && now - quietSince > quietMillis) {
                return;
            }
            sleep(25);
        }
    }

    /** Lets the main thread run for this long, whatever comes. */
    public void waitFor(long millis) {
        // settle returns once quiet, so this calls it again until the deadline; while the app
        // stays busy one call can run past it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(Math.min(600, Math.max(1, end - System.currentTimeMillis())));
        }
    }

    public void tap(String target) {
        View view = find(screen(), target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        // The found view is often a label inside a clickable row: climb to the first ancestor that
        // is clickable or has a click listener; the root ends the climb.
        while (!view.isClickable() && view.getParent() instanceof View && !hasClick(view)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void longTap(String target) {
        View view = find(screen(), target);
        // Same climb, to the first long-clickable ancestor.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle();
    }

    /**
     * The target must be an EditText; setText runs its text watchers as typing would.
     */
    public void type(String target, String text) {
        ((EditText) find(screen(), target)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            // A shown dialog takes the back press before the activity sees it.
            dialog.onBackPressed();
        } else { // the key, as a device sends it: the activity's onKeyDown may take it
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Scrolls a list (a RecyclerView) to its last row, as the user's swipes would, so that row is laid out. */
    public void scrollToEnd(String target) {
        RecyclerView list = (RecyclerView) find(screen(), target);
        // The last row is itemCount - 1; the list needs an adapter.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Hands a result to the top activity for the last intent that went to another app. */
    public void reply(int resultCode, Intent data) {
        // Always the most recent outside intent, even one already answered; with none, this
        // throws.
        Intent request = external.get(external.size() - 1);
        shadowOf(top()).receiveResult(request, resultCode, data);
        settle();
    }

    /** Answers the permission prompt the top activity raised, as the user would: allow or deny. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // Left all zeros, which is PERMISSION_GRANTED; granting on the application too keeps later
        // permission checks in line with the answer.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** The scanner on the screen: the top activity, or its shown fragment. */
    public CaptureCallback scanner() {
        if (top() instanceof CaptureCallback) {
            return (CaptureCallback) top();
        }
        // A top that is not itself the callback must be a FragmentActivity; the first visible
        // fragment that is a callback wins.
        for (Fragment fragment : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CaptureCallback && fragment.isVisible()) {
                return (CaptureCallback) fragment;
            }
        }
        return null;
    }

    /** Holds a QR code with this text in the on-screen frame: the surface comes up, the camera delivers a 640×480 NV21 frame. */
    public void scan(String text) {
        SurfaceView preview = top().findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Over a copy, so a callback that adds or removes callbacks does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        CaptureCallback scanner = scanner();
        // the crop is portrait; its point (x, y) is (y, 479 - x) in the landscape frame
        Rect crop = scanner.getCropRect();
        // With no crop, or one outside the portrait frame, the code is centred in the camera
        // frame.
        boolean inFrame = crop != null && Rect.intersects(crop, new Rect(0, 0, 480, 640));
        // the code fills the frame's square, or 300 px where the frame is larger
        int size = inFrame ? Math.max(100, Math.min(300, Math.min(crop.width(), crop.height()) - 10)) : 300;
        // Example: a 400×400 crop centred at (240, 320) gives size 300 (390 capped), left 320 -
        // 150 = 170 and top 479 - 240 - 150 = 89; the clamps keep the square inside 640×480.
        int left = Math.max(0, Math.min(640 - size, (inFrame ? crop.centerY() : 320) - size / 2));
        int top = Math.max(0, Math.min(480 - size, 479 - (inFrame ? crop.centerX() : 240) - size / 2));
        BitMatrix code;
        try {
            // A WriterException comes out as IllegalArgumentException, which the session prints.
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        // NV21 at 640×480: a 307200-byte luminance plane, then 153600 bytes of chroma, 460800 in
        // all; the plane is made white and only it carries the code.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (code.get(x, y)) {
                    // Dark modules become black luminance at row y + top, column x + left.
                    frame[(y + top) * 640 + x + left] = 0;
                }
            }
        }
        // decoded on the scanner's own thread; a read code gets the screen a new handler
        Handler reading = scanner.getHandler();
        // A read code replaces the scanner's handler; this waits for that, giving up after 100
        // quiet rounds of at least 100 ms each.
        shadowOf(scanner.getCameraManager().getCamera()).invokePreviewCallback(frame);
        for (int i = 0; i < 100 && scanner.getHandler() == reading; i++) {
            settle(100);
        }
        settle();
    }

    /** The view whose text is or contains target, or whose id name is target after '@'. */
    public View find(View root, String target) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        if (target.startsWith("@")) {
            // getIdentifier gives 0 for an unknown name, and then nothing matches.
            int id = root.getResources().getIdentifier(target.substring(1), "id", root.getContext().getPackageName());
            for (View view : all) {
                if (id != 0 && view.getId() == id && view.isShown()) {
                    return view;
                }
            }
            return null;
        }
        View partial = null;
        // An exact text anywhere wins; otherwise the first shown view, in depth-first order, whose
        // text contains target.
        for (View view : all) {
            if (view instanceof TextView && view.isShown()) {
                String text = ((TextView) view).getText().toString();
                if (text.equals(target)) {
                    return view;
                }
                if (partial == null && text.contains(target)) {
                    partial = view;
                }
            }
        }
        return partial;
    }

    public String text(String target) {
        View view = find(screen(), target);
        // Null when nothing matches or the match is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The screen as lines of text: each shown text, with its view's id name where it has one. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top().getClass().getSimpleName());
        if (dialog() != null) {
            out.append(" (dialog)");
        }
        out.append('\n');
        List<View> all = new ArrayList<>();
        collect(screen(), all);
        for (View view : all) {
            if (!view.isShown()) {
                continue;
            }
            // Only app ids are named: their top byte is 0x7f, as in 0x7f0a0012; framework ids and
            // those from View.generateViewId have other top bytes, and NO_ID is -1.
            String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "@" + view.getResources().getResourceEntryName(view.getId()) : "";
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String text = textView.getText().toString().trim();
                // An empty field shows its hint in parentheses.
                if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                    text = "(" + textView.getHint() + ")";
                }
                if (!text.isEmpty()) {
                    out.append("  ").append(text.replace('\n', ' ')).append(id.isEmpty() ? "" : "  " + id).append('\n');
                }
            } else if (view instanceof WebView) { // not drawn here: the page's text, or its address
                ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
                // Style and script blocks go with their content and other tags leave a space;
                // without loaded data the last loaded URL is shown.
                String page = data != null ? data.data.replaceAll("(?s)<(style|script)\\b.*?</\\1>|<[^>]*>", " ")
                        : shadowOf((WebView) view).getLastLoadedUrl();
                if (page != null) {
                    out.append("  page: ").append(page.replaceAll("\\s+", " ").trim()).append('\n');
                }
            } else if (!id.isEmpty() && hasClick(view) && !(view instanceof ViewGroup)) {
                out.append("  [").append(id).append("]\n");
            }
        }
        return out.toString();
    }

    /** Draws what the user sees into a PNG (needs the native graphics mode). */
    public void screenshot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero side, as a decor has before its first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the activity.
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        // The file's path needs a parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Follows what the app did: new toasts, started activities, finished ones. True when anything changed. */
    private boolean follow() {
        boolean changed = false;
        while (ShadowToast.shownToastCount() > toasts) {
            toasts++;
            shownToasts.add(ShadowToast.getTextOfLatestToast());
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            // Outside this app: implicit with no resolving activity, or explicit to another
            // package.
            if (next.getComponent() == null && next.resolveActivity(app.getPackageManager()) == null
                    || next.getComponent() != null && !next.getComponent().getPackageName().equals(app.getPackageName())) {
                external.add(next);
                System.out.println("  to another app: " + next);
                continue;
            }
            // CLEAR_TASK finishes the whole stack; CLEAR_TOP finishes the first activity of the
            // target class and all above it. Either way a new instance is pushed.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : stack) {
                    controller.get().finish();
                }
            } else if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                boolean found = false;
                for (ActivityController<? extends Activity> controller : stack) {
                    found |= controller.get().getClass().getName().equals(next.getComponent().getClassName());
                    if (found) {
                        controller.get().finish();
                    }
                }
            }
            // Finished ones go first, so the activity paused below is the one the new activity
            // really covers, even if their removal resumed it.
            removeFinished();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            push(next);
        }
        // Catches activities that finished on their own since the last look.
        return removeFinished() || changed;
    }

    private boolean removeFinished() {
        boolean changed = false;
        // Top down, so removing index i leaves the unvisited entries in place. Example: with A, B,
        // C and both B and C finishing, C's result goes to B, then B's to A, and only A is
        // restarted and resumed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> controller = stack.remove(i);
            Intent intent = intents.remove(i);
            controller.pause().stop().destroy();
            if (i > 0) {
                Activity parent = stack.get(i - 1).get();
                try {
                    shadowOf(parent).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                // Only a parent that is now the top and is staying comes back to the front; a
                // finishing one is removed on the next round.
                if (wasTop && i == stack.size() && !parent.isFinishing()) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        return changed;
    }

    private void push(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit by now.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            intents.add(intent);
            // setup takes it through create, start and resume and makes it visible.
            controller.setup();
            System.out.println("  opened " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a thread of the app is in the middle of a network call, whatever it waits on (an idle
     * pool thread holds no frame of the HTTP libraries; OkHttp's pool cleaner always does).
     */
    private static boolean networkBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Matched by exact name; its frames would otherwise keep every settle busy until the
            // 20 s limit.
            if (entry.getKey().getName().equals("OkHttp ConnectionPool")) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                // Any frame of these libraries counts, even a thread only waiting on a response.
                if (name.startsWith("com.loopj.") || name.startsWith("okhttp3.") || name.startsWith("com.lzy.okserver.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasClick(View view) {
        return view.hasOnClickListeners();
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager shows only its current page (where it comes to rest), not the pages kept beside it
                if (group instanceof ViewPager) {
                    // Pages sit one width plus margin apart: with width 360, no margin and item 1,
                    // only children within [360, 720) are kept.
                    int shown = ((ViewPager) group).getCurrentItem() * (group.getWidth() + ((ViewPager) group).getPageMargin());
                    if (child.getRight() <= shown || child.getLeft() >= shown + group.getWidth()) {
                        continue;
                    }
                }
                collect(child, out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
