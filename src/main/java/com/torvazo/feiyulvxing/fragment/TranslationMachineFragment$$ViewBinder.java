/*
 * Looks up eighteen views of TranslationMachineFragment's layout, stores them in the fragment's
 * fields, and sends clicks on twelve of them to the fragment's single onClick(View). It can also
 * undo all of this later. bind only creates an InnerUnbinder, whose constructor does every lookup,
 * cast, field assignment and listener registration. The unbinder keeps its own reference to each
 * clicked view, so unbind can still remove the listeners after it has nulled the fragment's
 * fields. unbind works once: it clears its target, and a second call throws IllegalStateException.
 */
package com.torvazo.feiyulvxing.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

public class TranslationMachineFragment$$ViewBinder<T extends TranslationMachineFragment> implements ViewBinder<T> {
  /**
   * The returned unbinder is already fully bound, because all the work runs in its constructor;
   * the caller needs it to release the bindings later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Lives from bind to unbind and holds the fragment plus the twelve views that received click
   * listeners; the six views without listeners are reachable only through the fragment's fields.
   */
  protected static class InnerUnbinder<T extends TranslationMachineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it, and its null check then rejects a
     * repeated call.
     */
    protected T target;

    /**
     * Kept apart from target.translationLeftFlag because unbind nulls the fragment's fields first
     * and still needs this view to detach its listener; the eleven view fields below serve the
     * same purpose for their views.
     */
    private View viewLeftFlag;

    private View viewLeftLabel;

    private View viewRightLabel;

    private View viewRightFlag;

    private View viewLeftVoice;

    private View viewLeftKeybroad;

    private View viewRightVoice;

    private View viewRightKeybroad;

    private View viewReturn;

    private View viewChange;

    private View viewLeftLl;

    private View viewRightLl;

    /**
     * Each required lookup throws when the id is missing from the layout, and the description
     * string only appears in that error, so after this constructor returns every listed field is
     * non-null.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.translation_left_flag, "field 'translationLeftFlag' and method 'onClick'");
      // castView converts the found view to the field's declared type, so a layout element of the
      // wrong type fails here at bind time instead of at first use.
      target.translationLeftFlag = finder.castView(view, R.id.translation_left_flag, "field 'translationLeftFlag'");
      viewLeftFlag = view;
      // The debouncing listener suppresses rapid repeat clicks. Each of the twelve listeners
      // forwards the clicked view unchanged, and onClick tells the sources apart by getId().
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_left_label, "field 'translationLeftLabel' and method 'onClick'");
      target.translationLeftLabel = finder.castView(view, R.id.translation_left_label, "field 'translationLeftLabel'");
      viewLeftLabel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_right_label, "field 'translationRightLabel' and method 'onClick'");
      target.translationRightLabel = finder.castView(view, R.id.translation_right_label, "field 'translationRightLabel'");
      viewRightLabel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_right_flag, "field 'translationRightFlag' and method 'onClick'");
      target.translationRightFlag = finder.castView(view, R.id.translation_right_flag, "field 'translationRightFlag'");
      viewRightFlag = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_left_voice, "field 'translationLeftVoice' and method 'onClick'");
      target.translationLeftVoice = finder.castView(view, R.id.translation_left_voice, "field 'translationLeftVoice'");
      viewLeftVoice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_left_keybroad, "field 'translationLeftKeybroad' and method 'onClick'");
      target.translationLeftKeybroad = finder.castView(view, R.id.translation_left_keybroad, "field 'translationLeftKeybroad'");
      viewLeftKeybroad = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_right_voice, "field 'translationRightVoice' and method 'onClick'");
      target.translationRightVoice = finder.castView(view, R.id.translation_right_voice, "field 'translationRightVoice'");
      viewRightVoice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_right_keybroad, "field 'translationRightKeybroad' and method 'onClick'");
      target.translationRightKeybroad = finder.castView(view, R.id.translation_right_keybroad, "field 'translationRightKeybroad'");
      viewRightKeybroad = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no click handler are looked up and cast in one step, and the unbinder keeps no
      // separate reference to them.
      target.translationBottomRl = finder.findRequiredViewAsType(source, R.id.translation_bottom_rl, "field 'translationBottomRl'", RelativeLayout.class);
      target.translationInputEdt = finder.findRequiredViewAsType(source, R.id.translation_input_edt, "field 'translationInputEdt'", EditText.class);
      view = finder.findRequiredView(source, R.id.translation_return, "field 'translationReturn' and method 'onClick'");
      target.translationReturn = finder.castView(view, R.id.translation_return, "field 'translationReturn'");
      viewReturn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.translationTextInputLl = finder.findRequiredViewAsType(source, R.id.translation_text_input_ll, "field 'translationTextInputLl'", LinearLayout.class);
      target.translationMainBottomLl = finder.findRequiredViewAsType(source, R.id.translation_main_bottom_ll, "field 'translationMainBottomLl'", LinearLayout.class);
      target.translationList = finder.findRequiredViewAsType(source, R.id.translation_list, "field 'translationList'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.translation_change, "field 'translationChange' and method 'onClick'");
      target.translationChange = finder.castView(view, R.id.translation_change, "field 'translationChange'");
      viewChange = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.translationListeningImg = finder.findRequiredViewAsType(source, R.id.translation_listening_img, "field 'translationListeningImg'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.translation_left_ll, "field 'translationLeftLl' and method 'onClick'");
      target.translationLeftLl = finder.castView(view, R.id.translation_left_ll, "field 'translationLeftLl'");
      viewLeftLl = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation_right_ll, "field 'translationRightLl' and method 'onClick'");
      target.translationRightLl = finder.castView(view, R.id.translation_right_ll, "field 'translationRightLl'");
      viewRightLl = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Clears every field the constructor set so the fragment no longer holds the view tree. It
     * then removes each click listener, because those anonymous listeners capture the fragment and
     * would otherwise keep it reachable from the views.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields can be nulled before the listeners are removed, because the removal below goes
      // through the unbinder's own view fields, not through target.
      target.translationLeftFlag = null;
      target.translationLeftLabel = null;
      target.translationRightLabel = null;
      target.translationRightFlag = null;
      target.translationLeftVoice = null;
      target.translationLeftKeybroad = null;
      target.translationRightVoice = null;
      target.translationRightKeybroad = null;
      target.translationBottomRl = null;
      target.translationInputEdt = null;
      target.translationReturn = null;
      target.translationTextInputLl = null;
      target.translationMainBottomLl = null;
      target.translationList = null;
      target.translationChange = null;
      target.translationListeningImg = null;
      target.translationLeftLl = null;
      target.translationRightLl = null;

      // Each listener is removed before its reference is dropped, because once the field is null
      // the view can no longer be reached here.
      viewLeftFlag.setOnClickListener(null);
      viewLeftFlag = null;
      viewLeftLabel.setOnClickListener(null);
      viewLeftLabel = null;
      viewRightLabel.setOnClickListener(null);
      viewRightLabel = null;
      viewRightFlag.setOnClickListener(null);
      viewRightFlag = null;
      viewLeftVoice.setOnClickListener(null);
      viewLeftVoice = null;
      viewLeftKeybroad.setOnClickListener(null);
      viewLeftKeybroad = null;
      viewRightVoice.setOnClickListener(null);
      viewRightVoice = null;
      viewRightKeybroad.setOnClickListener(null);
      viewRightKeybroad = null;
      viewReturn.setOnClickListener(null);
      viewReturn = null;
      viewChange.setOnClickListener(null);
      viewChange = null;
      viewLeftLl.setOnClickListener(null);
      viewLeftLl = null;
      viewRightLl.setOnClickListener(null);
      viewRightLl = null;

      // Done last, so the null check at the top rejects any later call.
      this.target = null;
    }
  }
}
