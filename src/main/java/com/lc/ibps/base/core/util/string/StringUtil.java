/*
 * The blank check trims the string, so null, empty and whitespace-only strings all count as blank.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具类
 *
 */
public class StringUtil {
	private StringUtil() {
	}

	/**
	 * @return 不为null、空串或全空白时为true
	 */
	public static boolean isNotBlank(String str) {
		return str != null && !str.trim().isEmpty();
	}
}
