package com.torvazo.feiyulvxing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.display.Display;
import com.torvazo.feiyulvxing.event.TranslationChooseLanguageEvent;
import com.torvazo.feiyulvxing.model.database.Translate;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The translation machine screen. It opens the language list when the machine asks for one, and
 * holds the language chosen there with its side (100 left, 101 right, -1 none) until the machine
 * takes it on resume.
 */
public class TranslationActivity extends BaseActivity implements Action1<Object> {

    @Inject
    RxBus rxBus;

    private View toolbarView;

    private Translate translate;

    private int translationMachineSide = -1;

    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowNavigationBar();
        App.getInstance().getGraph().inject(this);
        super.onCreate(savedInstanceState);
        toolbarView = findViewById(R.id.id_toolbar);
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        display.showTranslationMachineFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.translation_activity_layout;
    }

    @Override
    public boolean needToolsBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(rxBus.toObserverable().subscribe(this));
    }

    @Override
    protected void onPause() {
        compositeSubscription.clear();
        compositeSubscription = null;
        super.onPause();
    }

    /**
     * A side's language tapped on the machine: the list opens with the side and the machine's id.
     */
    @Override
    public void call(Object event) {
        if (event instanceof TranslationChooseLanguageEvent) {
            TranslationChooseLanguageEvent chooseEvent = (TranslationChooseLanguageEvent) event;
            getAppDisplay().showChooseLanguageFragment(chooseEvent.getSide(), chooseEvent.getCallingId());
        }
    }

    public View getToolbarView() {
        return toolbarView;
    }

    /**
     * Shows the text on the right of the toolbar; a tap on it runs the listener.
     */
    public void setToolBarRightTxt(String text, View.OnClickListener listener) {
        TextView textView = (TextView) toolbarView.findViewById(R.id.toolbar_right_tv);
        textView.setText(text);
        textView.setOnClickListener(listener);
        textView.setVisibility(View.VISIBLE);
    }

    public Translate getTranslate() {
        return translate;
    }

    public void setTranslate(Translate translate) {
        this.translate = translate;
    }

    public int getTranslationMachineSide() {
        return translationMachineSide;
    }

    public void setTranslationMachineSide(int translationMachineSide) {
        this.translationMachineSide = translationMachineSide;
    }
}
