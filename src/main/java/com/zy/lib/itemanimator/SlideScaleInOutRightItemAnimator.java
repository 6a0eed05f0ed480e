/*
 * Animates RecyclerView item changes with a slide to the right and a scale. A removed item shrinks
 * to zero scale, fades out and moves one layout width to the right. An added item starts shrunk
 * and one width to the right, then grows and slides back into place. prepareAnimateAdd must run
 * before animateAddImpl, because it sets the starting scale and offset that animateAddImpl
 * animates away. While its animation runs, each holder sits in the base class's add or remove
 * list, and its view is reset to scale 1, alpha 1 and no offset when the animation ends.
 */
package com.zy.lib.itemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideScaleInOutRightItemAnimator extends BaseItemAnimator {

    private static final float DEFAULT_SCALE_INITIAL = 0.6f;
    /**
     * Holds the item's scale as read by retrieveOriginalScale, just before prepareAnimateAdd sets
     * it to zero.
     */
    private float mOriginalScaleX, mOriginalScaleY;
    private float mInitialScaleX = DEFAULT_SCALE_INITIAL;
    private float mInitialScaleY = DEFAULT_SCALE_INITIAL;

    private float mEndScaleX = DEFAULT_SCALE_INITIAL;
    private float mEndScaleY = DEFAULT_SCALE_INITIAL;

    public SlideScaleInOutRightItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
        // Both durations are in milliseconds and reach setDuration through getAddDuration and
        // getRemoveDuration.
        setAddDuration(750);
        setRemoveDuration(750);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        mRemoveAnimations.add(holder);

        animation
                .setDuration(getRemoveDuration())
                .scaleX(0).scaleY(0)
                .alpha(0)
                .translationX(mRecyclerView.getLayoutManager().getWidth())
                .setListener(new VpaListenerAdapter() {

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The animator from ViewCompat.animate belongs to the view, so clearing
                        // the listener stops it from firing for a later animation on the same
                        // view.
                        animation.setListener(null);
                        // The view is recycled and may be bound again without an add
                        // animation, so it is left in its plain visible state.
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setScaleX(view, 1);
                        ViewCompat.setScaleY(view, 1);
                        ViewCompat.setTranslationX(view, 0);
                        dispatchRemoveFinished(holder);
                        // The holder leaves mRemoveAnimations before dispatchFinishedWhenDone, so
                        // that call no longer sees this animation as running.
                        mRemoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }

                }).start();
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // The current scale must be read before the next two lines overwrite it with zero.
        retrieveOriginalScale(holder);
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
        // The view starts one layout width to the right, and animateAddImpl slides it back to
        // translation 0.
        ViewCompat.setTranslationX(holder.itemView, mRecyclerView.getLayoutManager().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        mAddAnimations.add(holder);

        animation
                .scaleX(1).scaleY(1)
                .translationX(0)
                .alpha(1)
                .setDuration(getAddDuration())
                .setListener(new VpaListenerAdapter() {

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add jumps straight to the resting state instead of being
                        // left part-way.
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setScaleX(view, 1);
                        ViewCompat.setScaleY(view, 1);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setScaleX(view, 1);
                        ViewCompat.setScaleY(view, 1);
                        dispatchAddFinished(holder);
                        // As with removal, the holder is taken out before dispatchFinishedWhenDone
                        // runs.
                        mAddAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }

                }).start();
    }

    private void retrieveOriginalScale(RecyclerView.ViewHolder holder) {
        mOriginalScaleX = ViewCompat.getScaleX(holder.itemView);
        mOriginalScaleY = ViewCompat.getScaleY(holder.itemView);
    }

}
