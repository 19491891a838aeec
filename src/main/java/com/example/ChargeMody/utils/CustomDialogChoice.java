/*
 * Shows a full-width dialog anchored to the bottom that lists string choices, sliding in on show
 * and sliding out before it closes. The nested Builder inflates one row per string into a
 * LinearLayout, and onCreate wraps that view in the dialog and hands the LinearLayout to the
 * listener's getSelectedContent. Closing is deferred: dismiss only starts the exit animation, and
 * the animation's end callback does the real dismissal.
 */
package com.example.ChargeMody.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ChargeMody.R;

public class CustomDialogChoice extends Dialog {

    private Animation animationShow;
    private Animation animationDisMiss;
    private View contentView;
    private ViewInterfaceSingleChoice listener;

    private CustomDialogChoice(Context context, View contentView, ViewInterfaceSingleChoice listener, LinearLayout linearLayout) {
        super(context, R.style.DialogTheme);
        this.contentView = contentView;
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        initUI(context, contentView, listener, linearLayout);
    }

    /**
     * Window parameters are set after setContentView so the width spans the screen and the height
     * fits the rows; a dim amount of 0.7 darkens what lies behind.
     */
    private void initUI(Context context, View contentView, ViewInterfaceSingleChoice listener, LinearLayout linearLayout) {
        setContentView(contentView);
        setCancelable(true);
        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setDimAmount(0.7f);
        initAnim(context);

        // The listener gets the row container once, during construction and before the dialog is
        // shown; a null listener skips this.
        if (listener != null) {
            listener.getSelectedContent(linearLayout);
        }
    }

    private void initAnim(Context context) {
        animationShow = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_in);
        animationDisMiss = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_out);
        // The end of the exit animation is what actually closes the dialog, so without this
        // listener dismiss() would never remove the window.
        animationDisMiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CustomDialogChoice.this.dismissMe();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Goes straight to Dialog's own dismissal; calling the overridden dismiss() here would start
     * the exit animation again.
     */
    private void dismissMe() {
        super.dismiss();
    }


    @Override
    public void show() {
        super.show();
        contentView.startAnimation(animationShow);
    }


    /**
     * Only starts the slide-out; the window is removed later, in the animation's end callback.
     */
    @Override
    public void dismiss() {
        contentView.startAnimation(animationDisMiss);
    }


    /**
     * 创建BottomDialog
     */
    public static class Builder {
        private Context context;
        private ViewInterfaceSingleChoice listener;
        private View contentView;
        private View viewItem;
        private LinearLayout linearLayout;

        private String content[];

        /**
         * Builds the content view right away in the constructor, so content must be non-null; an
         * empty array gives a dialog with no rows.
         */
        public Builder(Context context, String[] content, ViewInterfaceSingleChoice listener) {
            this.context = context;
            this.listener = listener;
            this.content = content;
            getContentView();
        }

        private void getContentView() {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_choice, null);
            linearLayout = contentView.findViewById(R.id.linear_layout);
            for (int i = 0; i < content.length; i++) {
                viewItem = LayoutInflater.from(context).inflate(R.layout.dialog_single_choice_item, null);
                TextView textView = viewItem.findViewById(R.id.tv_content);
                View view = viewItem.findViewById(R.id.view_line);
                textView.setText(content[i]);
                // The divider in the final row is hidden so no line appears below the last choice;
                // with a single item, that item shows no divider.
                if (i == (content.length - 1)) {
                    view.setVisibility(View.GONE);
                }
                linearLayout.addView(viewItem);
            }
        }

        /**
         * Each call wraps the same inflated view in a new dialog.
         */
        public CustomDialogChoice onCreate() {
            return new CustomDialogChoice(context, contentView, listener, linearLayout);
        }
    }

}
