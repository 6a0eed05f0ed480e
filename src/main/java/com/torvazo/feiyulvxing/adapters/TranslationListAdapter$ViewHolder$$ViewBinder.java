/*
 * Connects the sixteen annotated view fields of a TranslationListAdapter.ViewHolder to the views
 * inside a row, and can later clear them. bind creates an InnerUnbinder, and its constructor does
 * every lookup through the ButterKnife Finder, casting each view to its field's type. unbind nulls
 * the same sixteen fields and then drops the holder, so it may run only once. ButterKnife.bind in
 * the holder's constructor finds this class by its name, which pairs it with the holder type.
 */
package com.torvazo.feiyulvxing.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * The returned unbinder has already done all the lookups and can undo them; source is the item
 * view passed in by the holder's constructor.
 */
public class TranslationListAdapter$ViewHolder$$ViewBinder<T extends TranslationListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the only reference to the bound holder; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends TranslationListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call throws with a message naming the quoted field if the id is absent
      // from the source, so a layout missing any of these ids fails when the holder is created.
      // findRequiredViewAsType also casts the view to the given class.
      target.translationIconLeft = finder.findRequiredViewAsType(source, R.id.translation_icon_left, "field 'translationIconLeft'", ImageView.class);
      target.translationContentSrcTxtLeft = finder.findRequiredViewAsType(source, R.id.translation_content_src_txt_left, "field 'translationContentSrcTxtLeft'", TextView.class);
      // Looked up as a plain View, so no cast is made and any view type under this id is accepted.
      target.translationContentDividerLeft = finder.findRequiredView(source, R.id.translation_content_divider_left, "field 'translationContentDividerLeft'");
      target.translationContentDstTxtLeft = finder.findRequiredViewAsType(source, R.id.translation_content_dst_txt_left, "field 'translationContentDstTxtLeft'", TextView.class);
      target.translationContentPlayIconLeft = finder.findRequiredViewAsType(source, R.id.translation_content_play_icon_left, "field 'translationContentPlayIconLeft'", ImageView.class);
      target.translationContentLeft = finder.findRequiredViewAsType(source, R.id.translation_content_left, "field 'translationContentLeft'", RelativeLayout.class);
      target.translationLeftSayLl = finder.findRequiredViewAsType(source, R.id.translation_left_say_ll, "field 'translationLeftSayLl'", LinearLayout.class);
      target.translationIconRight = finder.findRequiredViewAsType(source, R.id.translation_icon_right, "field 'translationIconRight'", ImageView.class);
      target.translationContentSrcTxtRight = finder.findRequiredViewAsType(source, R.id.translation_content_src_txt_right, "field 'translationContentSrcTxtRight'", TextView.class);
      target.translationContentDividerRight = finder.findRequiredView(source, R.id.translation_content_divider_right, "field 'translationContentDividerRight'");
      target.translationContentDstTxtRight = finder.findRequiredViewAsType(source, R.id.translation_content_dst_txt_right, "field 'translationContentDstTxtRight'", TextView.class);
      target.translationContentPlayIconRight = finder.findRequiredViewAsType(source, R.id.translation_content_play_icon_right, "field 'translationContentPlayIconRight'", ImageView.class);
      target.translationContentRight = finder.findRequiredViewAsType(source, R.id.translation_content_right, "field 'translationContentRight'", RelativeLayout.class);
      target.translationRightSayRl = finder.findRequiredViewAsType(source, R.id.translation_right_say_rl, "field 'translationRightSayRl'", RelativeLayout.class);
      target.translationContentPlayRightRl = finder.findRequiredViewAsType(source, R.id.translation_content_play_right_rl, "field 'translationContentPlayRightRl'", RelativeLayout.class);
      target.translationContentPlayLeftRl = finder.findRequiredViewAsType(source, R.id.translation_content_play_left_rl, "field 'translationContentPlayLeftRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call reaches this throw, because the first call ends by setting target to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the holder's references to the row's views.
      target.translationIconLeft = null;
      target.translationContentSrcTxtLeft = null;
      target.translationContentDividerLeft = null;
      target.translationContentDstTxtLeft = null;
      target.translationContentPlayIconLeft = null;
      target.translationContentLeft = null;
      target.translationLeftSayLl = null;
      target.translationIconRight = null;
      target.translationContentSrcTxtRight = null;
      target.translationContentDividerRight = null;
      target.translationContentDstTxtRight = null;
      target.translationContentPlayIconRight = null;
      target.translationContentRight = null;
      target.translationRightSayRl = null;
      target.translationContentPlayRightRl = null;
      target.translationContentPlayLeftRl = null;

      // Cleared last so that this unbinder can be used only once and stops holding the holder.
      this.target = null;
    }
  }
}
