/*
 * Static holder for the ServletContext; setServletContext must run before the path getters, which
 * dereference it directly.
 */
package com.solrifen.coeus.helper;

import javax.servlet.ServletContext;

/**
 * 保存 Web 应用的 ServletContext
 */
public class ApplicationHelper {

	/**
	 * One value shared by all threads and requests in this class loader.
	 */
	private static ServletContext servletContext;

	public static void setServletContext(ServletContext context) {
		servletContext = context;
	}

	public static ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Throws NullPointerException if no context has been set yet.
	 */
	public static String getContextPath() {
		return servletContext.getContextPath();
	}

	/**
	 * Web 根目录的真实路径
	 */
	public static String getWebRootPath() {
		return servletContext.getRealPath("/");
	}
}
