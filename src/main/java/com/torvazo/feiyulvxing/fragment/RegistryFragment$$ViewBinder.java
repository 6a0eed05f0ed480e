/*
 * Binds the registration screen's views to the fields of a RegistryFragment and routes clicks on
 * three of them to its onClick method. bind() hands the work to InnerUnbinder, whose constructor
 * looks up every view in the source, assigns it to the target, and attaches click listeners. Its
 * unbind() later reverses all of this: it clears the fields, detaches the listeners and drops the
 * target. unbind() therefore has to follow a successful bind, and it can run only once.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Implements Butter Knife's ViewBinder contract for RegistryFragment and its subclasses.
 */
public class RegistryFragment$$ViewBinder<T extends RegistryFragment>
    implements ViewBinder<T> {
  /**
   * All lookups and listener wiring happen eagerly in the InnerUnbinder constructor, so any
   * missing view fails here rather than at first use.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegistryFragment> implements Unbinder {
    /**
     * Set to null by unbind(); a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The clickable views are kept here only so that unbind() can remove their listeners, because
     * the fragment's own fields are nulled first.
     */
    private View getAuthRlView;
    private View btnView;
    private View linkView;

    /**
     * The target is final so the anonymous click listeners below can capture it.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.startRegistryMobileEdt = finder.findRequiredViewAsType(source, R.id.start_registry_mobile_edt, "field 'startRegistryMobileEdt'", EditText.class);
      // findRequiredView fails if the id is absent from the source, and the description string
      // becomes part of that error message.
      view = finder.findRequiredView(source, R.id.start_registry_get_auth_rl, "field 'startRegistryGetAuthRl' and method 'onClick'");
      target.startRegistryGetAuthRl = (RelativeLayout) finder.castView(view, R.id.start_registry_get_auth_rl, "field 'startRegistryGetAuthRl'");
      getAuthRlView = view;
      // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment's
      // onClick with the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.startRegistryAuthEdt = finder.findRequiredViewAsType(source, R.id.start_registry_auth_edt, "field 'startRegistryAuthEdt'", EditText.class);
      target.startRegistryPasswordEdt = finder.findRequiredViewAsType(source, R.id.start_registry_password_edt, "field 'startRegistryPasswordEdt'", EditText.class);
      target.startRegistryInviteEdt = finder.findRequiredViewAsType(source, R.id.start_registry_invite_edt, "field 'startRegistryInviteEdt'", EditText.class);
      target.startRegistryInputRl = finder.findRequiredViewAsType(source, R.id.start_registry_input_rl, "field 'startRegistryInputRl'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.start_registry_btn, "field 'startRegistryBtn' and method 'onClick'");
      target.startRegistryBtn = (TextView) finder.castView(view, R.id.start_registry_btn, "field 'startRegistryBtn'");
      btnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.start_registry_link, "field 'startRegistryLink' and method 'onClick'");
      target.startRegistryLink = (TextView) finder.castView(view, R.id.start_registry_link, "field 'startRegistryLink'");
      linkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.startRegistryGetAuthTxt = finder.findRequiredViewAsType(source, R.id.start_registry_get_auth_txt, "field 'startRegistryGetAuthTxt'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind() fails here instead of dereferencing the fields that were cleared
      // on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.startRegistryMobileEdt = null;
      target.startRegistryGetAuthRl = null;
      target.startRegistryAuthEdt = null;
      target.startRegistryPasswordEdt = null;
      target.startRegistryInviteEdt = null;
      target.startRegistryInputRl = null;
      target.startRegistryBtn = null;
      target.startRegistryLink = null;
      target.startRegistryGetAuthTxt = null;

      // The listeners are cleared so the views no longer hold references to the fragment through
      // the captured target.
      getAuthRlView.setOnClickListener(null);
      getAuthRlView = null;
      btnView.setOnClickListener(null);
      btnView = null;
      linkView.setOnClickListener(null);
      linkView = null;

      this.target = null;
    }
  }
}
