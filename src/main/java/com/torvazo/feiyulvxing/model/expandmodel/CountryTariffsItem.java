/*
 * Child-row view holder for the expandable list under each country. It looks up the same view ids
 * as CountryItem, so the child rows reuse the parent row's layout. bind sets the row background to
 * background_color and hides the flag while keeping its space. It then fills the name, area code
 * and tariff text from a CountryTariffs.
 */
package com.torvazo.feiyulvxing.model.expandmodel;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;

public class CountryTariffsItem extends ChildViewHolder {

    ImageView countryItemFlagImg;
    TextView countryNameLabel;
    TextView countryCodeLabel;
    TextView countryRate;
    RelativeLayout countryItemRl;
    public CountryTariffsItem(@NonNull View itemView) {
        super(itemView);
        this.countryItemFlagImg = (ImageView) itemView.findViewById(R.id.country_item_flag_img);
        this.countryNameLabel = (TextView) itemView.findViewById(R.id.country_name_label);
        this.countryCodeLabel = (TextView) itemView.findViewById(R.id.country_code_label);
        this.countryRate = (TextView) itemView.findViewById(R.id.country_rate);
        this.countryItemRl = (RelativeLayout) itemView.findViewById(R.id.country_item_rl);
    }

    public void bind(@NonNull CountryTariffs countryTariffs) {
        // Set on every bind, not once in the constructor, so a recycled holder always shows the
        // child background.
        countryItemRl.setBackgroundColor(App.getInstance().getResources().getColor(R.color.background_color));
        // INVISIBLE rather than GONE keeps the flag's space, so the text sits where it does in
        // parent rows.
        countryItemFlagImg.setVisibility(View.INVISIBLE);

        this.countryNameLabel.setText(countryTariffs.getCountryName());
        this.countryCodeLabel.setText(countryTariffs.getAreaCode());
        this.countryRate.setText(countryTariffs.getTariffs());
    }

}
