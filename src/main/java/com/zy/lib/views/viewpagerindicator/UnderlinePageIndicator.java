/*
 * Draws the bar from the bound ViewPager's page count and the position its scroll callbacks
 * report. Binding, selecting and scrolling all call show(), which resets the alpha to full and
 * reposts the fade runnable; the runnable then lowers the alpha in 30 ms frames until it reaches
 * zero. Each page callback updates the indicator's state first and then forwards to the optional
 * listener. setViewPager must run before setCurrentItem.
 */
package com.zy.lib.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bar of one page's width under the current page of its ViewPager, following the scroll.
 * After fadeDelay ms without scrolling the bar fades out over fadeLength ms; a scroll shows it
 * again. The bar's alpha is the fade's, not the selected colour's, so a colour given without
 * alpha (0xe99526) shows.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    /**
     * Gap between fade frames, and also the divisor that turns fadeLength into a per-frame alpha
     * step.
     */
    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * mCurrentPage is the page at the bar's left edge, and mPositionOffset is the 0..1 fraction
     * toward the next page, as onPageScrolled reports them; onDraw adds the two to place the bar.
     */
    private int mCurrentPage;
    private float mPositionOffset;
    private int mFadeDelay;
    private int mFadeLength;
    private int mSelectedColor = 0xFF33B5E5;
    /**
     * Fade alpha drawn over the colour, where 0xFF is fully shown and 0 is hidden.
     */
    private int mAlpha = 0xFF;

    private final Runnable mFader = new Runnable() {
        @Override
        public void run() {
            // Spreads 255 over fadeLength/30 frames: a fadeLength of 300 gives 7650/300 = 25, so
            // the alpha runs 255, 230, ... 5, 0 in 11 frames. The inner max avoids division by
            // zero, and the outer max keeps a long fade from stepping by 0 forever.
            int step = Math.max(1, 0xFF * FADE_FRAME_MS / Math.max(mFadeLength, 1));
            mAlpha = Math.max(0, mAlpha - step);
            invalidate();
            // Reposts itself until the alpha reaches 0; show() removes any pending frame before it
            // starts over.
            if (mAlpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        invalidate();
    }

    public void setFadeDelay(int fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        mFadeLength = fadeLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Splits the padded content width evenly across the pages: a width of 300 with 3 pages
        // gives 100 px each, so page 1 at offset 0.5 puts the bar from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        mPaint.setColor(mSelectedColor);
        // Set after setColor so that it replaces the colour's own alpha byte.
        mPaint.setAlpha(mAlpha);
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // onDraw divides the width by the adapter's count, so a pager without an adapter is
        // refused.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        show();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager has to be called first.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPositionOffset = 0;
        show();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        show();
        // The caller's listener sees each callback only after the bar has been moved.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPositionOffset = 0;
        show();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Shows the bar at full strength and starts the fade countdown again.
     */
    private void show() {
        // Drops any pending delay or fade frame so that only one fader chain runs at a time.
        removeCallbacks(mFader);
        mAlpha = 0xFF;
        invalidate();
        // A fade length of 0, the default, posts no fader, so the bar stays fully shown; otherwise
        // the fade starts fadeDelay ms after the last show.
        if (mFadeLength > 0) {
            postDelayed(mFader, mFadeDelay);
        }
    }
}
