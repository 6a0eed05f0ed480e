/*
 * Supplies the two animations the base animator asks for: an added item is placed one
 * layout-manager width to the right when it is queued and slides back to 0, and a removed item
 * slides from its place out to that width. Each animation lists its holder as running before it
 * starts. At the end it resets the translation, reports the holder, removes it from the list and
 * lets the base class send the overall finished signal.
 */
package com.zy.lib.itemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slides items in from, and out to, the right edge, without scaling.
 */
public class SlideInOutRightItemAnimator extends BaseItemAnimator {

    public SlideInOutRightItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        // Listed before start, so isRunning already counts it when runPendingAnimations returns.
        mRemoveAnimations.add(holder);
        animation.setDuration(getRemoveDuration())
                .translationX(mRecyclerView.getLayoutManager().getWidth())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The animator returned for a view is reused, so the listener is cleared
                        // first and a later animation on the same view does not run this end
                        // handler.
                        animation.setListener(null);
                        // The view may be recycled for another item, so it is put back from the
                        // off-screen width to 0.
                        ViewCompat.setTranslationX(view, 0);
                        dispatchRemoveFinished(holder);
                        mRemoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // Example: a layout 1080 pixels wide puts the new view at translationX 1080, just past the
        // right edge, until animateAddImpl slides it in.
        ViewCompat.setTranslationX(holder.itemView, mRecyclerView.getLayoutManager().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        mAddAnimations.add(holder);
        animation.translationX(0)
                .setDuration(getAddDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add jumps to its final place and is not left partly off
                        // screen.
                        ViewCompat.setTranslationX(view, 0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        ViewCompat.setTranslationX(view, 0);
                        dispatchAddFinished(holder);
                        mAddAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }
}
