/*
 * Backs a grid of popular countries with a fixed list of PopularCountryModel. Each cell is
 * inflated once and reused: a ViewHolder stored in the view's tag caches its three child views,
 * and getView fills them from the model at that position.
 */
package com.torvazo.feiyulvxing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.model.PopularCountryModel;

import java.util.List;

/**
 * Grid cells of the home page's popular countries: picture, name and a short line of content.
 */
public class PopularCountriesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PopularCountryModel> mList;

    public PopularCountriesAdapter(Context context, List<PopularCountryModel> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, since the models carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when no recycled one is offered; otherwise the cached holder
        // is reused and no findViewById runs again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popular_country_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopularCountryModel model = mList.get(position);
        // getImg is used as a drawable resource id, not a URL or file.
        holder.img.setImageResource(model.getImg());
        holder.name.setText(model.getName());
        holder.content.setText(model.getContent());
        return convertView;
    }

    /**
     * Looks up the three views once per inflated cell, so later binds only set values.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView content;

        ViewHolder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.popular_country_item_img);
            name = (TextView) itemView.findViewById(R.id.popular_country_item_name);
            content = (TextView) itemView.findViewById(R.id.popular_country_item_content);
        }
    }
}
