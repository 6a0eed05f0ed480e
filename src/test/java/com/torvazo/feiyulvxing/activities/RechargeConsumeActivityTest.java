package com.torvazo.feiyulvxing.activities;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.fragment.VoipRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The records screen underlines its current tab; the answers to its lists that come after it is
 * left are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RechargeConsumeActivityTest {

    @Test
    public void theUnderlineIsDrawnOpaqueInTheSelectedTabColour() {
        TestAccounts.loggedIn("13900001401");
        RechargeConsumeActivity records = Robolectric.buildActivity(RechargeConsumeActivity.class).setup().get();
        // both lists' answers come while the screen is attached
        awaitAnswers(2);
        final int[] drawn = new int[2];
        records.findViewById(R.id.indicator).draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = paint.getColor() & 0xFFFFFF;
                drawn[1] = paint.getAlpha();
            }
        });
        assertEquals(0xE99526, drawn[0]);
        assertEquals(0xFF, drawn[1]);
    }

    @Test
    public void listsAnsweredAfterTheScreenIsLeftAreDropped() {
        TestAccounts.loggedIn("13900001402");
        ActivityController<RechargeConsumeActivity> records = Robolectric.buildActivity(RechargeConsumeActivity.class).setup();
        awaitAnswers(2);
        // both lists ask for their next page, and the screen is left before the answers come
        for (Fragment list : records.get().getSupportFragmentManager().getFragments()) {
            ((VoipRecordFragment) list).loadMore(2);
        }
        records.pause().stop().destroy();
        awaitAnswers(4);
    }

    /**
     * Runs the main looper until the consume and recharge lists have had this many answers.
     */
    private static void awaitAnswers(final int count) {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int answers = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zhy")) {
                    if (item.msg.startsWith("onGetRechargeLogSuccess") || item.msg.startsWith("onGetPayLogSuccess")) {
                        answers++;
                    }
                }
                return answers == count;
            }
        });
    }
}
