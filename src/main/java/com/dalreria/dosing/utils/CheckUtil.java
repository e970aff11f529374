package com.dalreria.dosing.utils;

import java.util.regex.Pattern;

public class CheckUtil {

	/**
	 * 手机号: 11 digits, starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 支付密码: false when the digits rise by one (123456), fall by one (654321) or repeat
	 * (111111) all the way; true otherwise, so the password may be used.
	 */
	public static boolean isIncreaseOrDeclineOrEqual(String password) {
		boolean increase = true;
		boolean decline = true;
		boolean equal = true;
		for (int i = 1; i < password.length(); i++) {
			int d = password.charAt(i) - password.charAt(i - 1);
			increase &= d == 1;
			decline &= d == -1;
			equal &= d == 0;
		}
		return !(increase || decline || equal);
	}
}
