/*
 * Wires AboutMePageFragment's views for Butter Knife. bind creates an InnerUnbinder whose
 * constructor assigns the two text fields on the fragment and gives each clickable row a debounced
 * listener that forwards to the fragment's onClick. The unbinder keeps its own references to those
 * rows, so unbind can later detach the listeners and clear every reference; after that it cannot
 * be used again.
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
 * Binds AboutMePageFragment's header texts and its six rows, which all go to onClick.
 */
public class AboutMePageFragment$$ViewBinder<T extends AboutMePageFragment> implements ViewBinder<T> {
  /**
   * All lookups happen at once in the unbinder's constructor; source is what the finder searches
   * for the ids.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AboutMePageFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners; the fragment has no fields for these rows.
     */
    private View headerView;
    private View profileView;
    private View rechargeView;
    private View recordView;
    private View settingsView;
    private View feedbackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing view id or a view of the wrong type makes the finder throw, quoting the field
      // name given here.
      target.aboutMeNicknameTxt = finder.findRequiredViewAsType(source, R.id.about_me_nickname_txt, "field 'aboutMeNicknameTxt'", TextView.class);
      target.aboutMeMobileTxt = finder.findRequiredViewAsType(source, R.id.about_me_mobile_txt, "field 'aboutMeMobileTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.about_me_header_ll, "method 'onClick'");
      headerView = view;
      // The debouncing listener ignores a second click until it re-enables itself on the next
      // main-thread pass, so a double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_me_profile_txt, "method 'onClick'");
      profileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_me_recharge_txt, "method 'onClick'");
      rechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_me_record_txt, "method 'onClick'");
      recordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_me_settings_txt, "method 'onClick'");
      settingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.about_me_feedback_txt, "method 'onClick'");
      feedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, since target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.aboutMeNicknameTxt = null;
      target.aboutMeMobileTxt = null;

      // Removing the listeners drops the anonymous classes that hold target, so the views no
      // longer keep the fragment reachable.
      headerView.setOnClickListener(null);
      headerView = null;
      profileView.setOnClickListener(null);
      profileView = null;
      rechargeView.setOnClickListener(null);
      rechargeView = null;
      recordView.setOnClickListener(null);
      recordView = null;
      settingsView.setOnClickListener(null);
      settingsView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;

      this.target = null;
    }
  }
}
