package com.solrifen.mooc.app.home.service;

import com.solrifen.mooc.app.user.bo.UserInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface HomeService {
    /**
     * 
     * <p>描述: 根据用户ID获得用户基本信息</p>
     *
     * @param coeusUserId
     * @return
     */
    public UserInfo getUserInfo(Long coeusUserId);
    
    /**
     * 
     * <p>描述: 提供的<code>UserInfo</code>必须实现<code>UserDetails</code>接口,因为Spring Security框架中的校验方法需要用户实现UserDetails接口</p>
     * @param request
     * @param userInfo 已实现UserDetail
     * @return
     */
    public UserInfo executeLogin(HttpServletRequest request, UserInfo userInfo);

    /**
     * 根据登录账号和密码，得到用户的信息
     * @param userName
     * @param password
     * @return
     */
    public List<UserInfo> getUserInfoForLogin(String userName, String password);

    public List<UserInfo> queryUserByLoginName(String loginName);

    public UserInfo insertRegisterInfo(String email, String password);

    /**
     *  用户默认头像
     *  @return
     */
    public String getUserAvatar();
}
