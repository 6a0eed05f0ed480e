/*
 * Binds TranslationManualFragment's rate and remaining-time text views and sends clicks on the
 * call button to its onClick. The two texts are written straight into the fragment fields. The
 * call button is not a fragment field; it is held in callView only so unbind can remove its
 * listener. unbind nulls the fields and the listener, then the target, and throws if called again.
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
 * Binds TranslationManualFragment's rate and remain texts, and its call button to onClick.
 */
public class TranslationManualFragment$$ViewBinder<T extends TranslationManualFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TranslationManualFragment> implements Unbinder {
    protected T target;

    private View callView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails with the named field in its message if the id is missing or
      // the view is not a TextView.
      target.translationManualRateTxt = finder.findRequiredViewAsType(source, R.id.translation_manual_rate_txt, "field 'translationManualRateTxt'", TextView.class);
      target.translationManualRemainTxt = finder.findRequiredViewAsType(source, R.id.translation_manual_remain_txt, "field 'translationManualRemainTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.translation_manual_call_btn, "method 'onClick'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.translationManualRateTxt = null;
      target.translationManualRemainTxt = null;

      callView.setOnClickListener(null);
      callView = null;

      this.target = null;
    }
  }
}
