/*
 * Wires FeedBackFragment's views when the fragment binds and clears them again on unbind. bind
 * creates an InnerUnbinder. Its constructor looks up the edit text and the commit button in the
 * source, stores both in the fragment's fields, and attaches a debounced click listener that
 * forwards to the fragment's onClick. The returned Unbinder reverses all of this and may be called
 * only once.
 */
package com.torvazo.feiyulvxing.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds FeedBackFragment's text box and its submit button, which goes to onClick.
 */
public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FeedBackFragment> implements Unbinder {
    protected T target;

    private View commitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.feedbackContentEdt = finder.findRequiredViewAsType(source, R.id.feedback_content_edt, "field 'feedbackContentEdt'", EditText.class);
      // The same view is both the field and the click target, so it is found once and then cast.
      // The description string names both uses so that a lookup failure reports them.
      view = finder.findRequiredView(source, R.id.feedback_commit_btn, "field 'feedbackCommitBtn' and method 'onClick'");
      target.feedbackCommitBtn = (TextView) finder.castView(view, R.id.feedback_commit_btn, "field 'feedbackCommitBtn'");
      commitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind nulls target at its end, so a second call ends up here and throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.feedbackContentEdt = null;
      target.feedbackCommitBtn = null;

      commitView.setOnClickListener(null);
      commitView = null;

      this.target = null;
    }
  }
}
