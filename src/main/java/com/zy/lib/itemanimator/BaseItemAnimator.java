/*
 * Tracks each add and remove in two stages: pending lists filled by animateAdd and animateRemove,
 * and running lists that subclasses fill once a view animation starts. isRunning looks at all four
 * lists, so the overall finished signal goes to the RecyclerView only once every list is empty.
 * endAnimation and endAnimations finish pending holders here and only cancel the view animations
 * of running ones.
 */
package com.zy.lib.itemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues adds and removes until runPendingAnimations, then hands each holder to the subclass:
 * removes first, adds after. Moves and changes are not animated. Subclasses list a holder in
 * mAddAnimations or mRemoveAnimations while it runs and call dispatchFinishedWhenDone at its end.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected final RecyclerView mRecyclerView;

    /**
     * Holders queued since the last runPendingAnimations; they are copied and cleared there, so
     * anything queued during the run starts a fresh batch.
     */
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();

    /**
     * Holders whose view animation has started and not yet ended; subclasses add and remove the
     * entries.
     */
    protected final List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Called when an add is queued, before it runs, so the view can be put at its start state and
     * not show in its final place first.
     */
    protected abstract void prepareAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        mPendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations later, which starts this
        // animation.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        prepareAnimateAdd(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Moves finish at once, so the holder jumps to its new place; false means no later run is
        // needed for it.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // The old holder is reported with oldItem true; a distinct new holder is reported
        // separately, and a holder reused for both is reported only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Copies are walked so that a subclass which queues more work or ends an animation at once
        // does not change a list during the loop.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(mPendingRemovals);
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(mPendingAdditions);
        mPendingRemovals.clear();
        mPendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        for (RecyclerView.ViewHolder holder : additions) {
            animateAddImpl(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        // Only a pending holder is finished here; a running holder stays in its running list.
        if (mPendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            // A pending add was already put at its start state by prepareAnimateAdd, so the view
            // is reset to its final look before it is reported.
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Runs even when the holder was in neither pending list, so the finished signal still goes
        // out once nothing is left.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        // Running animations are only cancelled here; this method does not take their holders out
        // of the running lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        // Sent without checking isRunning.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty();
    }

    /**
     * Tells the RecyclerView that all animations ended, once none is pending or running.
     */
    protected void dispatchFinishedWhenDone() {
        // Example: one remove still running and nothing pending gives isRunning true, so nothing
        // is sent until that remove leaves mRemoveAnimations.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Resets alpha, both scales and horizontal translation; vertical translation is left as it is.
     */
    private static void resetView(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setTranslationX(view, 0);
    }

    /**
     * No-op listener, so subclasses override only the callbacks they need.
     */
    protected static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
