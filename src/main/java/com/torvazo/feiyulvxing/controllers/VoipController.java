/*
 * Connects the VoIP screens to background work. Every event on the shared RxBus reaches call(),
 * which hands requests as runnables to the BackgroundExecutor. The on...Success/Fail methods take
 * results keyed by a calling id, look up the UI registered under that id and pass it data or an
 * error. The bus subscription exists only between onInited and onSuspended. Hang-up reports wait
 * in a synchronized queue: it is resent whenever events are added, trimmed by removeHangupEvent,
 * written to SharedPreferences by saveHangUpEvent, and reloaded and resent 20 seconds after the
 * next init.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.database.entity.TariffsEntity;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetBalanceEvent;
import com.torvazo.feiyulvxing.event.GetConsumeLogEvent;
import com.torvazo.feiyulvxing.event.GetProductsEvent;
import com.torvazo.feiyulvxing.event.GetRechargeLogEvent;
import com.torvazo.feiyulvxing.event.GetRechargeReceiptEvent;
import com.torvazo.feiyulvxing.event.GetTariffsEvent;
import com.torvazo.feiyulvxing.event.SaveCallLogEvent;
import com.torvazo.feiyulvxing.event.SaveMapToSharedPreferencesEvent;
import com.torvazo.feiyulvxing.event.SendHangUpEvent;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment;
import com.torvazo.feiyulvxing.model.BalanceModel;
import com.torvazo.feiyulvxing.model.CallAuthModel;
import com.torvazo.feiyulvxing.model.ConsumeLogModel;
import com.torvazo.feiyulvxing.model.IRecordModel;
import com.torvazo.feiyulvxing.model.ProductListModel;
import com.torvazo.feiyulvxing.model.RechargeLogModel;
import com.torvazo.feiyulvxing.model.RechargeReceiptModel;
import com.torvazo.feiyulvxing.model.TariffsModel;
import com.torvazo.feiyulvxing.net.GetBalanceNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetCallAuthNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetConsumeLogNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetProductsNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetRechargeLogNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetRechargeReceiptNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetTariffsNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.SendHangUpNetworkCallRunnable;
import com.torvazo.feiyulvxing.task.SaveCallLogTask;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.voip.CallHelper;
import com.torvazo.feiyulvxing.voip.CallLogManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.BackgroundExecutor;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Provider defining the Voip functionalities to the App UIs
 */
public class VoipController extends BaseUiController<VoipController.VoipUi, VoipController.VoipUiCallback> implements Action1<Object> {

    /**
     * Defines the Contacts UI
     */
    public interface VoipContactsUi extends VoipUi {
    }

    /**
     * Defines the Dialpad UI
     */
    public interface VoipDialpadUi extends VoipUi {
    }

    /**
     * Defines the Call log UI
     */
    public interface VoipCallLogUi extends VoipUi {
    }

    /**
     * Defines the UI Callback for the Voip Presenter
     */
    public interface VoipUiCallback {
    }

    /**
     * Screen ids that call() passes to getDisplay().showGeneralActivity to choose which screen the
     * general activity opens.
     */
    public static final int TARIFFS_FRAGMENT = 11;
    public static final int RECHARGE_FRAGMENT = 12;
    public static final int CALL_LOG_DETAIL_FRAGMENT = 13;
    public static final int CONTACT_DETAIL_FRAGMENT = 14;

    /**
     * Defines the UI interface for VoIP UI
     */
    public interface VoipUi extends BaseUiController.Ui<VoipUiCallback> {
        void showErrorToast(String message);

        void showError(int message);

        void dismissDialog();

        /**
         * The auth callbacks use this to tell whether a dial request is still waiting on this UI.
         */
        boolean isDialogShow();

        void doNext();
    }

    public interface VoipRecordUi extends VoipUi {

        /**
         * Receives a ConsumeLogModel from onGetPayLogSuccess or a RechargeLogModel from
         * onGetRechargeLogSuccess.
         */
        void onGetData(IRecordModel result);

        void loadMore(int pageIndex);
    }

    /**
     * Its three methods are fed by onGetRechargeReceiptSuccess, onGetBalanceSuccess and
     * onGetProductsSuccess.
     */
    public interface VoipRechargeUi extends VoipUi {
        void onGetData(RechargeReceiptModel data);

        void onGetBalance(BalanceModel data);

        void onGetProducts(ProductListModel data);
    }

    public interface VoipTariffsUi extends VoipUi {

    }

    public interface VoipCallLogDetailUi extends VoipUi {
    }

    public interface ContactDetailUi extends VoipUi {

    }

    public interface OnInitFinishListener {
        void onFinish();
    }

    /**
     * Holds the RxBus subscription. It is created in onInited and cleared and set to null in
     * onSuspended, so it exists only between those two calls.
     */
    CompositeSubscription compositeSubscription;

    @Inject
    Gson gson;

    @Inject
    RxBus rxBus;

    @Inject
    BackgroundExecutor executor;

    /**
     * Lazy, so SharedPreferences is fetched on first use in loadUnsendHangupEvent or
     * saveHangUpEvent.
     */
    @Inject
    Lazy<SharedPreferences> sharedPreferences;


    @Inject
    DBManager dbManager;

    /**
     * Injection runs in the constructor, so gson, rxBus, executor, sharedPreferences and dbManager
     * are set before onInited uses them.
     */
    public VoipController() {
        App.getInstance().getGraph().inject(this);
    }

    @Override
    protected void onInited() {
        super.onInited();

        // Created before the bus subscription and before loading saved events, which are added
        // to this list.
        hangupRequestlist = Collections.synchronizedList(new ArrayList<SendHangUpEvent>());
        compositeSubscription = new CompositeSubscription();
        // Throws a NullPointerException if injection left rxBus unset, before any subscribing
        // happens.
        rxBus = Preconditions.checkNotNull(rxBus, "rxBus cannot be null");
        // From here on, every bus event of any type reaches call(Object) on this controller.
        compositeSubscription.add(rxBus.toObserverable().subscribe(this));
        // Must come after hangupRequestlist is created, because loaded events are appended to it.
        loadUnsendHangupEvent();
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        if (compositeSubscription.hasSubscriptions()) {
            compositeSubscription.clear();
        }
        compositeSubscription = null;
    }


    /**
     * Method to return the UI Callbacks of this controller
     */
    @Override
    protected VoipUiCallback createUiCallbacks(VoipUi ui) {
        // No UI to Presenter callbacks are created yet
        return new VoipUiCallback() {
        };
    }

    /**
     * Method to handle when the UI is attached to the Controller
     */
    @Override
    protected void onUiAttached(VoipUi ui) {
        super.onUiAttached(ui);
    }

    /**
     * Method to handle when the UI is detached from the Controller
     */
    @Override
    protected void onUiDetached(VoipUi ui) {
        super.onUiDetached(ui);
    }

    /**
     * Method to populate the View with data
     */
    @Override
    protected void populateUi(VoipUi ui) {
    }

    /**
     * A synchronized list created in onInited. An event stays queued until removeHangupEvent
     * matches its call id or saveHangUpEvent persists the queue and clears it.
     */
    private List<SendHangUpEvent> hangupRequestlist;


    /**
     * Restores the queue written by saveHangUpEvent by parsing the JSON array stored under
     * unsend_hangup_event back into SendHangUpEvent objects and appending them. Nothing happens
     * when the key is missing or empty.
     */
    private void loadUnsendHangupEvent() {
        String event = sharedPreferences.get().getString("unsend_hangup_event", "");
        if (!TextUtils.isEmpty(event)) {
            hangupRequestlist.addAll(gson.<List<SendHangUpEvent>>fromJson(event, new TypeToken<List<SendHangUpEvent>>() {
            }.getType()));
            // The events are in the queue now; the next close saves those still unsent.
            sharedPreferences.get().edit().remove("unsend_hangup_event").apply();
            // Resends every queued event after 20000 ms (20 seconds) instead of immediately during
            // init.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifySendHangup();
                }
            }, 20000);
        }
    }

    /**
     * Queues one event and then resends the whole queue, so older unconfirmed events are retried
     * as well. With two events already queued, three requests are submitted.
     */
    public void addHangUpEvent(SendHangUpEvent event) {
        hangupRequestlist.add(event);
        notifySendHangup();
    }

    /**
     * List form of the method above: each added event, plus every event already queued, is
     * submitted once.
     */
    public void addHangUpEvent(List<SendHangUpEvent> event) {
        hangupRequestlist.addAll(event);
        notifySendHangup();
    }

    private void notifySendHangup() {
        // Iterates over a snapshot, so adding or removing on the live list during the loop cannot
        // throw ConcurrentModificationException here. Each send only submits a runnable to the
        // executor.
        for (SendHangUpEvent sendHangUpEvent : new ArrayList<>(hangupRequestlist)) {
            doSendHangup(sendHangUpEvent);
        }
    }

    /**
     * Marks a hang-up as delivered. It drops the first queued event whose call id equals callid,
     * then flags every stored call log with callLogId as submitted and saves it. callid must not
     * be null. An unknown call id leaves the queue unchanged but still updates the logs.
     */
    public void removeHangupEvent(String callid, long callLogId) {
        SendHangUpEvent tobeRemoved = null;
        Iterator<SendHangUpEvent> iterator = hangupRequestlist.iterator();
        while (iterator.hasNext()) {
            SendHangUpEvent sendHangUpEvent = iterator.next();
            if (callid.equals(sendHangUpEvent.getCallid())) {
                tobeRemoved = sendHangUpEvent;
                break;
            }
        }
        if (tobeRemoved != null) {
            // Removal happens after the loop, so the list is not modified while it is being
            // iterated.
            hangupRequestlist.remove(tobeRemoved);
        }

        List<DBCallLog> callLogList = CallLogManager.getInstance().queryCallLogById(callLogId);
        if (callLogList.size() > 0) {
            for (DBCallLog log : callLogList) {
                log.setHasSubmit(true);
                CallLogManager.getInstance().saveCallLog(log);
            }
        }
    }


    /**
     * 保存未发送的挂断事件
     */
    public void saveHangUpEvent() {
        // With an empty queue nothing is written. Otherwise the JSON is saved through a
        // SaveMapToSharedPreferencesEvent on the bus rather than written directly. The queue is
        // cleared right after, so the events then exist only in the saved JSON until the next
        // load.
        if (hangupRequestlist.size() > 0) {
            String events = gson.toJson(hangupRequestlist);
            Map<String, String> map = new HashMap<>();
            map.put("unsend_hangup_event", events);
            rxBus.send(new SaveMapToSharedPreferencesEvent(sharedPreferences.get(), map, true));
            hangupRequestlist.clear();
        }
    }


    /**
     * Handles the events captured through the Rx Observable Observers
     */
    @Override
    public void call(Object event) {
        // Dispatches on runtime type. Bus events matching no branch are ignored. Network and
        // database requests go to the executor, so this returns immediately.
        if (event instanceof DialEvent) {
            checkCallAuth((DialEvent) event);
        } else if (event instanceof SaveCallLogEvent) {
            doSaveCallLog((SaveCallLogEvent) event);
        } else if (event instanceof GetRechargeReceiptEvent) {
            doGetRechargeReceipt((GetRechargeReceiptEvent) event);
        } else if (event instanceof GetProductsEvent) {
            doGetProducts((GetProductsEvent) event);
        } else if (event instanceof GetBalanceEvent) {
            doGetBalance((GetBalanceEvent) event);
        } else if (event instanceof GetTariffsEvent) {
            doGetTariffs((GetTariffsEvent) event);
        } else if (event instanceof GetConsumeLogEvent) {
            doGetConsumeLog((GetConsumeLogEvent) event);
        } else if (event instanceof GetRechargeLogEvent) {
            doGetRechargeLog((GetRechargeLogEvent) event);
        } else if (event instanceof SendHangUpEvent) {
            // A hang-up received from the bus is sent directly and not added to hangupRequestlist,
            // so it is neither retried nor saved.
            doSendHangup((SendHangUpEvent) event);
        } else if (event instanceof FragmentTransformEvent) {
            // Compares target classes by identity, and only these three fragment classes open a
            // screen. The tariffs screen gets 0 and false instead of the event's param.
            if (((FragmentTransformEvent) event).getTargetFragment() == VoipTariffsFragment.class) {
                getDisplay().showGeneralActivity(TARIFFS_FRAGMENT, 0, false);
            } else if (((FragmentTransformEvent) event).getTargetFragment() == VoipCallLogDetailFragment.class) {
                getDisplay().showGeneralActivity(CALL_LOG_DETAIL_FRAGMENT, ((FragmentTransformEvent) event).getParam());
            } else if (((FragmentTransformEvent) event).getTargetFragment() == ContactDetailFragment.class) {
                getDisplay().showGeneralActivity(CONTACT_DETAIL_FRAGMENT, ((FragmentTransformEvent) event).getParam());
            }
        }
    }

    /**
     * 发送挂断请求
     *
     * @param event
     */
    private void doSendHangup(SendHangUpEvent event) {
        executor.execute(new SendHangUpNetworkCallRunnable(event));
    }

    /**
     * 请求充值记录
     *
     * @param event
     */
    private void doGetRechargeLog(GetRechargeLogEvent event) {
        executor.execute(new GetRechargeLogNetworkCallRunnable(event));
    }

    /**
     * 请求消费记录
     *
     * @param event
     */
    private void doGetConsumeLog(GetConsumeLogEvent event) {
        executor.execute(new GetConsumeLogNetworkCallRunnable(event));
    }

    /**
     * 获取费率表
     *
     * @param event
     */
    private void doGetTariffs(GetTariffsEvent event) {
        executor.execute(new GetTariffsNetworkCallRunnable(event));
    }

    /**
     * 获取账户余额
     *
     * @param event
     */
    private void doGetBalance(GetBalanceEvent event) {
        executor.execute(new GetBalanceNetworkCallRunnable(event));
    }

    /**
     * 获取套餐信息
     *
     * @param event
     */
    private void doGetProducts(GetProductsEvent event) {
        executor.execute(new GetProductsNetworkCallRunnable(event));
    }


    /**
     * 获取充值凭证
     *
     * @param event
     */
    private void doGetRechargeReceipt(GetRechargeReceiptEvent event) {
        executor.execute(new GetRechargeReceiptNetworkCallRunnable(event));
    }

    /**
     * 保存通话记录
     *
     * @param saveCallLogEvent
     */
    private void doSaveCallLog(SaveCallLogEvent saveCallLogEvent) {
        executor.execute(new SaveCallLogTask(saveCallLogEvent));
    }

    /**
     * 检查通话权限
     *
     * @param event
     */
    private void checkCallAuth(DialEvent event) {
        executor.execute(new GetCallAuthNetworkCallRunnable(event));
    }


    /**
     * 发起拨打请求
     *
     * @param dialEvent
     */
    private void doDial(DialEvent dialEvent, long duration) {
        // Places the off-net call, with a duration taken from the authorization's allowed value.
        CallHelper.makeOffnetCall(App.getInstance(), dialEvent.getPhone(), dialEvent.getShowNumber(), duration);
    }


    /**
     * Second step of dialing, after checkCallAuth. Of the voip, translation and emergency UIs
     * found for the calling id, the first with its dialog open has that dialog dismissed. If none
     * has a dialog open, the result is dropped and no call is made.
     */
    public void onCheckCallAuthSuccess(CallAuthModel result, DialEvent dialEvent) {

        VoipUi voipUi = findUi(dialEvent.getCallingId());
        TranslationController.TranslationManualUi translationUi = (TranslationController.TranslationManualUi) App.getInstance().getMainController().getTranslationController().findUi(dialEvent.getCallingId());
        MainController.EmergencyPageUi emergencyUi = (MainController.EmergencyPageUi) App.getInstance().getMainController().findUi(dialEvent.getCallingId());

        if (voipUi != null && voipUi.isDialogShow()) {
            voipUi.dismissDialog();
        } else if (translationUi != null && translationUi.isDialogShown()) {
            translationUi.dismissDialog();
        } else if (emergencyUi != null && emergencyUi.isDialogShow()) {
            emergencyUi.dismissDialog();
        } else {
            return;
        }
        TSLog.i("zhy", "allow " + result.getData().getAllowed());
        // allowed is parsed as a long. For example, "120" dials with duration 120, while "0" or a
        // negative value shows the no-credit message. A non-numeric value throws
        // NumberFormatException.
        if (Long.parseLong(result.getData().getAllowed()) > 0) {
            // When not connected to M800, user data is cleared and signUp is rerun with the
            // current user info instead of dialing, so the user has to dial again afterwards.
            if (!App.getInstance().isConnectedToM800()) {
                M800SDK.getInstance().getManagement().clearAllUserData();
                App.getInstance().getMainController().signUp(App.getInstance().getMainController().getUserinfo());
                // Messages go to every UI found for the calling id, not only to the one whose
                // dialog was closed.
                if (voipUi != null) {
                    voipUi.showErrorToast("链接异常，正在重试，请稍后拨打！");
                }

                if (translationUi != null) {
                    translationUi.showErrorToast("链接异常，正在重试，请稍后拨打！");
                }

                if (emergencyUi != null) {
                    emergencyUi.showError("链接异常正在重试，请稍后拨打！");
                }
            } else {
                doDial(dialEvent, Long.parseLong(result.getData().getAllowed()));
            }

        } else {
            if (voipUi != null) {
                voipUi.showErrorToast("没有可用通话时间，请先充值！");
            }

            if (translationUi != null) {
                translationUi.showErrorToast("没有可用通话时间，请先充值！");
            }

            if (emergencyUi != null) {
                emergencyUi.showError("没有可用通话时间，请先充值！");
            }
        }

    }

    /**
     * Unlike the success path, each of the three UIs is checked on its own. Every one with its
     * dialog open is dismissed and shown the error description.
     */
    public void onCheckCallAuthFailed(NetworkErrorModel error, int callingId) {
        TSLog.d("zhy", "onCheckCallAuthFailed " + error);
        VoipUi voipUi = findUi(callingId);
        if (voipUi != null) {
            if (voipUi.isDialogShow()) {
                voipUi.dismissDialog();
                voipUi.showErrorToast(error.getError_description());
            }
        }

        TranslationController.TranslationManualUi translationUi = (TranslationController.TranslationManualUi) App.getInstance().getMainController().getTranslationController().findUi(callingId);
        TSLog.i("zhy", " ui is null " + (translationUi == null));
        if (translationUi != null && translationUi.isDialogShown()) {
            translationUi.dismissDialog();
            translationUi.showErrorToast(error.getError_description());
        }

        MainController.EmergencyPageUi emergencyUi = (MainController.EmergencyPageUi) App.getInstance().getMainController().findUi(callingId);

        if (emergencyUi != null && emergencyUi.isDialogShow()) {
            emergencyUi.dismissDialog();
            emergencyUi.showError(error.getError_description());
        }
    }


    /**
     * Casts the UI found for callingId. If no UI is registered under that id, the result is
     * discarded.
     */
    public void onGetRechargeReceiptSuccess(RechargeReceiptModel result, int callingId) {
        VoipRechargeUi voipRechargeUi = (VoipRechargeUi) findUi(callingId);
        if (voipRechargeUi != null) {
            voipRechargeUi.onGetData(result);
        }
    }

    /**
     * Failures here, as in the consume-log, recharge-log and balance handlers, are only logged and
     * the UI is not told.
     */
    public void onGetRechargeReceiptFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("zhy", "networkErrorModel: " + networkErrorModel);
    }


    /**
     * Consume-log results share VoipRecordUi.onGetData with recharge-log results.
     */
    public void onGetPayLogSuccess(ConsumeLogModel result, int callingId) {
        TSLog.i("zhy", "onGetPayLogSuccess " + callingId);
        VoipRecordUi voipConsumeUi = (VoipRecordUi) findUi(callingId);
        if (voipConsumeUi != null) {
            voipConsumeUi.onGetData(result);
        }
    }

    public void onGetPayLogFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("zhy", "onGetPayLogFail error: " + networkErrorModel);
    }

    public void onGetRechargeLogSuccess(RechargeLogModel result, int callingId) {
        TSLog.i("zhy", "onGetRechargeLogSuccess " + callingId);
        VoipRecordUi voipRechargeUi = (VoipRecordUi) findUi(callingId);
        if (voipRechargeUi != null) {
            voipRechargeUi.onGetData(result);
        }
    }

    public void onGetRechargeLogFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("zhy", "networkErrorModel: " + networkErrorModel);
    }


    public void onGetBalanceSuccess(BalanceModel result, int callingId) {
        VoipRechargeUi voipRechargeUi = (VoipRechargeUi) findUi(callingId);
        if (voipRechargeUi != null) {
            voipRechargeUi.onGetBalance(result);
        }
    }

    public void onGetBalanceFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("zhy", "networkErrorModel: " + networkErrorModel);
    }


    public void onGetProductsSuccess(ProductListModel productListModel, int callingId) {
        VoipRechargeUi voipRechargeUi = (VoipRechargeUi) findUi(callingId);
        if (voipRechargeUi != null) {
            voipRechargeUi.onGetProducts(productListModel);
        }
    }

    /**
     * Product failures are ignored entirely, without even a log line.
     */
    public void onGetProductsFail(NetworkErrorModel error) {

    }


    /**
     * Replaces the local tariff table: all rows are deleted, then one TariffsEntity per returned
     * item is inserted. A null data list keeps the existing rows, while an empty list leaves the
     * table empty.
     */
    public void onGetTariffsSuccess(TariffsModel result, int callingId) {
        TSLog.i("zhy", "onGetTariffsSuccess " + (result.getData() == null));
        if (result.getData() != null) {
            dbManager.deleteAllTariffs();
            int size = result.getData().size();
            List<TariffsEntity> list = new ArrayList<>();
            TariffsEntity tariffsEntity;
            for (int i = 0; i < size; i++) {
                tariffsEntity = new TariffsEntity();
                tariffsEntity.setCountryCode(result.getData().get(i).getCountryCode());
                tariffsEntity.setCountryName(result.getData().get(i).getCountryName());
                tariffsEntity.setName(result.getData().get(i).getName());
                tariffsEntity.setPeriod(result.getData().get(i).getPeriod());
                tariffsEntity.setPrefix(result.getData().get(i).getPrefix());
                tariffsEntity.setPriceMinutes(result.getData().get(i).getPriceMinutes());
                tariffsEntity.setPriceSecond(result.getData().get(i).getPriceSecond());
                // The hot flag is stored as an int: true becomes 1, false becomes 0.
                tariffsEntity.setHot(result.getData().get(i).isHot() ? 1 : 0);
                // The pinyin of each name is computed here and stored in the same row.
                tariffsEntity.setPinyin(Utils.getStringPinYin(result.getData().get(i).getName(), null));
                list.add(tariffsEntity);
            }
            dbManager.insertTariffsList(list);
        }
    }
}
