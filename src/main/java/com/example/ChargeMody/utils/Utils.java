/*
 * Helpers for the scan screen: dp to pixel conversion, status bar height, a camera error dialog
 * and torch control. The torch pair shares one static camera reference: openFlashlight remembers
 * the camera it lit, and closeFlashlight switches that one off and forgets it.
 */
package com.example.ChargeMody.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ff.qrcode.library.camera.CameraManager;

/**
 * @des 扫码页面用到的尺寸、相机出错提示和手电筒
 */
public class Utils {
    private static CameraManager torchCamera;

    public static float dp2px(Context context, int dp) {
        // Multiplies by screen density without rounding, e.g. 16 dp at density 3.0 gives 48.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system dimen by name and gives 0 when it is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void displayFrameworkBugMessageAndExit(final Activity activity) {
        // Both the button and cancelling finish the activity.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("相机打开出错，请稍后重试")
                .setPositiveButton("确定", (dialog, which) -> activity.finish())
                .setOnCancelListener(dialog -> activity.finish())
                .show();
    }

    public static void openFlashlight(CameraManager cameraManager) {
        if (cameraManager != null) {
            torchCamera = cameraManager;
            cameraManager.setTorch(true);
        }
    }

    public static void closeFlashlight() {
        if (torchCamera != null) {
            torchCamera.setTorch(false);
            torchCamera = null;
        }
    }
}
