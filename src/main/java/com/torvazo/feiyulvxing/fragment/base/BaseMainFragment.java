/*
 * Base for screens tied to the app's MainController. Once the view exists, it calls the subclass's
 * initView. It registers with the controller on resume and unregisters on pause, before the base
 * class's own pause runs. setCallbacks ignores what it is given, and isModal always answers false.
 */
package com.torvazo.feiyulvxing.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.controllers.MainController;

/**
 * A screen served by MainController: attached to it while resumed, so the answers to its
 * requests find it.
 */
public abstract class BaseMainFragment extends BaseTravelSafeFragment implements MainController.MainControllerUi {

    protected abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getMainController().attachUi(this);
    }

    @Override
    public void onPause() {
        App.getInstance().getMainController().detachUi(this);
        super.onPause();
    }

    @Override
    public void setCallbacks(MainController.MainControllerUiCallback callbacks) {
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
