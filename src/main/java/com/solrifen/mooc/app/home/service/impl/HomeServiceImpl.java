/*
 * User lookup, login and e-mail registration backed by UserInfoDao. Passwords are MD5-hashed by
 * the same helper before both storage and lookup, so the two paths produce comparable values.
 * executeLogin binds the request and a new LoginUser to the thread through LoginContext and then
 * saves it to the session. Registration validates the input, rejects an existing login name,
 * inserts the user and returns it so the caller can log it in.
 */
package com.solrifen.mooc.app.home.service.impl;

import com.solrifen.coeus.core.bo.LoginUser;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.LoginContext;
import com.solrifen.mooc.app.home.HomeConstantStatic;
import com.solrifen.mooc.app.home.exception.HomeException;
import com.solrifen.mooc.app.home.service.HomeService;
import com.solrifen.mooc.app.user.bo.UserInfo;
import com.solrifen.mooc.app.user.dao.UserInfoDao;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service("homeService")
public class HomeServiceImpl implements HomeService {

	private static final String EMAIL_PATTERN = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

	/**
	 * One shared SecureRandom, which is safe to use from many threads.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	@Autowired
	private UserInfoDao userInfoDao;

	@Override
	public UserInfo getUserInfo(Long coeusUserId) {
		return userInfoDao.queryUserInfo(coeusUserId);
	}

	@Override
	public UserInfo executeLogin(HttpServletRequest request, UserInfo userInfo) {
		LoginUser loginUser = new LoginUser();
		loginUser.setUserInfo(userInfo);
		// The request must be bound first because saveSession reaches the session through it.
		LoginContext.setRequest(request);
		LoginContext.setLoginUser(loginUser);
		// A null userInfo makes a guest, which saveSession does not store.
		LoginContext.saveSession();
		return userInfo;
	}

	@Override
	public List<UserInfo> getUserInfoForLogin(String userName, String password) {
		// Hashed the same way as at registration, so a correct password matches the stored value.
		return userInfoDao.queryUserForLogin(userName, md5(password));
	}

	@Override
	public List<UserInfo> queryUserByLoginName(String loginName) {
		return userInfoDao.queryUserByLoginName(loginName);
	}

	@Override
	public UserInfo insertRegisterInfo(String email, String password) {
		email = Strings.trimToNull(email);
		if (email == null) {
			throw new HomeException(HomeException.EMAIL_NULL, "Email is empty");
		}
		if (Strings.isEmpty(password)) {
			throw new HomeException(HomeException.PASSWORD_NULL, "Password is empty");
		}
		// The checks run in order (empty email, empty password, format, duplicate), so the first
		// rule that fails decides the error code.
		if (!email.matches(EMAIL_PATTERN)) {
			throw new HomeException(HomeException.EMAIL_ERROR, "Email is malformed");
		}
		// The duplicate check looks up the login name, which is set to the email below.
		if (!queryUserByLoginName(email).isEmpty()) {
			throw new HomeException(HomeException.EMAIL_EXIST, "Email exists");
		}
		UserInfo userInfo = new UserInfo();
		userInfo.setLoginName(email);
		userInfo.setEmail(email);
		userInfo.setPassword(md5(password));
		userInfo.setUserAvatar(getUserAvatar());
		userInfoDao.insert(userInfo);
		return userInfo;
	}

	@Override
	public String getUserAvatar() {
		// Uniform over 1..USERAVATAR_NUM, giving names such as 1.png.
		return (RANDOM.nextInt(HomeConstantStatic.USERAVATAR_NUM) + 1) + ".png";
	}

	private static String md5(String text) {
		// Hex digest of the UTF-8 bytes, so a password hashes the same whatever the platform
		// charset.
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
