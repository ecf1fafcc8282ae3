/*
 * Runs user queries and updates on mooc_user_info through BaseDao with named parameters. Single
 * lookups load by key, lists and pages select rows in order, login matches name and password
 * digest together, and delete and password reset each act on a list of ids in one IN statement.
 */
package com.solrifen.mooc.app.user.dao;

import com.solrifen.coeus.core.dao.BaseDao;
import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("userInfoDao")
public class UserInfoDao extends BaseDao {

	private static final String QUERY_ALL_USER = "select * from mooc_user_info order by user_id";

	/**
	 * It filters by primary key, so a page built from it holds at most one row.
	 */
	private static final String QUERY_USER_BY_ID = "select * from mooc_user_info where user_id=:userId";

	private static final String QUERY_USER_BY_LOGIN_NAME = "select * from mooc_user_info where login_name=:loginName";

	/**
	 * Login matches only when both columns agree, and the password passed in must already be the
	 * digest.
	 */
	private static final String QUERY_USER_FOR_LOGIN =
			"select * from mooc_user_info where login_name=:loginName and password=:password";

	private static final String DELETE_USER = "delete from mooc_user_info where user_id in (:userIds)";

	private static final String UPDATE_USER_PASSWORD =
			"update mooc_user_info set password=:password where user_id in (:userIds)";

	public UserInfo queryUserInfo(Long userId) {
		return super.load(UserInfo.class, userId);
	}

	public List<UserInfo> queryAllUser() {
		return super.queryForBeanList(UserInfo.class, QUERY_ALL_USER, null, 0, 0);
	}

	/**
	 * 分页查询用户，userId 不为空时只查该用户
	 */
	public PageMaker queryUserPage(Long userId, int pageNo, int pageSize) {
		// Without an id, every user is paged in user_id order; with one, the page holds that user
		// or nothing.
		if (userId == null) {
			return super.query(UserInfo.class, QUERY_ALL_USER, null, pageNo, pageSize);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		return super.query(UserInfo.class, QUERY_USER_BY_ID, params, pageNo, pageSize);
	}

	public List<UserInfo> queryUserByLoginName(String loginName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		// Returns a list, because nothing in this query stops several rows from sharing a login
		// name.
		return super.queryForBeanList(UserInfo.class, QUERY_USER_BY_LOGIN_NAME, params, 0, 0);
	}

	/**
	 * @param password MD5 摘要
	 */
	public List<UserInfo> queryUserForLogin(String loginName, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		params.put("password", password);
		return super.queryForBeanList(UserInfo.class, QUERY_USER_FOR_LOGIN, params, 0, 0);
	}

	public void deleteUser(List<Long> userIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userIds", userIds);
		super.exec(DELETE_USER, params);
	}

	/**
	 * @param password MD5 摘要
	 */
	public void updateUserPassword(List<Long> userIds, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userIds", userIds);
		params.put("password", password);
		super.exec(UPDATE_USER_PASSWORD, params);
	}
}
