/*
 * Null-tolerant string helpers whose parsers return null instead of throwing.
 */
package com.solrifen.coeus.util;

/**
 * 字符串工具类
 */
public class Strings {

	/**
	 * 对象为 null，或文本去除首尾空白后为空
	 */
	public static boolean isEmpty(Object obj) {
		// Only CharSequence values are tested for blank text; any other non-null object, even an
		// empty list, counts as non-empty.
		return obj == null || (obj instanceof CharSequence && obj.toString().trim().isEmpty());
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}

	public static String trimToNull(String str) {
		String s = trimToEmpty(str);
		// Both null and "  " become null.
		return s.isEmpty() ? null : s;
	}

	/**
	 * 文本转为整数，非数字时返回 null
	 */
	public static Integer getInteger(String str) {
		try {
			// Text is trimmed first, so " 42 " gives 42; null, blank, decimal or out-of-range text
			// gives null.
			return Integer.valueOf(trimToEmpty(str));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 文本转为长整数，非数字时返回 null
	 */
	public static Long getLong(String str) {
		try {
			return Long.valueOf(trimToEmpty(str));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 去掉扩展名的文件名
	 */
	public static String getFileBaseName(String fileName) {
		int pos = fileName.lastIndexOf('.');
		// pos > 0 keeps names that start with a dot whole: ".env" stays as is, and "a.tar.gz"
		// gives "a.tar".
		return pos > 0 ? fileName.substring(0, pos) : fileName;
	}
}
