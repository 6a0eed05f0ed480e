/*
 * Attaches a debounced click listener to the guide's start button that forwards to
 * GuideFragment.onClick, and removes it again on unbind. No view is written into the fragment; the
 * button is kept in startView only so unbind can clear its listener.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds GuideFragment's start button to onClick.
 */
public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GuideFragment> implements Unbinder {
    protected T target;

    private View startView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.guide_start_btn, "method 'onClick'");
      startView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      startView.setOnClickListener(null);
      startView = null;

      this.target = null;
    }
  }
}
