package com.torvazo.feiyulvxing.view.rollviewpager;

/**
 * @Title: HintView.java
 * @Description: interface for Hint display
 */
public interface HintView {
    /**
     * init
     * @param len the amount of data
     * @param currentPosition the current displayed data
     */
    void initView(int len, int currentPosition);

    /**
     * scroll event
     * @param position the newly displayed position
     */
    void setCurrent(int position);
}
