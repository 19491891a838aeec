/*
 * Shows a bottom popup listing saved addresses plus an other-area choice. setContent and
 * setListener must both come before the popup is created, because onCreate builds the adapter from
 * content and the click handlers call the listeners directly. Choosing an address reports its
 * position and area, other-area calls the confirm listener, and both dismiss first.
 */
package com.example.ChargeMody.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.ProductOrder.AddressDefaultAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.Addressbean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

/**
 * @des 配送地区：从收货地址中选择，或选择其他地区
 */
public class CustomPopup extends BottomPopupView {
    private List<Addressbean.DataBean> content;
    private OnSelectListener selectListener;
    private OnConfirmListener confirmListener;

    public CustomPopup(Context context) {
        super(context);
    }

    public void setContent(List<Addressbean.DataBean> content) {
        this.content = content;
    }

    public void setListener(OnSelectListener selectListener, OnConfirmListener confirmListener) {
        this.selectListener = selectListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_address;
    }

    @Override
    protected void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets content as it is when onCreate runs, while the click handler reads the
        // field at tap time.
        AddressDefaultAdapter adapter = new AddressDefaultAdapter(R.layout.item_address_default, content);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            dismiss();
            // getArea of the tapped entry is the text reported to the select listener.
            selectListener.onSelect(position, content.get(position).getArea());
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_other_area).setOnClickListener(v -> {
            dismiss();
            confirmListener.onConfirm();
        });
    }
}
