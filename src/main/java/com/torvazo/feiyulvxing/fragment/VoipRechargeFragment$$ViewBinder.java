/*
 * Binds the recharge fragment's four view fields to views looked up by id in the given source and
 * routes clicks on the record button to the fragment's onClick. bind hands all the work to
 * InnerUnbinder, whose constructor fills the fields and attaches the listener; unbind later clears
 * both. Each fragment binding gets its own unbinder, and it can be cleared only once.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

public class VoipRechargeFragment$$ViewBinder<T extends VoipRechargeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder keeps the target, so the caller must keep it if it wants to release
    // the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoipRechargeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept separately from the target's field so unbind can detach the listener even after that
     * field is nulled.
     */
    private View btnShowRecordView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.balanceLabel = finder.findRequiredViewAsType(source, R.id.balance_label, "field 'balanceLabel'", TextView.class);
      target.tvBalance = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
      target.gvProductList = finder.findRequiredViewAsType(source, R.id.gv_product_list, "field 'gvProductList'", GridView.class);
      // One lookup serves both the typed field and the click listener, so the error message names
      // both uses.
      View view = finder.findRequiredView(source, R.id.btn_show_record, "field 'btnShowRecord' and method 'onClick'");
      target.btnShowRecord = finder.castView(view, R.id.btn_show_record, "field 'btnShowRecord'");
      btnShowRecordView = view;
      // The debouncing wrapper drops repeat taps that arrive too close together before they reach
      // target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of hitting a null target further down.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.balanceLabel = null;
      target.tvBalance = null;
      target.gvProductList = null;
      target.btnShowRecord = null;

      // Detaching the listener releases the anonymous class's reference to the fragment.
      btnShowRecordView.setOnClickListener(null);
      btnShowRecordView = null;

      this.target = null;
    }
  }
}
