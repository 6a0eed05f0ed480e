/*
 * Shows a flat list of emergency contacts, each row with an icon loaded from a URL, a name and a
 * phone number for display. The list field is never null, because the constructor and setList both
 * turn a null argument into an empty list. Each created row view gets one click handler. The
 * handler reads the row's position from the view tag set at bind time and forwards it to the
 * registered OnRecyclerItemClickListener.
 */
package com.torvazo.feiyulvxing.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;

import java.util.ArrayList;
import java.util.List;

public class EmergencyAdapter extends RecyclerView.Adapter<EmergencyAdapter.ViewHolder> {

    /**
     * Kept by reference rather than copied, so the caller's list and getList share one object.
     */
    List<CountryEmergencyListModel.DataBean> list;
    public EmergencyAdapter(@Nullable List<CountryEmergencyListModel.DataBean> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        }else {
            this.list = list;
        }
    }

    public interface OnRecyclerItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * May be null, in which case row clicks are ignored.
     */
    OnRecyclerItemClickListener listener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<CountryEmergencyListModel.DataBean> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        }else {
            this.list = list;
        }
        // Triggers a full refresh, since the new list may differ from the old one in size and
        // content.
        notifyDataSetChanged();
    }

    public List<CountryEmergencyListModel.DataBean> getList() {
        return list;
    }

    @Override
    public EmergencyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_list_item_layout, parent, false);
        // The handler is attached once per created view, not per bind, so it cannot capture a
        // position and reads the tag instead.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryEmergencyListModel.DataBean dataBean = list.get(position);
        holder.icon.setImageURI(dataBean.getIconUrl());
        holder.label.setText(dataBean.getName());
        holder.number.setText(dataBean.getShowPhone());
        // Rewritten on every bind so a recycled view reports its current position; a view first
        // bound at 0 and reused at 7 reports 7.
        holder.view.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;
        TextView label;
        TextView number;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.emergency_item_icon);
            label = (TextView) itemView.findViewById(R.id.emergency_item_label);
            number = (TextView) itemView.findViewById(R.id.emergency_item_number);
            this.view = itemView;
        }
    }
}
