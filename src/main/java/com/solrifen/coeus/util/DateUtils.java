/*
 * Converts between Date and yyyy-MM-dd HH:mm:ss text, returns the current time, and renders a
 * second count as zero-padded hours, minutes and seconds. FORMAT_DATETIME supplies only its
 * pattern, because each parse or format call builds its own SimpleDateFormat from it.
 */
package com.solrifen.coeus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供常用的时间与日期的转换方法。
 */
public class DateUtils {
    
    protected static Logger LOGGER = LoggerFactory.getLogger(DateUtils.class);
    
    public final static SimpleDateFormat FORMAT_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Equals 86,400,000; the trailing L makes the last multiplication long before the result is
     * boxed into a Long.
     */
    public final static Long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L; // 每天的毫秒数
    
    /**
     * 将指定的格式文本转化为日期时间对象。
     * 
     * @param datetime
     *            指定的日期时间格式文本。
     * 
     * @return 转换过来的日期时间对象。
     * 
     */
    public static Date parseDatetime(String datetime) {
        if (Strings.isEmpty(datetime)) {
            return null;
        }
        
        try {
            // SimpleDateFormat is not thread-safe, so each call gets a fresh instance instead of
            // sharing FORMAT_DATETIME. parse(String) reads from the start of the text and can
            // leave trailing characters unread.
            return new SimpleDateFormat(FORMAT_DATETIME.toPattern()).parse(datetime);
        }catch(ParseException e){
            // The ParseException is not attached as the cause, so callers see only this fixed
            // message.
            throw new RuntimeException("日期格式错误，请确认日期格式是否为 yyyy-MM-dd HH:mm:ss");
        }        
    }
    
    /**
     * 将日期与时间的值转化为文本形式。
     * 
     * @param date
     *            指定的日期时间。
     * 
     * @return 转换过来的日期时间文本，格式为 yyyy-MM-dd HH:mm:ss。
     * 
     */
    public static String formatDatetime(Date date) {
        if (date == null) {
            return null;
        }
        
        return new SimpleDateFormat(FORMAT_DATETIME.toPattern()).format(date);
    }
    
    /**
     * 获取当前日期对象，包含年月日时分秒信息。
     * 
     * @return 当前的日期对象。
     * 
     */
    public static Date getCurrentDate() {
        return new Date();
    }
    
    /**
     * 转换秒数为时间格式；
     * 不计天数，时、分、秒不足两位时补零；
     * 格式为：hh:MM:ss
     * @param seconds 秒数
     * @return 时间文本
     */
    public static String turnSecondsToTimestring(int seconds){
		String result = "";
		int hour = 0;
		int min = 0;
		int second = 0;
		 
		// Hours are not capped at 24 because days are not split out. 3725 gives 1 h, 2 min and 5
		// s, so the text is "01:02:05", while 360000 gives "100:00:00".
		hour = seconds/(60*60);
		min = (seconds - hour*60*60)/60;
		second = seconds - hour*60*60 - min*60;
		 
		if(hour<10){
			result += "0" + hour + ":";
		}else{
			result += hour + ":" ;
		}
		if(min < 10){
			result += "0"+min+":";
		}else{
			result += min+":";
		}
		if(second < 10){
			result += "0"+second;
		}else{
			result += second;
		}
		 
		return result;
	}
	
	/**
     * 转换秒数为时间格式；
     * 不计天数，时、分、秒不足两位时补零；
     * 格式为：hh:MM:ss
     * @param seconds 秒数
     * @return 时间文本
     */
    public static String turnSecondsToTimestring(Long seconds){
		String result = "";
		Long hour = 0L;
		Long min = 0L;
		Long second = 0L;
		 
		// This is the same arithmetic on Long values. seconds must be non-null, because unboxing a
		// null throws NullPointerException.
		hour = seconds/(60*60);
		min = (seconds - hour*60*60)/60;
		second = seconds - hour*60*60 - min*60;
		 
		if(hour<10){
			result += "0" + hour + ":";
		}else{
			result += hour + ":" ;
		}
		if(min < 10){
			result += "0"+min+":";
		}else{
			result += min+":";
		}
		if(second < 10){
			result += "0"+second;
		}else{
			result += second;
		}
		 
		return result;
	}
}
