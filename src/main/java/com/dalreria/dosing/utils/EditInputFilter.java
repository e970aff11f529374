package com.dalreria.dosing.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入: digits with at most one point and two decimals. An edit that would break this is
 * refused.
 */
public class EditInputFilter implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("[0-9]*(\\.[0-9]{0,2})?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (MONEY.matcher(result).matches()) {
			return null;
		}
		return dest.subSequence(dstart, dend);
	}
}
