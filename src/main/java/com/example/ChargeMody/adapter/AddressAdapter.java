/*
 * Shows the user's saved addresses and reports taps through two callbacks of the same interface. A
 * tap on the edit icon sends the position with 0, and a tap on the row sends it with 1. A long
 * press on the row goes to the separate long-press callback with 0. setNewData replaces the whole
 * list and redraws it; until it is called the list is null and the count is 0.
 */
package com.example.ChargeMody.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.Addressbean;
import com.example.ChargeMody.utils.OnItemClickListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Addressbean.DataBean> datalist;
    private OnItemClickListener listener;
    private OnItemClickListener longListener;

    /**
     * Keeps a reference to the caller's list and redraws every row; later changes to that list
     * show only after another notify.
     */
    public void setNewData(List<Addressbean.DataBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public AddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        viewHolder.tvName.setText(datalist.get(position).getFullname());
        viewHolder.tvPhone.setText(datalist.get(position).getMobile());
        // Area and detailed address are joined directly, with no separator between them.
        viewHolder.tvAddress.setText(datalist.get(position).getArea()+datalist.get(position).getDetailed());
        // Listeners are set again on every bind and capture this bind's position. The null checks
        // run at tap time, so callbacks set after binding still fire.
        viewHolder.ivModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, 0);
                }
            }
        });
        // Returning true consumes the long press, so no click is delivered after it.
        viewHolder.linearLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longListener != null) {
                    longListener.onClick(position, 0);
                }
                return true;
            }
        });
        viewHolder.linearLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, 1);
                }
            }
        });
        // State "1" marks the default address and shows its tag; every other value hides it, which
        // also clears a tag left on a recycled row.
        if(datalist.get(position).getState().equals("1")){
            viewHolder.tvAddressDefault.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvAddressDefault.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so nothing binds before setNewData.
        return datalist == null ? 0 : datalist.size();
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvPhone, tvAddress;
        private TextView tvAddressDefault;
        private ImageView ivModify;
        private LinearLayout linearLinear;

        public AddressViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            tvAddressDefault = view.findViewById(R.id.tv_default_address);
            tvAddress = view.findViewById(R.id.tv_address);
            ivModify = view.findViewById(R.id.img_xiugai);
            linearLinear = view.findViewById(R.id.linear_linear);
        }

    }

    /**
     * 设置item的监听事件的接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Kept apart from setOnItemClickListener; this callback receives only long presses on the row.
     */
    public void setOnLongClickListener(OnItemClickListener listener) {
        this.longListener = listener;
    }
}
