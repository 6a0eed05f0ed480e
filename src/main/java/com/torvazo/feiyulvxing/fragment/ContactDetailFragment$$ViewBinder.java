/*
 * A ButterKnife binder for the contact detail screen. It fills the name and number fields and
 * routes taps on the call button to onClick. unbind clears both fields, removes the button's
 * listener and marks the binder as cleared, so a second unbind throws.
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
 * Binds ContactDetailFragment's name and number, and its call button to onClick.
 */
public class ContactDetailFragment$$ViewBinder<T extends ContactDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContactDetailFragment> implements Unbinder {
    protected T target;

    /**
     * The button is kept only so unbind can remove its listener; it is not a field on the
     * fragment.
     */
    private View callView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.contactDetailName = finder.findRequiredViewAsType(source, R.id.contact_detail_name, "field 'contactDetailName'", TextView.class);
      target.contactDetailNumber = finder.findRequiredViewAsType(source, R.id.contact_detail_number, "field 'contactDetailNumber'", TextView.class);
      // findRequiredView fails when the id is absent from the layout; the quoted text names the
      // bound method in that error.
      view = finder.findRequiredView(source, R.id.contact_detail_call_btn, "method 'onClick'");
      callView = view;
      // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive in quick
      // succession, so a double tap starts only one dial.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contactDetailName = null;
      target.contactDetailNumber = null;

      // Removing the listener drops the button's reference to the fragment.
      callView.setOnClickListener(null);
      callView = null;

      this.target = null;
    }
  }
}
