package com.ff.qrcode.library.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for com.ff.qrcode.library's InactivityTimer: finishes the activity after 5 minutes without a scan. */
public class InactivityTimer {
    private static final long INACTIVITY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(Activity activity) {
        finish = activity::finish;
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void shutdown() {
        onPause();
    }
}
