/*
 * Binds the eight view fields of VoipTariffsFragment from a root view and clears them again. bind
 * returns an InnerUnbinder whose constructor looks up each view by resource id and assigns it to
 * the target, and whose unbind nulls the same fields; each unbinder can be unbound only once.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Every call makes a fresh unbinder that holds the target, so each bind needs its own matching
 * unbind.
 */
public class VoipTariffsFragment$$ViewBinder<T extends com.torvazo.feiyulvxing.fragment.VoipTariffsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.torvazo.feiyulvxing.fragment.VoipTariffsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an error naming the field if source lacks the id or the view has
      // another type, so the layout must contain all eight ids.
      target.toolbarLeftImg = finder.findRequiredViewAsType(source, R.id.toolbar_left_img, "field 'toolbarLeftImg'", ImageView.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.toolbarRightTv = finder.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
      target.toolbarSearch = finder.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbarSearch'", EditText.class);
      target.idToolbar = finder.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
      target.tariffsSearchBoxEdt = finder.findRequiredViewAsType(source, R.id.tariffs_search_box_edt, "field 'tariffsSearchBoxEdt'", EditText.class);
      target.voipTariffsRate = finder.findRequiredViewAsType(source, R.id.voip_tariffs_rate, "field 'voipTariffsRate'", TextView.class);
      target.tariffsList = finder.findRequiredViewAsType(source, R.id.tariffs_list, "field 'tariffsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind hits this check, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbarLeftImg = null;
      target.toolbarTitle = null;
      target.toolbarRightTv = null;
      target.toolbarSearch = null;
      target.idToolbar = null;
      target.tariffsSearchBoxEdt = null;
      target.voipTariffsRate = null;
      target.tariffsList = null;

      // Dropping the reference lets the fragment be collected and marks this unbinder as used.
      this.target = null;
    }
  }
}
