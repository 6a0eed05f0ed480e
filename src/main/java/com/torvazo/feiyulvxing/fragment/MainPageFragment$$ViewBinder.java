/*
 * Binds MainPageFragment's views from a layout source and connects four of them to the fragment's
 * onClick, then undoes all of it on unbind. bind hands the work to an InnerUnbinder, whose
 * constructor looks up each view by id through the Finder and writes it into the fragment's
 * package-visible fields. For each clickable view it also keeps a private reference, so unbind can
 * detach the listener after the fragment's fields are cleared. unbind works once: it nulls its
 * target at the end, and a second call throws.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binder for any MainPageFragment subtype; it holds no state of its own, and each bind call gets
 * its own unbinder.
 */
public class MainPageFragment$$ViewBinder<T extends MainPageFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring happen in the constructor, so the returned Unbinder is the
    // only handle for releasing them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainPageFragment> implements Unbinder {
    protected T target;

    /**
     * These four views are the ones given click listeners. The references are kept here because
     * unbind nulls the fragment fields before it removes the listeners.
     */
    private View translationRlView;
    private View exchangeRateRlView;
    private View rechargeRlView;
    private View moreView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails with an exception if the id is absent from the source. The quoted
      // text names the field in that error.
      target.mainPagerBannerRl = finder.findRequiredViewAsType(source, R.id.main_pager_banner_rl, "field 'mainPagerBannerRl'", RelativeLayout.class);
      View view;
      // Clickable views are found as plain Views first, so the same reference can take the
      // listener and be cast for the typed field.
      view = finder.findRequiredView(source, R.id.main_translation_rl, "field 'mainTranslationRl' and method 'onClick'");
      target.mainTranslationRl = finder.castView(view, R.id.main_translation_rl, "field 'mainTranslationRl'");
      translationRlView = view;
      // Every clickable view routes to the single target.onClick, which tells them apart by view
      // id. The debouncing base class filters rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mainPagerBanner = finder.findRequiredViewAsType(source, R.id.main_pager_banner, "field 'mainPagerBanner'", ViewPager.class);
      target.mainPagerBannerIndicator = finder.findRequiredViewAsType(source, R.id.main_pager_banner_indicator, "field 'mainPagerBannerIndicator'", ViewGroup.class);
      target.mainPagerWeatherImg = finder.findRequiredViewAsType(source, R.id.main_pager_weather_img, "field 'mainPagerWeatherImg'", ImageView.class);
      target.mainPagerWeatherTempTxt = finder.findRequiredViewAsType(source, R.id.main_pager_weather_temp_txt, "field 'mainPagerWeatherTempTxt'", TextView.class);
      target.mainPagerLocation = finder.findRequiredViewAsType(source, R.id.main_pager_location, "field 'mainPagerLocation'", TextView.class);
      target.mainPagerFirstTime = finder.findRequiredViewAsType(source, R.id.main_pager_first_Time, "field 'mainPagerFirstTime'", TextView.class);
      target.mainPagerSecondTime = finder.findRequiredViewAsType(source, R.id.main_pager_second_Time, "field 'mainPagerSecondTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.main_pager_exchange_rate_rl, "field 'mainPagerExchangeRateRl' and method 'onClick'");
      target.mainPagerExchangeRateRl = finder.castView(view, R.id.main_pager_exchange_rate_rl, "field 'mainPagerExchangeRateRl'");
      exchangeRateRlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.main_pager_recharge_rl, "field 'mainPagerRechargeRl' and method 'onClick'");
      target.mainPagerRechargeRl = finder.castView(view, R.id.main_pager_recharge_rl, "field 'mainPagerRechargeRl'");
      rechargeRlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mainPagerBannerBottomRl = finder.findRequiredViewAsType(source, R.id.main_pager_banner_bottom_rl, "field 'mainPagerBannerBottomRl'", RelativeLayout.class);
      target.mainPagerPopularGv = finder.findRequiredViewAsType(source, R.id.main_pager_popular_gv, "field 'mainPagerPopularGv'", GridView.class);
      view = finder.findRequiredView(source, R.id.main_pager_more, "field 'mainPagerMore' and method 'onClick'");
      target.mainPagerMore = finder.castView(view, R.id.main_pager_more, "field 'mainPagerMore'");
      moreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mainScrollView = finder.findRequiredViewAsType(source, R.id.main_scroll_view, "field 'mainScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mainPagerBannerRl = null;
      target.mainTranslationRl = null;
      target.mainPagerBanner = null;
      target.mainPagerBannerIndicator = null;
      target.mainPagerWeatherImg = null;
      target.mainPagerWeatherTempTxt = null;
      target.mainPagerLocation = null;
      target.mainPagerFirstTime = null;
      target.mainPagerSecondTime = null;
      target.mainPagerExchangeRateRl = null;
      target.mainPagerRechargeRl = null;
      target.mainPagerBannerBottomRl = null;
      target.mainPagerPopularGv = null;
      target.mainPagerMore = null;
      target.mainScrollView = null;

      // Listeners are removed so the anonymous classes, which capture target, no longer reach the
      // fragment through the views.
      translationRlView.setOnClickListener(null);
      translationRlView = null;
      exchangeRateRlView.setOnClickListener(null);
      exchangeRateRlView = null;
      rechargeRlView.setOnClickListener(null);
      rechargeRlView = null;
      moreView.setOnClickListener(null);
      moreView = null;

      // Clearing target last both releases the fragment and arms the double-unbind check above.
      this.target = null;
    }
  }
}
