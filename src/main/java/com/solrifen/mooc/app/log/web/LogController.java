/*
 * Two GET endpoints record beacon data sent by the page: insertLog writes a study record with a
 * playback position, and insertUserVisitLog writes a page-visit record with its URLs. Each handler
 * reads short-named request parameters and decodes an optional Base64 user agent. It classifies
 * that agent through parseUserAgent, which merges the maps from getBrowser and getSystem, then
 * rejects callers who are not logged in or are guests. It resolves the client IP to a location,
 * stamps one Calendar instant, and passes a main record and a position record together to the
 * matching service. A JSONP-style reply is written only for callback names that pass
 * isValidCallback. Visit logging keeps the "refererUrl" attribute in LoginContext, so each visit's
 * referer is the URL sent by the previous call.
 */
package com.solrifen.mooc.app.log.web;

import com.solrifen.coeus.core.bo.LoginUser;
import com.solrifen.coeus.core.security.LoginCheck;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.util.IPAddressUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.LoginContext;
import com.solrifen.mooc.app.log.bo.LogStudy;
import com.solrifen.mooc.app.log.bo.LogStudyPos;
import com.solrifen.mooc.app.log.bo.LogUserVisit;
import com.solrifen.mooc.app.log.bo.LogUserVisitPos;
import com.solrifen.mooc.app.log.service.LogStudyService;
import com.solrifen.mooc.app.log.service.LogUserVisitService;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller("logController")
@RequestMapping("/log")
public class LogController {

	Logger LOGGER = LoggerFactory.getLogger(LogController.class);
	
	/**
	 * Receives each LogStudy and LogStudyPos pair built by insertLog in a single service call.
	 */
	@Autowired
	private LogStudyService logStudyService;
	
	/**
	 * Receives each LogUserVisit and LogUserVisitPos pair built by insertUserVisitLog in a single
	 * service call.
	 */
	@Autowired
	private LogUserVisitService logUserVisitService;
	
	/**
	 * 记录用户学习日志
	 * @param model 模型
	 * @return null
	 */
	@LoginCheck("false")
	@RequestMapping(value = "/study", method = { RequestMethod.GET })
	public String insertLog(Model model, HttpServletRequest request, HttpServletResponse response) {
		
		// trimToNull turns blank values into null, so a whitespace-only ii, vk or vs counts as
		// missing and gets the 400 below.
		String itemId = Strings.trimToNull(request.getParameter("ii"));
		String visitKey = Strings.trimToNull(request.getParameter("vk"));
		String visitSession = Strings.trimToNull(request.getParameter("vs"));
        // A missing or blank fm defaults to "1"; the value is later turned into the formal flag by
        // Strings.getInteger.
        String formal = Strings.trimToNull(request.getParameter("fm")) == null ? "1" : Strings.trimToNull(request.getParameter("fm"));
        
        // 如果itemId、visitKey、visitSession有一个为空，则返回错误码400
        if (itemId == null || visitKey == null || visitSession == null) {
        	// This check runs before the login check, so a request missing any of the three
        	// parameters gets 400 even from an anonymous caller.
        	response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        	return null;
        }
        
		// user agent
        String userAgent = Strings.trimToNull(request.getParameter("ua"));
        // The ua parameter takes precedence; otherwise the header is used, trimmed to empty so the
        // regex parsing below never receives null.
        if (userAgent == null) {
        	userAgent = Strings.trimToEmpty(request.getHeader("User-Agent"));
        }
        else {
            // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
            // Any decode or charset failure makes the agent "Unknown", which later parses to bn
            // "Unknown" and os "Unknown".
            Base64.Decoder decoder = Base64.getMimeDecoder();
            try {
            	userAgent = new String(decoder.decode(userAgent), "utf-8");
            }
            catch (Exception ex) {
            	userAgent = "Unknown";
            }
        }
		String displaySize = Strings.trimToEmpty(request.getParameter("ds"));
		String displayColor = Strings.trimToEmpty(request.getParameter("dc"));
		String cookieSupported = Strings.trimToEmpty(request.getParameter("cs"));
		String jsSupported = Strings.trimToEmpty(request.getParameter("js"));
		String flashVer = Strings.trimToEmpty(request.getParameter("fv"));
		// The Flash flag is derived from the version alone: fv=11.2 gives "1", and an absent or
		// blank fv gives "0".
		String flashSupported = flashVer.length() > 0 ? "1" : "0";
        
	    // parse
        Map<String, String> clientMap = parseUserAgent(userAgent);
        
        // 操作系统
		String osName = Strings.trimToEmpty(clientMap.get("os"));
		// The os and ov keys come from getSystem, and bn and bv come from getBrowser. trimToEmpty
		// keeps the stored fields non-null.
		String osVer = Strings.trimToEmpty(clientMap.get("ov"));
		// 浏览器
		String browserName = Strings.trimToEmpty(clientMap.get("bn"));
		String browserVer = Strings.trimToEmpty(clientMap.get("bv"));
        // 语言
        String lang = Strings.trimToNull(request.getParameter("ln"));
		// 上一个url
		String refererUrl = Strings.trimToEmpty(request.getParameter("ru"));
				
        // 视频开始/停止播放时的位置、动作类型(0-自然播放，1-定位，2-按钮)
        String startPos = Strings.trimToNull(request.getParameter("sp"));
        // sp may be fractional, because it is parsed as a double and rounded further down.
        String actionType = Strings.trimToNull(request.getParameter("at"));
        // An absent sp means playback starts at position 0.
        if (startPos == null) {
        	startPos = "0";
        }
        // An absent at is treated as natural playback (0).
        if (actionType == null) {
        	actionType = "0";
        }

        // The fallback is the request locale in Locale.toString form, for example "zh_CN".
        if (lang == null) {
            lang = request.getLocale().toString();
        }
                 
        LoginUser loginUser  = null;
        // Any exception from getLoginUser is treated the same as having no logged-in user.
        try {
            loginUser = LoginContext.getLoginUser();
        } catch (Exception e) {
            //ignore if not login in!
        }
        // An anonymous caller gets 403 here, and so does a guest below; nothing is logged for
        // either.
        if(loginUser == null) {
        	response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }        
        if(loginUser.getGuest()) {
        	response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }        

        // 当前登陆用户的ip地址
		String ipAddress = IPAddressUtils.getClientIP(request);
		String country = "";
		String province = "";
		String city = "";
		// The location lookup is skipped for an empty IP and for loopback addresses starting with
		// "127.". Missing or empty lookup results become "Unknown" in the checks that follow.
		if(!Strings.isEmpty(ipAddress) && !ipAddress.startsWith("127.")) {
			Map<String, String> locMap = IPAddressUtils.parse(ipAddress);
			country = locMap.get("country");
			province = locMap.get("province");
			city = locMap.get("city");			
		}
		if(Strings.isEmpty(country)) {
			country = "Unknown";
		}
		if(Strings.isEmpty(province)) {
			province = "Unknown";
		}
		if(Strings.isEmpty(city)) {
			city = "Unknown";
		}
		
		// logStudy
		Calendar calendar = Calendar.getInstance();
        // This re-reads the same login context that the checks above validated.
        UserInfo userInfo = LoginContext.getLoginUser().getUserInfo();
		LogStudy logStudy = new LogStudy();
		// ii must be a decimal long; a non-numeric value throws NumberFormatException out of the
		// handler.
		logStudy.setItemId(Long.parseLong(itemId));
		logStudy.setUserId(userInfo.getUserId());
		logStudy.setVisitKey(visitKey);
		logStudy.setVisitSession(visitSession);
		// The same Calendar instant supplies the date, the epoch millis and the year/month/day
		// fields here and in the position record, so all of them agree.
		logStudy.setVisitDate(calendar.getTime());
		logStudy.setVisitTime(calendar.getTime().getTime());
		logStudy.setVisitYear(calendar.get(Calendar.YEAR));
		// For example, a visit in January has MONTH 0 and is stored as 1.
		logStudy.setVisitMonth(calendar.get(Calendar.MONTH) + 1); // 0-11
		logStudy.setVisitDay(calendar.get(Calendar.DAY_OF_MONTH));
        logStudy.setIpAddress(ipAddress);
        logStudy.setCountry(country);
        logStudy.setProvince(province);
        logStudy.setCity(city);
		logStudy.setUserAgent(userAgent);
		logStudy.setOsName(osName);
		logStudy.setOsVer(osVer);
		logStudy.setDisplaySize(displaySize);
		logStudy.setDisplayColor(displayColor);
		logStudy.setBrowserName(browserName);
		logStudy.setBrowserVer(browserVer);
		logStudy.setCookieSupported(cookieSupported);
		logStudy.setJsSupported(jsSupported);
		logStudy.setFlashSupported(flashSupported);
		logStudy.setFlashVer(flashVer);
		logStudy.setLang(lang);
		logStudy.setRefererUrl(refererUrl);
		logStudy.setFormalFlag(Strings.getInteger(formal));
			
		// logStudyPos
		LogStudyPos logStudyPos = new LogStudyPos();
		// The value is rounded half up before narrowing to int: "12.6" gives 13, "12.4" gives 12.
		Long pos = Math.round(Double.parseDouble(startPos));
		logStudyPos.setVisitPos(pos.intValue());
		logStudyPos.setVisitTime(calendar.getTime().getTime());
		logStudyPos.setVisitDate(calendar.getTime());
		// at must be an integer string; the absent case was already defaulted to "0".
		logStudyPos.setActionType(Integer.parseInt(actionType));
		
        // The main record and the position record are handed over together, so the service can
        // link them.
        logStudyService.insertLog(logStudy, logStudyPos); 
        
        // callback
        if (Strings.isNotEmpty(request.getParameter("callback")) && isValidCallback(request.getParameter("callback")))
        {
	        try
	        {
	            response.setContentType("application/x-javascript");
	            // For callback=cb, the body is exactly cb('').
	            response.getWriter().write(request.getParameter("callback").concat("('')"));
	        }
	        catch (Exception ignore)
	        {
	           
	        }
        }
		

		return null;
	}
	
	/**
	 * 记录用户访问日志
	 * @param model 模型
	 * @return null
	 */
	@LoginCheck("false")
	@RequestMapping(value = "/userVisit", method = { RequestMethod.GET })
	public String insertUserVisitLog(Model model, HttpServletRequest request, HttpServletResponse response) {
		
		String visitKey = Strings.trimToNull(request.getParameter("vk"));
        // getSession() creates a session if none exists, so this id comes from the server session,
        // not from a request parameter.
        String visitSession = request.getSession().getId();
        
        // 如果visitKey、visitSession有一个为空，则直接返回200
        if (visitKey == null || visitSession == null) {
        	// Unlike /study, a missing vk is answered with a silent 200 instead of an error.
        	response.setStatus(HttpServletResponse.SC_OK);
        	return null;
        }
        
		// user agent
        String userAgent = Strings.trimToNull(request.getParameter("ua"));
        if (userAgent == null) {
        	userAgent = Strings.trimToEmpty(request.getHeader("User-Agent"));
        }
        else {
            // Decoding follows the same rules as in insertLog: the MIME decoder is used, and a
            // failure yields "Unknown".
            Base64.Decoder decoder = Base64.getMimeDecoder();
            try {
            	userAgent = new String(decoder.decode(userAgent), "utf-8");
            }
            catch (Exception ex) {
            	userAgent = "Unknown";
            }
        }
		String displaySize = Strings.trimToEmpty(request.getParameter("ds"));
		String displayColor = Strings.trimToEmpty(request.getParameter("dc"));
		String cookieSupported = Strings.trimToEmpty(request.getParameter("cs"));
		String jsSupported = Strings.trimToEmpty(request.getParameter("js"));
		String flashVer = Strings.trimToEmpty(request.getParameter("fv"));
		String flashSupported = flashVer.length() > 0 ? "1" : "0";
        
	    // parse
        Map<String, String> clientMap = parseUserAgent(userAgent);
        
        // 操作系统
		String osName = Strings.trimToEmpty(clientMap.get("os"));
		String osVer = Strings.trimToEmpty(clientMap.get("ov"));
		// 浏览器
		String browserName = Strings.trimToEmpty(clientMap.get("bn"));
		String browserVer = Strings.trimToEmpty(clientMap.get("bv"));
        // 语言
        String lang = Strings.trimToNull(request.getParameter("ln"));
        // 访问地址
        String visitUrl = Strings.trimToEmpty(request.getParameter("vu"));

        if (lang == null) {
            lang = request.getLocale().toString();
        }
                 
        LoginUser loginUser  = null;
        try {
            loginUser = LoginContext.getLoginUser();
        } catch (Exception e) {
            //ignore if not login in!
        }
        // Anonymous callers and guests get a silent 200 and no record here, whereas /study answers
        // 403.
        if(loginUser == null) {
        	response.setStatus(HttpServletResponse.SC_OK);
            return null;
        }        
        if(loginUser.getGuest()) {
        	response.setStatus(HttpServletResponse.SC_OK);
            return null;
        }        
        
        // 前一个来访地址
        String refererUrl = Strings.getString(LoginContext.getAttribute("refererUrl"));
        // This must run after the read above; swapping the two lines would make every visit its
        // own referer.
        LoginContext.setAttribute("refererUrl", visitUrl);

        // 当前登陆用户的ip地址
		String ipAddress = IPAddressUtils.getClientIP(request);
		String country = "";
		String province = "";
		String city = "";
		// As in insertLog, loopback and empty IPs skip the lookup and end up as "Unknown".
		if(!Strings.isEmpty(ipAddress) && !ipAddress.startsWith("127.")) {
			Map<String, String> locMap = IPAddressUtils.parse(ipAddress);
			country = locMap.get("country");
			province = locMap.get("province");
			city = locMap.get("city");			
		}
		if(Strings.isEmpty(country)) {
			country = "Unknown";
		}
		if(Strings.isEmpty(province)) {
			province = "Unknown";
		}
		if(Strings.isEmpty(city)) {
			city = "Unknown";
		}
		
		// logUserVisit
		Calendar calendar = Calendar.getInstance();
        // 学校id固定为1
        Long schoolId = 1L;
        LogUserVisit logUserVisit = new LogUserVisit();
		logUserVisit.setSchoolId(schoolId);
		// The user id comes from the already validated loginUser rather than a fresh LoginContext
		// lookup.
		logUserVisit.setCoeusUserId(loginUser.getUserInfo().getUserId());
		logUserVisit.setVisitKey(visitKey);
		logUserVisit.setVisitSession(visitSession);
		logUserVisit.setVisitDate(calendar.getTime());
		logUserVisit.setVisitTime(calendar.getTime().getTime());
		logUserVisit.setVisitYear(calendar.get(Calendar.YEAR));
		logUserVisit.setVisitMonth(calendar.get(Calendar.MONTH) + 1); // 0-11
		logUserVisit.setVisitDay(calendar.get(Calendar.DAY_OF_MONTH));
        logUserVisit.setIpAddress(ipAddress);
        logUserVisit.setCountry(country);
        logUserVisit.setProvince(province);
        logUserVisit.setCity(city);
        logUserVisit.setUserAgent(userAgent);
        logUserVisit.setOsName(osName);
        logUserVisit.setOsVer(osVer);
        logUserVisit.setDisplaySize(displaySize);
        logUserVisit.setDisplayColor(displayColor);
        logUserVisit.setBrowserName(browserName);
        logUserVisit.setBrowserVer(browserVer);
        logUserVisit.setCookieSupported(cookieSupported);
        logUserVisit.setJsSupported(jsSupported);
        logUserVisit.setFlashSupported(flashSupported);
        logUserVisit.setFlashVer(flashVer);
        // Unlike LogStudy, the visit record carries no referer or formal flag; the URLs go on the
        // position record.
        logUserVisit.setLang(lang);
					
		// logUserVisitPos
        LogUserVisitPos logUserVisitPos = new LogUserVisitPos();
        // It shares the Calendar instant with the main record above.
        logUserVisitPos.setVisitTime(calendar.getTime().getTime());
        logUserVisitPos.setVisitDate(calendar.getTime());
        logUserVisitPos.setRefererUrl(refererUrl);
        logUserVisitPos.setVisitUrl(visitUrl);
		
        // Both visit records are passed together, as in the study path.
        logUserVisitService.insertLog(logUserVisit, logUserVisitPos); 
        
        // callback
        if (Strings.isNotEmpty(request.getParameter("callback")) && isValidCallback(request.getParameter("callback")))
        {
	        try
	        {
	            response.setContentType("application/x-javascript");
	            response.getWriter().write(request.getParameter("callback").concat("('')"));
	        }
	        catch (Exception ignore)
	        {
	           
	        }
        }
		

		return null;
	}
	
	/**
	 * 回调函数名只允许字母、数字、下划线、$和点
	 * @param callback 回调函数名
	 * @return 是否合法
	 */
	private boolean isValidCallback(String callback) {
		// \w covers letters, digits and underscore, so "jQuery123_456" and "app.cb" pass while
		// "a(b)" fails. The + means at least one character is required.
		return callback.matches("[\\w$.]+");
	}
	
	/**
	 * 解析浏览器
	 * @param userAgent user agent
	 * @return	浏览器信息
	 */
    private Map<String, String> getBrowser(String userAgent) {
        // The patterns are tried in order and the first match returns, so a more specific pattern
        // must stay ahead of any broader one that could also match.
        Map<String, String> map = new HashMap<String, String>();
        Pattern p = null;
        Matcher m = null;
        // 旧版Opera（Opera/9.80 ... Version/x）
        p = Pattern.compile("Opera\\/9\\.80.+Version\\/([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Opera");
            map.put("bv", m.group(1));
            return map;
        }
        // 傲游
        p = Pattern.compile("Maxthon[ \\/]?([\\d\\.]*)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Maxthon");
            map.put("bv", m.group(1));
            return map;
        }
        // Opera（OPR/x 或 Opera/x）
        p = Pattern.compile("(OPR|Opera)[ \\/]([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Opera");
            map.put("bv", m.group(2));
            return map;
        }
        // Firefox
        p = Pattern.compile("Firefox[ \\/]([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Firefox");
            map.put("bv", m.group(1));
            return map;
        }
        // Chrome
        p = Pattern.compile("Chrome[ \\/]([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Chrome");
            map.put("bv", m.group(1));
            return map;
        }
        p = Pattern.compile("Chrome[ \\/]([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Chrome");
            map.put("bv", m.group(1));
            return map;
        }
        // Safari
        p = Pattern.compile("AppleWebKit\\/[\\d\\.]+.+Version\\/([\\d\\.]+).*Safari", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "Safari");
            map.put("bv", m.group(1));
            return map;
        }
        // IE11（Trident ... rv:x like Gecko）
        p = Pattern.compile("Trident\\/[\\d\\.]+.+rv:([\\d\\.]+).*like Gecko", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "IE");
            map.put("bv", m.group(1));
            return map;
        }
        // IE（MSIE x）
        p = Pattern.compile("MSIE[ \\/]([\\d\\.]+)", Pattern.CASE_INSENSITIVE);
        m = p.matcher(userAgent);
        if (m.find()) {
            map.put("bn", "IE");
            map.put("bv", m.group(1));
            return map;
        }
        // With no pattern matching, the caller gets "Unknown" and an empty version.
        map.put("bn", "Unknown");
        map.put("bv", "");
        return map;
    }
    
    /**
     * 解析操作系统
     * @param userAgent user agent
     * @return	操作系统信息
     */
    private Map<String, String> getSystem(String userAgent) {
        Map<String, String> map = new HashMap<String, String>();
        Pattern p = null;
        Matcher m = null;

        // 匹配Windows NT或Android及其版本号
        p = Pattern.compile("(Windows NT|Android) ([0-9\\.]+)");
        m = p.matcher(userAgent);
        String osName = "";
        String osVer = "";
        if (m.find()) {
        	osName = m.group(1);
        	osVer = m.group(2);
        	
            // Only Windows versions are renamed: "Windows NT 6.1" becomes Windows 7, and an
            // unlisted version such as "10.0" becomes Windows Unknown. Android keeps its raw
            // version, for example 4.4.2.
            if ("Windows NT".equals(osName)) {
                osName = "Windows";
                
	            if ("5.0".equals(osVer)) {
	            	osVer = "2000";
	            } else if ("5.1".equals(osVer)) {
	            	osVer = "XP";
	            } else if ("5.2".equals(osVer)) {
	            	osVer = "2003";
	            } else if ("6.0".equals(osVer)) {
	            	osVer = "Vista";
	            } else if ("6.1".equals(osVer)) {
	            	osVer = "7";
	            } else if ("6.2".equals(osVer)) {
	            	osVer = "8";
                } else if ("6.3".equals(osVer)) {
                	osVer = "8.1";
	            } else {
	            	osVer = "Unknown";
	            }
            }
            map.put("os", osName);
            map.put("ov", osVer);
            return map;
        }  
        // Any agent with neither token gets os "Unknown" and an empty version.
        map.put("os", "Unknown");
        map.put("ov", "");
        return map;
    }
    
    /**
     * 解析user agent
     * @param userAgent user agent
     * @return 浏览器及操作系统信息
     */
    private Map<String, String> parseUserAgent(String userAgent) {
    	// The browser keys (bn, bv) and the system keys (os, ov) do not overlap, so the second
    	// putAll overwrites nothing.
    	Map<String, String> map = new HashMap<String, String>();
    	map.putAll(getBrowser(userAgent));
    	map.putAll(getSystem(userAgent));
    	return map;
    }
}
