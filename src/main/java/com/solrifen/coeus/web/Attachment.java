/*
 * Spring controller that answers the user avatar path with an HTTP redirect through UrlUtils. The
 * handler receives the request, the response and the two path values, then builds a redirect
 * target and sends it. No other state is shared.
 */
package com.solrifen.coeus.web;

import com.solrifen.coeus.core.security.LoginCheck;
import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.util.UrlUtils;
import com.solrifen.mooc.app.home.HomeConstantStatic;
import com.solrifen.mooc.app.home.service.HomeService;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>
 * Title: Attachment
 * </p>
 * <p>
 * Description: 附件的相关操作
 * </p>
 */
@Controller
public class Attachment extends HttpServlet{
    
    /** Constant <code>serialVersionUID=1L</code> */
    private static final long serialVersionUID = 1L;

    @Autowired
    private transient HomeService homeService;

    /**
     * The path template binds size first and userId second. Both are parsed as Long, so a
     * non-numeric segment fails binding before the method runs.
     */
    @LoginCheck("false")
    @RequestMapping(value="/attach/userAvatar/{size}/{userId}")
    public void userAvatar(HttpServletRequest request, HttpServletResponse response, @PathVariable Long userId, @PathVariable Long size) throws ServletException, IOException {
       

        StringBuilder sbUrl = new StringBuilder(1024);
        UserInfo userInfo = homeService.getUserInfo(userId);
        String avatar = userInfo == null || Strings.isEmpty(userInfo.getUserAvatar()) ? homeService.getUserAvatar() : userInfo.getUserAvatar();
        sbUrl.append(ApplicationHelper.getContextPath()).append(HomeConstantStatic.USERAVATAR_PATH).append(size).append("/").append(avatar);

        UrlUtils.redirect(request, response, sbUrl.toString());
    }


}
