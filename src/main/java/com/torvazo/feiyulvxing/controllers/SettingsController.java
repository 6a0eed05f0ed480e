/*
 * Listens on the shared RxBus for settings events and turns each into a network runnable on the
 * background executor: profile edits, image uploads, identity certification and token deletion at
 * logout. Results come back through the public on...Success and on...Fail methods, which carry the
 * requesting screen's callingId, find that screen with findUi and tell it to go on, show an error
 * or refresh its portrait. On success the cached profile is edited in place, re-serialised and
 * written to SharedPreferences by another runnable. The bus subscription lasts from onInited to
 * onSuspended.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.CertifyEvent;
import com.torvazo.feiyulvxing.event.DeleteTokenEvent;
import com.torvazo.feiyulvxing.event.GetUserInfoEvent;
import com.torvazo.feiyulvxing.event.ModifyUserInfoEvent;
import com.torvazo.feiyulvxing.event.UploadImageEvent;
import com.torvazo.feiyulvxing.model.UploadImageModel;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.torvazo.feiyulvxing.net.DeleteTokenNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.ModifyUserInfoNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.SharedPreferencesPreserveCallRunnable;
import com.torvazo.feiyulvxing.net.UploadImageNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.UserCertifyNetworkCallRunnable;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.LogoutTask;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.Lazy;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 处理身份认证、账号设置、退出登录等功能
 */
public class SettingsController extends BaseUiController<SettingsController.SettingsUi, SettingsController.SettingsUiCallback> implements Action1<Object> {


  /**
   * Null before onInited and again after onSuspended, so those two calls must alternate, starting
   * with onInited.
   */
  CompositeSubscription compositeSubscription;
  @Inject
  RxBus rxBus;

  @Inject
  BackgroundExecutor executor;

  /**
   * The injector wraps this in a double-checked Lazy, so the preferences are fetched on the first
   * get() and that same instance is returned afterwards.
   */
  @Inject
  Lazy<SharedPreferences> sharedPreferences;

  @Inject
  Gson gson;


  public interface SettingsUi extends BaseUiController.Ui<SettingsUiCallback> {
    void showError(int msgRes);

    void showErrorToast(String msg);

    void doNext();

  }

  public interface SettingsDetailUi extends SettingsUi {
    void onLogoutFinish();
  }

  public interface UserInfoUi extends SettingsUi {
    void updatePortrait(String portraitPath);
  }

  public interface CertifyUi extends SettingsUi {

  }


  public static interface SettingsUiCallback {
    void showToast(String msg);
  }

  public SettingsController() {
    App.getInstance().getGraph().inject(this);
  }

  @Override
  protected SettingsUiCallback createUiCallbacks(SettingsUi ui) {

    return new SettingsUiCallback() {

      @Override
      public void showToast(String msg) {
        // Only writes a debug log; the msg argument is not used.
        Log.d("SettingsController", "settings");
      }
    };
  }


  @Override
  protected void onInited() {
    super.onInited();

    compositeSubscription = new CompositeSubscription();

    // Fails at once with this message if injection left rxBus unset, instead of failing later
    // inside subscribe.
    rxBus = Preconditions.checkNotNull(rxBus, "rxBus cannot be null");

    // Every object sent on the bus reaches call(), including events meant for other listeners;
    // call drops any type it does not match.
    compositeSubscription.add(rxBus.toObserverable().subscribe(this));

  }

  @Override
  protected void onSuspended() {
    super.onSuspended();

    if (compositeSubscription.hasSubscriptions()) {
      compositeSubscription.clear();
    }

    compositeSubscription = null;

  }


  @Override
  public void call(Object event) {
    if (event instanceof ModifyUserInfoEvent) {
      executor.execute(new ModifyUserInfoNetworkCallRunnable((ModifyUserInfoEvent) event));
    } else if (event instanceof UploadImageEvent) {
      doUploadImage((UploadImageEvent) event);
    } else if (event instanceof CertifyEvent) {
      doCertify((CertifyEvent) event);
    } else if (event instanceof DeleteTokenEvent) {
      doLogout((DeleteTokenEvent) event);
    }
  }

  private void doLogout(DeleteTokenEvent event){
    Log.d("MainController", "do Logout ");
    // Only the authorization and calling id are passed on; the requesting screen is found again by
    // that id when the result arrives.
    executor.execute(new DeleteTokenNetworkCallRunnable(event.getAuthorization(),event.getCallingId()));
  }

  private void doCertify(CertifyEvent event){
    executor.execute(new UserCertifyNetworkCallRunnable(event));
  }

  public void onCertifyCommitSuccess(int callingId) {
    // The UI under callingId must be a CertifyUi or the cast throws; a null result passes the cast
    // and is skipped below.
    CertifyUi ui = (CertifyUi) findUi(callingId);
    // The profile shared through MainController is changed in place, so other readers see status
    // "1" before it is saved.
    UserInfoModel userInfoModel = App.getInstance().getMainController().getUserinfo();
    userInfoModel.getData().setCertificateStatus("1");
    // The profile becomes JSON, and its bytes are Base64-encoded with DEFAULT flags, which wrap
    // lines at 76 characters and add a trailing newline.
    String userInfo = new String(Base64.encode(gson.toJson(userInfoModel).getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
    Map<String, String> map = new HashMap<>();
    map.put("userInfo", userInfo);
    // The listener is empty and doNext is called without waiting, so the next screen can start
    // before the write finishes.
    executor.execute(new SharedPreferencesPreserveCallRunnable(sharedPreferences.get(), map,
            new SharedPreferencesPreserveCallRunnable.OnFinishListener() {
              @Override
              public void onFinish() {

              }
            }
    ));
    if (ui != null) {
      ui.doNext();
    }
  }

  public void onCertifyCommitFail(NetworkErrorModel networkErrorModel, int callingId) {
    CertifyUi ui = (CertifyUi) findUi(callingId);
    if (ui != null) {
      ui.showErrorToast(networkErrorModel.getError_description());
    }
  }

  private void doUploadImage(UploadImageEvent event){
    executor.execute(new UploadImageNetworkCallRunnable(event));
  }

  /**
   * The saved profile is fetched again; MainController stores it and then calls
   * onUserInfoRefreshed, so the screen goes on with the stored profile.
   */
  public void onModifyUserInfoSuccess(int callingId) {
    // With no stored token, "" is sent.
    rxBus.send(new GetUserInfoEvent(sharedPreferences.get().getString("access_token", ""), callingId));
  }

  public void onUserInfoRefreshed(int callingId) {
    SettingsUi ui = findUi(callingId);
    // instanceof also rejects null, so no cast is needed, and other SettingsUi kinds are left
    // alone.
    if (ui instanceof UserInfoUi) {
      ui.doNext();
    }
  }

  public void onModifyUserInfoFail(NetworkErrorModel networkErrorModel, int callingId) {
    UserInfoUi userInfoUi = (UserInfoUi) findUi(callingId);
    if (userInfoUi != null) {
      userInfoUi.showErrorToast(networkErrorModel.getError_description());
    }
  }

  public void onUploadImageSuccess(UploadImageModel model, int callingId) {
    UserInfoModel userInfoModel = App.getInstance().getMainController().getUserinfo();
    // The path from the upload response replaces the photo in the shared profile before the
    // profile is saved.
    userInfoModel.getData().setPhoto(model.getData().getPath());
    String userInfo = new String(Base64.encode(gson.toJson(userInfoModel).getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
    Map<String, String> map = new HashMap<>();
    map.put("userInfo", userInfo);
    executor.execute(new SharedPreferencesPreserveCallRunnable(sharedPreferences.get(), map,
            new SharedPreferencesPreserveCallRunnable.OnFinishListener() {
              @Override
              public void onFinish() {
                // The UI is looked up only after the save, so updatePortrait runs once the stored
                // profile already holds the new path.
                UserInfoUi userInfoUi = (UserInfoUi) findUi(callingId);
                if (userInfoUi != null) {
                  userInfoUi.updatePortrait(userInfoModel.getData().getPhoto());
                }
              }
            }
    ));
  }

  public void onUploadImageFail(NetworkErrorModel networkErrorModel, int callingId) {
    UserInfoUi userInfoUi = (UserInfoUi) findUi(callingId);
    if (userInfoUi != null) {
      userInfoUi.showErrorToast(networkErrorModel.getError_description());
    }
  }

  public void onDeleteTokenSuccess(String result,int callingId){
    TSLog.d("MainController","result "+result);
    Map<String, String> map = new HashMap<>();
    // The entries are overwritten with "" rather than removed, so getString("access_token", "")
    // returns "" either way.
    map.put("access_token", "");
    map.put("token_type", "");
    map.put("expires_in", "");

    /**用户退出后,登出底层sdk*/
    new LogoutTask(App.getInstance(), null).execute();

    // LogoutTask is started above and not waited for, so the SDK logout and this write run
    // independently.
    executor.execute(new SharedPreferencesPreserveCallRunnable(sharedPreferences.get(), map,
            new SharedPreferencesPreserveCallRunnable.OnFinishListener() {
              @Override
              public void onFinish() {
                // The screen registered under the captured callingId must be a SettingsDetailUi
                // for this cast to succeed.
                SettingsDetailUi ui = (SettingsDetailUi) findUi(callingId);
                TSLog.d("dev"," ui is null " + (ui == null) + " callingId " + callingId);
                if (ui != null) {
                  ui.onLogoutFinish();
                }
              }
            }
    ));
  }

  public void onDeleteTokenFail(NetworkErrorModel networkErrorModel, int callingId){
    Log.d("MainController", "networkErrorModel:" + networkErrorModel);
    SettingsDetailUi ui = (SettingsDetailUi) findUi(callingId);
    if (ui != null) {
      ui.showErrorToast(networkErrorModel.getError_description());
    }
  }

  @Override
  protected void onUiAttached(SettingsUi ui) {
    super.onUiAttached(ui);

  }

  @Override
  protected void onUiDetached(SettingsUi ui) {
    super.onUiDetached(ui);
  }

}
