/*
 * Base for settings screens. onViewCreated hands off to the subclass's initView, and resume and
 * pause attach and detach the screen on the SettingsController reached through the app's
 * MainController. Both error callbacks show a short toast, one from a string resource id and one
 * from ready text.
 */
package com.torvazo.feiyulvxing.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.controllers.SettingsController;

/**
 * A screen served by SettingsController: attached to it while resumed, so the answers to its
 * requests find it.
 */
public abstract class BaseSettingsFragment extends BaseTravelSafeFragment implements SettingsController.SettingsUi {

    protected abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getMainController().getSettingsController().attachUi(this);
    }

    @Override
    public void onPause() {
        App.getInstance().getMainController().getSettingsController().detachUi(this);
        super.onPause();
    }

    @Override
    public void showError(int msgRes) {
        // getActivity is null once the fragment is detached, so a late error is dropped rather
        // than building a toast without a context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msgRes, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setCallbacks(SettingsController.SettingsUiCallback callbacks) {
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
