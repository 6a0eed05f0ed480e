/*
 * Base for screens driven by VoipController: subclasses build their widgets in initView, and the
 * fragment is registered with the controller only from onResume to onPause. Controller errors are
 * shown as short toasts, given either as text or as a string resource id.
 */
package com.torvazo.feiyulvxing.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.controllers.VoipController;

/**
 * A screen served by VoipController: attached to it while resumed, so the answers to its
 * requests find it.
 */
public abstract class BaseVoipFragment extends BaseTravelSafeFragment implements VoipController.VoipUi {

    protected abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getMainController().getVoipController().attachUi(this);
    }

    @Override
    public void onPause() {
        App.getInstance().getMainController().getVoipController().detachUi(this);
        super.onPause();
    }

    @Override
    public void showErrorToast(String message) {
        // getActivity is null once the fragment is detached, and an error arriving then is dropped
        // rather than shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(int message) {
        // The int overload of Toast.makeText treats message as a string resource id.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setCallbacks(VoipController.VoipUiCallback callbacks) {
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
