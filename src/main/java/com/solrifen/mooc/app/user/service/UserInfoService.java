/*
 * Declares the user-management operations: listing all users, loading, saving and updating one
 * user, a paged lookup, and batch deletion and password updates over lists of ids.
 */
package com.solrifen.mooc.app.user.service;

import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.util.List;

/**
 * 平台后台用户管理
 *
 */
public interface UserInfoService {

    List<UserInfo> getAllUser();

    UserInfo queryUserInfo(Long id);

    void updateUserInfo(UserInfo userInfo);

    Long saveUserInfo(UserInfo userInfo);

    /**
     * Takes the id as a String, unlike the other methods.
     */
    PageMaker getUserInfo(String id, int pageNo, int pageSize);

    void deleteUser(List<Long> ids);

    void updateUserPassword(List<Long> userId);
}
