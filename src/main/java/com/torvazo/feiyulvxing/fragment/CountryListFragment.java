/*
 * Refills the list of country names in showCountries on every resume, on every edit of the search
 * box and whenever onGetCountryList is called. Each refill rereads the database, so the list
 * always matches the current search text. A tap writes the chosen name into the "country" property
 * of the "geo_info" JSON in preferences, hides the keyboard and closes the page.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntity;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.utils.DBManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks the country whose emergency numbers are shown: the stored countries, hot ones first,
 * narrowed by the search box. The choice replaces the country of the stored position
 * ("geo_info", city kept), which the emergency page reads.
 */
public class CountryListFragment extends BaseMainFragment implements MainController.CountryListUi, TextWatcher, AdapterView.OnItemClickListener {

    @BindView(R.id.country_list_search_edt)
    EditText countryListSearchEdt;
    @BindView(R.id.country_list_lv)
    ListView countryListLv;

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;

    /**
     * The adapter holds only names, so onItemClick reads the chosen country's name back by
     * position.
     */
    private ArrayAdapter<String> mAdapter;

    public static CountryListFragment newInstance(String id) {
        CountryListFragment fragment = new CountryListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "CountryListFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_list_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // The list starts empty and is first filled in onResume.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        countryListLv.setAdapter(mAdapter);
        countryListLv.setOnItemClickListener(this);
        countryListSearchEdt.addTextChangedListener(this);
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.country_list_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @Override
    public void onResume() {
        super.onResume();
        showCountries();
    }

    @Override
    public void onGetCountryList(List<CountryInfoEntity> countries) {
        // The passed list is ignored; showCountries rereads the database so the current search
        // filter still applies.
        showCountries();
    }

    private void showCountries() {
        // The text is trimmed, so a box holding only spaces counts as empty and shows the full
        // list.
        String part = countryListSearchEdt.getText().toString().trim();
        List<CountryInfoEntity> countries;
        if (TextUtils.isEmpty(part)) {
            // This is a copy of the hot countries, so the non-hot ones can be appended after them.
            // Example: hot [A, B] and others [C] give [A, B, C].
            countries = new ArrayList<>(dbManager.queryCountryInfoListByHot(true));
            countries.addAll(dbManager.queryCountryInfoListByHot(false));
        } else {
            countries = dbManager.queryCountryInfoListByPartName(part);
        }
        List<String> names = new ArrayList<>();
        for (CountryInfoEntity country : countries) {
            names.add(country.getName());
        }
        // ArrayAdapter notifies the list view on both clear and addAll, so the rows redraw without
        // a separate call.
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String json = sharedPreferences.getString("geo_info", "");
        // An empty or absent value gives null. A stored value that is not valid JSON makes
        // parseString throw.
        JsonElement stored = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json);
        // An existing JSON object is edited in place, so its other properties survive. Example:
        // {"country":"X","city":"Y"} with "Z" picked becomes {"country":"Z","city":"Y"}. Anything
        // that is not an object is replaced by a new object holding only "country".
        JsonObject geo = stored != null && stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
        geo.addProperty("country", mAdapter.getItem(position));
        // apply writes in the background. The in-memory value is already updated, so a page that
        // reads "geo_info" in its onResume sees the new country.
        sharedPreferences.edit().putString("geo_info", geo.toString()).apply();
        // The keyboard is hidden before closing, so it does not stay open over the page
        // underneath.
        hideKeybroad();
        getDisplay().closeCurrentFragment();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit redraws the list, with no delay or minimum length.
        showCountries();
    }
}
