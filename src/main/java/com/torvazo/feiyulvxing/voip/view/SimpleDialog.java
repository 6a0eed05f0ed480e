/*
 * A dialog with an optional title, message, cancel button and confirm button. All four are hidden
 * at construction, and each becomes visible only when its setter is called. The setters return the
 * dialog, so calls can be chained before show(). A tap on either button dismisses the dialog
 * first, then reports BTN_CANCEL or BTN_CONFIRM to the listener, if one is set.
 */
package com.torvazo.feiyulvxing.voip.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;

public class SimpleDialog extends Dialog {
	/**
	 * These codes are passed to OnButtonClickListener.onClick to tell which button was tapped.
	 */
	public static int BTN_CANCEL = 1;
	public static int BTN_CONFIRM = 2;
	private TextView tv_title;
	private TextView tv_msg;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private View v_divider;
	private OnButtonClickListener listener;
	private boolean mCancelShow = false;
	private boolean mConfirmShow = false;

	public SimpleDialog(Context context) {
		// The views exist only after setContentView, so findViews must follow it. init then hides
		// every part, so only the parts set later appear.
		super(context, R.style.SimpleDialog);
		setContentView(R.layout.voip_dl_simple);
		findViews();
		init();
	}

	private void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		v_divider = findViewById(R.id.v_divider);
	}

	private void init() {
		tv_title.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		tv_confirm.setVisibility(View.GONE);
		v_divider.setVisibility(View.GONE);
	}

	public SimpleDialog setSTitle(int titleId) {
		tv_title.setText(titleId);
		tv_title.setVisibility(View.VISIBLE);
		return this;
	}

	public SimpleDialog setSMsg(int msgId) {
		tv_msg.setText(msgId);
		tv_msg.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * cancelId is a string resource. Setting it also attaches the shared click listener, so a
	 * button that is never set never reports a click.
	 */
	public SimpleDialog setSCancel(int cancelId) {
		tv_cancel.setText(cancelId);
		tv_cancel.setVisibility(View.VISIBLE);
		tv_cancel.setOnClickListener(mClickListener);
		mCancelShow = true;
		showDivider();
		return this;
	}

	public SimpleDialog setSCancel() {
		return setSCancel(R.string.dl_cancel);
	}

	public SimpleDialog setSConfirm(int confirmId) {
		tv_confirm.setText(confirmId);
		tv_confirm.setVisibility(View.VISIBLE);
		tv_confirm.setOnClickListener(mClickListener);
		mConfirmShow = true;
		showDivider();
		return this;
	}

	public SimpleDialog setSConfirm() {
		return setSConfirm(R.string.dl_confirm);
	}

	/**
	 * Both button setters call this, so it does not matter which is set first. Once shown, the
	 * divider stays visible.
	 */
	private void showDivider() {
		if (mCancelShow && mConfirmShow)
			v_divider.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is dismissed even when no listener is set. Any view other than the two buttons
	 * produces no callback.
	 */
	private android.view.View.OnClickListener mClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			if (listener != null) {
				switch (v.getId()) {
				case R.id.tv_cancel:
					listener.onClick(BTN_CANCEL);
					break;
				case R.id.tv_confirm:
					listener.onClick(BTN_CONFIRM);
					break;
				}
			}
		}
	};

	public SimpleDialog setSListener(OnButtonClickListener listener) {
		this.listener = listener;
		return this;
	}

	public static interface OnButtonClickListener {
		public void onClick(int buttonId);
	}
}
