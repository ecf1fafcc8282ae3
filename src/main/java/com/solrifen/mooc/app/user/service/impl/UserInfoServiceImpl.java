/*
 * Spring service that passes user operations straight to UserInfoDao, adding only two conversions.
 * A string id is parsed to a Long for paging, and password resets hash the configured default
 * password with MD5 before storing it.
 */
package com.solrifen.mooc.app.user.service.impl;

import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.AppConfig;
import com.solrifen.mooc.app.user.bo.UserInfo;
import com.solrifen.mooc.app.user.dao.UserInfoDao;
import com.solrifen.mooc.app.user.service.UserInfoService;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service("userInfoService")
public class UserInfoServiceImpl implements UserInfoService {

	@Autowired
	private UserInfoDao userInfoDao;

	@Override
	public List<UserInfo> getAllUser() {
		return userInfoDao.queryAllUser();
	}

	@Override
	public UserInfo queryUserInfo(Long id) {
		return userInfoDao.queryUserInfo(id);
	}

	@Override
	public void updateUserInfo(UserInfo userInfo) {
		userInfoDao.update(userInfo);
	}

	@Override
	public Long saveUserInfo(UserInfo userInfo) {
		// insert fills the generated userId into the same object, which is why it is read back
		// afterwards.
		userInfoDao.insert(userInfo);
		return userInfo.getUserId();
	}

	@Override
	public PageMaker getUserInfo(String id, int pageNo, int pageSize) {
		return userInfoDao.queryUserPage(Strings.getLong(id), pageNo, pageSize);
	}

	@Override
	public void deleteUser(List<Long> ids) {
		userInfoDao.deleteUser(ids);
	}

	/**
	 * 密码重置为 user.default.password
	 */
	@Override
	public void updateUserPassword(List<Long> userId) {
		// One digest is computed and applied to every listed id in a single update.
		String password = AppConfig.getProperty("user.default.password", "");
		userInfoDao.updateUserPassword(userId, DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8)));
	}
}
