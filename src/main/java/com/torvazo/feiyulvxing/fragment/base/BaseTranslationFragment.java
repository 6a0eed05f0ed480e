/*
 * Base for translation screens: subclasses build their widgets in initView once the view exists,
 * and the fragment is registered with the app's TranslationController only between onResume and
 * onPause, so translation answers reach it while it is in the foreground.
 */
package com.torvazo.feiyulvxing.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.controllers.TranslationController;

/**
 * A translation screen served by TranslationController: attached to it while resumed, so the
 * answers to its requests find it.
 */
public abstract class BaseTranslationFragment extends BaseTravelSafeFragment implements TranslationController.TranslationUi {

    protected abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getMainController().getTranslationController().attachUi(this);
    }

    @Override
    public void onPause() {
        // Detaching comes before super.onPause, the reverse of the attach after super.onResume.
        App.getInstance().getMainController().getTranslationController().detachUi(this);
        super.onPause();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
