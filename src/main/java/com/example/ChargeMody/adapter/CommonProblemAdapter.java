/*
 * Lists question titles and reports a tap on a row through the listener with the position and 0.
 * setNewData replaces the list reference and redraws every row; before that the count is 0 and
 * nothing binds.
 */
package com.example.ChargeMody.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.CommonProblemBean;
import com.example.ChargeMody.utils.OnItemClickListener;

import java.util.List;

public class CommonProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommonProblemBean.DataBean> datalist;
    private OnItemClickListener listener;

    /**
     * Stores the caller's list itself, so later edits to it appear only after another notify.
     */
    public void setNewData(List<CommonProblemBean.DataBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public CommonProblemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_problem, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        viewHolder.tvTitle.setText(datalist.get(position).getProTitle());
        // Set again on every bind so the callback gets this bind's position. The null check runs
        // at tap time, so a listener set later still works.
        viewHolder.llCommentEntity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position,0);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return datalist == null ? 0 : datalist.size();
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llCommentEntity;
        private TextView tvTitle;
        private ImageView imgCicle;

        public NormalViewHolder(View view) {
            super(view);
            llCommentEntity = view.findViewById(R.id.linnear_common_problem);
            tvTitle = view.findViewById(R.id.tv_title);
            imgCicle = view.findViewById(R.id.img_cicle);
        }

    }
    /**
     * 设置item的监听事件的接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept; setting another replaces it.
        this.listener = listener;
    }

}
