/*
 * For each of two slide animators, removes the first row of a three-row list, lets the animation
 * finish and checks the removed view's translation, scale and alpha. Leftover values would show
 * through when the pool rebinds that view without an add animation.
 */
package com.zy.lib.itemanimator;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A removed item's view goes back to the pool, where it can be bound again without an add
 * animation, so each animator leaves it visible.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SlideItemAnimatorsTest {

    @Test
    public void aRemovedItemsViewIsLeftVisibleForReuse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first pass (i = 0) uses SlideInOutRightItemAnimator and the second (i = 1) uses
        // SlideScaleInOutRightItemAnimator, each on a fresh list and adapter.
        for (int i = 0; i < 2; i++) {
            final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter reads the shared items list, so the list and the adapter count stay in
            // step only if the list changes before the notify call.
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(items.get(position));
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            });
            BaseItemAnimator animator = i == 0 ? new SlideInOutRightItemAnimator(list)
                    : new SlideScaleInOutRightItemAnimator(list);
            list.setItemAnimator(animator);
            // Attaching the list to the window is what lets it measure and lay out.
            activity.setContentView(list);
            // Draining the looper lets the first layout bind all three rows.
            ShadowLooper.idleMainLooper();

            // The view is captured before removal because afterwards no adapter position maps to
            // it.
            View removed = list.findViewHolderForAdapterPosition(0).itemView;
            items.remove(0);
            list.getAdapter().notifyItemRemoved(0);
            // Advancing two seconds of looper time lets the remove animation run to its end.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            assertFalse(animator.isRunning());
            String name = animator.getClass().getSimpleName();
            // The delta is 0 because 0 translation, scale 1 and alpha 1 are exact resting values.
            // The class name in the message shows which animator failed.
            assertEquals(name, 0f, removed.getTranslationX(), 0f);
            assertEquals(name, 1f, removed.getScaleX(), 0f);
            assertEquals(name, 1f, removed.getAlpha(), 0f);
        }
    }
}
