/*
 * Fetches the product list with the event's auth value and passes it to the VoIP controller along
 * with the event's calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetProductsEvent;
import com.torvazo.feiyulvxing.model.ProductListModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetProductsNetworkCallRunnable extends TSNetworkCallRunnable<ProductListModel> {

    /**
     * Read for auth at request time and for the calling id on success.
     */
    GetProductsEvent event;
    public GetProductsNetworkCallRunnable(GetProductsEvent getProductsEvent) {
        this.event = getProductsEvent;
    }

    @Override
    public Observable<ProductListModel> doBackgroundCall() {
        return TravelSafeApi.getProducts(event.getAuth());
    }

    @Override
    public void onSuccess(ProductListModel result) {
        App.getInstance().getMainController().getVoipController().onGetProductsSuccess(result, event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // The failure callback is given the error alone, without a calling id.
        App.getInstance().getMainController().getVoipController().onGetProductsFail(networkErrorModel);
    }
}
