package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core): a popup shown in an android.app.Dialog
 * at the bottom or the centre of the screen. On the first show() the layout of getImplLayoutId()
 * is inflated into it and onCreate() is called.
 */
public abstract class BasePopupView extends FrameLayout {
    private final int gravity;
    private Dialog dialog;
    /** set by XPopup.Builder */
    public boolean dismissOnTouchOutside = true;

    /**
     * Package-private and takes a gravity, unlike XPopup's public BasePopupView(Context)
     * constructor.
     */
    BasePopupView(Context context, int gravity) {
        super(context);
        this.gravity = gravity;
        setBackgroundColor(Color.WHITE);
    }

    /** The popup's layout, inflated into it; 0 when it builds its views itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated: the place to find the views. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            }
            onCreate();
            dialog = new Dialog(getContext());
            if (getContext() instanceof Activity) {
                dialog.setOwnerActivity((Activity) getContext());
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                    : getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
