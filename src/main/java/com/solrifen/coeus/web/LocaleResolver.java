/*
 * Resolves the locale from an explicit request, or from the request LoginContext has bound to the
 * current thread.
 */
package com.solrifen.coeus.web;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * 取得请求的 Locale
 */
public class LocaleResolver {

	public static Locale getLocale(HttpServletRequest request) {
		// Without an Accept-Language header the container returns the server's default locale.
		return request.getLocale();
	}

	/**
	 * 当前请求的 Locale，没有当前请求时为系统默认值
	 */
	public static Locale getLocale() {
		HttpServletRequest request = LoginContext.getRequest();
		return request == null ? Locale.getDefault() : getLocale(request);
	}
}
