/*
 * A TextView that colors only the first occurrence of a given substring, and shows plain text when
 * that substring is empty or absent.
 */
package com.torvazo.feiyulvxing.voip.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {

	public ColorTextView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public ColorTextView(Context context, AttributeSet set) {
		super(context, set);
	}

	public ColorTextView(Context context) {
		super(context);
	}
	
	/**
	 * For example, text "abcab" with textColor "ab" colors indices 0 to 2 only. When textColor is
	 * non-empty, text must be non-null because indexOf is called on it.
	 */
	public void setText(String text, String textColor, int color) {
		if(TextUtils.isEmpty(textColor)) {
			setText(text);
			return;
		}
		int start = text.indexOf(textColor);
		if(start == -1) {
			setText(text);
		} else {
			int end = start + textColor.length();
			SpannableString styledText = new SpannableString(text);
			styledText.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setText(styledText);
		}
	}

}
