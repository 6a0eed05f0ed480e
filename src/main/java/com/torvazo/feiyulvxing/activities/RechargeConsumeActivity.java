/*
 * Shows the consume and recharge record lists as two pages of a ViewPager, with an underline
 * indicator and two clickable titles. Tapping a title and swiping a page both go through
 * updateTab, which moves the pager, sets the title colors and logs an analytics event for the tab.
 * The pager gets a new adapter with new fragments in every onStart. The activity is attached to
 * the main controller between onResume and onPause.
 */
package com.torvazo.feiyulvxing.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.fragment.VoipRecordFragment;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.views.viewpagerindicator.UnderlinePageIndicator;

public class RechargeConsumeActivity extends BaseActivity implements MainController.MainControllerUi, ViewPager.OnPageChangeListener{

    @BindView(R.id.indicator)
    UnderlinePageIndicator indicator;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.title_frist)
    TextView titleFrist;
    @BindView(R.id.title_second)
    TextView titleSecond;
    @BindView(R.id.indicator_title)
    LinearLayout indicatorTitle;

    private String[] TITLE;
    /**
     * Replaced with a new instance in each onStart.
     */
    TabPageIndicatorAdapter adapter;
    @BindView(R.id.head_left_img)
    ImageView leftImg;
    @BindView(R.id.head_title)
    TextView title;

    @Override
    public int getLayout() {
        return R.layout.voip_recharge_consume_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners and text below use them.
        ButterKnife.bind(this);
        App.getInstance().getGraph().inject(this);

        pager.addOnPageChangeListener(this);

        // This listener replaces the debounced one set by bind, so back clicks go through here
        // without debouncing.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(R.string.voip_show_record_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The array order sets the page index: 0 is consume and 1 is recharge, matching
        // title_frist and title_second.
        Fragment[] fragments = new Fragment[2];
        fragments[0] = VoipRecordFragment.newInstance("consume_record");
        fragments[1] = VoipRecordFragment.newInstance("recharge_record");

        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
        indicator.setSelectedColor(0xe99526);
        indicator.setBackgroundColor(0xffcccccc);
        indicator.setFadeDelay(1000);
        indicator.setFadeLength(1000);

        // The starting colors mark the first title as selected.
        titleFrist.setTextColor(getResources().getColor(R.color.indicator_selected_color));
        titleSecond.setTextColor(getResources().getColor(R.color.indicator_normal_color));
    }

    @Override
    public boolean needToolsBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMainController().attachUi(this);
    }

    @Override
    protected void onPause() {
        getMainController().detachUi(this);
        super.onPause();
    }

    @Override
    public void setCallbacks(MainController.MainControllerUiCallback callbacks) {

    }

    @Override
    public boolean isModal() {
        return false;
    }

    @OnClick({R.id.title_frist, R.id.title_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_frist:
                updateTab(0);
                break;
            case R.id.title_second:
                updateTab(1);
                break;

        }
    }

    /**
     * Runs on a title click and from onPageSelected; a click that changes the page also fires
     * onPageSelected, so both calls run. Positions other than 0 and 1 only move the pager.
     */
    private void updateTab(int position) {
        pager.setCurrentItem(position);
        if (position == 0) {
            titleFrist.setTextColor(getResources().getColor(R.color.indicator_selected_color));
            titleSecond.setTextColor(getResources().getColor(R.color.indicator_normal_color));
            MobclickAgent.onEvent(mContext, "52");
        } else if (1 == position) {
            titleFrist.setTextColor(getResources().getColor(R.color.indicator_normal_color));
            titleSecond.setTextColor(getResources().getColor(R.color.indicator_selected_color));
            MobclickAgent.onEvent(mContext, "53");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.head_left_img)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Serves a fixed fragment array: the array length is the page count, and getItem takes a
     * position from 0 to length minus 1.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;

        public TabPageIndicatorAdapter(FragmentManager fm, Fragment[] mFragments) {
            super(fm);
            this.fragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }
}
