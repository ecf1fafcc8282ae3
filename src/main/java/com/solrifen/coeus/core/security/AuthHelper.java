/*
 * Authority check against the comma-separated role list on the user's UserInfo.
 */
package com.solrifen.coeus.core.security;

import com.solrifen.coeus.core.bo.LoginUser;
import com.solrifen.coeus.util.Strings;

/**
 * 权限判断：用户的 userRole（逗号分隔）中包含该权限键即有权限；不区分站点，type 不影响结果
 */
public class AuthHelper {

	public static boolean hasAuthority(LoginUser loginUser, String key, String type) {
		// Guests have no UserInfo, so they are refused before any role list is read.
		if (loginUser.getGuest()) {
			return false;
		}
		// Entries are trimmed and compared exactly, so "admin, editor" grants "editor"; a null
		// role list becomes one empty entry, which matches only an empty key.
		for (String granted : Strings.trimToEmpty(loginUser.getUserInfo().getUserRole()).split(",")) {
			if (granted.trim().equals(key)) {
				return true;
			}
		}
		return false;
	}
}
