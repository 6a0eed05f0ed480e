/*
 * Parent-row view holder for an expandable RecyclerView. The constructor looks up the flag image,
 * name, code and rate views once and makes the row container clickable. bind then fills those
 * views from a Country, loading the flag bitmap from the assets by the country's flag name.
 * onExpansionToggled only forwards to the library's own handling.
 */
package com.torvazo.feiyulvxing.model.expandmodel;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.utils.Utils;

/**
 * 描述：expandablerecycleview-->item
 */
public class CountryItem extends ParentViewHolder {

    ImageView countryItemFlagImg;
    TextView countryNameLabel;
    TextView countryCodeLabel;
    TextView countryRate;
    RelativeLayout countryItemRl;

    private Country mCountry;

    public CountryItem(@NonNull View itemView) {
        super(itemView);

        this.countryItemFlagImg = (ImageView) itemView.findViewById(R.id.country_item_flag_img);
        this.countryNameLabel = (TextView) itemView.findViewById(R.id.country_name_label);
        this.countryCodeLabel = (TextView) itemView.findViewById(R.id.country_code_label);
        this.countryRate = (TextView) itemView.findViewById(R.id.country_rate);
        this.countryItemRl = (RelativeLayout) itemView.findViewById(R.id.country_item_rl);
        this.countryItemRl.setClickable(true);
    }

    /**
     * data bind
     *
     * @param country
     */
    public void bind(@NonNull Country country) {
        // Each bind call overwrites every field, because holders are recycled between rows.
        this.countryNameLabel.setText(country.getCountryName());
        String flag = country.getFlag();
        // The flag string is used as an asset path and loaded through the application context, so
        // it does not depend on any activity.
        Bitmap bitmap = Utils.getImageFromAssetsFile(App.getInstance(), flag);
        // The flag is set when the asset loads. Otherwise the ImageView is cleared, so a recycled
        // holder does not show the flag it showed before.
        if (bitmap != null)
            countryItemFlagImg.setImageBitmap(bitmap);
        else
            countryItemFlagImg.setImageDrawable(null);
        // Area code and tariffs are set as plain text, with no formatting.
        this.countryCodeLabel.setText(country.getAreaCode());
        this.countryRate.setText(country.getTariffs());
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
    }
}
