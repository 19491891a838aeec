/*
 * Shows SKUs as tappable tags under one heading and keeps a single selection. setSkuList clears
 * and rebuilds every view each time, and a tap calls it again with the new selection, so tag
 * colours follow selectedSku. Tapping the selected tag clears it and calls onUnselect; tapping
 * another selects it and calls onSelect.
 */
package com.example.ChargeMody.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.ChargeMody.Shop.Sku;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * @des 商品规格列表：按规格属性名分组，点选一个规格，再点取消选中
 */
public class SkuSelectScrollView extends ScrollView {
    public interface OnSkuListener {
        void onSelect(Sku sku);

        void onUnselect();
    }

    private LinearLayout content;
    private List<Sku> skuList;
    private Sku selectedSku;
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> skuList, Sku selectedSku) {
        this.skuList = skuList;
        this.selectedSku = selectedSku;
        content.removeAllViews();
        if (skuList == null || skuList.isEmpty()) {
            return;
        }
        TextView title = new TextView(getContext());
        // Only first attributes are used: the first SKU's key becomes the heading and each SKU's
        // first value its tag, so each SKU needs at least one attribute.
        title.setText(skuList.get(0).getAttributes().get(0).getKey());
        title.setTextColor(Color.parseColor("#333333"));
        content.addView(title);
        FlowLayout flowLayout = new FlowLayout(getContext(), null);
        for (final Sku sku : skuList) {
            TextView tag = new TextView(getContext());
            tag.setText(sku.getAttributes().get(0).getValue());
            tag.setPadding(24, 12, 24, 12);
            // Matched by id, so an equal-id SKU object from a new list still shows as selected.
            boolean selected = selectedSku != null && selectedSku.getId() == sku.getId();
            // Zero or negative stock only changes the text colour of an unselected tag; the tag
            // stays tappable.
            tag.setTextColor(selected ? Color.WHITE : sku.getStockQuantity() > 0 ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            tag.setBackgroundColor(selected ? Color.parseColor("#108E78") : Color.parseColor("#F2F2F2"));
            tag.setOnClickListener(v -> {
                // Reads the field at tap time because setSkuList may have changed it; setListener
                // must come before any tap.
                boolean unselect = this.selectedSku != null && this.selectedSku.getId() == sku.getId();
                setSkuList(this.skuList, unselect ? null : sku);
                if (unselect) {
                    listener.onUnselect();
                } else {
                    listener.onSelect(sku);
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 16, 24, 0);
            flowLayout.addView(tag, lp);
        }
        content.addView(flowLayout);
    }
}
