package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for hongyang's TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of the adapter's tags. */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Unlike the real TagFlowLayout, which wraps each tag in a TagView to handle
            // selection, this stub adds the tag views directly.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
