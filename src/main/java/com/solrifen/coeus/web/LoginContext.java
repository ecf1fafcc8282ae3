/*
 * Per-thread request, response and login-user slots, plus session storage of the user. setRequest
 * must run before load, the session write in saveSession, or the attribute helpers, since they
 * reach the session through the thread's request. load moves the session user into the thread
 * slot, saveSession writes it back only for non-guests, and clear empties all three slots so a
 * pooled thread does not carry them into its next request.
 */
package com.solrifen.coeus.web;

import com.solrifen.coeus.core.bo.LoginUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前线程的请求、响应及登录用户
 */
public class LoginContext {

	/**
	 * Session key under which a non-guest LoginUser is stored.
	 */
	private static final String SESSION_LOGIN_USER = "coeus.loginUser";

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

	private static final ThreadLocal<LoginUser> LOGIN_USER = new ThreadLocal<LoginUser>();

	public static HttpServletRequest getRequest() {
		return REQUEST.get();
	}

	public static void setRequest(HttpServletRequest request) {
		REQUEST.set(request);
	}

	public static void setResponse(HttpServletResponse response) {
		RESPONSE.set(response);
	}

	public static LoginUser getLoginUser() {
		return LOGIN_USER.get();
	}

	public static void setLoginUser(LoginUser loginUser) {
		LOGIN_USER.set(loginUser);
	}

	/**
	 * 从 session 取登录用户，没有时为新的游客，并设为当前用户
	 */
	public static LoginUser load() {
		// getSession() creates a session when none exists, so even a guest load starts one.
		LoginUser loginUser = (LoginUser) getAttribute(SESSION_LOGIN_USER);
		if (loginUser == null) {
			// The new guest is set on the thread only and is not stored in the session.
			loginUser = new LoginUser();
		}
		setLoginUser(loginUser);
		return loginUser;
	}

	/**
	 * 将非游客的当前用户保存到 session
	 */
	public static void saveSession() {
		LoginUser loginUser = getLoginUser();
		// Guests are never written; if the current user is a guest, a user stored earlier stays in
		// the session.
		if (getRequest() != null && loginUser != null && !loginUser.getGuest()) {
			setAttribute(SESSION_LOGIN_USER, loginUser);
		}
	}

	public static void clear() {
		REQUEST.remove();
		RESPONSE.remove();
		LOGIN_USER.remove();
	}

	public static Object getAttribute(String name) {
		// Throws NullPointerException when no request is bound to this thread.
		return getRequest().getSession().getAttribute(name);
	}

	public static void setAttribute(String name, Object value) {
		getRequest().getSession().setAttribute(name, value);
	}
}
