/*
 * JPA entity for mooc_user_info, with mapping on the getters and userId generated by the database.
 * The password column holds a hex MD5 digest, so UserInfoDao's login query matches against a
 * digest rather than the typed text.
 */
package com.solrifen.mooc.app.user.bo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [UserInfo] entity. 用户信息，password 为 MD5 十六进制摘要，userRole 为逗号分隔的权限键
 */
@Entity
@Table(name = "mooc_user_info")
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null before insertion; saveUserInfo reads it back afterwards.
     */
    private Long userId;
    /**
     * UserInfoDao looks users up and matches logins by this column.
     */
    private String loginName;
    private String email;
    /**
     * The reset in UserInfoServiceImpl writes the digest of the configured default password here.
     */
    private String password;
    private String userName;
    private String userAvatar;
    /**
     * Comma-separated keys: in the interceptor tests, a user with "teacher,admin" passes an admin
     * role check, and one with only "teacher" does not.
     */
    private String userRole;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "user_id")
    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "login_name")
    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Column(name = "email")
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Column(name = "password")
    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name = "user_name")
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Column(name = "user_avatar")
    public String getUserAvatar() {
        return this.userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Column(name = "user_role")
    public String getUserRole() {
        return this.userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
