/*
 * Binds the views of a VoipCallLogDetailFragment's layout to its fields and later clears them.
 * bind wraps the target in an InnerUnbinder, whose constructor looks up eleven views by resource
 * id in the source and casts each to its field's type. unbind sets the same eleven fields to null
 * and drops the target, so each binding can be released only once.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

public class VoipCallLogDetailFragment$$ViewBinder<T extends VoipCallLogDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder is the only handle for releasing these view references. Holding it and
    // calling unbind when the view is destroyed is what lets the views be freed.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoipCallLogDetailFragment> implements Unbinder {
    /**
     * The fragment is held here until unbind. A null value afterwards marks the binding as already
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from the source or the view is not of
      // the given class. The quoted field name is used in that error. All eleven lookups run here,
      // so a layout missing any one of them makes the whole bind fail.
      target.toolbarLeftImg = finder.findRequiredViewAsType(source, R.id.toolbar_left_img, "field 'toolbarLeftImg'", ImageView.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.toolbarRightTv = finder.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
      target.toolbarRightImg = finder.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
      target.toolbarSearch = finder.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbarSearch'", EditText.class);
      target.idToolbar = finder.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
      target.voipCallLogDetailPortrait = finder.findRequiredViewAsType(source, R.id.voip_call_log_detail_portrait, "field 'voipCallLogDetailPortrait'", ImageView.class);
      target.voipCallLogDetailName = finder.findRequiredViewAsType(source, R.id.voip_call_log_detail_name, "field 'voipCallLogDetailName'", TextView.class);
      target.voipCallLogDetailType = finder.findRequiredViewAsType(source, R.id.voip_call_log_detail_type, "field 'voipCallLogDetailType'", TextView.class);
      target.voipCallLogDetailStartTime = finder.findRequiredViewAsType(source, R.id.voip_call_log_detail_start_time, "field 'voipCallLogDetailStartTime'", TextView.class);
      target.voipCallLogDetailDuration = finder.findRequiredViewAsType(source, R.id.voip_call_log_detail_duration, "field 'voipCallLogDetailDuration'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbarLeftImg = null;
      target.toolbarTitle = null;
      target.toolbarRightTv = null;
      target.toolbarRightImg = null;
      target.toolbarSearch = null;
      target.idToolbar = null;
      target.voipCallLogDetailPortrait = null;
      target.voipCallLogDetailName = null;
      target.voipCallLogDetailType = null;
      target.voipCallLogDetailStartTime = null;
      target.voipCallLogDetailDuration = null;

      // Clearing the reference last makes any later unbind call hit the check above.
      this.target = null;
    }
  }
}
