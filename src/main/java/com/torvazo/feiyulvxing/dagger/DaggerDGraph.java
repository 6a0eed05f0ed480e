/*
 * Builds the app's Dagger object graph from a single SystemServicesModule and fills the injectable
 * members of activities, fragments, controllers, services, tasks, a receiver and an event on
 * request. The Builder takes the module, and build() checks that it is present before the
 * constructor runs initialize. Initialize wraps most module factories in ScopedProvider, so each
 * such object is made once per graph and then shared, and it wires those providers into one
 * MembersInjector per target class. Each inject overload then hands its argument to the matching
 * injector. Callers must build the graph before calling inject, and every object injected from one
 * graph receives that graph's cached instances.
 */
package com.torvazo.feiyulvxing.dagger;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.App_MembersInjector;
import com.torvazo.feiyulvxing.activities.BaseActivity;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.GeneralActivity_MembersInjector;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.activities.MainActivity_MembersInjector;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.activities.TranslationActivity;
import com.torvazo.feiyulvxing.activities.TranslationActivity_MembersInjector;
import com.torvazo.feiyulvxing.activities.TranslationChooseLanguageFragment;
import com.torvazo.feiyulvxing.activities.TranslationChooseLanguageFragment_MembersInjector;
import com.torvazo.feiyulvxing.controllers.BaseController;
import com.torvazo.feiyulvxing.controllers.BaseController_MembersInjector;
import com.torvazo.feiyulvxing.controllers.BaseUiController;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.controllers.MainController_MembersInjector;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.controllers.SettingsController_MembersInjector;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.controllers.StartController_MembersInjector;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.controllers.TranslationController_MembersInjector;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.controllers.VoipController_MembersInjector;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.event.DialEvent_MembersInjector;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.CertifyFragment;
import com.torvazo.feiyulvxing.fragment.CertifyFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.ChooseMoneyKindFragment;
import com.torvazo.feiyulvxing.fragment.ChooseMoneyKindFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.CountryListFragment;
import com.torvazo.feiyulvxing.fragment.CountryListFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.DiscoveryPageFragment;
import com.torvazo.feiyulvxing.fragment.DiscoveryPageFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.EmergencyPageFragment;
import com.torvazo.feiyulvxing.fragment.EmergencyPageFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.FeedBackFragment;
import com.torvazo.feiyulvxing.fragment.FeedBackFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.GuideFragment;
import com.torvazo.feiyulvxing.fragment.LoginFragment;
import com.torvazo.feiyulvxing.fragment.LoginFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.MainPageFragment;
import com.torvazo.feiyulvxing.fragment.MainPageFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.MeFragment;
import com.torvazo.feiyulvxing.fragment.MeFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.RegistryFragment;
import com.torvazo.feiyulvxing.fragment.RegistryFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.ResetPasswordFragment;
import com.torvazo.feiyulvxing.fragment.ResetPasswordFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.SettingsFragment;
import com.torvazo.feiyulvxing.fragment.SettingsFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.TranslationMachineFragment;
import com.torvazo.feiyulvxing.fragment.TranslationMachineFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipCallLogFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipContactsFragment;
import com.torvazo.feiyulvxing.fragment.VoipContactsFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipDialpadFragment;
import com.torvazo.feiyulvxing.fragment.VoipDialpadFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipRecordFragment;
import com.torvazo.feiyulvxing.fragment.VoipRecordFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.WebFragment;
import com.torvazo.feiyulvxing.fragment.WebFragment_MembersInjector;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.torvazo.feiyulvxing.fragment.base.BaseStartPageFragment;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.receiver.AlarmReceiver;
import com.torvazo.feiyulvxing.receiver.AlarmReceiver_MembersInjector;
import com.torvazo.feiyulvxing.services.GeoService;
import com.torvazo.feiyulvxing.services.GeoService_MembersInjector;
import com.torvazo.feiyulvxing.services.ReadXLSXService;
import com.torvazo.feiyulvxing.services.ReadXLSXService_MembersInjector;
import com.torvazo.feiyulvxing.task.QueryCallLogTask;
import com.torvazo.feiyulvxing.task.QueryCallLogTask_MembersInjector;
import com.torvazo.feiyulvxing.task.SaveCallLogTask;
import com.torvazo.feiyulvxing.task.SaveCallLogTask_MembersInjector;
import com.torvazo.feiyulvxing.task.UploadCallTask;
import com.torvazo.feiyulvxing.task.UploadCallTask_MembersInjector;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.DBManager_MembersInjector;
import com.torvazo.feiyulvxing.voip.LogoutTask;
import com.torvazo.feiyulvxing.voip.LogoutTask_MembersInjector;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity_MembersInjector;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.IEvent;
import com.zy.lib.event.RxBus;
import com.zy.lib.net.BackgroundCallRunnable;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import org.greenrobot.greendao.query.Query;

/**
 * Implements DGraph. The constructor is private, so instances come only from Builder.build(). The
 * shown code assigns every field exactly once, inside initialize, and never reassigns it
 * afterwards.
 */
public final class DaggerDGraph implements DGraph {
  /**
   * Scoped, so App, the controllers and the many fragments and tasks that take it all receive the
   * one SharedPreferences object this graph caches.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<MainController> providerMainControllerProvider;
  /**
   * Scoped bus that is passed to most injectors here, including the shared BaseController
   * injector. Any two objects injected from this graph therefore hold the same RxBus.
   */
  private Provider<RxBus> providerRxBusProvider;
  private Provider<Gson> provideGsonProvider;
  private MembersInjector<App> appMembersInjector;
  private MembersInjector<BaseController> baseControllerMembersInjector;
  /**
   * This field and the ones numbered 1 to 4 are five separately created injectors that all
   * delegate to baseControllerMembersInjector. Each exists only so that one controller injector
   * gets a superclass injector of the exact generic type it expects.
   */
  private MembersInjector<BaseUiController<StartController.StartUi, StartController.StartUiCallback>>
      baseUiControllerMembersInjector;
  private Provider<BackgroundExecutor> provideMultiThreadExecutorProvider;
  private MembersInjector<StartController> startControllerMembersInjector;
  private MembersInjector<BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback>>
      baseUiControllerMembersInjector1;
  private Provider<StartController> providerStartControllerProvider;
  private Provider<SettingsController> providerSettingsControllerProvider;
  private Provider<TranslationController> providerTranslationControllerProvider;
  private Provider<VoipController> providerVoipControllerProvider;
  /**
   * The field holds the bare module factory with no ScopedProvider around it, so no value is
   * cached here and each get() goes back to the module.
   */
  private Provider<Context> provideContextProvider;
  private Provider<DBManager> provideDBManagerProvider;
  private MembersInjector<MainController> mainControllerMembersInjector;
  private MembersInjector<BaseUiController<TranslationController.TranslationUi, TranslationController.TranslationUiCallback>>
      baseUiControllerMembersInjector2;
  private MembersInjector<TranslationController> translationControllerMembersInjector;
  private MembersInjector<TranslationMachineFragment> translationMachineFragmentMembersInjector;
  private MembersInjector<MainPageFragment> mainPageFragmentMembersInjector;
  private MembersInjector<EmergencyPageFragment> emergencyPageFragmentMembersInjector;
  private MembersInjector<DiscoveryPageFragment> discoveryPageFragmentMembersInjector;
  private MembersInjector<AboutMePageFragment> aboutMePageFragmentMembersInjector;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private MembersInjector<RegistryFragment> registryFragmentMembersInjector;
  private MembersInjector<ResetPasswordFragment> resetPasswordFragmentMembersInjector;
  private Provider<AlarmManager> provideAlarmManagerProvider;
  private MembersInjector<GeoService> geoServiceMembersInjector;
  private MembersInjector<AlarmReceiver> alarmReceiverMembersInjector;
  private MembersInjector<BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback>>
      baseUiControllerMembersInjector3;
  private MembersInjector<SettingsController> settingsControllerMembersInjector;
  private MembersInjector<MeFragment> meFragmentMembersInjector;
  private MembersInjector<CertifyFragment> certifyFragmentMembersInjector;
  private MembersInjector<DBManager> dBManagerMembersInjector;
  private MembersInjector<BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback>>
      baseUiControllerMembersInjector4;
  private MembersInjector<VoipController> voipControllerMembersInjector;
  private MembersInjector<VoipCallLogFragment> voipCallLogFragmentMembersInjector;
  private MembersInjector<QueryCallLogTask> queryCallLogTaskMembersInjector;
  private MembersInjector<VoipDialpadFragment> voipDialpadFragmentMembersInjector;
  private MembersInjector<VoipContactsFragment> voipContactsFragmentMembersInjector;
  private MembersInjector<VoipRechargeFragment> voipRechargeFragmentMembersInjector;
  /**
   * Unscoped like the context provider: every get() runs the module's calls factory again instead
   * of reusing an earlier result.
   */
  private Provider<DBCallLog> provideCallsProvider;
  private MembersInjector<SaveCallLogTask> saveCallLogTaskMembersInjector;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  private MembersInjector<InCallScreenActivity> inCallScreenActivityMembersInjector;
  private MembersInjector<VoipTariffsFragment> voipTariffsFragmentMembersInjector;
  private MembersInjector<VoipRecordFragment> voipRecordFragmentMembersInjector;
  private MembersInjector<ReadXLSXService> readXLSXServiceMembersInjector;
  private Provider<PackageManager> providePackageManagerProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<TranslationManualFragment> translationManualFragmentMembersInjector;
  private MembersInjector<ExchangeRateFragment> exchangeRateFragmentMembersInjector;
  private MembersInjector<ChooseMoneyKindFragment> chooseMoneyKindFragmentMembersInjector;
  private MembersInjector<FeedBackFragment> feedBackFragmentMembersInjector;
  private MembersInjector<VoipCallLogDetailFragment> voipCallLogDetailFragmentMembersInjector;
  private MembersInjector<WebFragment> webFragmentMembersInjector;
  private MembersInjector<ContactDetailFragment> contactDetailFragmentMembersInjector;
  private MembersInjector<DialEvent> dialEventMembersInjector;
  private MembersInjector<LogoutTask> logoutTaskMembersInjector;
  private MembersInjector<TranslationActivity> translationActivityMembersInjector;
  private MembersInjector<TranslationChooseLanguageFragment>
      translationChooseLanguageFragmentMembersInjector;
  private MembersInjector<GeneralActivity> generalActivityMembersInjector;
  private MembersInjector<CountryListFragment> countryListFragmentMembersInjector;
  private MembersInjector<UploadCallTask> uploadCallTaskMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, and build() has already rejected a missing
   * module. The assert adds a runtime check only when assertions are enabled.
   */
  private DaggerDGraph(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starting point for callers, who chain systemServicesModule(...) and then build(). A fresh
   * Builder holds no module, so calling build() on it straight away throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each create call captures the provider fields as they are at that
   * moment. A provider must therefore be assigned above the first injector that takes it, or null
   * is captured instead. For example, provideMultiThreadExecutorProvider is set before
   * startControllerMembersInjector, and provideContextProvider and provideDBManagerProvider are
   * set before mainControllerMembersInjector. The unchecked warning comes from the raw casts used
   * for the BaseUiController views.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first value the module factory returns and hands that same value
    // back on every later get(). One DaggerDGraph therefore holds at most one SharedPreferences,
    // while a second graph keeps a cache of its own.
    this.provideSharedPreferencesProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvideSharedPreferencesFactory.create(
                builder.systemServicesModule));

    // Caches whatever MainController the module returns. Filling that controller's own members is
    // a separate step, done by inject(MainController) through mainControllerMembersInjector.
    this.providerMainControllerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderMainControllerFactory.create(
                builder.systemServicesModule));

    // The bus must be assigned before App's injector and the BaseController injector, because both
    // capture this field.
    this.providerRxBusProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderRxBusFactory.create(builder.systemServicesModule));

    // Scoped Gson, shared by App, several controllers and the fragments that take it.
    this.provideGsonProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvideGsonFactory.create(builder.systemServicesModule));

    // App receives four scoped values: preferences, the main controller, the bus and Gson. The
    // noOp first argument is the superclass injector, so nothing extra is injected for App's
    // parent type.
    this.appMembersInjector =
        App_MembersInjector.create(
            MembersInjectors.<App>noOp(),
            provideSharedPreferencesProvider,
            providerMainControllerProvider,
            providerRxBusProvider,
            provideGsonProvider);

    // Base injector behind all five BaseUiController views. It takes only the bus, so the
    // BaseController part of every controller injected here is given the same cached RxBus.
    this.baseControllerMembersInjector =
        BaseController_MembersInjector.create(providerRxBusProvider);

    // delegatingTo produces an injector for a subtype that just forwards to
    // baseControllerMembersInjector. Java generics will not convert the result, typed on
    // BaseUiController with wildcards, straight to the StartUi parameterization. The cast
    // therefore passes through raw MembersInjector, and that is what the annotation on initialize
    // silences.
    this.baseUiControllerMembersInjector =
        (MembersInjector<BaseUiController<StartController.StartUi, StartController.StartUiCallback>>)
            (MembersInjector)
                MembersInjectors.<BaseUiController<?, ?>>delegatingTo(
                    baseControllerMembersInjector);

    // Scoped executor, shared by MainController and by the Start, Translation, Settings and Voip
    // controllers.
    this.provideMultiThreadExecutorProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvideMultiThreadExecutorFactory.create(
                builder.systemServicesModule));

    // The delegating injector covers the BaseController part. The other providers cover the
    // members StartController declares itself, including its own bus member, which gets the same
    // cached object as the base part.
    this.startControllerMembersInjector =
        StartController_MembersInjector.create(
            baseUiControllerMembersInjector,
            providerRxBusProvider,
            provideMultiThreadExecutorProvider,
            provideSharedPreferencesProvider);

    // Second typed view, used for MainController. It behaves exactly like the StartController view
    // and only its generic parameters differ.
    this.baseUiControllerMembersInjector1 =
        (MembersInjector<BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback>>)
            (MembersInjector)
                MembersInjectors.<BaseUiController<?, ?>>delegatingTo(
                    baseControllerMembersInjector);

    // The four module-supplied controllers are each cached, so the MainController injector below
    // hands every MainController the same Start, Settings, Translation and Voip instances from
    // this graph.
    this.providerStartControllerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderStartControllerFactory.create(
                builder.systemServicesModule));

    this.providerSettingsControllerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderSettingsControllerFactory.create(
                builder.systemServicesModule));

    this.providerTranslationControllerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderTranslationControllerFactory.create(
                builder.systemServicesModule));

    this.providerVoipControllerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProviderVoipControllerFactory.create(
                builder.systemServicesModule));

    // Assigned without ScopedProvider, so MainController, DBManager and SaveCallLogTask each
    // trigger a fresh module call when they are injected.
    this.provideContextProvider =
        SystemServicesModule_ProvideContextFactory.create(builder.systemServicesModule);

    // Scoped DBManager, passed to many fragments, tasks and activities. The DBManager's own
    // context member is filled separately, by inject(DBManager).
    this.provideDBManagerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvideDBManagerFactory.create(builder.systemServicesModule));

    // The widest injector in this graph. Besides the bus from the base part, MainController
    // receives the four other controllers plus the context, bus, preferences, executor, Gson and
    // DBManager. All of these except the context come from scoped providers, so it sees the same
    // objects as the rest of the graph.
    this.mainControllerMembersInjector =
        MainController_MembersInjector.create(
            baseUiControllerMembersInjector1,
            providerStartControllerProvider,
            providerSettingsControllerProvider,
            providerTranslationControllerProvider,
            providerVoipControllerProvider,
            provideContextProvider,
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideMultiThreadExecutorProvider,
            provideGsonProvider,
            provideDBManagerProvider);

    // Typed view for TranslationController, again forwarding only to the shared BaseController
    // injector.
    this.baseUiControllerMembersInjector2 =
        (MembersInjector<BaseUiController<TranslationController.TranslationUi, TranslationController.TranslationUiCallback>>)
            (MembersInjector)
                MembersInjectors.<BaseUiController<?, ?>>delegatingTo(
                    baseControllerMembersInjector);

    // Takes the same three values as StartController: bus, executor and preferences.
    this.translationControllerMembersInjector =
        TranslationController_MembersInjector.create(
            baseUiControllerMembersInjector2,
            providerRxBusProvider,
            provideMultiThreadExecutorProvider,
            provideSharedPreferencesProvider);

    // The noOp superclass injector over BaseTranslationFragment means that base part gets nothing
    // on this path. The fragment itself takes preferences, DBManager, Gson and the bus.
    this.translationMachineFragmentMembersInjector =
        TranslationMachineFragment_MembersInjector.create(
            MembersInjectors.<BaseTranslationFragment>noOp(),
            provideSharedPreferencesProvider,
            provideDBManagerProvider,
            provideGsonProvider,
            providerRxBusProvider);

    // This fragment and the others built on BaseMainFragment below differ only in which scoped
    // values they take. None of them takes the context provider.
    this.mainPageFragmentMembersInjector =
        MainPageFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideGsonProvider);

    // Same as the main page, with DBManager added.
    this.emergencyPageFragmentMembersInjector =
        EmergencyPageFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider,
            provideGsonProvider);

    this.discoveryPageFragmentMembersInjector =
        DiscoveryPageFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideGsonProvider);

    this.aboutMePageFragmentMembersInjector =
        AboutMePageFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // Login is built on BaseStartPageFragment and takes only the bus and preferences.
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            MembersInjectors.<BaseStartPageFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // The noOp here is typed on RegistryFragment itself rather than on a base class, and the bus
    // is the only value injected. ResetPassword, VoipContacts, Web and TranslationActivity follow
    // the same pattern.
    this.registryFragmentMembersInjector =
        RegistryFragment_MembersInjector.create(
            MembersInjectors.<RegistryFragment>noOp(), providerRxBusProvider);

    this.resetPasswordFragmentMembersInjector =
        ResetPasswordFragment_MembersInjector.create(
            MembersInjectors.<ResetPasswordFragment>noOp(), providerRxBusProvider);

    // Scoped AlarmManager. The GeoService injector is the only one in this graph that takes it.
    this.provideAlarmManagerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvideAlarmManagerFactory.create(builder.systemServicesModule));

    // GeoService uses a noOp over android Service for its superclass part, then receives the alarm
    // manager, preferences and bus.
    this.geoServiceMembersInjector =
        GeoService_MembersInjector.create(
            MembersInjectors.<Service>noOp(),
            provideAlarmManagerProvider,
            provideSharedPreferencesProvider,
            providerRxBusProvider);

    // The receiver gets preferences and the bus, with nothing injected for BroadcastReceiver.
    this.alarmReceiverMembersInjector =
        AlarmReceiver_MembersInjector.create(
            MembersInjectors.<BroadcastReceiver>noOp(),
            provideSharedPreferencesProvider,
            providerRxBusProvider);

    // Fourth typed view, used for SettingsController.
    this.baseUiControllerMembersInjector3 =
        (MembersInjector<BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback>>)
            (MembersInjector)
                MembersInjectors.<BaseUiController<?, ?>>delegatingTo(
                    baseControllerMembersInjector);

    // Adds Gson to the bus, executor and preferences that the Start and Translation controllers
    // also receive.
    this.settingsControllerMembersInjector =
        SettingsController_MembersInjector.create(
            baseUiControllerMembersInjector3,
            providerRxBusProvider,
            provideMultiThreadExecutorProvider,
            provideSharedPreferencesProvider,
            provideGsonProvider);

    // Me and Certify both take the bus and preferences over a noOp BaseSettingsFragment part.
    this.meFragmentMembersInjector =
        MeFragment_MembersInjector.create(
            MembersInjectors.<BaseSettingsFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    this.certifyFragmentMembersInjector =
        CertifyFragment_MembersInjector.create(
            MembersInjectors.<BaseSettingsFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // No superclass argument is passed, and only the unscoped context is used, so each
    // inject(DBManager) call asks the module for the context again.
    this.dBManagerMembersInjector = DBManager_MembersInjector.create(provideContextProvider);

    // Fifth and last typed view, used for VoipController.
    this.baseUiControllerMembersInjector4 =
        (MembersInjector<BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback>>)
            (MembersInjector)
                MembersInjectors.<BaseUiController<?, ?>>delegatingTo(
                    baseControllerMembersInjector);

    // VoipController takes the most values of the four controllers besides MainController: bus,
    // executor, preferences, DBManager and Gson.
    this.voipControllerMembersInjector =
        VoipController_MembersInjector.create(
            baseUiControllerMembersInjector4,
            providerRxBusProvider,
            provideMultiThreadExecutorProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider,
            provideGsonProvider);

    // Call log list fragment, taking DBManager, the bus and preferences over a noOp
    // BaseVoipFragment part.
    this.voipCallLogFragmentMembersInjector =
        VoipCallLogFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            provideDBManagerProvider,
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // The superclass part is a BackgroundCallRunnable that yields a greenDAO Query over DBCallLog.
    // It is left untouched, and only the DBManager is injected.
    this.queryCallLogTaskMembersInjector =
        QueryCallLogTask_MembersInjector.create(
            MembersInjectors.<BackgroundCallRunnable<Query<DBCallLog>>>noOp(), provideDBManagerProvider);

    // The dialpad takes the bus, preferences, Gson and DBManager.
    this.voipDialpadFragmentMembersInjector =
        VoipDialpadFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideGsonProvider,
            provideDBManagerProvider);

    this.voipContactsFragmentMembersInjector =
        VoipContactsFragment_MembersInjector.create(
            MembersInjectors.<VoipContactsFragment>noOp(), providerRxBusProvider);

    // Recharge gets only the bus and preferences, with no database access injected.
    this.voipRechargeFragmentMembersInjector =
        VoipRechargeFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // Because this provider is unscoped, two SaveCallLogTask objects need not receive the same
    // DBCallLog. Each one gets whatever the module returns on its own call.
    this.provideCallsProvider =
        SystemServicesModule_ProvideCallsFactory.create(builder.systemServicesModule);

    // Combines the scoped DBManager with the two unscoped providers, the context and the call log,
    // over a noOp BackgroundCallRunnable<Long> part.
    this.saveCallLogTaskMembersInjector =
        SaveCallLogTask_MembersInjector.create(
            MembersInjectors.<BackgroundCallRunnable<Long>>noOp(),
            provideDBManagerProvider,
            provideContextProvider,
            provideCallsProvider);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            MembersInjectors.<BaseSettingsFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // The base type is written fully qualified because the short name BaseActivity is already
    // taken by the imported activities.BaseActivity. The voip package's activity is a different
    // class.
    this.inCallScreenActivityMembersInjector =
        InCallScreenActivity_MembersInjector.create(
            MembersInjectors.<com.torvazo.feiyulvxing.voip.activity.BaseActivity>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider);

    // Tariffs and Record both take the bus, preferences and DBManager, and Record adds Gson.
    this.voipTariffsFragmentMembersInjector =
        VoipTariffsFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider);

    this.voipRecordFragmentMembersInjector =
        VoipRecordFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider,
            provideGsonProvider);

    // ReadXLSXService takes only the DBManager, over a noOp Service part.
    this.readXLSXServiceMembersInjector =
        ReadXLSXService_MembersInjector.create(
            MembersInjectors.<Service>noOp(), provideDBManagerProvider);

    // Scoped PackageManager. MainActivity's injector is the only one that takes it.
    this.providePackageManagerProvider =
        ScopedProvider.create(
            SystemServicesModule_ProvidePackageManagerFactory.create(builder.systemServicesModule));

    // MainActivity receives the bus, DBManager, package manager and preferences.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(),
            providerRxBusProvider,
            provideDBManagerProvider,
            providePackageManagerProvider,
            provideSharedPreferencesProvider);

    this.translationManualFragmentMembersInjector =
        TranslationManualFragment_MembersInjector.create(
            MembersInjectors.<BaseTranslationFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideGsonProvider);

    // ExchangeRate and ChooseMoneyKind take the bus and DBManager but no preferences, passed in a
    // different order for each.
    this.exchangeRateFragmentMembersInjector =
        ExchangeRateFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideDBManagerProvider);

    this.chooseMoneyKindFragmentMembersInjector =
        ChooseMoneyKindFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            provideDBManagerProvider,
            providerRxBusProvider);

    this.feedBackFragmentMembersInjector =
        FeedBackFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);

    // Detail view gets only the DBManager, with no bus.
    this.voipCallLogDetailFragmentMembersInjector =
        VoipCallLogDetailFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(), provideDBManagerProvider);

    this.webFragmentMembersInjector =
        WebFragment_MembersInjector.create(
            MembersInjectors.<WebFragment>noOp(), providerRxBusProvider);

    // Contact detail takes the bus, preferences and DBManager.
    this.contactDetailFragmentMembersInjector =
        ContactDetailFragment_MembersInjector.create(
            MembersInjectors.<BaseVoipFragment>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider,
            provideDBManagerProvider);

    // DialEvent is an IEvent whose only injected value is the DBManager.
    this.dialEventMembersInjector =
        DialEvent_MembersInjector.create(
            MembersInjectors.<IEvent>noOp(), provideDBManagerProvider);

    // Like the DBManager injector, this one has no superclass argument. LogoutTask receives only
    // preferences.
    this.logoutTaskMembersInjector = LogoutTask_MembersInjector.create(provideSharedPreferencesProvider);

    this.translationActivityMembersInjector =
        TranslationActivity_MembersInjector.create(
            MembersInjectors.<TranslationActivity>noOp(), providerRxBusProvider);

    // The language chooser takes only the DBManager.
    this.translationChooseLanguageFragmentMembersInjector =
        TranslationChooseLanguageFragment_MembersInjector.create(
            MembersInjectors.<BaseTranslationFragment>noOp(), provideDBManagerProvider);

    // GeneralActivity gets preferences and the bus over a noOp BaseActivity part.
    this.generalActivityMembersInjector =
        GeneralActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(),
            provideSharedPreferencesProvider,
            providerRxBusProvider);

    // Country list takes preferences and DBManager.
    this.countryListFragmentMembersInjector =
        CountryListFragment_MembersInjector.create(
            MembersInjectors.<BaseMainFragment>noOp(),
            provideSharedPreferencesProvider,
            provideDBManagerProvider);

    // Assigned last, and nothing later depends on it. The AsyncTask base part receives nothing,
    // while the task gets the bus and preferences.
    this.uploadCallTaskMembersInjector =
        UploadCallTask_MembersInjector.create(
            MembersInjectors.<AsyncTask<Void, Void, Void>>noOp(),
            providerRxBusProvider,
            provideSharedPreferencesProvider);
  }

  /**
   * Each inject overload forwards to an injector built in initialize. Java picks the overload from
   * the argument's static type, so an object passed as a less specific declared type reaches a
   * different overload, or none.
   */
  @Override
  public void inject(App application) {
    // Fills App with the cached preferences, main controller, bus and Gson.
    appMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(StartController controller) {
    startControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(MainController mainController) {
    // Filling a MainController here gives it the four cached controllers, so passing a second
    // MainController hands it the same controller instances as the first.
    mainControllerMembersInjector.injectMembers(mainController);
  }

  @Override
  public void inject(TranslationController translationController) {
    translationControllerMembersInjector.injectMembers(translationController);
  }

  @Override
  public void inject(TranslationMachineFragment translationFragment) {
    translationMachineFragmentMembersInjector.injectMembers(translationFragment);
  }

  @Override
  public void inject(MainPageFragment mainPageFragment) {
    mainPageFragmentMembersInjector.injectMembers(mainPageFragment);
  }

  @Override
  public void inject(EmergencyPageFragment emergencyPageFragment) {
    emergencyPageFragmentMembersInjector.injectMembers(emergencyPageFragment);
  }

  @Override
  public void inject(DiscoveryPageFragment discoveryPageFragment) {
    discoveryPageFragmentMembersInjector.injectMembers(discoveryPageFragment);
  }

  @Override
  public void inject(AboutMePageFragment aboutMePageFragment) {
    aboutMePageFragmentMembersInjector.injectMembers(aboutMePageFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(RegistryFragment registryFragment) {
    registryFragmentMembersInjector.injectMembers(registryFragment);
  }

  @Override
  public void inject(ResetPasswordFragment resetPasswordFragment) {
    resetPasswordFragmentMembersInjector.injectMembers(resetPasswordFragment);
  }

  @Override
  public void inject(GeoService geoService) {
    geoServiceMembersInjector.injectMembers(geoService);
  }

  @Override
  public void inject(AlarmReceiver alarmReceiver) {
    alarmReceiverMembersInjector.injectMembers(alarmReceiver);
  }

  @Override
  public void inject(SettingsController settingsController) {
    settingsControllerMembersInjector.injectMembers(settingsController);
  }

  @Override
  public void inject(MeFragment meFragment) {
    meFragmentMembersInjector.injectMembers(meFragment);
  }

  @Override
  public void inject(CertifyFragment certifyFragment) {
    certifyFragmentMembersInjector.injectMembers(certifyFragment);
  }

  @Override
  public void inject(DBManager dbManager) {
    // Each call fetches the context through the unscoped provider, so the module's context factory
    // runs on every call.
    dBManagerMembersInjector.injectMembers(dbManager);
  }

  @Override
  public void inject(VoipController voipController) {
    voipControllerMembersInjector.injectMembers(voipController);
  }

  @Override
  public void inject(VoipCallLogFragment voipCallLogFragment) {
    voipCallLogFragmentMembersInjector.injectMembers(voipCallLogFragment);
  }

  @Override
  public void inject(QueryCallLogTask queryCallLogTask) {
    queryCallLogTaskMembersInjector.injectMembers(queryCallLogTask);
  }

  @Override
  public void inject(VoipDialpadFragment voipDialpadFragment) {
    voipDialpadFragmentMembersInjector.injectMembers(voipDialpadFragment);
  }

  @Override
  public void inject(VoipContactsFragment voipContactsFragment) {
    voipContactsFragmentMembersInjector.injectMembers(voipContactsFragment);
  }

  @Override
  public void inject(VoipRechargeFragment voipRechargeFragment) {
    voipRechargeFragmentMembersInjector.injectMembers(voipRechargeFragment);
  }

  @Override
  public void inject(SaveCallLogTask saveCallLogTask) {
    // Each call pulls a DBCallLog from the unscoped calls provider, so the module method runs once
    // per call.
    saveCallLogTaskMembersInjector.injectMembers(saveCallLogTask);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(InCallScreenActivity inCallScreenActivity) {
    inCallScreenActivityMembersInjector.injectMembers(inCallScreenActivity);
  }

  @Override
  public void inject(RechargeConsumeActivity rechargeConsumeActivity) {
    // No injector field exists for this type. A freshly made noOp is used instead, so the call
    // leaves the activity unchanged.
    MembersInjectors.<RechargeConsumeActivity>noOp().injectMembers(rechargeConsumeActivity);
  }

  @Override
  public void inject(VoipTariffsFragment fragment) {
    voipTariffsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VoipRecordFragment fragment) {
    voipRecordFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReadXLSXService readXLSXService) {
    readXLSXServiceMembersInjector.injectMembers(readXLSXService);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(TranslationManualFragment translationManualFragment) {
    translationManualFragmentMembersInjector.injectMembers(translationManualFragment);
  }

  @Override
  public void inject(ExchangeRateFragment exchangeRateFragment) {
    exchangeRateFragmentMembersInjector.injectMembers(exchangeRateFragment);
  }

  @Override
  public void inject(ChooseMoneyKindFragment chooseMoneyKindFragment) {
    chooseMoneyKindFragmentMembersInjector.injectMembers(chooseMoneyKindFragment);
  }

  @Override
  public void inject(FeedBackFragment feedBackFragment) {
    feedBackFragmentMembersInjector.injectMembers(feedBackFragment);
  }

  @Override
  public void inject(VoipCallLogDetailFragment voipCallLogDetailFragment) {
    voipCallLogDetailFragmentMembersInjector.injectMembers(voipCallLogDetailFragment);
  }

  @Override
  public void inject(WebFragment webFragment) {
    webFragmentMembersInjector.injectMembers(webFragment);
  }

  @Override
  public void inject(ContactDetailFragment contactDetailFragment) {
    contactDetailFragmentMembersInjector.injectMembers(contactDetailFragment);
  }

  @Override
  public void inject(DialEvent dialEvent) {
    dialEventMembersInjector.injectMembers(dialEvent);
  }

  @Override
  public void inject(LogoutTask logoutTask) {
    logoutTaskMembersInjector.injectMembers(logoutTask);
  }

  @Override
  public void inject(TranslationActivity translationActivity) {
    translationActivityMembersInjector.injectMembers(translationActivity);
  }

  @Override
  public void inject(TranslationChooseLanguageFragment translationChooseLanguageFragment) {
    translationChooseLanguageFragmentMembersInjector.injectMembers(translationChooseLanguageFragment);
  }

  @Override
  public void inject(GeneralActivity generalActivity) {
    generalActivityMembersInjector.injectMembers(generalActivity);
  }

  @Override
  public void inject(CountryListFragment fragment) {
    countryListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GuideFragment fragment) {
    // As with RechargeConsumeActivity, a new noOp is made per call and no members of the fragment
    // are set.
    MembersInjectors.<GuideFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(UploadCallTask uploadCallTask) {
    // Gives the task this graph's bus and preferences.
    uploadCallTaskMembersInjector.injectMembers(uploadCallTask);
  }

  /**
   * Collects the one module this graph needs. Calling build() is the only way to obtain a
   * DaggerDGraph.
   */
  public static final class Builder {
    /**
     * Stays null until the setter is called, and build() refuses to continue while it is null.
     */
    private SystemServicesModule systemServicesModule;

    /**
     * Private, so a Builder is obtained only through DaggerDGraph.builder().
     */
    private Builder() {}

    /**
     * Each call constructs a new graph with its own ScopedProvider caches. Calling build() twice
     * on one Builder gives two graphs, and whether their cached values differ depends on what the
     * module returns.
     */
    public DGraph build() {
      // This check catches a builder whose setter was never called, since the setter itself
      // already rejects null.
      if (systemServicesModule == null) {
        throw new IllegalStateException("systemServicesModule must be set");
      }
      return new DaggerDGraph(this);
    }

    /**
     * A null module fails right here with NullPointerException, before build() is reached. Calling
     * the setter again replaces the module set earlier.
     */
    public Builder systemServicesModule(SystemServicesModule systemServicesModule) {
      if (systemServicesModule == null) {
        throw new NullPointerException("systemServicesModule");
      }
      this.systemServicesModule = systemServicesModule;
      // Returning the builder lets the call chain straight into build().
      return this;
    }
  }
}
