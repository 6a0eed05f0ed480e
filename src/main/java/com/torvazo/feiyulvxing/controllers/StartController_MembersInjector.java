/*
 * Fills a StartController's injected fields through Dagger's MembersInjector contract. The
 * base-controller injector runs first, then one value is pulled from each of three providers into
 * the rxBus, executor and sharedPreferences fields. The constructor and the create factory only
 * store the four collaborators. After that, injectMembers can be called on any number of
 * controllers and asks the providers afresh each time.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.controllers.StartController.StartUi;
import com.torvazo.feiyulvxing.controllers.StartController.StartUiCallback;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartController_MembersInjector implements MembersInjector<StartController> {
  private final MembersInjector<BaseUiController<StartUi, StartUiCallback>> supertypeInjector;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<BackgroundExecutor> executorProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public StartController_MembersInjector(
      MembersInjector<BaseUiController<StartUi, StartUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and surfaces as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(StartController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseUiController members are injected before this class's own fields, so the three
    // assignments below always come after whatever the supertype injector sets.
    supertypeInjector.injectMembers(instance);
    instance.rxBus = rxBusProvider.get();
    instance.executor = executorProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<StartController> create(
      MembersInjector<BaseUiController<StartUi, StartUiCallback>> supertypeInjector,
      Provider<RxBus> rxBusProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
      return new StartController_MembersInjector(
          supertypeInjector, rxBusProvider, executorProvider, sharedPreferencesProvider);
  }
}
