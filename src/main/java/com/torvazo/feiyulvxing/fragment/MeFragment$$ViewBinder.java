/*
 * Binds MeFragment's views and click handling for Butter Knife. bind hands the work to an
 * InnerUnbinder, whose constructor looks up each required view in source and casts it into the
 * target's field. For the four clickable views it also keeps the view and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses this: it nulls the
 * target's fields, detaches those four listeners and drops the target, so it can run only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.view.dropdown.DropDownMenu;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call returns a fresh unbinder, and every lookup happens in its constructor, so the
    // target's fields are filled before this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    /**
     * Cleared by unbind, which then treats null as meaning the bindings are already gone.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener attached to this view; the other three
     * view fields do the same for their views.
     */
    private View view2131690238;

    private View view2131690240;

    private View view2131690242;

    private View view2131690245;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails rather than returning null when the id is missing from source; the
      // message names both the field and the onClick method that need the view.
      view = finder.findRequiredView(source, R.id.user_info_portrait_img, "field 'userInfoPortraitImg' and method 'onClick'");
      target.userInfoPortraitImg = finder.castView(view, R.id.user_info_portrait_img, "field 'userInfoPortraitImg'");
      view2131690238 = view;
      // The debouncing listener drops a tap that arrives while an earlier one is still being
      // dispatched, so a fast double tap reaches onClick once. All four listeners call the same
      // target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without click handling are looked up and type-checked in one call and are not kept
      // in this unbinder.
      target.userInfoNicknameEdt = finder.findRequiredViewAsType(source, R.id.user_info_nickname_edt, "field 'userInfoNicknameEdt'", EditText.class);
      view = finder.findRequiredView(source, R.id.user_info_birthday_rl, "field 'userInfoBirthdayRl' and method 'onClick'");
      target.userInfoBirthdayRl = finder.castView(view, R.id.user_info_birthday_rl, "field 'userInfoBirthdayRl'");
      view2131690240 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.userInfoTallEdt = finder.findRequiredViewAsType(source, R.id.user_info_tall_edt, "field 'userInfoTallEdt'", EditText.class);
      view = finder.findRequiredView(source, R.id.user_info_tall_rl, "field 'userInfoTallRl' and method 'onClick'");
      target.userInfoTallRl = finder.castView(view, R.id.user_info_tall_rl, "field 'userInfoTallRl'");
      view2131690242 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.userInfoGenderMenu = finder.findRequiredViewAsType(source, R.id.user_info_gender_menu, "field 'userInfoGenderMenu'", DropDownMenu.class);
      target.userInfoGenderRl = finder.findRequiredViewAsType(source, R.id.user_info_gender_rl, "field 'userInfoGenderRl'", RelativeLayout.class);
      target.userInfoVerifiedTxt = finder.findRequiredViewAsType(source, R.id.user_info_verified_txt, "field 'userInfoVerifiedTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.user_info_verify_rl, "field 'userInfoVerifyRl' and method 'onClick'");
      target.userInfoVerifyRl = finder.castView(view, R.id.user_info_verify_rl, "field 'userInfoVerifyRl'");
      view2131690245 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.userInfoAgeMenu = finder.findRequiredViewAsType(source, R.id.user_info_age_menu, "field 'userInfoAgeMenu'", DropDownMenu.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of trying to clear the bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userInfoPortraitImg = null;
      target.userInfoNicknameEdt = null;
      target.userInfoBirthdayRl = null;
      target.userInfoTallEdt = null;
      target.userInfoTallRl = null;
      target.userInfoGenderMenu = null;
      target.userInfoGenderRl = null;
      target.userInfoVerifiedTxt = null;
      target.userInfoVerifyRl = null;
      target.userInfoAgeMenu = null;

      // Each view holds an anonymous listener that captures target, so the listener is removed
      // before the view reference is dropped; otherwise the view would keep the fragment
      // reachable.
      view2131690238.setOnClickListener(null);
      view2131690238 = null;
      view2131690240.setOnClickListener(null);
      view2131690240 = null;
      view2131690242.setOnClickListener(null);
      view2131690242 = null;
      view2131690245.setOnClickListener(null);
      view2131690245 = null;

      // Nulling target last makes any later unbind hit the IllegalStateException above.
      this.target = null;
    }
  }
}
