/*
 * Wraps a PopupWindow. The content view is inflated in the constructor, but the window itself is
 * built lazily on the first show() or showDropDown(). The size, animation, anchor view, gravity
 * and offsets passed to the constructor are stored and reused on every show. After setNull(), the
 * next show builds a new window around the same inflated view.
 */
package com.torvazo.feiyulvxing.voip.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class MyPopuWindow {

	private PopupWindow myPopuWindow;
	private View PopuView;
	private int width;
	private int height;
	private int animationStyle;
	private View RootView;
	private int gravity;
	private int x;
	private int y;
	private PopupWindow.OnDismissListener onDismissListener;

	public MyPopuWindow(Context mContext, int layoutResID, int width,
			int height, int animationStyle, View RootView, int gravity, int x,
			int y) {
		// The layout is inflated with a null parent, so the root layout's own params are ignored
		// and the width and height passed in decide the popup size.
		PopuView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutResID, null);
		this.width = width;
		this.height = height;
		this.animationStyle = animationStyle;
		this.RootView = RootView;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
	}

	public MyPopuWindow(Context mContext, int layoutResID, int width,
			int height, int animationStyle, View RootView, int gravity, int x,
			int y, PopupWindow.OnDismissListener onDismissListener) {
		PopuView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutResID, null);
		this.width = width;
		this.height = height;
		this.animationStyle = animationStyle;
		this.RootView = RootView;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		this.onDismissListener = onDismissListener;
	}

	/**
	 * The popup is focusable and outside-touchable and has a transparent background, so a touch
	 * outside it can close it. The dismiss listener is attached only when one was supplied.
	 */
	private void initPopu() {
		myPopuWindow = new PopupWindow(PopuView, width, height);
		myPopuWindow.setFocusable(true);
		myPopuWindow.setBackgroundDrawable(new ColorDrawable(0));
		myPopuWindow.setOutsideTouchable(true);
		myPopuWindow.setAnimationStyle(animationStyle);
		if (null != onDismissListener)
			myPopuWindow.setOnDismissListener(onDismissListener);

	}

	public void show() {
		if (null == myPopuWindow)
			initPopu();
		myPopuWindow.showAtLocation(RootView, gravity, x, y);
	}

	public void showDropDown() {
		if (null == myPopuWindow)
			initPopu();
		// Here x and y are offsets from the anchor's bottom-left corner. The stored gravity is
		// used only by show().
		myPopuWindow.showAsDropDown(RootView,x, y);
	}

	public View getPopuRootView() {
		return PopuView;
	}

	/**
	 * Returns null until the first show, and again after setNull().
	 */
	public PopupWindow getMyPopuwindow() {
		return myPopuWindow;
	}

	/**
	 * Drops the reference without dismissing the window. A popup still on screen can then no
	 * longer be reached through dismiss() or isShowing().
	 */
	public void setNull() {
		myPopuWindow = null;
	}

	public void dismiss() {
		if (myPopuWindow != null && myPopuWindow.isShowing())
			myPopuWindow.dismiss();
	}

	public boolean isShowing() {
		return myPopuWindow == null ? false : myPopuWindow.isShowing();
	}

}
