/*
 * Binds the four required view fields of EmergencyPageFragment from a source view and later clears
 * them. bind passes the target, finder and source to InnerUnbinder, whose constructor looks up
 * each view by id and expected type, while its unbind sets the same four fields back to null.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

public class EmergencyPageFragment$$ViewBinder<T extends com.torvazo.feiyulvxing.fragment.EmergencyPageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target so unbind can reach the fields set in the constructor; a null target marks
   * that the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends com.torvazo.feiyulvxing.fragment.EmergencyPageFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.emergencyPositionLabel = finder.findRequiredViewAsType(source, R.id.emergency_position_label, "field 'emergencyPositionLabel'", TextView.class);
      target.emergencyPhoneList = finder.findRequiredViewAsType(source, R.id.emergency_phone_list, "field 'emergencyPhoneList'", RecyclerView.class);
      target.search = finder.findRequiredViewAsType(source, R.id.search_box_edt, "field 'search'", AutoCompleteTextView.class);
      target.nullPrompt = finder.findRequiredViewAsType(source, R.id.null_prompt, "field 'nullPrompt'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the first one set the stored target to null at
      // its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.emergencyPositionLabel = null;
      target.emergencyPhoneList = null;
      target.search = null;
      target.nullPrompt = null;

      this.target = null;
    }
  }
}
