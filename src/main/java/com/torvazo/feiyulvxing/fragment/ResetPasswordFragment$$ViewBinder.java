/*
 * Binds the password-reset screen's views to a ResetPasswordFragment and sends clicks on the
 * request-code area and the commit button to its onClick. InnerUnbinder does all lookups and
 * listener wiring in its constructor. unbind() then clears the seven target fields and both
 * listeners, and it may be called only once.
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

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind(); a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends ResetPasswordFragment> implements Unbinder {
    protected T target;

    /**
     * Only the two clickable views are kept, so that their listeners can be removed after the
     * fragment's fields are nulled.
     */
    private View getAuthRlView;
    private View commitBtnView;

    /**
     * Every lookup is required, so the constructor fails on the first id that is missing from the
     * source.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.startRetrieveMobileEdt = finder.findRequiredViewAsType(source, R.id.start_retrieve_mobile_edt, "field 'startRetrieveMobileEdt'", EditText.class);
      // The view is fetched once, then cast for the field and reused as the listener host.
      view = finder.findRequiredView(source, R.id.start_retrieve_get_auth_rl, "field 'startRetrieveGetAuthRl' and method 'onClick'");
      target.startRetrieveGetAuthRl = (RelativeLayout) finder.castView(view, R.id.start_retrieve_get_auth_rl, "field 'startRetrieveGetAuthRl'");
      getAuthRlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.startRetrieveAuthEdt = finder.findRequiredViewAsType(source, R.id.start_retrieve_auth_edt, "field 'startRetrieveAuthEdt'", EditText.class);
      target.startRetrievePasswordEdt = finder.findRequiredViewAsType(source, R.id.start_retrieve_password_edt, "field 'startRetrievePasswordEdt'", EditText.class);
      target.startRetrieveInputRl = finder.findRequiredViewAsType(source, R.id.start_retrieve_input_rl, "field 'startRetrieveInputRl'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.start_commit_btn, "field 'startCommitBtn' and method 'onClick'");
      target.startCommitBtn = (TextView) finder.castView(view, R.id.start_commit_btn, "field 'startCommitBtn'");
      commitBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The label is looked up by the registration screen's id, so the password layout must also
      // contain a view with that id.
      target.startRegistryGetAuthTxt = finder.findRequiredViewAsType(source, R.id.start_registry_get_auth_txt, "field 'startRegistryGetAuthTxt'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind() a second time throws instead of touching the already cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.startRetrieveMobileEdt = null;
      target.startRetrieveGetAuthRl = null;
      target.startRetrieveAuthEdt = null;
      target.startRetrievePasswordEdt = null;
      target.startRetrieveInputRl = null;
      target.startCommitBtn = null;
      target.startRegistryGetAuthTxt = null;

      // Detaching the listeners releases their captured reference to the fragment.
      getAuthRlView.setOnClickListener(null);
      getAuthRlView = null;
      commitBtnView.setOnClickListener(null);
      commitBtnView = null;

      this.target = null;
    }
  }
}
