/*
 * Builds, sizes and shows a dialog around a given view, returning it so the caller can dismiss it
 * later.
 */
package com.example.ChargeMody.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.ChargeMody.R;

/**
 * @des 居中显示自定义布局的对话框
 */
public class DialogUtils {

    public static Dialog showDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen width, e.g. 1080 px gives 864; height is left as the window
        // already had it.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
