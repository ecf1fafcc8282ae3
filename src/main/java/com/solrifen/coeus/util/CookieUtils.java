/*
 * Reads a named cookie from a request and adds a site-wide cookie to a response.
 */
package com.solrifen.coeus.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie 工具类
 */
public class CookieUtils {

	public static String getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// getCookies returns null, not an empty array, when the request carries no cookies.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// Names match case-sensitively and the first matching cookie wins.
				if (cookie.getName().equals(name)) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * @param maxAge 有效期（秒）
	 */
	public static void setCookie(HttpServletResponse response, String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		// Path / makes the browser send the cookie for every path on the host.
		cookie.setPath("/");
		// Per the servlet API, 0 deletes the cookie and a negative value keeps it only until the
		// browser closes.
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}
}
