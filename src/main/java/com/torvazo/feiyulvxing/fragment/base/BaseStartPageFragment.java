package com.torvazo.feiyulvxing.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.StartController;

/**
 * An account screen (login, registry, password reset) served by StartController: attached to it
 * while resumed, so the answers to its requests find it.
 */
public abstract class BaseStartPageFragment extends BaseTravelSafeFragment implements StartController.StartUi {

    protected abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getMainController().getStartController().attachUi(this);
    }

    @Override
    public void onPause() {
        App.getInstance().getMainController().getStartController().detachUi(this);
        super.onPause();
    }

    @Override
    public void setCallbacks(StartController.StartUiCallback callbacks) {
    }

    /**
     * Logged in from this screen: it closes, and registry and reset close the login screen they
     * were opened from with it.
     */
    @Override
    public void onLoginSuccess() {
        Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
        hideKeybroad();
        getDisplay().closeCurrentFragment();
        if (!(this instanceof StartController.LoginUi)) {
            getDisplay().closeCurrentFragment();
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
