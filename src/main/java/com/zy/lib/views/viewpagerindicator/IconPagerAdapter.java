package com.zy.lib.views.viewpagerindicator;

/**
 * Simple interface for pagers that:
 * * provide icon resources for each page
 *
 */

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
