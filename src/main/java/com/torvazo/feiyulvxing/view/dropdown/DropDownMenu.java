/*
 * A filter bar: a horizontal LinearLayout with one equal-width TextView title per column, and a
 * PopupWindow list that opens under the whole bar. setmMenuItems builds the titles from the
 * current look fields, so looks set afterwards reach only the popup rows. The title text is the
 * only record of the current choice, and both the check mark and the selection handler read or
 * write it. One popup field is reused, replaced on each open.
 */
package com.torvazo.feiyulvxing.view.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of column titles. Tapping a title opens a popup list of that column's items; picking one
 * shows it as the title, tells the listener (row, column) and closes the list. Set the looks
 * first, then setmMenuItems, then optionally setDefaultMenuTitle.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Caps how many columns setmMenuItems builds; with the default 1, only the first array gets a
     * title.
     */
    private int mMenuCount = 1;
    /**
     * Popup height is the item height times the smaller of this and the item count, e.g. 8 items
     * at 5 give five rows.
     */
    private int mShowCount = 5;
    private boolean mShowCheck;
    /**
     * Passed to TextView.setTextSize, so the unit is sp.
     */
    private int mMenuTitleTextSize = 14;
    /**
     * Colors stay 0, fully transparent, until their setters run.
     */
    private int mMenuTitleTextColor;
    private int mMenuListTextSize = 14;
    private int mMenuListTextColor;
    private int mMenuBackColor;
    private int mMenuPressedBackColor;
    /**
     * Drawable resource ids; 0 means no drawable in setCompoundDrawablesWithIntrinsicBounds.
     */
    private int mCheckIcon;
    private int mUpArrow;
    private int mDownArrow;
    /**
     * Indexed by column, in step with mTitles for the columns that got a title.
     */
    private List<String[]> mMenuItems = new ArrayList<>();
    private List<TextView> mTitles = new ArrayList<>();
    private OnMenuSelectedListener mMenuSelectedListener;
    /**
     * Only the most recently opened popup; each showList replaces it.
     */
    private PopupWindow mPopupWindow;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int menuCount) {
        mMenuCount = menuCount;
    }

    /**
     * The most rows the open list shows before it scrolls.
     */
    public void setmShowCount(int showCount) {
        mShowCount = showCount;
    }

    /**
     * Marks the item that matches the column title with the check icon.
     */
    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
    }

    public void setmMenuTitleTextSize(int size) {
        mMenuTitleTextSize = size;
    }

    public void setmMenuTitleTextColor(int color) {
        mMenuTitleTextColor = color;
    }

    public void setmMenuListTextSize(int size) {
        mMenuListTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        mMenuListTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        mMenuBackColor = color;
    }

    public void setmMenuPressedBackColor(int color) {
        mMenuPressedBackColor = color;
    }

    public void setmCheckIcon(int drawableRes) {
        mCheckIcon = drawableRes;
    }

    public void setmUpArrow(int drawableRes) {
        mUpArrow = drawableRes;
    }

    public void setmDownArrow(int drawableRes) {
        mDownArrow = drawableRes;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        mMenuSelectedListener = listener;
    }

    /**
     * One array per column; builds the column titles, which stay empty until a default or a
     * choice is set.
     */
    public void setmMenuItems(List<String[]> menuItems) {
        mMenuItems = menuItems;
        // Old titles and their texts are discarded, so setDefaultMenuTitle must run again after
        // new items.
        removeAllViews();
        mTitles.clear();
        for (int i = 0; i < mMenuCount && i < menuItems.size(); i++) {
            // Captured per iteration so each title opens its own column.
            final int column = i;
            TextView title = new TextView(getContext());
            // Zero width with weight 1 splits the bar equally among the titles.
            title.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(mMenuTitleTextSize);
            title.setTextColor(mMenuTitleTextColor);
            // The down arrow marks a closed list; showList swaps in the up arrow and the dismiss
            // listener restores this one.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDownArrow, 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(column);
                }
            });
            mTitles.add(title);
            addView(title);
        }
    }

    public void setDefaultMenuTitle(String[] titles) {
        // Extra entries or extra columns are ignored; a shorter array leaves the later titles
        // unchanged.
        for (int i = 0; i < titles.length && i < mTitles.size(); i++) {
            mTitles.get(i).setText(titles[i]);
        }
    }

    private void showList(final int column) {
        // Read when the list opens, so changes to an array after setmMenuItems show on the next
        // open.
        final String[] items = mMenuItems.get(column);
        final TextView title = mTitles.get(column);
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mMenuBackColor);
        listView.setDivider(null);
        // Resource id 0 is never inflated because getView builds its own rows.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps the look it was built with; only the text and the check
                // icon are reset here.
                TextView item = convertView != null ? (TextView) convertView : newListItem();
                item.setText(items[position]);
                // Matching is by text, so duplicate labels in a column are all checked.
                boolean checked = mShowCheck && items[position].equals(title.getText().toString());
                item.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? mCheckIcon : 0, 0);
                return item;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title becomes the new selection that the check mark compares against on the
                // next open.
                title.setText(items[position]);
                // Dismissing restores the down arrow through the listener set below.
                mPopupWindow.dismiss();
                if (mMenuSelectedListener != null) {
                    // Passes the list, the row and the column, e.g. the third item of the second
                    // column gives position 2, column 1.
                    mMenuSelectedListener.onSelected(listView, position, column);
                }
            }
        });
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.drop_down_menu_item_height);
        // As wide as the whole bar, so the list spans every column; focusable lets a back press
        // close it.
        mPopupWindow = new PopupWindow(listView, getWidth(), itemHeight * Math.min(items.length, mShowCount), true);
        // A background drawable is set because, on older platforms, the popup does not close on
        // outside touches without one.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mMenuBackColor));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDownArrow, 0);
            }
        });
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mUpArrow, 0);
        // Anchored to the bar, not the tapped title, so the list opens under the bar's left edge.
        mPopupWindow.showAsDropDown(this);
    }

    private TextView newListItem() {
        TextView item = new TextView(getContext());
        // Each row has the same item height used to size the popup, so it holds exactly as many
        // rows as that height allows.
        item.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.drop_down_menu_item_height)));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(mMenuListTextSize);
        item.setTextColor(mMenuListTextColor);
        StateListDrawable background = new StateListDrawable();
        // The pressed state goes first: a StateListDrawable uses the first matching set, and the
        // empty set matches any state.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mMenuPressedBackColor));
        background.addState(new int[]{}, new ColorDrawable(mMenuBackColor));
        item.setBackground(background);
        return item;
    }
}
