/*
 * JSON endpoints for login and registration under /home. Both handlers finish through executeLogin
 * and write the user's id, login name and avatar. A HomeException from either is turned into a 400
 * response carrying its code and message by the handler in this class. The class-level LoginCheck
 * value opens every handler here to guests.
 */
package com.solrifen.mooc.app.home.web;

import com.solrifen.coeus.core.security.LoginCheck;
import com.solrifen.coeus.util.json.JSONObject;
import com.solrifen.mooc.app.home.exception.HomeException;
import com.solrifen.mooc.app.home.service.HomeService;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 登录与注册，以 JSON 应答
 */
@LoginCheck("false")
@Controller("homeController")
@RequestMapping("/home")
public class HomeController {

	@Autowired
	private HomeService homeService;

	@RequestMapping(value = "/login", method = { RequestMethod.POST })
	public void login(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(defaultValue = "") String loginName, @RequestParam(defaultValue = "") String password)
			throws IOException {
		// Missing parameters default to empty text, so the lookup still runs with an empty name
		// and the hash of an empty password.
		List<UserInfo> users = homeService.getUserInfoForLogin(loginName, password);
		// An unknown name and a wrong password raise the same error.
		if (users.isEmpty()) {
			throw new HomeException(HomeException.LOGIN_ERROR, "Login name or password is wrong");
		}
		// When several users match, the first one returned is logged in.
		writeUser(response, homeService.executeLogin(request, users.get(0)));
	}

	@RequestMapping(value = "/register", method = { RequestMethod.POST })
	public void register(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(required = false) String email, @RequestParam(required = false) String password)
			throws IOException {
		// Validation happens in the service; null parameters reach it and trigger its
		// HomeException codes.
		UserInfo userInfo = homeService.insertRegisterInfo(email, password);
		// A new user is logged in during the same request that registered it.
		writeUser(response, homeService.executeLogin(request, userInfo));
	}

	/**
	 * Handles only HomeException from this controller's handlers; other exceptions propagate
	 * normally.
	 */
	@ExceptionHandler(HomeException.class)
	public void handleHomeException(HomeException e, HttpServletResponse response) throws IOException {
		JSONObject json = new JSONObject();
		json.put("errorCode", e.getErrorCode());
		json.put("errorMessage", e.getErrorMessage());
		// Status is set before the body is written, since it cannot change once the response is
		// committed.
		response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		write(response, json);
	}

	/**
	 * Only these three fields are returned; the stored password hash never enters the response.
	 */
	private void writeUser(HttpServletResponse response, UserInfo userInfo) throws IOException {
		JSONObject json = new JSONObject();
		json.put("userId", userInfo.getUserId());
		json.put("loginName", userInfo.getLoginName());
		json.put("userAvatar", userInfo.getUserAvatar());
		write(response, json);
	}

	private void write(HttpServletResponse response, JSONObject json) throws IOException {
		// Content type and charset are set before getWriter so the writer encodes UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(json.toString());
	}
}
