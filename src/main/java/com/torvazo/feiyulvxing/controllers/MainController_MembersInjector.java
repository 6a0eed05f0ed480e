/*
 * Fills the injectable fields of a MainController from providers held since construction.
 * injectMembers first passes the instance to the supertype injector for the inherited
 * BaseUiController fields, then sets ten fields of its own with one provider get() each per call.
 * The static create method forwards its eleven arguments to the constructor in the same order, so
 * callers can build the injector without naming the constructor.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainController_MembersInjector implements MembersInjector<MainController> {
  /**
   * Injector for the BaseUiController superclass, typed with MainController's UI and callback
   * interfaces so that it matches the declared superclass exactly.
   */
  private final MembersInjector<BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback>>
      supertypeInjector;
  private final Provider<StartController> mStartControllerProvider;

  private final Provider<SettingsController> mSettingsControllerProvider;

  private final Provider<TranslationController> mTranslationControllerProvider;

  private final Provider<VoipController> mVoipControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<BackgroundExecutor> executorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DBManager> dbManagerProvider;

  /**
   * Each argument is stored unchanged. The assert lines only run when the runtime enables Java
   * assertions; with them off, a null provider is kept and surfaces as a NullPointerException at
   * the first injectMembers call.
   */
  public MainController_MembersInjector(
      MembersInjector<BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback>>
          supertypeInjector,
      Provider<StartController> mStartControllerProvider,
      Provider<SettingsController> mSettingsControllerProvider,
      Provider<TranslationController> mTranslationControllerProvider,
      Provider<VoipController> mVoipControllerProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<Gson> gsonProvider,
      Provider<DBManager> dbManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mStartControllerProvider != null;
    this.mStartControllerProvider = mStartControllerProvider;
    assert mSettingsControllerProvider != null;
    this.mSettingsControllerProvider = mSettingsControllerProvider;
    assert mTranslationControllerProvider != null;
    this.mTranslationControllerProvider = mTranslationControllerProvider;
    assert mVoipControllerProvider != null;
    this.mVoipControllerProvider = mVoipControllerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert dbManagerProvider != null;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public void injectMembers(MainController instance) {
    // The check happens before any provider is called, so a null target never causes a dependency
    // to be created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so the inherited fields are filled before MainController's own fields are set
    // below.
    supertypeInjector.injectMembers(instance);
    // Each get() here runs again on every injectMembers call; whether it hands back a new object
    // or a shared one depends on the binding behind that provider.
    instance.mStartController = mStartControllerProvider.get();
    instance.mSettingsController = mSettingsControllerProvider.get();
    instance.mTranslationController = mTranslationControllerProvider.get();
    instance.mVoipController = mVoipControllerProvider.get();
    instance.context = contextProvider.get();
    instance.rxBus = rxBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.executor = executorProvider.get();
    instance.gson = gsonProvider.get();
    instance.dbManager = dbManagerProvider.get();
  }

  /**
   * Static factory with the constructor's parameter order. All eleven parameter types differ, so
   * passing two providers in the wrong order fails to compile rather than silently swapping
   * dependencies.
   */
  public static MembersInjector<MainController> create(
      MembersInjector<BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback>>
          supertypeInjector,
      Provider<StartController> mStartControllerProvider,
      Provider<SettingsController> mSettingsControllerProvider,
      Provider<TranslationController> mTranslationControllerProvider,
      Provider<VoipController> mVoipControllerProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<Gson> gsonProvider,
      Provider<DBManager> dbManagerProvider) {
    return new MainController_MembersInjector(
        supertypeInjector,
        mStartControllerProvider,
        mSettingsControllerProvider,
        mTranslationControllerProvider,
        mVoipControllerProvider,
        contextProvider,
        rxBusProvider,
        sharedPreferencesProvider,
        executorProvider,
        gsonProvider,
        dbManagerProvider);
  }
}
