/*
 * A ButterKnife binder for the discovery tab. It wires each of the eight rows to the fragment's
 * onClick through a debouncing listener, and also stores the emergency-country row in a field.
 * Each row's view is kept in this binder so unbind can remove all eight listeners. unbind clears
 * the single field and marks the binder as cleared, so a second unbind throws.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds DiscoveryPageFragment's eight rows to onClick; the last one is also a field.
 */
public class DiscoveryPageFragment$$ViewBinder<T extends DiscoveryPageFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoveryPageFragment> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can detach the listeners; apart from the
     * emergency-country row, none of these views is a field on the fragment.
     */
    private View translationMachineView;
    private View translationManualView;
    private View exchangeRateView;
    private View tariffsView;
    private View dialpadView;
    private View callLogView;
    private View contactsView;
    private View emergencyCountryView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The emergency-country row is looked up once and used twice: as a field, and as a click
      // source. The quoted text names both in a lookup error.
      view = finder.findRequiredView(source, R.id.discovery_emergency_country_txt, "field 'discoveryEmergencyCountryTxt' and method 'onClick'");
      // castView checks that the view really is a TextView before it is stored in the field.
      target.discoveryEmergencyCountryTxt = (TextView) finder.castView(view, R.id.discovery_emergency_country_txt, "field 'discoveryEmergencyCountryTxt'");
      emergencyCountryView = view;
      // Every row gets its own DebouncingOnClickListener. ButterKnife shares one debounce window
      // across these listeners, so two rows tapped in quick succession open only one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This row and the six after it are bound for clicks only and are not stored on the
      // fragment.
      view = finder.findRequiredView(source, R.id.discovery_translation_machine_txt, "method 'onClick'");
      translationMachineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discovery_translation_manual_txt, "method 'onClick'");
      translationManualView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Like the two rows above, this one forwards to the same onClick, which tells the rows apart
      // by view id.
      view = finder.findRequiredView(source, R.id.discovery_exchange_rate_txt, "method 'onClick'");
      exchangeRateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discovery_tariffs_txt, "method 'onClick'");
      tariffsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discovery_dialpad_txt, "method 'onClick'");
      dialpadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The call-log row is wired the same way as the dial pad row above.
      view = finder.findRequiredView(source, R.id.discovery_call_log_txt, "method 'onClick'");
      callLogView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.discovery_contacts_txt, "method 'onClick'");
      contactsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The emergency-country TextView is the only field this binder set, so it is the only one
      // cleared.
      target.discoveryEmergencyCountryTxt = null;

      // Removing each listener drops that view's reference to the fragment through the anonymous
      // class.
      translationMachineView.setOnClickListener(null);
      translationMachineView = null;
      translationManualView.setOnClickListener(null);
      translationManualView = null;
      exchangeRateView.setOnClickListener(null);
      exchangeRateView = null;
      tariffsView.setOnClickListener(null);
      tariffsView = null;
      dialpadView.setOnClickListener(null);
      dialpadView = null;
      callLogView.setOnClickListener(null);
      callLogView = null;
      contactsView.setOnClickListener(null);
      contactsView = null;
      emergencyCountryView.setOnClickListener(null);
      emergencyCountryView = null;

      // Clearing target is what makes a second unbind throw.
      this.target = null;
    }
  }
}
