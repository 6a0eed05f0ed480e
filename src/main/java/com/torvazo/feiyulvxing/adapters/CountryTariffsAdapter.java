/*
 * Feeds a two-level expandable list to the ExpandableRecyclerAdapter library, with Country objects
 * as parents and CountryTariffs as their children. The library decides which rows exist from the
 * parent list and calls the create and bind hooks below for each parent or child row. Both row
 * kinds are inflated from the same layout, and each hands its model to the holder's bind method.
 */
package com.torvazo.feiyulvxing.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.model.expandmodel.Country;
import com.torvazo.feiyulvxing.model.expandmodel.CountryItem;
import com.torvazo.feiyulvxing.model.expandmodel.CountryTariffs;
import com.torvazo.feiyulvxing.model.expandmodel.CountryTariffsItem;

import java.util.List;

public class CountryTariffsAdapter extends ExpandableRecyclerAdapter<Country, CountryTariffs, CountryItem, CountryTariffsItem> {

    private LayoutInflater mInflater;
    /**
     * Holds the same list reference given to the library, and setList replaces both together.
     */
    private List<Country> mCountry;

    public CountryTariffsAdapter(Context context, @NonNull List<Country> parentList) {
        super(parentList);
        mCountry = parentList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Passing false means the library does not carry over the current expand and collapse state to
     * the new parents.
     */
    public void setList(List<Country> list) {
        mCountry = list;
        setParentList(mCountry, false);
    }

    @Override
    @NonNull
    public CountryItem onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        View parentView = mInflater.inflate(R.layout.country_item_layout, parentViewGroup, false);
        return new CountryItem(parentView);
    }

    @Override
    @NonNull
    public CountryTariffsItem onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View childView = mInflater.inflate(R.layout.country_item_layout, childViewGroup, false);
        return new CountryTariffsItem(childView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull CountryItem parentViewHolder, int parentPosition, @NonNull Country parent) {
        // Only the model is passed on, so the holder draws from the Country alone and ignores the
        // position.
        parentViewHolder.bind(parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull CountryTariffsItem childViewHolder, int parentPosition, int childPosition, @NonNull CountryTariffs child) {
        childViewHolder.bind(child);
    }

}
