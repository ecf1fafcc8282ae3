/*
 * Client IP extraction and IP-to-location lookup. parse converts a dotted address to a number and
 * scans the ranges from ipaddress.txt, taking the first range that contains it. The range list is
 * loaded once on first use under the class lock and then shared by all later calls.
 */
package com.solrifen.coeus.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * IP 地址工具类：取客户端 IP，按 classpath 上的 ipaddress.txt（起始 IP、结束 IP、国家、省份、城市，逗号分隔）解析地址
 */
public class IPAddressUtils {

	/**
	 * Null until the first getRanges call, then replaced by the fully built list.
	 */
	private static List<String[]> ranges;

	/**
	 * 依次取 X-Forwarded-For 的第一个地址、X-Real-IP、请求的远端地址
	 */
	public static String getClientIP(HttpServletRequest request) {
		String ip = Strings.trimToNull(request.getHeader("X-Forwarded-For"));
		if (ip != null) {
			return ip.split(",")[0].trim();
		}
		ip = Strings.trimToNull(request.getHeader("X-Real-IP"));
		// Falls back to the socket peer address when neither header has text.
		return ip != null ? ip : request.getRemoteAddr();
	}

	/**
	 * @return country、province、city；地址不在数据中时为空 Map
	 */
	public static Map<String, String> parse(String ip) {
		Map<String, String> map = new HashMap<String, String>();
		// An unparseable address becomes -1, which matches no range whose bounds are valid
		// addresses, so the map stays empty.
		long value = toLong(ip);
		for (String[] range : getRanges()) {
			// Bounds are inclusive and reparsed on every lookup; when ranges overlap, the one
			// earlier in the file wins.
			if (value >= toLong(range[0]) && value <= toLong(range[1])) {
				map.put("country", range[2]);
				map.put("province", range[3]);
				map.put("city", range[4]);
				break;
			}
		}
		return map;
	}

	private static long toLong(String ip) {
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long value = 0;
		for (String part : parts) {
			Integer n = Strings.getInteger(part);
			if (n == null || n < 0 || n > 255) {
				return -1;
			}
			value = value * 256 + n;
		}
		return value;
	}

	/**
	 * synchronized so concurrent first calls read the file once and no caller sees a half-built
	 * list.
	 */
	private static synchronized List<String[]> getRanges() {
		if (ranges == null) {
			List<String[]> list = new ArrayList<String[]>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					IPAddressUtils.class.getResourceAsStream("/ipaddress.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split(",");
					// Comment lines starting with # and lines without exactly five comma fields
					// are skipped; fields are not trimmed, so spaces stay in country, province and
					// city.
					if (fields.length == 5 && !line.startsWith("#")) {
						list.add(fields);
					}
				}
			} catch (IOException e) {
				// Read errors surface unchecked and leave ranges null, so the next call tries to
				// load again.
				throw new UncheckedIOException(e);
			}
			// Published only after the whole file is read.
			ranges = list;
		}
		return ranges;
	}
}
