/*
 * Runs before Spring MVC handlers to set up login state, answer still-fresh conditional requests
 * with 304, and enforce login and permission annotations. preHandle ensures a moocvk cookie, loads
 * the user through LoginContext and exposes it as request attributes. For handler methods it then
 * asks doCache about freshness, admits @LoginCheck("false") methods, rejects guests and checks the
 * @AuthCheck lists. LoginContext is saved and cleared in afterCompletion, or directly before
 * preHandle stops a request.
 */
package com.solrifen.coeus.core.security;

import com.solrifen.coeus.core.bo.LoginUser;
import com.solrifen.coeus.core.cache.CacheControl;
import com.solrifen.coeus.core.exception.AuthException;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.coeus.util.CookieUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.LocaleResolver;
import com.solrifen.coeus.web.LoginContext;
import com.solrifen.mooc.app.home.service.HomeService;
import com.solrifen.mooc.app.user.bo.UserInfo;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * @description 登录退出拦截器
 * @file AuthInterceptor.java
 * @package com.solrifen.coeus.core.security
 */
public class AuthInterceptor extends HandlerInterceptorAdapter{
	private static Logger LOGGER=LoggerFactory.getLogger(AuthInterceptor.class);
	
	@Autowired
	private HomeService homeService;
	
    @Override  
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response,  
            Object handler) throws Exception {
    	//cookie  : 是否有moocvk
    	String moocvk = CookieUtils.getCookie(request, "moocvk");
    	// A missing or empty moocvk gets a new 32-character lowercase hex value, which is a random
    	// UUID with its dashes removed.
    	if (Strings.isEmpty(moocvk)) {
    		moocvk = UUID.randomUUID().toString().toLowerCase().replace("-", "");
    		CookieUtils.setCookie(response, "moocvk", moocvk, 1576800000);
		}
        String url = request.getRequestURI(); 
        if(Strings.isNotEmpty(request.getQueryString())){
        	url = url.concat("?").concat(request.getQueryString());
        }
        // Cuts the context path by length, so the URI must start with it: context /app and URI
        // /app/list?page=2 give /list?page=2.
        url =url.substring(ApplicationHelper.getContextPath().length() );
        request.setAttribute("RequestUrl", url);
        // The stored user is reset and this request and response are attached before load() is
        // called; the locale is then set on the user that load() returns.
        LoginContext.setLoginUser(null);
        LoginContext.setRequest(request);
        LoginContext.setResponse(response);

        LoginUser loginUser = LoginContext.load();      
        Locale locale = LocaleResolver.getLocale(request);
        loginUser.setUserLocale(locale);
        
        UserInfo userInfo = null;
        if (loginUser.getUserInfo() != null) {
        	userInfo = loginUser.getUserInfo();
        } else if (!loginUser.getGuest()) {
        	userInfo = loginUser.getUserInfo();
        }
        
        LoginCheck loginCheck=null;
        HandlerMethod methodHandler=null;
        boolean allowAnonymous=false;
        if(handler instanceof HandlerMethod){
        	methodHandler=(HandlerMethod)handler;
        	loginCheck = methodHandler.getMethodAnnotation(LoginCheck.class);
        	if (loginCheck == null) {  
                Object bean = methodHandler.getBean();  
                loginCheck = bean.getClass()  
                  .getAnnotation(LoginCheck.class);  
            }
        	// A method-level @LoginCheck wins over the class-level one; only the value false, in
        	// any case, opens the method to anonymous callers.
        	if(loginCheck!=null && loginCheck.value().length()>=1 && loginCheck.value().equalsIgnoreCase("false")){
        		allowAnonymous=true;
        	}
        }
        
        // Set before any return or throw, so views get them for every handler type; uInfo may be
        // null.
        request.setAttribute("lUser", loginUser);
        request.setAttribute("uInfo", userInfo);
        if(methodHandler==null){
        	return true;
        }
        // Runs before the anonymous and guest checks, so a fresh conditional request gets 304
        // whatever the login state; the context is cleared here because Spring skips
        // afterCompletion when preHandle returns false.
        if(doCache(request,response,methodHandler)){
        	response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
        	clearLoginContext();
        	return false;
        }
        
        if(allowAnonymous){
        	//Nothing do
        	return true;
        }
        
        // Cleared before throwing, since afterCompletion does not run for an interceptor whose
        // preHandle threw.
        if(loginUser.getGuest()){
        	clearLoginContext();
        	throw new AuthException(AuthException.ACCESS_DENIED, "Access Denied");
        }
        
        // Read only from the method, unlike @LoginCheck; with all three lists empty, any logged-in
        // user passes.
        AuthCheck authCheck = methodHandler.getMethodAnnotation(AuthCheck.class);
        if(authCheck==null || (authCheck!=null && authCheck.roles().length==0 && authCheck.keys().length==0 && authCheck.identities().length==0) ){
        	//未设置标签值，默认无权限检查
        	return true;
        }
        if(loginUser==null ){
        	clearLoginContext();
        	throw new AuthException(AuthException.ACCESS_DENIED, "Access Denied");
    	}else{
        	//需要权限认证
        	boolean authPass=false;//默认未认证
        	// Identities, then roles, then function keys are tried, and one match in any list
        	// passes: roles {a,b} pass for a user holding only b.
        	if(authCheck!=null && authCheck.identities().length>0){
        		for(String identityKey:authCheck.identities()){
        			if(AuthHelper.hasAuthority(loginUser,identityKey, "identity")){
        				authPass=true;
        				break;
        			}
        		}
        	}
        	if( !authPass && authCheck!=null && authCheck.roles().length>0){
        		for(String roleKey:authCheck.roles()){
        			// A limitSite of true, in any case, asks AuthHelper for the plain type; any
        			// other value uses the starred type.
        			if(AuthHelper.hasAuthority(loginUser, roleKey, authCheck.limitSite().equalsIgnoreCase("true")?"role":"role*")){
        				authPass=true;
        				break;
        			}
        		}
        	}
        	
        	if(!authPass && authCheck!=null && authCheck.keys().length>0){//对于功能,还需要判断是否包含此功能
        		for(String funKey:authCheck.keys()){
        			if(AuthHelper.hasAuthority(loginUser, funKey, authCheck.limitSite().equalsIgnoreCase("true")?"function":"function*")){
        				authPass=true;
        				break;
        			}
        		}
        	}
        	if(false == authPass){
        		//没有权限，抛出权限校验错误
        		clearLoginContext();
        		throw new AuthException(AuthException.ACCESS_DENIED, "Access Denied");
        	}
        }
        return true;
    }  
          
    /**
     * Returning true means answer 304; otherwise Last-Modified, ETag and Cache-Control headers may
     * be set. An expire whose part before the last character is not a number makes Long.parseLong
     * throw NumberFormatException.
     */
    private boolean doCache(HttpServletRequest request,  
            HttpServletResponse response, HandlerMethod methodHandler)  
            throws ParseException {  
        CacheControl cacheControl = methodHandler.getMethodAnnotation(CacheControl.class);
        //无注解或者未设置拦截方法，不做缓存
        if(cacheControl==null || cacheControl.method().length<1) return false;  
        boolean cache = false;  
        for (int i = 0; i < cacheControl.method().length; i++) {
        	// Matched case-insensitively against the annotation's methods, GET by default; no
        	// match means no headers and no 304.
        	if (cacheControl.method()[i].equalsIgnoreCase(request.getMethod())) {  
                cache = true;  
                break;  
            }
        }  
        if (cache) {  
        	String expireVal = Strings.trimToEmpty(cacheControl.expire());  
            long expires = 1800l;//30分钟  
            int expireValLength=expireVal.length();
            // The last character is the unit and the rest is the count: 30m gives 1800 seconds, 2h
            // gives 7200, 1d gives 86400, and 45s or 45x both give 45; an empty value keeps 1800.
            if (expireValLength>0) {
                //最后一个字符  
        		String unitVal = expireVal.substring(expireVal.length() - 1);  
        		//取前面部分数字部分  
                expireVal = expireVal.substring(0, expireVal.length() - 1);  
                long e = Long.parseLong(expireVal);  
                //单位为分、时、天，否则就是秒  
                if (unitVal.equalsIgnoreCase("m")){
                	expires = e * 60;
                }else if (unitVal.equalsIgnoreCase("h")){
                	expires = e * 3600; 
                }else if(unitVal.equalsIgnoreCase("d")){
                	expires = e * 86400;
                }else{
                	expires = e;
                }
            }
            //最后修改时间 默认为0  
            long lastModified = 0l;  
            // One pattern, GMT zone and US symbols serve both writing Last-Modified and parsing
            // If-Modified-Since, so this code can read back its own header; SimpleDateFormat is
            // not thread-safe, so each call makes its own.
            DateFormat df = new SimpleDateFormat( "EEE,dd MMM yyyy HH:mm:ss z", new DateFormatSymbols(java.util.Locale.US));  
            df.setTimeZone(TimeZone.getTimeZone("GMT"));  

            // 获取当前系统时间  
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));  

            // 获取Date格式的当前系统时间  
            Date dateLastMod = calendar.getTime();  

            // 获取long格式的当前系统时间  
            lastModified = dateLastMod.getTime();  

            // 获取HTTP头中If-Modified-Since的值  
            String headerIfModSince = request.getHeader("If-Modified-Since");  
            // 获取HTTP头中If-None-Match的值  
            String headIfNoneMatch = request.getHeader("If-None-Match");  
            // Holds the client copy time in epoch milliseconds; a parseable If-None-Match
            // overrides If-Modified-Since, and an unparseable header keeps the previous value,
            // which is 0 when none was read.
            long reqMatch = 0l;  
            // 判断是否有If-Modified-Since  
            if (headerIfModSince != null) {  
                try {
                    reqMatch = df.parse(headerIfModSince).getTime();  
                } catch (ParseException e) {
                    // 无法识别的日期格式，按未缓存处理
                }
            }  
            // 判断是否有If-None-Match  
            if (headIfNoneMatch != null) {  
                try {
                    reqMatch = Long.parseLong(headIfNoneMatch);  
                } catch (NumberFormatException e) {
                    // 非本服务生成的ETag（带引号或*），按未缓存处理
                }
            }  

            // 当lastModified与请求时间之差不大于expires时,返回HTTP304  
            if (lastModified - reqMatch <= expires*1000) {  
                // 返回true  
                return true;  
            }  

            // Reached when the client copy is older than expires: with expires 1800, a copy up to
            // 1,800,000 ms old gets 304, while a request with no usable header (reqMatch 0) ends
            // up here. The ETag is the current epoch milliseconds as a bare number, which
            // Long.parseLong reads back from the next If-None-Match.
            String eTag = lastModified+"";

            // 在HTTP中设置Last-Modified的值  
            response.setHeader("Last-Modified", df.format(dateLastMod));  
            // 在HTTP中设置ETag的值  
            response.setHeader("ETag", eTag);  
            // 在HTTP中设置Cache-Control的值  
            response.setHeader("Cache-Control", "public");  
            // 在HTTP中设置Pragma的值  
            response.setHeader("Pragma", "Pragma");  
            // 在HTTP中设置Cache-Control的max-age值  
            response.addHeader("Cache-Control", "max-age=" + expires);  
        }  
        return false;  
    }  
    
    /**
     * Spring calls this only when preHandle returned true, which is why the 304 and failure paths
     * clear the context themselves.
     */
    @Override  
    public void afterCompletion(HttpServletRequest request,  
            HttpServletResponse response, Object handler, Exception ex)  
            throws Exception {
        super.afterCompletion(request, response, handler, ex);
        clearLoginContext();
    }  
    
    /**
     * saveSession must run before clear, while the context still holds this request's state.
     */
    private void clearLoginContext() {
        LoginContext.saveSession();// 刷新session
        LoginContext.clear();//清除当前登陆者信息
    }
}
