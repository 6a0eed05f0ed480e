/*
 * Fills DialEvent's injected fields by applying the IEvent supertype injector first, then setting
 * dbManager from a Provider that is asked again on each injectMembers call. The static create
 * method builds an injector from the two dependencies.
 */
package com.torvazo.feiyulvxing.event;

import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.IEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialEvent_MembersInjector implements MembersInjector<DialEvent> {

    private final MembersInjector<IEvent> supertypeInjector;
    private final Provider<DBManager> dbManagerProvider;

    public DialEvent_MembersInjector(MembersInjector<IEvent> supertypeInjector,
            Provider<DBManager> dbManagerProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert dbManagerProvider != null;
        this.dbManagerProvider=dbManagerProvider;
    }

    @Override
    public void injectMembers(DialEvent instance) {
        // A null instance fails with an explicit NullPointerException before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so the subclass field is set last.
        supertypeInjector.injectMembers(instance);
        instance.dbManager = dbManagerProvider.get();
    }

    public static MembersInjector<DialEvent> create(
            MembersInjector<IEvent> supertypeInjector,
            Provider<DBManager> dbManagerProvider) {
        return new DialEvent_MembersInjector(supertypeInjector, dbManagerProvider);
    }
}
