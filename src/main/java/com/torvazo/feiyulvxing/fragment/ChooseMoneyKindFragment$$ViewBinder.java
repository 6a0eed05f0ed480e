/*
 * A ButterKnife binder for the currency list. bind builds an InnerUnbinder that looks up the
 * ListView in the source and stores it in the fragment's field. unbind clears that field, and a
 * second unbind throws.
 */
package com.torvazo.feiyulvxing.fragment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds ChooseMoneyKindFragment's currency list.
 */
public class ChooseMoneyKindFragment$$ViewBinder<T extends ChooseMoneyKindFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChooseMoneyKindFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
      // ListView; the quoted text names the field in that error.
      target.chooseMoneyKindList = finder.findRequiredViewAsType(source, R.id.choose_money_kind_list, "field 'chooseMoneyKindList'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.chooseMoneyKindList = null;

      this.target = null;
    }
  }
}
