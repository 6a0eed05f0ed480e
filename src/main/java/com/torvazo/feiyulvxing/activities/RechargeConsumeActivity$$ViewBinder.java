/*
 * Binds RechargeConsumeActivity's views by resource id and wires its click handlers. InnerUnbinder
 * finds each required view, stores it in the matching field of the target and sets debounced
 * listeners: the two tab titles call onClick(View) and the back image calls onClick(). It keeps
 * the three clicked views so that unbind can remove their listeners. unbind then sets every bound
 * field and the target to null, so a second call throws.
 */
package com.torvazo.feiyulvxing.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;
import com.zy.lib.views.viewpagerindicator.UnderlinePageIndicator;

public class RechargeConsumeActivity$$ViewBinder<T extends com.torvazo.feiyulvxing.activities.RechargeConsumeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.torvazo.feiyulvxing.activities.RechargeConsumeActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can clear its click listener.
     */
    private View view2131690297;

    private View view2131690298;

    private View view2131690295;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws when the id is not found in the source or the view is not of the
      // given type; the description text names the field in that error.
      target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UnderlinePageIndicator.class);
      target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
      view = finder.findRequiredView(source, R.id.title_frist, "field 'titleFrist' and method 'onClick'");
      target.titleFrist = finder.castView(view, R.id.title_frist, "field 'titleFrist'");
      view2131690297 = view;
      // Debounced, so repeated rapid clicks are ignored; both title clicks go to onClick(View),
      // which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.title_second, "field 'titleSecond' and method 'onClick'");
      target.titleSecond = finder.castView(view, R.id.title_second, "field 'titleSecond'");
      view2131690298 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.indicatorTitle = finder.findRequiredViewAsType(source, R.id.indicator_title, "field 'indicatorTitle'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.head_left_img, "field 'leftImg' and method 'onClick'");
      target.leftImg = finder.castView(view, R.id.head_left_img, "field 'leftImg'");
      view2131690295 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The back image calls the no-argument onClick, which goes back.
          target.onClick();
        }
      });
      target.title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target becomes null at the end of unbind, so this check rejects a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.indicator = null;
      target.pager = null;
      target.titleFrist = null;
      target.titleSecond = null;
      target.indicatorTitle = null;
      target.leftImg = null;
      target.title = null;

      view2131690297.setOnClickListener(null);
      view2131690297 = null;
      view2131690298.setOnClickListener(null);
      view2131690298 = null;
      view2131690295.setOnClickListener(null);
      view2131690295 = null;

      this.target = null;
    }
  }
}
