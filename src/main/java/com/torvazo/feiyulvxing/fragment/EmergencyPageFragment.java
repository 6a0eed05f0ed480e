/*
 * Shows a country's emergency phone numbers in a list and lets the user pick another country or
 * dial a number. onCreateView fills in the dependencies and views; initView then restores the
 * country label and the cached list from SharedPreferences and wires up the list adapter and a
 * country-name autocomplete. Requests go out as GetCountryEmergencyEvent on RxBus: from onResume,
 * from a geo_info preference change, or through MyHandler after a one-second delay. Results arrive
 * through onGetEmergencyList or the emergency_list preference, and currentCountry records the last
 * country requested.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.EmergencyAdapter;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntity;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetCountryEmergencyEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.view.RecyclerViewDivider;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;
import com.zy.lib.itemanimator.SlideInOutRightItemAnimator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

@SuppressWarnings("ConstantConditions")
public class EmergencyPageFragment extends BaseMainFragment implements MainController.EmergencyPageUi,
        TextWatcher, SharedPreferences.OnSharedPreferenceChangeListener, EmergencyAdapter.OnRecyclerItemClickListener, View.OnClickListener {
    @BindView(R.id.emergency_position_label)
    TextView emergencyPositionLabel;
    @BindView(R.id.emergency_phone_list)
    RecyclerView emergencyPhoneList;
    @BindView(R.id.search_box_edt)
    AutoCompleteTextView search;
    @BindView(R.id.null_prompt)
    TextView nullPrompt;
    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;
    @Inject
    Gson gson;
    /**
     * Debounces autocomplete picks: each pick replaces any pending message 0, so only the last
     * pick within a second triggers a request.
     */
    MyHandler mHandler;
    EmergencyAdapter adapter;
    /**
     * Name of the last country requested; it starts empty, so the first onResume always sends a
     * request, since an empty label or any non-empty label differs from it.
     */
    String currentCountry = "";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emergency_pager_layout, null);

        // Injection and binding happen here, so the injected fields and view fields are set before
        // onResume or any listener uses them.
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        mHandler = new MyHandler();
        return view;
    }

    @Override
    protected void initView() {
        // A stored geo_info JSON sets the country label at once; without it the fragment listens
        // for preference changes, so onSharedPreferenceChanged can fill the label once geo_info is
        // written.
        String geoJson = sharedPreferences.getString("geo_info", "");
        if (!TextUtils.isEmpty(geoJson)) {
            GEOModel.DataBean dataBean = gson.fromJson(geoJson, GEOModel.DataBean.class);
            emergencyPositionLabel.setText(dataBean.getCountry());
        } else {
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        emergencyPhoneList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        emergencyPhoneList.setLayoutManager(layoutManager);
        // A cached emergency_list JSON seeds the adapter, so numbers show before a fresh request
        // returns; with no cache, the adapter starts with a null list.
        String loadJson = sharedPreferences.getString("emergency_list", "");
        if (TextUtils.isEmpty(loadJson)) {
            adapter = new EmergencyAdapter(null);
        } else {
            // The TypeToken keeps the generic element type, so Gson builds DataBean objects rather
            // than generic maps.
            Type type = new TypeToken<ArrayList<CountryEmergencyListModel.DataBean>>() {
            }.getType();
            adapter = new EmergencyAdapter(gson.<ArrayList<CountryEmergencyListModel.DataBean>>fromJson(loadJson, type));
        }
        adapter.setOnRecyclerItemClickListener(this);
        emergencyPhoneList.setAdapter(adapter);
        emergencyPhoneList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        emergencyPhoneList.setItemAnimator(new SlideInOutRightItemAnimator(emergencyPhoneList));

        search.setAdapter(buildAutoAdapter());
        search.addTextChangedListener(this);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TSLog.i("emg", "onItemClick " + ((TextView) view).getText());
                // The picked country name travels as message 0 with a one-second delay, and any
                // earlier pending one is removed. For example, picks at 0 ms and 500 ms produce a
                // single request at 1500 ms, for the second name.
                Message message = mHandler.obtainMessage(0);
                message.obj = ((TextView) view).getText().toString();
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                mHandler.sendMessageDelayed(message, 1000);
                MobclickAgent.onEvent(mContext, "40");
            }
        });
    }

    /**
     * Builds the dropdown suggestions from the country names stored in the database, in query
     * order, keeping duplicates as returned.
     */
    private ArrayAdapter<String> buildAutoAdapter() {
        List<CountryInfoEntity> countryInfoList = dbManager.queryCountryInfoList();
        List<String> nameList = new ArrayList<>();
        for (CountryInfoEntity countryInfoEntity : countryInfoList) {
            nameList.add(countryInfoEntity.getName());
        }
        return new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, nameList);
    }


    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores index under PARAM_ID in the arguments bundle, so the value is kept when the fragment
     * is recreated.
     */
    public static EmergencyPageFragment newInstance(String index) {
        EmergencyPageFragment fragment = new EmergencyPageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        TSLog.d("emg", "emergency on resume label " + emergencyPositionLabel.getText().toString() + " current country " + currentCountry);
        // Requests again when no country is shown or the shown one differs from the last request.
        // For example, label "Japan" with currentCountry "China" requests Japan. Any search text
        // is cleared afterwards.
        if (TextUtils.isEmpty(emergencyPositionLabel.getText().toString())
                || !currentCountry.equals(emergencyPositionLabel.getText().toString())) {
            requestInfo();
        }
        if (!TextUtils.isEmpty(search.getText().toString())) {
            search.setText("");
        }

    }

    /**
     * Requests the list for the label's country, or for a fixed default name when the label is
     * empty, and records that name in currentCountry; the event also carries this fragment's
     * hashCode.
     */
    private void requestInfo() {
        if (!TextUtils.isEmpty(emergencyPositionLabel.getText().toString())) {
            rxBus.send(new GetCountryEmergencyEvent(emergencyPositionLabel.getText().toString(), this.hashCode()));
            currentCountry = emergencyPositionLabel.getText().toString();
        } else {
            rxBus.send(new GetCountryEmergencyEvent("中国", this.hashCode()));
            currentCountry = "中国";
        }
    }

    /**
     * Stops listening for preference changes once the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onGetEmergencyList(CountryEmergencyListModel model) {
        List<CountryEmergencyListModel.DataBean> list = model.getData();
        // The empty prompt shows only for a non-null empty list; a null list hides it and is still
        // handed to the adapter.
        if (list != null && list.size() == 0) {
            nullPrompt.setVisibility(View.VISIBLE);
        } else {
            nullPrompt.setVisibility(View.GONE);
        }
        adapter.setList(list);
    }

    @Override
    public boolean isDialogShow() {
        return isProgressDialogShown();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.emergency_page);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Logs an analytics event each time the search box becomes empty.
        if (TextUtils.isEmpty(editable.toString())) {
            MobclickAgent.onEvent(mContext, "39");
        }
    }

    // Receives the delayed country selection and requests its emergency list
    class MyHandler extends Handler {
        /**
         * Sends the debounced pick as a request and records it in currentCountry. The label is not
         * changed here, so a later onResume whose label differs from this name requests the
         * label's country.
         */
        @Override
        public void handleMessage(Message msg) {
            TSLog.d("emg", "get msg " + msg.obj);
            rxBus.send(new GetCountryEmergencyEvent(msg.obj.toString(), EmergencyPageFragment.this.hashCode()));
            currentCountry = msg.obj.toString();
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        TSLog.d("emg", "s = " + s);
        if ("geo_info".equals(s)) {
            String geoJson = sharedPreferences.getString("geo_info", "");
            GEOModel.DataBean dataBean = gson.fromJson(geoJson, GEOModel.DataBean.class);
            emergencyPositionLabel.setText(dataBean.getCountry());
            currentCountry = dataBean.getCountry();
            requestInfo();
        } else if ("emergency_list".equals(s)) {

            String loadJson = sharedPreferences.getString("emergency_list", "");
            if (TextUtils.isEmpty(loadJson)) {
                Toast.makeText(getActivity(), "未查询到结果 ", Toast.LENGTH_SHORT).show();
            }
            Type type = new TypeToken<ArrayList<CountryEmergencyListModel.DataBean>>() {
            }.getType();
            List<CountryEmergencyListModel.DataBean> list = gson.fromJson(loadJson, type);
            // If initView has not built the adapter yet, one is created here, but it is not
            // attached to the RecyclerView.
            if (null != adapter) {
                adapter.setList(list);
            } else {
                adapter = new EmergencyAdapter(list);
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Looks up a display name for the item's show number, sends a DialEvent with that name,
        // the dial number and the stored access_token, then shows a progress dialog that
        // dismissDialog later closes.
        CountryEmergencyListModel.DataBean dataBean = adapter.getList().get(position);
        Map<String, String> nameMap = dbManager.queryDisplayName(dataBean.getShowPhone());
        rxBus.send(new DialEvent(nameMap.get(dataBean.getShowPhone()), dataBean.getPhone(), sharedPreferences.getString("access_token", ""), this.hashCode()));
        showProgressDialog(null, "正在拨号...", true);
    }

    @Override
    public void onClick(View v) {
        // Each click on a view using this listener asks, through RxBus, for CountryListFragment to
        // be shown under the name country_list.
        FragmentTransformEvent fragmentTransformEvent = new FragmentTransformEvent("country_list", CountryListFragment.class, null);
        rxBus.send(fragmentTransformEvent);
    }
}
