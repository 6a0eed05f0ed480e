/*
 * Binds LoginFragment's mobile and password fields. It routes clicks from the login button, the
 * registration link and the forgotten-password link to the one onClick method, which tells them
 * apart by view id. Each clickable view is kept in its own field so unbind can detach its
 * listener. unbind also nulls the two edit-text fields and then the target, so a second call
 * throws.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds LoginFragment's two fields, and its button and two links to onClick.
 */
public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    protected T target;

    private View loginView;
    private View registryLinkView;
    private View forgetLinkView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.loginMobileEdt = finder.findRequiredViewAsType(source, R.id.login_mobile_edt, "field 'loginMobileEdt'", EditText.class);
      target.loginPasswordEdt = finder.findRequiredViewAsType(source, R.id.login_password_edt, "field 'loginPasswordEdt'", EditText.class);
      // The local view variable is reused for each clickable view. Each one must be copied into
      // its own field before the next lookup overwrites it.
      view = finder.findRequiredView(source, R.id.login_btn, "method 'onClick'");
      loginView = view;
      // DebouncingOnClickListener ignores further clicks until the main thread has processed the
      // previous one, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.login_registry_link, "method 'onClick'");
      registryLinkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.login_forget_link, "method 'onClick'");
      forgetLinkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loginMobileEdt = null;
      target.loginPasswordEdt = null;

      loginView.setOnClickListener(null);
      loginView = null;
      registryLinkView.setOnClickListener(null);
      registryLinkView = null;
      forgetLinkView.setOnClickListener(null);
      forgetLinkView = null;

      this.target = null;
    }
  }
}
