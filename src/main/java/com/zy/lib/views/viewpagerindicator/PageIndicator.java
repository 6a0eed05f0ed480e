/*
 * Contract for indicators bound to a ViewPager. As an OnPageChangeListener they receive page
 * events, and setOnPageChangeListener takes one further listener.
 */
package com.zy.lib.views.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
