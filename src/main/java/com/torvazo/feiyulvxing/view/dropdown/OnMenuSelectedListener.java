package com.torvazo.feiyulvxing.view.dropdown;

import android.view.View;

/**
 * Callback invoked when an item of a drop-down menu is selected.
 */
public interface OnMenuSelectedListener {
    /**
     * Called with the content view of the menu whose item was picked.
     */
    void onSelected(View contentView, int selectedPosition, int selectedColumn);
}
