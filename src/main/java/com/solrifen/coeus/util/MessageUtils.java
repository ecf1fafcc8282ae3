/*
 * Resolves localized message text through the Spring WebApplicationContext bound to the
 * application's servlet context. The two shorter overloads take the locale from LocaleResolver and
 * pass no default message.
 */
package com.solrifen.coeus.util;

import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.coeus.web.LocaleResolver;

import java.util.Locale;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 消息工具类，负责根据 Locale 获取国际化消息文本。
 */
public class MessageUtils {
    
    protected static Logger LOGGER = LoggerFactory.getLogger(MessageUtils.class);

    /**
     * 从应用上下文中获取消息文本，未指定 locale 时使用系统默认值。
     * 
     * @param messageId 消息编号
     * @param args 消息参数
     * @param defaultMessage 默认消息
     * @param locale 区域
     * @return 消息文本
     */
    public static String getMessage(String messageId, Object[] args, String defaultMessage ,Locale locale){
        // The context is looked up on every call. It must already be registered in the servlet
        // context, because WebApplicationContextUtils returns null otherwise.
        WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(ApplicationHelper.getServletContext());
        // A null locale, whether passed in or supplied by LocaleResolver, falls back to the JVM
        // default.
        if (locale==null){
            locale =Locale.getDefault();
        }
        return webApplicationContext.getMessage(messageId, args, defaultMessage ,locale);
    }
    
    public static String getMessage(String messageId){
        return MessageUtils.getMessage(messageId, null, null,LocaleResolver.getLocale());
    }
    public static String getMessage(String messageId ,Object[] args){
        return MessageUtils.getMessage(messageId, args, null ,LocaleResolver.getLocale());
    }
    
}
