/*
 * Serializable session value holding the logged-in UserInfo and a locale; guest status is derived
 * solely from whether UserInfo is null.
 */
package com.solrifen.coeus.core.bo;

import com.solrifen.mooc.app.user.bo.UserInfo;

import java.io.Serializable;
import java.util.Locale;

/**
 * 登录用户，没有用户信息时为游客
 */
public class LoginUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	private Locale userLocale;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setUserLocale(Locale userLocale) {
		this.userLocale = userLocale;
	}

	/**
	 * True while no UserInfo is set, including after setUserInfo(null) on a user that was logged
	 * in.
	 */
	public boolean getGuest() {
		return userInfo == null;
	}
}
