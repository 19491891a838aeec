/*
 * Binds the order row layout with a plain RecyclerView adapter. onCreateViewHolder inflates
 * item_order, the ViewHolder looks up its views once, and onBindViewHolder fills them from the
 * item at the given position. The constructor keeps the caller's list by reference, so changing
 * that list and notifying the adapter changes what shows. No click targets are registered.
 */
package com.example.ChargeMody.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.utils.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument. Passing null makes getItemCount
     * throw.
     */
    private List<OrderBean.DataBean> dataBeans = new ArrayList<>();
    private LayoutInflater mInflater;

    public OrderDetailAdapter(Context context, List<OrderBean.DataBean> dataBeans) {
        // Created once from the given context and reused for every row inflation.
        mInflater = LayoutInflater.from(context);
        this.dataBeans = dataBeans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the item root's layout params apply.
        View view = mInflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // States are matched as strings, with no visibility change on the price. A null state
        // throws.
        if (dataBeans.get(position).getChargestate().equals("1")) {
            holder.tvChargestate.setText("启动中");
            holder.tvChargestate.setTextColor(Color.parseColor("#108E78"));
        } else if (dataBeans.get(position).getChargestate().equals("4")) {
            holder.tvChargestate.setText("已完成");
            holder.tvChargestate.setTextColor(Color.parseColor("#108E78"));
            // Only state "4" writes the price, as the raw amount with no sign, e.g. "12.5". Other
            // states leave tvPrice as the holder last had it.
            holder.tvPrice.setText(dataBeans.get(position).getOlMoney());
        } else if (dataBeans.get(position).getChargestate().equals("2")) {
            holder.tvChargestate.setText("进行中");
            holder.tvChargestate.setTextColor(Color.parseColor("#999999"));
        } else if (dataBeans.get(position).getChargestate().equals("3")) {
            holder.tvChargestate.setText("停止中");
            holder.tvChargestate.setTextColor(Color.parseColor("#108E78"));
        }
        holder.tvTitle.setText(dataBeans.get(position).getElectricPileEntity().getEpName());
        String startTime = "";
        String endTime = "";
        // Copying only non-empty times gives the raw value. Start "S" with an empty end displays
        // "S-".
        if (!dataBeans.get(position).getStarttime().equals("")) {
            startTime = dataBeans.get(position).getStarttime();
        }
        if (!dataBeans.get(position).getEndtime().equals("")) {
            endTime = dataBeans.get(position).getEndtime();
        }
        holder.tvTime.setText(startTime + "-" + endTime);
        // Province, city and area are joined with no separator, e.g. "A"+"B"+"C" gives "ABC".
        holder.tvAddress.setText(dataBeans.get(position).getProvince() +dataBeans.get(position).getCity()+dataBeans.get(position).getArea());
        // Runs on each bind, so the container gets a new shadow background every time.
        setShadowDrawable(holder.container, 8, Color.parseColor("#1A000000"), 8, 2, 2);
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Holds the six views found once per inflated row, so binding skips repeated lookups. The
     * linear_layout view must be a LinearLayout, or the assignment fails with ClassCastException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvChargestate;
        TextView tvTime;
        TextView tvAddress;
        TextView tvPrice;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_eqname);
            tvTime = itemView.findViewById(R.id.tv_eqtime);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvChargestate = itemView.findViewById(R.id.tv_chargestate);
            tvPrice = itemView.findViewById(R.id.tv_price);
            container = itemView.findViewById(R.id.linear_layout);
        }
    }


    /**
     * Builds a ShadowDrawable from radius, colour, blur size and offsets. It switches the view to
     * a software layer and sets the drawable as its background, replacing any earlier one.
     */
    public static void setShadowDrawable(View view, int corners, int shadowColor, int shadowSize, int dx, int dy) {
        Drawable drawable = new ShadowDrawable.Builder().setShapeRadius(corners).setShadowColor(shadowColor).setShadowRadius(shadowSize).setOffsetX(dx).setOffsetY(dy).builder();
        // 注意，要想动态更改View的阴影，必须禁用该View的硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
