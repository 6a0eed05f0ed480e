package com.torvazo.feiyulvxing.view.rollviewpager;

/**
 * @Title: OnItemClickListener.java
 * @Description: item click interface
 */
public interface OnItemClickListener {

	/**
	 * Receives the index of the clicked item in the roll view pager.
	 */
	public void onItemClick(int postion);// 点击
}
