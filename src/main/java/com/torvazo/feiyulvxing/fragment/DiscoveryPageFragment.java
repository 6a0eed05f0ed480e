/*
 * Shows the discovery tab's rows and opens the screen behind the tapped one. Some rows go through
 * getDisplay(), and others send a FragmentTransformEvent on rxBus with a tag and a fragment class.
 * On every onResume the emergency-country row's label is rebuilt from the "geo_info" JSON in
 * preferences. So after CountryListFragment writes a new country and closes, the row shows it when
 * this tab comes back.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * The "发现" tab: rows that open the translation machine, manual translation (after login), the
 * currency converter, the tariff table, the dial pad, the call log, the contacts and the choice
 * of the emergency country, which the last row shows.
 */
public class DiscoveryPageFragment extends BaseMainFragment {

    @BindView(R.id.discovery_emergency_country_txt)
    TextView discoveryEmergencyCountryTxt;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Gson is used only to read the "geo_info" JSON into a GEOModel.DataBean.
     */
    @Inject
    Gson gson;

    public static DiscoveryPageFragment newInstance(String id) {
        DiscoveryPageFragment fragment = new DiscoveryPageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "DiscoveryPageFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_page_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.home_tab_discovery);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is read on every resume rather than once, so a country chosen on the country list
        // shows up when that page closes.
        String geoJson = sharedPreferences.getString("geo_info", "");
        // An empty or absent value gives null. Gson throws when the stored value is not valid
        // JSON.
        GEOModel.DataBean geo = TextUtils.isEmpty(geoJson) ? null : gson.fromJson(geoJson, GEOModel.DataBean.class);
        // A missing object or an empty country both fall back to the plain label with no country
        // in it.
        if (geo != null && !TextUtils.isEmpty(geo.getCountry())) {
            // The country name fills the format argument of the
            // discovery_emergency_country_current string.
            discoveryEmergencyCountryTxt.setText(getString(R.string.discovery_emergency_country_current, geo.getCountry()));
        } else {
            discoveryEmergencyCountryTxt.setText(R.string.discovery_emergency_country);
        }
    }

    @OnClick({R.id.discovery_translation_machine_txt, R.id.discovery_translation_manual_txt, R.id.discovery_exchange_rate_txt,
            R.id.discovery_tariffs_txt, R.id.discovery_dialpad_txt, R.id.discovery_call_log_txt, R.id.discovery_contacts_txt,
            R.id.discovery_emergency_country_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_translation_machine_txt:
                getDisplay().showTranslationActivity();
                break;
            case R.id.discovery_translation_manual_txt:
                // Only manual translation is gated on login here. When checkLogin returns false,
                // nothing opens.
                if (App.getInstance().getMainController().checkLogin()) {
                    // The event carries the tag "translate" and the fragment class; the receiver
                    // of rxBus creates and shows the fragment.
                    rxBus.send(new FragmentTransformEvent("translate", TranslationManualFragment.class, null));
                }
                break;
            case R.id.discovery_exchange_rate_txt:
                // Exchange rates and tariffs open through rxBus events without any login check.
                rxBus.send(new FragmentTransformEvent("exchange", ExchangeRateFragment.class, null));
                break;
            case R.id.discovery_tariffs_txt:
                rxBus.send(new FragmentTransformEvent("tariffs", VoipTariffsFragment.class, null));
                break;
            case R.id.discovery_dialpad_txt:
                // The dial pad, call log and contacts open through getDisplay() rather than
                // through rxBus.
                getDisplay().showDialpadFragment();
                break;
            case R.id.discovery_call_log_txt:
                getDisplay().showCalllogFragment();
                break;
            case R.id.discovery_contacts_txt:
                getDisplay().showContactsFragment();
                break;
            case R.id.discovery_emergency_country_txt:
                // The country list closes itself after a pick, which brings this tab back into
                // onResume and refreshes the label.
                rxBus.send(new FragmentTransformEvent("country_list", CountryListFragment.class, null));
                break;
            default:
                break;
        }
    }
}
