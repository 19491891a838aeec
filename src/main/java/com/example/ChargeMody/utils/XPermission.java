/*
 * Requests runtime permissions and keeps each listener in a static map keyed by request code until
 * the result arrives. requestPermission asks only if some permission is missing, otherwise it
 * reports granted at once; onRequestPermissionResult reports refuse if any result is a denial.
 */
package com.example.ChargeMody.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * @des 动态权限申请，结果由页面的 onRequestPermissionsResult 转交回来
 */
public class XPermission {
    private static SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionRefuse();
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode, OnPermissionListener listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A later request with the same code replaces this listener; the whole array is
                // asked again, not just the missing ones.
                listeners.put(requestCode, listener);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before calling back, so each listener fires once; an empty grantResults falls
        // through to granted.
        listeners.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionRefuse();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
