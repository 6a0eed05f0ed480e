/*
 * Looks up VoipCallLogFragment's RecyclerView and stores it in the fragment's voipCallLogList
 * field. unbind nulls that field and then the target. No click listeners are attached, so nothing
 * else needs releasing.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds VoipCallLogFragment's list.
 */
public class VoipCallLogFragment$$ViewBinder<T extends VoipCallLogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoipCallLogFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.voipCallLogList = finder.findRequiredViewAsType(source, R.id.voip_call_log_list, "field 'voipCallLogList'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.voipCallLogList = null;

      this.target = null;
    }
  }
}
