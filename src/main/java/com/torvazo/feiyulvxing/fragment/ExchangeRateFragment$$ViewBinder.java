/*
 * Connects an ExchangeRateFragment's view fields to the views found in a layout source and
 * forwards clicks on the two flag images to the fragment's onClick. bind only creates an
 * InnerUnbinder, and its constructor does every lookup and listener registration. The unbinder
 * keeps the target and the two clickable views so that unbind can later null the fragment's fields
 * and detach both listeners. unbind may run once per bind: it leaves target null, so a second call
 * throws IllegalStateException.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

public class ExchangeRateFragment$$ViewBinder<T extends ExchangeRateFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ExchangeRateFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener from this view; the fragment's own field
     * is cleared separately.
     */
    private View countryFlagFirstView;

    private View countryFlagSecondView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing view with this id fails here, at bind time, rather than as a null later; the
      // text names the field and method for that error.
      view = finder.findRequiredView(source, R.id.country_flag_first, "field 'countryFlagFirst' and method 'onClick'");
      target.countryFlagFirst = finder.castView(view, R.id.country_flag_first, "field 'countryFlagFirst'");
      countryFlagFirstView = view;
      // Clicks pass through a debouncing listener before reaching onClick, so both flags share one
      // handler that tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Looks up and casts in one step to the given class, so a view of another type fails at bind
      // time.
      target.moneyFirst = finder.findRequiredViewAsType(source, R.id.money_first, "field 'moneyFirst'", EditText.class);
      target.moneyFirstUnit = finder.findRequiredViewAsType(source, R.id.money_first_unit, "field 'moneyFirstUnit'", TextView.class);
      view = finder.findRequiredView(source, R.id.country_flag_second, "field 'countryFlagSecond' and method 'onClick'");
      target.countryFlagSecond = finder.castView(view, R.id.country_flag_second, "field 'countryFlagSecond'");
      countryFlagSecondView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.moneySecond = finder.findRequiredViewAsType(source, R.id.money_second, "field 'moneySecond'", EditText.class);
      target.moneySecondUnit = finder.findRequiredViewAsType(source, R.id.money_second_unit, "field 'moneySecondUnit'", TextView.class);
      target.firstMoneyName = finder.findRequiredViewAsType(source, R.id.first_money_name, "field 'firstMoneyName'", TextView.class);
      target.secondMoneyName = finder.findRequiredViewAsType(source, R.id.second_money_name, "field 'secondMoneyName'", TextView.class);
      target.changeRateInputFirst = finder.findRequiredViewAsType(source, R.id.change_rate_input_first, "field 'changeRateInputFirst'", RelativeLayout.class);
      target.changeRateInputSecond = finder.findRequiredViewAsType(source, R.id.change_rate_input_second, "field 'changeRateInputSecond'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against unbinding twice or without a bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.countryFlagFirst = null;
      target.moneyFirst = null;
      target.moneyFirstUnit = null;
      target.countryFlagSecond = null;
      target.moneySecond = null;
      target.moneySecondUnit = null;
      target.firstMoneyName = null;
      target.secondMoneyName = null;
      target.changeRateInputFirst = null;
      target.changeRateInputSecond = null;

      // Listeners are removed before the references are dropped, because once nulled the views
      // could no longer be reached to detach them.
      countryFlagFirstView.setOnClickListener(null);
      countryFlagFirstView = null;
      countryFlagSecondView.setOnClickListener(null);
      countryFlagSecondView = null;

      // Cleared last, so a repeated unbind reaches the guard above.
      this.target = null;
    }
  }
}
