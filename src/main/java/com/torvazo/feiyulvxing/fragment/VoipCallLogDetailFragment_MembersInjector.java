/*
 * Fills the injected fields of a VoipCallLogDetailFragment. The BaseVoipFragment injector handles
 * inherited fields first, then dbManager is set from its provider. create is the static factory
 * for this injector.
 */
package com.torvazo.feiyulvxing.fragment;

import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoipCallLogDetailFragment_MembersInjector
    implements MembersInjector<VoipCallLogDetailFragment> {
  private final MembersInjector<BaseVoipFragment> supertypeInjector;
  private final Provider<DBManager> dbManagerProvider;

  public VoipCallLogDetailFragment_MembersInjector(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {
    // Asserts check the arguments only when assertions are enabled; a null otherwise fails at
    // injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(VoipCallLogDetailFragment instance) {
    // A null fragment is rejected before the superclass injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first, so inherited fields are set before dbManager. Each injection
    // calls get() again, and the provider's scope decides whether fragments share one DBManager.
    supertypeInjector.injectMembers(instance);
    instance.dbManager = dbManagerProvider.get();
  }

  public static MembersInjector<VoipCallLogDetailFragment> create(
      MembersInjector<BaseVoipFragment> supertypeInjector,
      Provider<DBManager> dbManagerProvider) {
    return new VoipCallLogDetailFragment_MembersInjector(supertypeInjector, dbManagerProvider);
  }
}
