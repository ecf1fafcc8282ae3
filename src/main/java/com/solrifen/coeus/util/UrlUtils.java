/*
 * Redirect helper built on HttpServletResponse.sendRedirect.
 */
package com.solrifen.coeus.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * URL 工具类
 */
public class UrlUtils {

	/**
	 * 以 302 重定向到指定地址
	 */
	public static void redirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
		// The container resolves relative URLs, and the call throws IllegalStateException once the
		// response is committed.
		response.sendRedirect(url);
	}
}
