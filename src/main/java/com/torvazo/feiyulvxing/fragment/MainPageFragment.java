/*
 * Home screen fragment showing a banner carousel, weather and location, a local clock and a
 * Beijing clock, four shortcut buttons and a grid of popular countries. onCreateView injects
 * rxBus, sharedPreferences and gson, then binds the views; initView relies on both having run.
 * initView fills the weather and location from JSON cached in SharedPreferences and registers for
 * preference changes and time broadcasts to keep them current. onResume asks for banners over the
 * RxBus; updateBanner builds the pages and starts auto-advance through MyHandler. Clicks on
 * shortcuts, banners and grid items post FragmentTransformEvents to navigate and log analytics
 * event ids.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.BannerPagerAdapter;
import com.torvazo.feiyulvxing.adapters.PopularCountriesAdapter;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetBannerEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.BannerModel;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.model.PopularCountryModel;
import com.torvazo.feiyulvxing.model.WeatherModel;
import com.torvazo.feiyulvxing.utils.Constants;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * One instance serves as the listener for clicks, banner page changes, preference changes and grid
 * item clicks. Each callback switches on view id, scroll state or preference key.
 */
public class MainPageFragment extends BaseMainFragment implements MainController.MainPageUi, View.OnClickListener, ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener {

    /**
     * Message code for auto-advancing the banner.
     */
    private static final int BANNER_WHIRLING = 0;
    @BindView(R.id.main_pager_banner_rl)
    RelativeLayout mainPagerBannerRl;
    @BindView(R.id.main_translation_rl)
    ImageView mainTranslationRl;
    @BindView(R.id.main_pager_banner)
    ViewPager mainPagerBanner;
    @BindView(R.id.main_pager_banner_indicator)
    ViewGroup mainPagerBannerIndicator;
    @BindView(R.id.main_pager_weather_img)
    ImageView mainPagerWeatherImg;
    @BindView(R.id.main_pager_weather_temp_txt)
    TextView mainPagerWeatherTempTxt;
    @BindView(R.id.main_pager_location)
    TextView mainPagerLocation;
    @BindView(R.id.main_pager_first_Time)
    TextView mainPagerFirstTime;
    @BindView(R.id.main_pager_second_Time)
    TextView mainPagerSecondTime;
    @BindView(R.id.main_pager_exchange_rate_rl)
    ImageView mainPagerExchangeRateRl;
    @BindView(R.id.main_pager_recharge_rl)
    ImageView mainPagerRechargeRl;
    @BindView(R.id.main_pager_banner_bottom_rl)
    RelativeLayout mainPagerBannerBottomRl;
    @BindView(R.id.main_pager_popular_gv)
    GridView mainPagerPopularGv;
    @BindView(R.id.main_pager_more)
    TextView mainPagerMore;
    @BindView(R.id.main_scroll_view)
    ScrollView mainScrollView;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;
    DataChangeReceiver dataChangeReceiver;
    private Handler mHandler;
    /**
     * One dot per distinct banner, not per page. It stays null until the first updateBanner, and
     * MyHandler skips advancing while it is null.
     */
    private ImageView[] tips;//图片索引数组
    /**
     * Analytics event ids taken by grid position, so position 0 logs "12". It has nine entries.
     */
    private String[] countryEventIds = {"12", "11", "10", "14", "13", "15", "16", "17", "18"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_pager_layout, null);
        // Injection must come before any use of rxBus, sharedPreferences or gson, all of which
        // initView reads.
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        // The handler is created on the thread running onCreateView, so banner messages are
        // handled on that looper.
        mHandler = new MyHandler();
        return view;
    }

    public static MainPageFragment newInstance(String id) {
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        // PARAM_ID is a key supplied by the base class.
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void initView() {
        dataChangeReceiver = new DataChangeReceiver();
        // Fills both clocks at once instead of waiting up to a minute for the first tick.
        updateTime();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // ACTION_TIME_TICK arrives once a minute. The receiver is registered on the activity and
        // unregistered in onDestroy.
        getActivity().registerReceiver(dataChangeReceiver, filter);
        mainPagerPopularGv.setAdapter(new PopularCountriesAdapter(getActivity(), buildCountryList()));

        //地址初始化
        String geo = sharedPreferences.getString("geo_info", "");
        // An empty cache leaves the location text as the layout sets it.
        if (!TextUtils.isEmpty(geo)) {
            GEOModel.DataBean dataBean = gson.fromJson(geo, GEOModel.DataBean.class);
            // Only the city is shown here, whereas the preference-change path falls back to the
            // country when the city is empty.
            mainPagerLocation.setText(dataBean.getCity());
        }

        //天气初始化
        String weather = sharedPreferences.getString("weather", "");
        if (!TextUtils.isEmpty(weather)) {
            WeatherModel.DataBean dataBean = gson.fromJson(weather, WeatherModel.DataBean.class);
            mainPagerWeatherImg.setImageURI(Utils.getWeatherDrawableUri(getContext(), dataBean.getCode()));
            mainPagerWeatherTempTxt.setText(getResources().getString(R.string.main_pager_weather_temp, dataBean.getTmp()));
        }
        // From here on, writes to "geo_info" or "weather" refresh the views through
        // onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        mainPagerPopularGv.setOnItemClickListener(this);
        mainPagerPopularGv.setFocusable(false);
        mainScrollView.smoothScrollTo(0, 20);
    }


    /**
     * 构建热门国家数据列表
     */
    private List<PopularCountryModel> buildCountryList() {
        // Builds one model per entry of the content array. The name array and the typed image
        // array are read at the same index.
        List<PopularCountryModel> list = new ArrayList<>();
        String[] countries = getResources().getStringArray(R.array.main_pager_popular_name_list);
        String[] contents = getResources().getStringArray(R.array.main_pager_popular_content_list);
        TypedArray array = getActivity().getResources().obtainTypedArray(R.array.main_pager_popular_list);
        // The content array sets the count. The name array must be at least as long, and a missing
        // image entry yields resource id 0.
        for (int i = 0; i < contents.length; i++) {
            PopularCountryModel popularCountryModel = new PopularCountryModel();
            popularCountryModel.setImg(array.getResourceId(i, 0));
            popularCountryModel.setName(countries[i]);
            popularCountryModel.setContent(contents[i]);
            list.add(popularCountryModel);
        }
        // The TypedArray is recycled only after every image id has been read.
        array.recycle();
        return list;
    }

    /**
     * Both lines format the same Calendar instant. The first uses the device zone, the second
     * Beijing time (GMT+08:00). setTimeZone must come after the first, or both lines would show
     * Beijing time. Example: 12:30 at UTC gives 12:30 first and 20:30 second.
     */
    private void updateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("HH:mm");
        Calendar calendar = Calendar.getInstance();
        mainPagerFirstTime.setText(getString(R.string.main_pager_local_time, simpleDateFormat.format(calendar.getTime())));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        mainPagerSecondTime.setText(getString(R.string.main_pager_beijing_time, simpleDateFormat.format(calendar.getTime())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide event is posted when the first-run check passes, and the banner request below
        // is still sent.
        if (App.getInstance().getMainController().checkFirst()) {
            rxBus.send(new FragmentTransformEvent("guide", GuideFragment.class, null));
        }
        // Runs on every resume, so banners are requested again each time the fragment returns.
        rxBus.send(new GetBannerEvent(this.hashCode()));
    }

    @Override
    public void showError(String error) {
    }

    @Override
    protected void configToolbar() {
        getToolbar().setVisibility(View.GONE);

    }

    @Override
    public void updateBanner(BannerModel bannerModel) {
        // Replaces any previous adapter, so the pager restarts at page 0 with the new pages.
        List<SimpleDraweeView> list = getSimpleDraweeView(bannerModel);
        PagerAdapter pagerAdapter = new BannerPagerAdapter(list);
        mainPagerBanner.setAdapter(pagerAdapter);
        mainPagerBanner.addOnPageChangeListener(this);
        // The first advance waits 2 s; each later one is scheduled by onPageScrollStateChanged.
        mHandler.sendEmptyMessageDelayed(BANNER_WHIRLING, 2000);
    }

    @Override
    public void updateWeather(WeatherModel model) {
        TSLog.d("dev", "update " + model);
        mainPagerWeatherImg.setImageURI(Utils.getWeatherDrawableUri(getContext(), model.getData().getCode()));
        mainPagerWeatherTempTxt.setText(getResources().getString(R.string.main_pager_weather_temp, model.getData().getTmp()));
    }

    /**
     * Builds 5 × n pages from n banners by repeating the list five times, so auto-advance can keep
     * moving forward. For example, 3 banners give 15 pages, and page 7 maps to dot 7 % 3 = 1. It
     * also rebuilds the indicator dots and tips.
     */
    public List<SimpleDraweeView> getSimpleDraweeView(BannerModel bannerModel) {
        List<SimpleDraweeView> list = new ArrayList<>();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Null data returns an empty list and leaves the existing dots and tips untouched.
        if (bannerModel.getData() != null) {
            for (int i = 0; i < 5; i++) {
                for (final BannerModel.DataBean dataBean : bannerModel.getData()) {
                    SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
                    // Pages take the full screen width and the banner container's current height,
                    // which is only known after layout.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, mainPagerBannerRl.getHeight());
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageURI(dataBean.getImageUrl());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<String, String>();
                            // Each page captures its own banner item, so a click opens that
                            // banner's target in the web fragment.
                            map.put(URL, dataBean.getTarget());
                            rxBus.send(new FragmentTransformEvent("web", WebFragment.class, map));
                            MobclickAgent.onEvent(mContext, "6");
                        }
                    });
                    list.add(imageView);
                }
            }
            tips = new ImageView[bannerModel.getData().size()];
            // Old dots are removed first so repeated calls do not stack them.
            mainPagerBannerIndicator.removeAllViews();
            ViewGroup.LayoutParams mParams;
            // 设置圆点图片
            for (int i = 0; i < bannerModel.getData().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                mParams = new ViewGroup.LayoutParams(10, 10);
                imageView.setLayoutParams(mParams);
                tips[i] = imageView;
                // The first dot starts focused to match page 0, which setAdapter selects.
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                // The params given here are the ones the dot keeps, so each dot wraps its
                // background with 5 px side margins.
                mainPagerBannerIndicator.addView(imageView, layoutParams);
            }
        }
        return list;
    }

    @Override
    @OnClick({R.id.main_translation_rl, R.id.main_pager_exchange_rate_rl, R.id.main_pager_recharge_rl, R.id.main_pager_more})
    public void onClick(View view) {
        Map<String, String> map;
        switch (view.getId()) {
            case R.id.main_translation_rl:
                if (App.getInstance().getMainController().checkLogin()) {
                    rxBus.send(new FragmentTransformEvent("translate", TranslationManualFragment.class, null));
                }
                MobclickAgent.onEvent(mContext, "7");
                break;
            case R.id.main_pager_exchange_rate_rl:
                rxBus.send(new FragmentTransformEvent("exchange", ExchangeRateFragment.class, null));
                MobclickAgent.onEvent(mContext, "8");

                break;
            case R.id.main_pager_recharge_rl:
                if (App.getInstance().getMainController().checkLogin()) {
                    FragmentTransformEvent event = new FragmentTransformEvent("recharge", VoipRechargeFragment.class, null);
                    // Marks the recharge request as coming from the main page for whoever handles
                    // the event.
                    event.setFromMainpage(true);
                    rxBus.send(event);
                    MobclickAgent.onEvent(mContext, "9");
                }

                break;
            case R.id.main_pager_more:
                map = new HashMap<>();
                map.put(URL, Constants.H5_URL_HEAD + "h5.travelguide.example/html/travelbook.html?");
                rxBus.send(new FragmentTransformEvent("web", WebFragment.class, map));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initView never ran, in which case there is nothing to unregister.
        if (dataChangeReceiver != null) {
            getActivity().unregisterReceiver(dataChangeReceiver);
        }
        // Any exception from unregistering is swallowed so the rest of teardown is not
        // interrupted.
        try {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the page index onto the n dots. With 3 banners, page 4 focuses dot 1.
        setImageBackground(position % tips.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling is ignored. A drag cancels the pending advance.
        // Each idle schedules the next one 3 s later unless one is already queued. MyHandler does
        // not re-post, so after each advance the next one comes from the idle state that ends its
        // scroll.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (!mHandler.hasMessages(BANNER_WHIRLING)) {
                    mHandler.sendEmptyMessageDelayed(BANNER_WHIRLING, 3000);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (mHandler.hasMessages(BANNER_WHIRLING)) {
                    mHandler.removeMessages(BANNER_WHIRLING);
                }
                break;
        }
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot is focused when selectItems lies in range; otherwise all are unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two cached keys are handled, and other preference changes are ignored.
        if ("geo_info".equals(key)) {
            String geo = sharedPreferences.getString("geo_info", "");
            if (!TextUtils.isEmpty(geo)) {
                GEOModel.DataBean dataBean = gson.fromJson(geo, GEOModel.DataBean.class);
                String location = dataBean.getCity();
                // The country is shown when the city is empty.
                if (TextUtils.isEmpty(location)) {
                    location = dataBean.getCountry();
                }
                mainPagerLocation.setText(location);
            }
        } else if ("weather".equals(key)) {
            String weather = sharedPreferences.getString("weather", "");
            // An empty weather value leaves the current icon and temperature in place.
            if (!TextUtils.isEmpty(weather)) {
                WeatherModel.DataBean dataBean = gson.fromJson(weather, WeatherModel.DataBean.class);
                mainPagerWeatherImg.setImageURI(Utils.getWeatherDrawableUri(getContext(), dataBean.getCode()));
                mainPagerWeatherTempTxt.setText(getResources().getString(R.string.main_pager_weather_temp, dataBean.getTmp()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the ids array and countryEventIds are indexed by grid position and need an entry for
        // every grid item.
        int[] ids = getResources().getIntArray(R.array.main_pager_popular_id);
        Map<String, String> map = new HashMap<>();
        // The country id from the resource array goes in as the id query parameter of the travel
        // book page.
        map.put(URL, Constants.H5_URL_HEAD + "h5.travelguide.example/html/travelbook_state.html?id=" + ids[position]);
        rxBus.send(new FragmentTransformEvent("web", WebFragment.class, map));
        MobclickAgent.onEvent(mContext, countryEventIds[position]);
    }

    /**
     * Refreshes both clocks on each minute tick, manual time change or time zone change.
     */
    public class DataChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    }

    /**
     * Advances the banner one page per BANNER_WHIRLING message, and only when there are at least
     * two banners. Advancing goes forward through the 5 × n pages.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (null != tips && tips.length > 1) {
                switch (msg.what) {
                    case BANNER_WHIRLING:
                        // This scroll ends in the idle state, which schedules the next advance.
                        mainPagerBanner.setCurrentItem(mainPagerBanner.getCurrentItem() + 1);
                        break;
                }
            }
        }
    }
}
