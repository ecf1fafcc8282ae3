package com.solrifen.coeus.debug;

public class LoggerFactory {
	
	/**
	 * 实例化一个日志对象.
	 * 
	 * @param clazz
	 *            类对象。
	 * @return 日志对象。
	 */
	public static Logger getLogger(Class clazz) {
		return new Logger(org.slf4j.LoggerFactory.getLogger(clazz));
	}
	
}
