/*
 * Listens on the shared RxBus for three request events (translation rate, remaining time and a
 * translation request) and runs the matching network runnable for each on the background executor.
 * The public on… methods take a result plus a callingId, look up the UI registered under that id
 * and hand the result only to a UI of the matching interface. Rate and remaining time go to
 * manual-translation UIs; translation results and errors go to machine-translation UIs. The bus
 * subscription exists only between onInited and onSuspended.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetTranslationRateEvent;
import com.torvazo.feiyulvxing.event.GetTranslationRemainEvent;
import com.torvazo.feiyulvxing.event.RequestTranslationEvent;
import com.torvazo.feiyulvxing.model.TranslationModel;
import com.torvazo.feiyulvxing.model.TranslationRateModel;
import com.torvazo.feiyulvxing.model.TranslationRemainModel;
import com.torvazo.feiyulvxing.net.GetTranslationRateNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetTranslationRemainNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.RequestTranslationNetworkCallRunnable;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.BackgroundExecutor;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 翻译机与人工翻译：费率、可用时长和翻译结果
 */
public class TranslationController extends BaseUiController<TranslationController.TranslationUi, TranslationController.TranslationUiCallback> implements Action1<Object> {

    /**
     * Base for both UI kinds. The result methods test for a subinterface at runtime, so a UI that
     * implements only this interface never receives results.
     */
    public interface TranslationUi extends BaseUiController.Ui<TranslationUiCallback> {
        void dismissDialog();
    }

    /**
     * Receives translation results and error text; side is passed through unchanged from
     * onRequestTranslationSuccess.
     */
    public interface TranslationMachineUi extends TranslationUi {
        void showError(String error);

        void doNext(TranslationModel model, int side);
    }

    /**
     * Receives the rate and remaining-time models from the matching controller methods.
     */
    public interface TranslationManualUi extends TranslationUi {
        boolean isDialogShown();

        void showErrorToast(String msg);

        void onGetTranslationRate(TranslationRateModel model);

        void onGetTranslationRemain(TranslationRemainModel model);
    }

    public interface TranslationUiCallback {
    }

    @Inject
    RxBus rxBus;

    @Inject
    BackgroundExecutor executor;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Non-null only between onInited and onSuspended.
     */
    CompositeSubscription compositeSubscription;

    public TranslationController() {
        App.getInstance().getGraph().inject(this);
    }

    @Override
    protected TranslationUiCallback createUiCallbacks(TranslationUi ui) {
        // UIs get a callback with no methods; requests reach this controller as bus events handled
        // in call().
        return new TranslationUiCallback() {
        };
    }

    @Override
    protected void onInited() {
        super.onInited();
        compositeSubscription = new CompositeSubscription();
        // Passing this as the Action1 means every object posted on the bus reaches call().
        compositeSubscription.add(rxBus.toObserverable().subscribe(this));
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        // Clearing unsubscribes from the bus, so events posted while suspended are not handled.
        // This step needs onInited to have run first, or the field is null and this line throws.
        compositeSubscription.clear();
        compositeSubscription = null;
    }

    @Override
    public void call(Object event) {
        // Any other event type is ignored. Each matched event is cast to its own type and wrapped
        // in its runnable, so the network call runs on the executor rather than inside this
        // callback.
        if (event instanceof GetTranslationRateEvent) {
            executor.execute(new GetTranslationRateNetworkCallRunnable((GetTranslationRateEvent) event));
        } else if (event instanceof GetTranslationRemainEvent) {
            executor.execute(new GetTranslationRemainNetworkCallRunnable((GetTranslationRemainEvent) event));
        } else if (event instanceof RequestTranslationEvent) {
            executor.execute(new RequestTranslationNetworkCallRunnable((RequestTranslationEvent) event));
        }
    }

    public void onGetTranslationRate(TranslationRateModel result, int callingId) {
        // A null from findUi, or a UI of the wrong kind, fails the instanceof test, so the result
        // is dropped silently; the same holds in the three methods below.
        TranslationUi ui = findUi(callingId);
        if (ui instanceof TranslationManualUi) {
            ((TranslationManualUi) ui).onGetTranslationRate(result);
        }
    }

    public void onGetTranslationRemain(TranslationRemainModel result, int callingId) {
        TranslationUi ui = findUi(callingId);
        if (ui instanceof TranslationManualUi) {
            ((TranslationManualUi) ui).onGetTranslationRemain(result);
        }
    }

    /**
     * side is not read here; it is forwarded to doNext as given.
     */
    public void onRequestTranslationSuccess(TranslationModel result, int side, int callingId) {
        TranslationUi ui = findUi(callingId);
        if (ui instanceof TranslationMachineUi) {
            ((TranslationMachineUi) ui).doNext(result, side);
        }
    }

    public void onRequestTranslationFail(NetworkErrorModel networkErrorModel, int callingId) {
        TranslationUi ui = findUi(callingId);
        // A null error model is dropped as well, since there is no description to show.
        if (ui instanceof TranslationMachineUi && networkErrorModel != null) {
            ((TranslationMachineUi) ui).showError(networkErrorModel.getError_description());
        }
    }
}
