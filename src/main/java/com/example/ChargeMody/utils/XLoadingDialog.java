/*
 * Builds a loading dialog in code: a centred vertical layout with a spinner and an optional
 * message line. The constructor is private, so instances come only from Builder.
 */
package com.example.ChargeMody.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ChargeMody.R;

/**
 * @des 加载中对话框
 */
public class XLoadingDialog extends Dialog {

    private XLoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        // A null message gives a spinner alone; an empty string still adds an empty text line.
        if (msg != null) {
            TextView textView = new TextView(context);
            textView.setText(msg);
            layout.addView(textView);
        }
        setContentView(layout);
    }

    /** Hands back the dialog it showed last while that one is still showing, so overlapping requests share one. */
    public static class Builder {
        private Context context;
        private XLoadingDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public XLoadingDialog showNoMsg() {
            // The builder never calls show itself, so until the caller shows the returned dialog
            // each call makes a fresh one.
            return showing() ? dialog : (dialog = new XLoadingDialog(context, null));
        }

        public XLoadingDialog showWithMsg(String msg) {
            // A reused dialog keeps the message it was built with, even if msg differs.
            return showing() ? dialog : (dialog = new XLoadingDialog(context, msg));
        }

        private boolean showing() {
            return dialog != null && dialog.isShowing();
        }
    }
}
