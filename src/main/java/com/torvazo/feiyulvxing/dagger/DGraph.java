/*
 * Declares the Dagger component that fills the @Inject members of the app's activities, fragments,
 * controllers, services, tasks and helpers with objects provided by SystemServicesModule. Each
 * inject method is a members-injection entry point. Dagger generates an implementation that takes
 * the given, already constructed instance and assigns its injected fields or calls its injected
 * methods. Because the component is @Singleton-scoped, every @Singleton binding is created once
 * per component instance and shared by all targets injected through that same instance. A target
 * must be passed to its inject method before it reads any injected member, or those members are
 * still null.
 */
package com.torvazo.feiyulvxing.dagger;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.activities.TranslationActivity;
import com.torvazo.feiyulvxing.activities.TranslationChooseLanguageFragment;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment;
import com.torvazo.feiyulvxing.fragment.CertifyFragment;
import com.torvazo.feiyulvxing.fragment.ChooseMoneyKindFragment;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.CountryListFragment;
import com.torvazo.feiyulvxing.fragment.DiscoveryPageFragment;
import com.torvazo.feiyulvxing.fragment.EmergencyPageFragment;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment;
import com.torvazo.feiyulvxing.fragment.FeedBackFragment;
import com.torvazo.feiyulvxing.fragment.GuideFragment;
import com.torvazo.feiyulvxing.fragment.LoginFragment;
import com.torvazo.feiyulvxing.fragment.MainPageFragment;
import com.torvazo.feiyulvxing.fragment.MeFragment;
import com.torvazo.feiyulvxing.fragment.RegistryFragment;
import com.torvazo.feiyulvxing.fragment.ResetPasswordFragment;
import com.torvazo.feiyulvxing.fragment.SettingsFragment;
import com.torvazo.feiyulvxing.fragment.TranslationMachineFragment;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogFragment;
import com.torvazo.feiyulvxing.fragment.VoipContactsFragment;
import com.torvazo.feiyulvxing.fragment.VoipDialpadFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.fragment.VoipRecordFragment;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment;
import com.torvazo.feiyulvxing.fragment.WebFragment;
import com.torvazo.feiyulvxing.receiver.AlarmReceiver;
import com.torvazo.feiyulvxing.services.GeoService;
import com.torvazo.feiyulvxing.services.ReadXLSXService;
import com.torvazo.feiyulvxing.task.QueryCallLogTask;
import com.torvazo.feiyulvxing.task.SaveCallLogTask;
import com.torvazo.feiyulvxing.task.UploadCallTask;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.LogoutTask;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = SystemServicesModule.class)
public interface DGraph {

    void inject(App application);
    void inject(GeneralActivity generalActivity);
    void inject(MainActivity mainActivity);
    void inject(RechargeConsumeActivity rechargeConsumeActivity);
    void inject(TranslationActivity translationActivity);
    void inject(TranslationChooseLanguageFragment translationChooseLanguageFragment);

    /**
     * Controllers are injected the same way as UI classes and receive their fields only when they
     * hand themselves to the component.
     */
    void inject(MainController mainController);
    void inject(SettingsController settingsController);
    void inject(StartController startController);
    void inject(TranslationController translationController);
    void inject(VoipController voipController);
    /**
     * DialEvent is a plain object rather than an Android component, so it gets its fields only
     * when code calls this method on each instance it creates.
     */
    void inject(DialEvent dialEvent);

    void inject(AboutMePageFragment aboutMePageFragment);
    void inject(CertifyFragment certifyFragment);
    void inject(ChooseMoneyKindFragment chooseMoneyKindFragment);
    void inject(ContactDetailFragment contactDetailFragment);
    void inject(CountryListFragment countryListFragment);
    void inject(DiscoveryPageFragment discoveryPageFragment);
    void inject(EmergencyPageFragment emergencyPageFragment);
    void inject(ExchangeRateFragment exchangeRateFragment);
    void inject(FeedBackFragment feedBackFragment);
    void inject(GuideFragment guideFragment);
    void inject(LoginFragment loginFragment);
    void inject(MainPageFragment mainPageFragment);
    void inject(MeFragment meFragment);
    void inject(RegistryFragment registryFragment);
    void inject(ResetPasswordFragment resetPasswordFragment);
    void inject(SettingsFragment settingsFragment);
    void inject(TranslationMachineFragment translationMachineFragment);
    void inject(TranslationManualFragment translationManualFragment);
    void inject(VoipCallLogDetailFragment voipCallLogDetailFragment);
    void inject(VoipCallLogFragment voipCallLogFragment);
    void inject(VoipContactsFragment voipContactsFragment);
    void inject(VoipDialpadFragment voipDialpadFragment);
    void inject(VoipRechargeFragment voipRechargeFragment);
    void inject(VoipRecordFragment voipRecordFragment);
    void inject(VoipTariffsFragment voipTariffsFragment);
    void inject(WebFragment webFragment);

    /**
     * Receivers, services and tasks reach the component already constructed, which is why they use
     * members injection instead of constructor injection.
     */
    void inject(AlarmReceiver alarmReceiver);
    void inject(GeoService geoService);
    void inject(ReadXLSXService readXLSXService);
    void inject(QueryCallLogTask queryCallLogTask);
    void inject(SaveCallLogTask saveCallLogTask);
    void inject(UploadCallTask uploadCallTask);
    void inject(DBManager dbManager);

    void inject(LogoutTask logoutTask);
    void inject(InCallScreenActivity inCallScreenActivity);
}
