/*
 * Checks email and mobile-number formats with whole-string regex matches, and a null argument
 * throws. "13812345678" passes isMobileNO, while 10 or 12 digits fail.
 */
package com.ixverex.paimai.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class VerifyTool {

	// 邮箱
	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	// 手机号：1开头的11位数字
	public static boolean isMobileNO(String mobile) {
		return Pattern.matches("^1\\d{10}$", mobile);
	}
}
