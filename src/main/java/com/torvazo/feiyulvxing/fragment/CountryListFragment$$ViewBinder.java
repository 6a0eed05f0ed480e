/*
 * A ButterKnife binder for the country picker. It stores the search box and the list in the
 * fragment's fields, and unbind clears them. A second unbind throws.
 */
package com.torvazo.feiyulvxing.fragment;

import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds CountryListFragment's search box and list.
 */
public class CountryListFragment$$ViewBinder<T extends CountryListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CountryListFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups fail when the id is missing or the view has the wrong type; the quoted text
      // names the field in the error.
      target.countryListSearchEdt = finder.findRequiredViewAsType(source, R.id.country_list_search_edt, "field 'countryListSearchEdt'", EditText.class);
      target.countryListLv = finder.findRequiredViewAsType(source, R.id.country_list_lv, "field 'countryListLv'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.countryListSearchEdt = null;
      target.countryListLv = null;

      this.target = null;
    }
  }
}
