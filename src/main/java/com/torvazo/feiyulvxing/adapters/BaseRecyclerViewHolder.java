/*
 * Holds a RecyclerView item view in a public field that subclasses and adapters can read directly.
 */
package com.torvazo.feiyulvxing.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
