/*
 * Puts the contacts fragment's two views onto its fields, found by id in a source view, and clears
 * them again. bind creates an InnerUnbinder, whose constructor looks up the list and the
 * empty-state text as required views of those types. unbind nulls both fields and then its own
 * target.
 */
package com.torvazo.feiyulvxing.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvazo.feiyulvxing.R;

/**
 * Binds VoipContactsFragment's list and its empty text.
 */
public class VoipContactsFragment$$ViewBinder<T extends VoipContactsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoipContactsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.voipContactsList = finder.findRequiredViewAsType(source, R.id.voip_contacts_list, "field 'voipContactsList'", ListView.class);
      target.voipContactsEmpty = finder.findRequiredViewAsType(source, R.id.voip_contacts_empty, "field 'voipContactsEmpty'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is null after the first unbind, so a second call throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.voipContactsList = null;
      target.voipContactsEmpty = null;

      this.target = null;
    }
  }
}
