/*
 * Binds SettingsFragment's logout button as both a field and a click target, and the agreement
 * text as a click target only. Both clicks go to the same onClick, which switches on the view id.
 * The two views are held in agreementView and logoutView so unbind can detach their listeners.
 * Only settingsLogoutBtn is written into the fragment, and only it is nulled there.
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
 * Binds SettingsFragment's agreement row and logout button to onClick.
 */
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
    protected T target;

    private View agreementView;
    private View logoutView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.settings_logout_btn, "field 'settingsLogoutBtn' and method 'onClick'");
      // castView checks that the found view is a TextView and reports the field name in its error
      // if it is not.
      target.settingsLogoutBtn = (TextView) finder.castView(view, R.id.settings_logout_btn, "field 'settingsLogoutBtn'");
      logoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.settings_agreement_txt, "method 'onClick'");
      agreementView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so calling it a second time throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.settingsLogoutBtn = null;

      agreementView.setOnClickListener(null);
      agreementView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;

      this.target = null;
    }
  }
}
