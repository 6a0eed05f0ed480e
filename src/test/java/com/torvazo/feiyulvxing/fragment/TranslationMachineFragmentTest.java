/*
 * Drives TranslationActivity and its TranslationMachineFragment against the translation server
 * TestApp starts. launch() builds the activity and keeps its controller, activity and fragment in
 * fields that click, type and awaitRow use, so each test calls it before any of them. Typed text
 * goes in through a side's keyboard button, the input field and an Enter key; heard text is set in
 * the speechkit.heard system property before the voice button is clicked. awaitRow waits for the
 * row count, then lays the list out at a fixed size so the row can be read.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.activities.TranslationActivity;
import com.torvazo.feiyulvxing.database.entity.TranslationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The translation machine as the app opens it: typed and heard texts go to the translation
 * stand-in and come back into the list and the history table, each row as wide as the list; the
 * service's error reaches the screen; a played row stops animating; leaving the screen ends a
 * recognition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TranslationMachineFragmentTest {

    /**
     * Set by launch(); the controller lets a test take the activity through pause, stop and
     * destroy.
     */
    private ActivityController<TranslationActivity> controller;
    private TranslationActivity activity;
    private TranslationMachineFragment machine;

    private void launch() {
        controller = Robolectric.buildActivity(TranslationActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        machine = (TranslationMachineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks a view by id, then idles the main looper so whatever the click posted has run.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens one side's keyboard, sets the text, sends an Enter key-down event to the input and
     * then clicks translation_return.
     */
    private void type(int keyboard, String text) {
        click(keyboard);
        EditText input = (EditText) activity.findViewById(R.id.translation_input_edt);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        click(R.id.translation_return);
    }

    /** Waits for the list to hold n rows; answers the texts shown in row n - 1. */
    private String awaitRow(final int n) {
        // The row count is polled first; the list is then measured and laid out at 480 by 4000
        // pixels so that findViewByPosition has a row view to answer.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.translation_list);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getLayoutManager().findViewByPosition(n - 1);
        // The visible speech block decides which views are read: a visible left block means the
        // left source and target texts, otherwise the right ones; the answer is "source | target".
        int src = row.findViewById(R.id.translation_left_say_ll).getVisibility() == View.VISIBLE
                ? R.id.translation_content_src_txt_left : R.id.translation_content_src_txt_right;
        int dst = src == R.id.translation_content_src_txt_left
                ? R.id.translation_content_dst_txt_left : R.id.translation_content_dst_txt_right;
        return ((TextView) row.findViewById(src)).getText() + " | " + ((TextView) row.findViewById(dst)).getText();
    }

    @Test
    public void typedTextIsTranslatedIntoTheListAndTheHistoryBothWays() {
        launch();
        // Left-side input is Chinese and must come back in English; right-side input goes the
        // other way.
        type(R.id.translation_left_keybroad, "你好世界");
        assertEquals("你好世界 | hello world", awaitRow(1));
        type(R.id.translation_right_keybroad, "Thank you, goodbye");
        assertEquals("Thank you, goodbye | 谢谢，再见", awaitRow(2));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.translation_list);
        // The second row's width must equal the 480 pixels the list was laid out at.
        assertEquals(480, list.getLayoutManager().findViewByPosition(1).getWidth());

        // Both rows are in history in the order typed, each with its side and language codes; only
        // the left row's check also includes its target_nuance value.
        List<TranslationEntity> history = machine.dbManager.queryTranslationList();
        assertEquals(2, history.size());
        assertEquals(TranslationMachineFragment.TRANSLATION_INPUT_SIDE_LEFT_TEXT, history.get(0).getSide());
        assertEquals("zh en eng-USA hello world", history.get(0).getSource_baidu() + " " + history.get(0).getTarget_baidu()
                + " " + history.get(0).getTarget_nuance() + " " + history.get(0).getTarget_string());
        assertEquals(TranslationMachineFragment.TRANSLATION_INPUT_SIDE_RIGHT_TEXT, history.get(1).getSide());
        assertEquals("en zh 谢谢，再见", history.get(1).getSource_baidu() + " " + history.get(1).getTarget_baidu()
                + " " + history.get(1).getTarget_string());
    }

    @Test
    public void heardPhraseIsTranslatedAndPlayingItsRowEndsTheAnimation() {
        launch();
        // The phrase is set before the left voice button is clicked, so it is what the recognition
        // hears.
        System.setProperty("speechkit.heard", "早上好");
        click(R.id.translation_left_voice);
        assertEquals("早上好 | good morning", awaitRow(1));

        View row = ((RecyclerView) activity.findViewById(R.id.translation_list)).getLayoutManager().findViewByPosition(0);
        View icon = row.findViewById(R.id.translation_content_play_icon_left);
        // Right after the click the icon shows translation_play; after idling it must show
        // translation_item_play_2, the image expected once the animation has ended.
        icon.performClick();
        assertEquals(R.drawable.translation_play, shadowOf(icon.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.translation_item_play_2, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingTheScreenEndsTheRecognitionItStarted() {
        launch();
        System.setProperty("speechkit.heard", "早上好");
        try {
            // The voice button is clicked and the activity destroyed with no idle in between;
            // after idling, no "zhy" log entry may report listening or a recognition result.
            activity.findViewById(R.id.translation_left_voice).performClick();
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zhy")) {
                assertFalse(item.msg, item.msg.startsWith("translation listening") || item.msg.startsWith("onRecognition"));
            }
        } finally {
            // Cleared in finally so later tests in the same JVM do not hear the phrase.
            System.clearProperty("speechkit.heard");
        }
    }

    @Test
    public void unknownWordsStayAndAnUnsupportedPairShowsTheServiceError() {
        launch();
        // Part of the phrase comes back untranslated, and the row keeps it as typed.
        type(R.id.translation_left_keybroad, "我想去天安门");
        assertEquals("我想去天安门 | I want to go to 天安门", awaitRow(1));

        // The right label opens the language list; after layout, the row at position 2 is clicked
        // and the label must read 日语.
        click(R.id.translation_right_label);
        RecyclerView languages = (RecyclerView) activity.findViewById(R.id.translation_language_list);
        languages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 480, 4000);
        languages.getLayoutManager().findViewByPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日语", ((TextView) activity.findViewById(R.id.translation_right_label)).getText().toString());

        // The service cannot translate this pair, so its error must appear as the latest toast and
        // the history must still hold only the first row.
        type(R.id.translation_left_keybroad, "你好");
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("不支持的翻译方向: zh → jp", ShadowToast.getTextOfLatestToast());
        assertEquals(1, machine.dbManager.queryTranslationList().size());
    }
}
