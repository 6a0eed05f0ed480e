/*
 * Connects the dial pad fragment's views by id and routes its two button clicks. The constructor
 * stores the number text and the key block on the target as required views. It then finds the
 * delete and call buttons and gives each a debouncing listener that forwards to target.onClick.
 * Both buttons are kept in fields so unbind can remove those listeners.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds VoipDialpadFragment's number and key block, and its delete and call buttons to onClick.
 */
public class VoipDialpadFragment$$ViewBinder<T extends VoipDialpadFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoipDialpadFragment> implements Unbinder {
    protected T target;

    private View deleteView;
    private View callView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.voipDialpadNumberTxt = finder.findRequiredViewAsType(source, R.id.voip_dialpad_number_txt, "field 'voipDialpadNumberTxt'", TextView.class);
      target.voipDialpadKeys = finder.findRequiredViewAsType(source, R.id.voip_dialpad_keys, "field 'voipDialpadKeys'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.voip_dialpad_delete_btn, "method 'onClick'");
      deleteView = view;
      // Butter Knife's debouncing listener ignores clicks that arrive in quick succession, so
      // rapid taps reach onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The view passed on is the button itself; onClick tells delete from call by its id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.voip_dialpad_call_btn, "method 'onClick'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is null once bindings are cleared, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.voipDialpadNumberTxt = null;
      target.voipDialpadKeys = null;

      // Listeners are removed before the references are dropped, so the buttons no longer hold the
      // fragment through the anonymous listeners.
      deleteView.setOnClickListener(null);
      deleteView = null;
      callView.setOnClickListener(null);
      callView = null;

      this.target = null;
    }
  }
}
