/*
 * Connects CertifyFragment's view fields to views found in the given source and routes clicks on
 * the commit button to the fragment's onClick. bind creates an InnerUnbinder, whose constructor
 * does every lookup and sets the listener. unbind later nulls those fields and detaches the
 * listener, and it can succeed only once per binding.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.view.dropdown.DropDownMenu;

public class CertifyFragment$$ViewBinder<T extends CertifyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CertifyFragment> implements Unbinder {
    protected T target;

    private View certifyCommitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is by id and is cast to the given type; a missing view fails with an error
      // that includes the quoted field description.
      target.certifyIcon = finder.findRequiredViewAsType(source, R.id.certify_icon, "field 'certifyIcon'", ImageView.class);
      target.certifyNameEdt = finder.findRequiredViewAsType(source, R.id.certify_name_edt, "field 'certifyNameEdt'", EditText.class);
      target.certifyTypeMenu = finder.findRequiredViewAsType(source, R.id.certify_type_menu, "field 'certifyTypeMenu'", DropDownMenu.class);
      target.userInfoGenderRl = finder.findRequiredViewAsType(source, R.id.user_info_gender_rl, "field 'userInfoGenderRl'", RelativeLayout.class);
      target.certifyCredentialsEdt = finder.findRequiredViewAsType(source, R.id.certify_credentials_edt, "field 'certifyCredentialsEdt'", EditText.class);
      // The raw view is also kept in certifyCommitView so that unbind can still remove its
      // listener after the target's field has been cleared.
      View view = finder.findRequiredView(source, R.id.certify_commit, "field 'certifyCommit' and method 'onClick'");
      target.certifyCommit = (Button) finder.castView(view, R.id.certify_commit, "field 'certifyCommit'");
      certifyCommitView = view;
      // The debouncing listener filters rapid repeated clicks before passing one to
      // target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.certifyIcon = null;
      target.certifyNameEdt = null;
      target.certifyTypeMenu = null;
      target.userInfoGenderRl = null;
      target.certifyCredentialsEdt = null;
      target.certifyCommit = null;

      // Removing the listener drops the anonymous listener's hold on the target fragment.
      certifyCommitView.setOnClickListener(null);
      certifyCommitView = null;

      this.target = null;
    }
  }
}
