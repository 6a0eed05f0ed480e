/*
 * Shows a searchable list of VoIP call tariffs grouped by country. initView reads hot and non-hot
 * tariff rows from DBManager, folds each set into Country rows that carry their extra prefixes as
 * CountryTariffs children, and hands the combined list to CountryTariffsAdapter. Typing in the
 * search box schedules a delayed message on MyHandler, which filters that full list by country
 * name and replaces the adapter's list. Views are bound and dependencies injected in onCreateView,
 * and this must happen before initView, which uses dbManager and the bound views.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.CountryTariffsAdapter;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.database.entity.TariffsEntity;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.model.expandmodel.Country;
import com.torvazo.feiyulvxing.model.expandmodel.CountryTariffs;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.view.RecyclerViewDivider;
import com.zy.lib.event.RxBus;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VoipTariffsFragment extends BaseVoipFragment implements
        VoipController.VoipTariffsUi, TextWatcher {

    @BindView(R.id.toolbar_left_img)
    ImageView toolbarLeftImg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.toolbar_search)
    EditText toolbarSearch;
    @BindView(R.id.id_toolbar)
    Toolbar idToolbar;
    @BindView(R.id.tariffs_search_box_edt)
    EditText tariffsSearchBoxEdt;
    @BindView(R.id.voip_tariffs_rate)
    TextView voipTariffsRate;
    @BindView(R.id.tariffs_list)
    RecyclerView tariffsList;

    /**
     * Full unfiltered country list; every search filters from it, so shortening the query brings
     * earlier matches back.
     */
    List<Country> mList;

    @Inject
    Lazy<SharedPreferences> sharedPreferences;
    @Inject
    RxBus rxBus;
    @Inject
    DBManager dbManager;

    CountryTariffsAdapter mAdapter;

    /**
     * Created in initView before the text listener is added, so afterTextChanged always finds it
     * set.
     */
    Handler mHandler;

    /**
     * The id is stored in the arguments under PARAM_ID, and arguments survive the fragment being
     * recreated by the system.
     */
    public static VoipTariffsFragment newInstance(String id) {
        VoipTariffsFragment fragment = new VoipTariffsFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.voip_tariffs_detail_layout, null);
        ButterKnife.bind(this, view);
        // Fills rxBus, sharedPreferences and dbManager, which initView relies on.
        App.getInstance().getGraph().inject(this);
        return view;
    }

    @Override
    protected void initView() {
        TSLog.i("voip", "initView start " + System.currentTimeMillis());
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        tariffsList.setLayoutManager(manager);
        tariffsList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL));
        // A no-argument Handler uses the looper of the thread running initView, so delayed
        // searches run on that thread.
        mHandler = new MyHandler();
        TSLog.i("voip", "query start " + System.currentTimeMillis());

        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        List<TariffsEntity> hots = dbManager.queryTariffsByHot(true);
        List<TariffsEntity> normal = dbManager.queryTariffsByHot(false);
        TSLog.i("voip", "query end " + System.currentTimeMillis());

        // Hot countries come first, then normal ones; the two sets are grouped separately, so a
        // country code present in both yields two Country rows.
        mList = buildCountryList(hots);
        mList.addAll(buildCountryList(normal));

        mAdapter = new CountryTariffsAdapter(getActivity(), mList);
        tariffsList.setAdapter(mAdapter);
        tariffsSearchBoxEdt.addTextChangedListener(this);
        TSLog.i("voip", "initView start " + System.currentTimeMillis());
    }

    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        return true;
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void configToolbar() {
        setRightText(null, null);
        setLeftImage(R.drawable.toolbar_back_orange);
        setToolbarTitle(R.string.recharge_detail);
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
    }

    /**
     * Groups tariff rows by country code in first-seen order. The first row for a code becomes a
     * Country with its prefix, name, flag file and price; later rows with that code become
     * CountryTariffs under it. Example: codes CN, CN, US give two Country rows, CN at index 0 with
     * one child and US at index 1, and the CN flag is "cn.png".
     */
    private List<Country> buildCountryList(List<TariffsEntity> dataBeans) {
        TSLog.i("voip", "buildCountryList start " + System.currentTimeMillis());
        List<Country> list = new ArrayList<>();
        // Maps a country code to that country's position in list, so later rows with the same code
        // find their parent.
        Map<String, Integer> map = new HashMap<>();
        for (TariffsEntity dataBean : dataBeans) {
            Integer index = map.get(dataBean.getCountryCode());
            if (index == null) {
                Country country = new Country();
                country.setAreaCode(dataBean.getPrefix());
                country.setCountryName(dataBean.getCountryName());
                country.setFlag(dataBean.getCountryCode().toLowerCase() + ".png");
                country.setTariffs(Utils.formatPrice(dataBean.getPriceMinutes()));
                list.add(country);
                map.put(dataBean.getCountryCode(), list.indexOf(country));
            } else {
                CountryTariffs countryTariffs = new CountryTariffs();
                countryTariffs.setCountryName(dataBean.getCountryName());
                countryTariffs.setAreaCode(dataBean.getPrefix());
                countryTariffs.setTariffs(Utils.formatPrice(dataBean.getPriceMinutes()));
                // The row is attached to the existing Country's child list and not added to list
                // itself.
                list.get(index).getmCountryTariffses().add(countryTariffs);
            }
        }

        TSLog.i("voip", "buildCountryList end " + System.currentTimeMillis());
        return list;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        TSLog.i("voip", "afterTextChanged " + editable);
        // Cancels a pending search, so only the last text entered within one second is searched.
        // Example: typing "Ch" then "Chi" half a second later runs a single search for "Chi", one
        // second after the last key.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }

        Message msg = mHandler.obtainMessage(0);
        // The text is copied into a String because the Editable keeps changing while the user
        // types.
        msg.obj = editable.toString();

        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Case-sensitive substring match on country names only; an empty query matches every country
     * and restores the full list. Prefixes held in child CountryTariffs are not searched, though a
     * matching country keeps its children.
     */
    public void doSearch(String str) {
        List<Country> list = new ArrayList<>();
        for (Country country : mList) {
            if (country.getCountryName().contains(str)) {
                list.add(country);
            }
        }
        TSLog.i("voip", "set list");
        mAdapter.setList(list);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs the search on the handler's thread, using the text saved in afterTextChanged.
            doSearch(msg.obj.toString());
        }
    }
}
