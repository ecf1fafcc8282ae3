/*
 * Sends requests through TestApp's MockMvc, so each one passes the real interceptor, controllers
 * and services, then checks rows in the log and user tables with plain SQL. A session becomes
 * logged in by registering through it. Every email and visit key is random, so tests never see
 * each other's rows.
 */
package com.solrifen.mooc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.solrifen.coeus.util.json.JSONObject;
import com.solrifen.mooc.TestApp;
import com.solrifen.mooc.app.home.exception.HomeException;
import com.solrifen.mooc.app.home.web.HomeController;
import com.solrifen.mooc.app.log.dao.LogDao;
import com.solrifen.mooc.app.log.web.LogController;
import com.solrifen.mooc.app.platform.service.UnitItemService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Login, registration, the study and visit logs and the avatar redirect, through the real
 * controllers, interceptor, services and MariaDB.
 */
public class WebRequestsTest {

	@BeforeClass
	public static void start() {
		TestApp.start();
	}

	private static String newEmail() {
		// A UUID with its dashes removed keeps every address unique across runs.
		return "u" + UUID.randomUUID().toString().replace("-", "") + "@example.com";
	}

	private static MvcResult register(MockHttpSession session, String email, String password) throws Exception {
		return TestApp.mockMvc.perform(post("/home/register").session(session).param("email", email)
				.param("password", password)).andReturn();
	}

	private static MockHttpSession loggedIn() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// Registration logs the new user into this session, which the later study and visit calls
		// need.
		assertEquals(200, register(session, newEmail(), "secret").getResponse().getStatus());
		return session;
	}

	@Test
	public void contextsHoldServicesDaosAndControllers() {
		assertNotNull(TestApp.root.getBean(UnitItemService.class));
		assertNotNull(TestApp.root.getBean(LogDao.class));
		assertNotNull(TestApp.mvc.getBean(LogController.class));
		assertNotNull(TestApp.mvc.getBean(HomeController.class));
	}

	@Test
	public void registerStoresUserAndLoginChecksPassword() throws Exception {
		String email = newEmail();
		MvcResult result = register(new MockHttpSession(), email, "secret");
		assertEquals(200, result.getResponse().getStatus());
		Map<String, Object> row = TestApp.jdbc.queryForMap("select * from mooc_user_info where login_name=?", email);
		// The stored password is a fixed hex digest, not the plain text, and the avatar is one of
		// two default images.
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", row.get("password"));
		assertTrue(row.get("user_avatar").toString().matches("[12]\\.png"));
		// The JSON reply carries the new id as text.
		assertEquals(row.get("user_id").toString(), new JSONObject(result.getResponse().getContentAsString()).getString("userId"));

		MvcResult login = TestApp.mockMvc.perform(post("/home/login").param("loginName", email).param("password", "secret"))
				.andExpect(status().isOk()).andReturn();
		assertEquals(email, new JSONObject(login.getResponse().getContentAsString()).getString("loginName"));
		// Both a wrong password and a missing login name answer 400 with the same login error
		// code.
		for (MockHttpServletRequestBuilder wrong : Arrays.asList(post("/home/login").param("loginName", email).param("password", "wrong"),
				post("/home/login").param("password", "secret"))) {
			login = TestApp.mockMvc.perform(wrong).andExpect(status().isBadRequest()).andReturn();
			assertEquals(HomeException.LOGIN_ERROR, new JSONObject(login.getResponse().getContentAsString()).getString("errorCode"));
		}
	}

	@Test
	public void registerRejectsBadInput() throws Exception {
		String taken = newEmail();
		register(new MockHttpSession(), taken, "secret");
		// Each case pairs an email and password with the expected error: blank email, blank
		// password, badly formed email, and an email already registered above.
		String[][] cases = { { "", "pw", HomeException.EMAIL_NULL }, { newEmail(), "", HomeException.PASSWORD_NULL },
				{ "not-an-email", "pw", HomeException.EMAIL_ERROR }, { taken, "pw", HomeException.EMAIL_EXIST } };
		for (String[] c : cases) {
			MvcResult result = register(new MockHttpSession(), c[0], c[1]);
			assertEquals(400, result.getResponse().getStatus());
			assertEquals(c[2], new JSONObject(result.getResponse().getContentAsString()).getString("errorCode"));
		}
	}

	private static MockHttpServletRequestBuilder study(MockHttpSession session, String vk) {
		// Uses a fixed item id and visit s1; sp, at and callback are added per call.
		return get("/log/study").session(session).param("ii", "7").param("vk", vk).param("vs", "s1");
	}

	@Test
	public void studyLogKeepsOneLogPerVisitAndAPositionPerCall() throws Exception {
		MockHttpSession session = loggedIn();
		String vk = UUID.randomUUID().toString();
		// Position 12.6 is stored rounded to 13. The client address is taken from the first
		// X-Forwarded-For entry, and the header User-Agent is parsed into browser and OS.
		TestApp.mockMvc.perform(study(session, vk).param("sp", "12.6").param("at", "10").param("callback", "cb")
				.header("X-Forwarded-For", "1.0.1.7, 10.0.0.1").header("User-Agent", "Mozilla/5.0 (Windows NT 6.1) Firefox/40.1"))
				.andExpect(status().isOk()).andExpect(content().string("cb('')"));
		// A callback that is not a plain name gets an empty body instead of a JSONP wrapper. The
		// same visit key adds a position to the existing log rather than creating a new log.
		TestApp.mockMvc.perform(study(session, vk).param("sp", "30").param("at", "20").param("callback", "bad(")
				.header("User-Agent", "x")).andExpect(status().isOk()).andExpect(content().string(""));

		// The place and browser come from the first call's headers and are still there after the
		// second call.
		Map<String, Object> log = TestApp.jdbc.queryForMap("select * from log_study where visit_key=?", vk);
		assertEquals("1.0.1.7", log.get("ip_address"));
		assertEquals("China/Fujian/Fuzhou", log.get("country") + "/" + log.get("province") + "/" + log.get("city"));
		assertEquals("Firefox 40.1 Windows 7", log.get("browser_name") + " " + log.get("browser_ver") + " "
				+ log.get("os_name") + " " + log.get("os_ver"));
		List<Map<String, Object>> pos = TestApp.jdbc.queryForList(
				"select * from log_study_pos where log_id=? order by visit_pos", log.get("log_id"));
		assertEquals(2, pos.size());
		assertEquals(13, pos.get(0).get("visit_pos"));
		// Rows are ordered by visit position, 13 then 30, so index 1 is the second call with
		// action type 20.
		assertEquals(20, pos.get(1).get("action_type"));
	}

	@Test
	public void studyLogRefusesGuestsAndIncompleteCalls() throws Exception {
		String vk = UUID.randomUUID().toString();
		// A session with no user gets 403, and a call without ii gets 400; neither stores a log.
		TestApp.mockMvc.perform(study(new MockHttpSession(), vk)).andExpect(status().isForbidden());
		TestApp.mockMvc.perform(get("/log/study").param("vk", vk).param("vs", "s1")).andExpect(status().isBadRequest());
		assertEquals(0, TestApp.jdbc.queryForObject("select count(*) from log_study where visit_key=?", Integer.class, vk).intValue());
	}

	@Test
	public void userAgentParsing() throws Exception {
		MockHttpSession session = loggedIn();
		// The expected text is browser name, version, OS name and OS version joined by spaces, so
		// empty parts leave double or trailing spaces.
		String[][] cases = {
				{ "Mozilla/5.0 (Linux; Android 4.4.2) AppleWebKit/537.36 Chrome/30.0.0 Safari/537.36", "Chrome 30.0.0 Android 4.4.2" },
				{ "Mozilla/5.0 (Windows NT 6.3; Trident/7.0; rv:11.0) like Gecko", "IE 11.0 Windows 8.1" },
				{ "Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 Chrome/60.0 Safari/537.36 OPR/47.0", "Opera 47.0 Windows Unknown" },
				{ "Mozilla/5.0 (Macintosh) AppleWebKit/600.1 (KHTML, like Gecko) Version/8.0 Safari/600.1", "Safari 8.0 Unknown " },
				{ "curl/7.0", "Unknown  Unknown " } };
		for (String[] c : cases) {
			String vk = UUID.randomUUID().toString();
			// The ua parameter carries the user agent as MIME Base64 and is stored decoded, in
			// place of the request header.
			String ua = Base64.getMimeEncoder().encodeToString(c[0].getBytes(StandardCharsets.UTF_8));
			TestApp.mockMvc.perform(study(session, vk).param("ua", ua)).andExpect(status().isOk());
			Map<String, Object> log = TestApp.jdbc.queryForMap("select * from log_study where visit_key=?", vk);
			assertEquals(c[0], log.get("user_agent"));
			assertEquals(c[1], log.get("browser_name") + " " + log.get("browser_ver") + " " + log.get("os_name") + " " + log.get("os_ver"));
			// The mock's default remote address has no place in the lookup.
			assertEquals("Unknown", log.get("country"));
		}
	}

	@Test
	public void visitLogKeepsOneLogPerSessionWithCountDurationAndReferer() throws Exception {
		MockHttpSession session = loggedIn();
		String vk = UUID.randomUUID().toString();
		TestApp.mockMvc.perform(get("/log/userVisit").session(session).param("vk", vk).param("vu", "/a"))
				.andExpect(status().isOk());
		// Waits just over a second between the calls, so the stored duration is 1 whole second.
		Thread.sleep(1100);
		TestApp.mockMvc.perform(get("/log/userVisit").session(session).param("vk", vk).param("vu", "/b").param("callback", "cb"))
				.andExpect(content().string("cb('')"));

		Map<String, Object> log = TestApp.jdbc.queryForMap("select * from log_user_visit where visit_key=?", vk);
		// The log is tied to the HTTP session id and counts both calls. Its last position points
		// at the second URL, with the first URL as referer.
		assertEquals(session.getId(), log.get("visit_session"));
		assertEquals(2, log.get("visit_pos_count"));
		assertEquals(1, log.get("visit_duration"));
		Map<String, Object> last = TestApp.jdbc.queryForMap("select * from log_user_visit_pos where id=?", log.get("last_pos_id"));
		assertEquals("/b", last.get("visit_url"));
		assertEquals("/a", last.get("referer_url"));
		assertEquals(2, TestApp.jdbc.queryForObject("select count(*) from log_user_visit_pos where log_id=?", Integer.class, log.get("log_id")).intValue());
	}

	@Test
	public void visitLogStoresNothingForGuestOrWithoutVisitKey() throws Exception {
		String vk = UUID.randomUUID().toString();
		// A guest still gets 200, but no row is written.
		TestApp.mockMvc.perform(get("/log/userVisit").param("vk", vk).param("vu", "/a")).andExpect(status().isOk());
		TestApp.mockMvc.perform(get("/log/userVisit").session(loggedIn()).param("vu", "/a")).andExpect(status().isOk());
		// Only the guest call can be checked by key, since the call without vk has no key to look
		// up.
		assertEquals(0, TestApp.jdbc.queryForObject("select count(*) from log_user_visit where visit_key=?", Integer.class, vk).intValue());
	}

	@Test
	public void avatarRedirectsToUserOrDefaultImage() throws Exception {
		String email = newEmail();
		register(new MockHttpSession(), email, "secret");
		Map<String, Object> user = TestApp.jdbc.queryForMap("select * from mooc_user_info where login_name=?", email);
		String target = "/images/avatar/100/" + user.get("user_avatar");
		// A known user redirects to the stored avatar at the requested size, and the target image
		// must exist in the web root.
		TestApp.mockMvc.perform(get("/attach/userAvatar/100/" + user.get("user_id"))).andExpect(redirectedUrl(target));
		assertTrue(new File("src/main/webapp" + target).isFile());

		// An id that belongs to no user redirects with 302 to one of the two default images at
		// size 50.
		String location = TestApp.mockMvc.perform(get("/attach/userAvatar/50/" + Long.MAX_VALUE))
				.andExpect(status().isFound()).andReturn().getResponse().getRedirectedUrl();
		assertTrue(location, location.matches("/images/avatar/50/[12]\\.png"));
	}
}
