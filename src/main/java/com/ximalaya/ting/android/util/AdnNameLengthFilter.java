package com.ximalaya.ting.android.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按宽度限制名字长度: 汉字等非 ASCII 字符计 2, ASCII 字符计 1.
 */
public class AdnNameLengthFilter implements InputFilter {

	private final int mMaxLength;

	public AdnNameLengthFilter(int maxLength) {
		mMaxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
		int room = mMaxLength - kept;
		if (room <= 0) {
			return "";
		}
		int used = 0;
		for (int i = start; i < end; i++) {
			used += width(source.charAt(i));
			if (used > room) {
				return source.subSequence(start, i);
			}
		}
		return null;
	}

	private static int length(CharSequence s, int from, int to) {
		int n = 0;
		for (int i = from; i < to; i++) {
			n += width(s.charAt(i));
		}
		return n;
	}

	private static int width(char c) {
		return c < 128 ? 1 : 2;
	}
}
