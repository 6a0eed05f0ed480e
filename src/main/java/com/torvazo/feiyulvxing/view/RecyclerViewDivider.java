/*
 * Item decoration for linear lists. getItemOffsets reserves a gap of SIZE pixels after every
 * child, and onDraw paints a rectangle of the resource color into that gap, so the two methods
 * must agree on orientation and size. Any orientation other than VERTICAL is treated as
 * horizontal.
 */
package com.torvazo.feiyulvxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvazo.feiyulvxing.R;

/**
 * Draws a 1 px line after each item: below it for LinearLayoutManager.VERTICAL, to its right for
 * HORIZONTAL.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Thickness in raw pixels, not scaled by density; both the offset and the drawn line use it.
     */
    private static final int SIZE = 1;
    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public RecyclerViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(context.getResources().getColor(R.color.recycler_view_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge gains space, so the last item also gets a line below it.
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts past the child's bottom margin so the line falls inside the gap reserved
                // by getItemOffsets, spanning the parent's width within its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, mPaint);
            } else {
                // Same placement turned sideways: right of the child's margin, spanning the height
                // within the padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + SIZE, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
