/*
 * Drives AuthInterceptor.preHandle directly with mock requests and HandlerMethods built from
 * annotated stub methods, always followed by afterCompletion. It checks guest handling on open
 * handlers, denial of guests on unannotated handlers, role checks from a comma-separated role
 * string, and cache headers with a 304 answer on a matching ETag.
 */
package com.solrifen.coeus.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrifen.coeus.core.bo.LoginUser;
import com.solrifen.coeus.core.cache.CacheControl;
import com.solrifen.coeus.core.exception.AuthException;
import com.solrifen.coeus.web.LoginContext;
import com.solrifen.mooc.TestApp;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.method.HandlerMethod;

public class AuthInterceptorTest {

	/** Handlers as controllers annotate them */
	public static class Handlers {
		@LoginCheck("false")
		public void open() {
		}

		/**
		 * Without an annotation, this handler requires login.
		 */
		public void closed() {
		}

		@AuthCheck(roles = "admin")
		public void admin() {
		}

		/**
		 * Open to guests and cached for one hour, which the interceptor turns into max-age=3600.
		 */
		@LoginCheck("false")
		@CacheControl(expire = "1h")
		public void cached() {
		}
	}

	private final AuthInterceptor interceptor = new AuthInterceptor();

	/**
	 * Not final, because tests replace it to inspect only the headers from the next call.
	 */
	private MockHttpServletResponse response = new MockHttpServletResponse();

	@BeforeClass
	public static void start() {
		TestApp.start();
	}

	private boolean handle(MockHttpServletRequest request, String method) throws Exception {
		HandlerMethod handler = new HandlerMethod(new Handlers(), Handlers.class.getMethod(method));
		try {
			return interceptor.preHandle(request, response, handler);
		} finally {
			interceptor.afterCompletion(request, response, handler, null);
		}
	}

	private static MockHttpServletRequest userRequest(String roles) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/x");
		request.setSession(new MockHttpSession());
		UserInfo userInfo = new UserInfo();
		userInfo.setUserRole(roles);
		LoginUser loginUser = new LoginUser();
		loginUser.setUserInfo(userInfo);
		// The login user is saved into the session through LoginContext, and the thread binding is
		// then cleared, so the interceptor must recover the user from the session alone.
		LoginContext.setRequest(request);
		LoginContext.setLoginUser(loginUser);
		LoginContext.saveSession();
		LoginContext.clear();
		return request;
	}

	@Test
	public void guestGetsCookieAndAttributesOnOpenHandler() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/log/study");
		request.setQueryString("a=1");
		assertTrue(handle(request, "open"));
		// A first visit without the cookie is given a 32-character moocvk value.
		assertEquals(32, response.getCookie("moocvk").getValue().length());
		assertEquals("/log/study?a=1", request.getAttribute("RequestUrl"));
		assertTrue(((LoginUser) request.getAttribute("lUser")).getGuest());
		assertNull(request.getAttribute("uInfo"));

		response = new MockHttpServletResponse();
		// Once the request carries the cookie, no new one is set.
		request.setCookies(new Cookie("moocvk", "known"));
		handle(request, "open");
		assertNull(response.getCookie("moocvk"));
	}

	@Test
	public void guestIsDeniedWithoutLoginCheckFalse() throws Exception {
		try {
			handle(new MockHttpServletRequest("GET", "/x"), "closed");
			fail();
		} catch (AuthException e) {
			assertEquals(AuthException.ACCESS_DENIED, e.getErrorCode());
		}
	}

	@Test
	public void authCheckPassesOnlyUsersHoldingTheKey() throws Exception {
		MockHttpServletRequest request = userRequest("teacher,admin");
		assertTrue(handle(request, "admin"));
		assertSame(((LoginUser) request.getAttribute("lUser")).getUserInfo(), request.getAttribute("uInfo"));
		// Unannotated handlers accept any logged-in user, whatever the roles.
		assertTrue(handle(userRequest("teacher"), "closed"));
		try {
			handle(userRequest("teacher"), "admin");
			fail();
		} catch (AuthException e) {
			assertEquals(AuthException.ACCESS_DENIED, e.getErrorCode());
		}
	}

	@Test
	public void cacheControlAnswers304OrSetsHeaders() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/x");
		assertTrue(handle(request, "cached"));
		SimpleDateFormat http = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss z", Locale.US);
		assertTrue(Math.abs(http.parse(response.getHeader("Last-Modified")).getTime() - System.currentTimeMillis()) < 60000);
		// Index 1 is read because another Cache-Control value comes before max-age.
		assertEquals("max-age=3600", response.getHeaders("Cache-Control").get(1));

		// Sending back the ETag from the first response makes preHandle return false with status
		// 304.
		request.addHeader("If-None-Match", response.getHeader("ETag"));
		response = new MockHttpServletResponse();
		assertFalse(handle(request, "cached"));
		assertEquals(304, response.getStatus());
	}
}
