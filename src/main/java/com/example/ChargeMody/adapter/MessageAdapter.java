/*
 * Binds message list rows: a dot shows or hides by the item's state, and the title, partial
 * content and release time fill three text views.
 */
package com.example.ChargeMody.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.MessageBean;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout. State 1 hides the dot
        // and state 0 shows it. Any other value leaves the dot as the recycled row last had it.
        if (item.getState() == 1) {
            helper.itemView.findViewById(R.id.img_cicle).setVisibility(View.INVISIBLE);
        }
        if (item.getState() == 0){
            helper.itemView.findViewById(R.id.img_cicle).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_title, item.getMesTitle())
                .setText(R.id.tv_content, item.getPartContent())
                .setText(R.id.tv_time, item.getReleasetime());
    }
}
