/*
 * Exercises the static helpers for images, JSON, dates and IP lookup directly, with no application
 * context. Images are written into a JUnit temporary folder that is removed after each test. Each
 * image check reads back the files made by the step before it.
 */
package com.solrifen.coeus.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrifen.coeus.util.json.JSONArray;
import com.solrifen.coeus.util.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String image(String format, int width, int height) throws Exception {
		// The width goes into the name so that each image in one test gets its own file, because
		// newFile fails on a name that already exists.
		File file = folder.newFile("source-" + width + "." + format);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
		return file.getPath();
	}

	private static Integer[] size(String path) throws Exception {
		return ImageTools.getImageWH(path);
	}

	@Test
	public void imageToolsReadZoomCutAndCaptcha() throws Exception {
		String jpeg = image("jpg", 200, 100);
		String png = image("png", 40, 80);
		assertEquals(200, ImageTools.readImage(jpeg).getWidth());
		assertEquals(80, ImageTools.readImage(png).getHeight());
		// A missing file gives null rather than an exception.
		assertNull(ImageTools.readImage(folder.getRoot() + "/none.jpg"));

		String out = folder.getRoot() + "/out";
		// Every listed zoom type, including 0, must turn the 200 by 100 source into exactly 50 by
		// 50.
		for (int type : new int[] { 1, 2, 3, ImageTools.SNAPSHOT_TYPE_SCALE_FIT, 0 }) {
			assertTrue(ImageTools.zoomImage(type, jpeg, out + type + ".jpg", 50, 50));
			assertArrayEquals(new Integer[] { 50, 50 }, size(out + type + ".jpg"));
		}
		// With a fixed width the height argument is ignored and the 40 by 80 source keeps its
		// ratio, so width 20 gives height 40.
		assertTrue(ImageTools.zoomImage(ImageTools.SNAPSHOT_TYPE_WIDTH_FIXED, png, out + ".png", 20, 1000));
		assertArrayEquals(new Integer[] { 20, 40 }, size(out + ".png"));

		// Takes a 40 by 30 region starting at x 150, which still fits inside the 200 pixel wide
		// source.
		ImageTools.cutImage(jpeg, out + "-cut.jpg", 150, 10, 40, 30);
		assertArrayEquals(new Integer[] { 40, 30 }, size(out + "-cut.jpg"));
		assertArrayEquals(new Integer[] { 40, 20, 100, 80 }, ImageTools.getImageNewWHXY(jpeg, 100, 20, 10, 50, 40));

		ByteArrayOutputStream captcha = new ByteArrayOutputStream();
		// The returned code must be four digits, and the image written to the stream must be 70 by
		// 30.
		assertTrue(ImageTools.createImage(captcha).matches("\\d{4}"));
		BufferedImage captchaImage = ImageIO.read(new ByteArrayInputStream(captcha.toByteArray()));
		assertEquals(Arrays.asList(70, 30), Arrays.asList(captchaImage.getWidth(), captchaImage.getHeight()));
	}

	@Test
	public void jsonParsesAndSerializesWithTheSharedSettings() {
		JSONObject json = JSONObject.parseObject("{\"a\":[\"x\",\"y\"],\"e\":[],\"o\":{\"n\":1}}");
		assertEquals(Arrays.asList("x", "y"), json.getStringList("a"));
		// An empty array reads as null from getJSONArray, yet getStringList turns the same key
		// into an empty list. A document built from a list has no keys, and a missing object key
		// gives an empty object, not null.
		assertNull(json.getJSONArray("e"));
		assertEquals(Collections.emptyList(), json.getStringList("e"));
		assertEquals(1, json.getJSONObject("o").getInt("n"));
		assertNull(JSONObject.toJSONArray("[]"));
		JSONArray array = JSONObject.toJSONArray("[{\"k\":\"v\"}]");
		assertEquals("v", array.getJSONObject(0).getString("k"));
		JSONObject fromList = new JSONObject(Arrays.asList("x"));
		assertNull(fromList.getJSONArray("a"));
		assertEquals(Collections.emptyList(), fromList.getStringList("a"));
		assertTrue(fromList.getJSONObject("o").isEmpty());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("date", DateUtils.parseDatetime("2026-01-02 03:04:05"));
		map.put("none", null);
		// Dates serialize as the date alone, dropping the time, and null values stay in the
		// output.
		assertEquals("{\"date\":\"2026-01-02\",\"none\":null}", JSONObject.toJSONString(map));
	}

	@Test
	public void dateUtilsFormatAndTurnSeconds() throws Exception {
		assertEquals("2026-01-02 03:04:05", DateUtils.formatDatetime(DateUtils.parseDatetime("2026-01-02 03:04:05")));
		// Four threads each round-trip their own datetime string 2000 times, so a mismatch would
		// mean parsing and formatting are not kept apart per thread. For t = 0 the text is
		// 2020-01-10 10:00:30.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 4; t++) {
			String text = "202" + t + "-0" + (t + 1) + "-1" + t + " 1" + t + ":0" + t + ":3" + t;
			results.add(pool.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					if (!text.equals(DateUtils.formatDatetime(DateUtils.parseDatetime(text)))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
		pool.shutdown();
		// Blank input parses to null instead of throwing.
		assertNull(DateUtils.parseDatetime(" "));
		// 3665 s is 1 h, 1 min and 5 s, and 100000 s is 27 h, 46 min and 40 s, so hours are not
		// wrapped at 24.
		assertEquals("01:01:05", DateUtils.turnSecondsToTimestring(3665));
		assertEquals("27:46:40", DateUtils.turnSecondsToTimestring(100000L));
	}

	@Test
	public void ipAddressLookupAndClientIp() {
		Map<String, String> place = IPAddressUtils.parse("1.0.3.255");
		assertEquals(Arrays.asList("China", "Fujian", "Fuzhou"), Arrays.asList(place.get("country"), place.get("province"), place.get("city")));
		// An address just past the matched range and an IPv6 loopback both give an empty map.
		assertTrue(IPAddressUtils.parse("1.0.4.0").isEmpty());
		assertTrue(IPAddressUtils.parse("::1").isEmpty());

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("10.1.1.1");
		assertEquals("10.1.1.1", IPAddressUtils.getClientIP(request));
		// The order of precedence is the first X-Forwarded-For entry (trimmed), then X-Real-IP,
		// then the remote address. Each header added here overrides the source before it.
		request.addHeader("X-Real-IP", "10.2.2.2");
		assertEquals("10.2.2.2", IPAddressUtils.getClientIP(request));
		request.addHeader("X-Forwarded-For", " 10.3.3.3 , 10.4.4.4");
		assertEquals("10.3.3.3", IPAddressUtils.getClientIP(request));
	}
}
