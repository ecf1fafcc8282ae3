/*
 * Delegates each level call unchanged to the wrapped slf4j logger, so messages follow slf4j {}
 * placeholder substitution and that logger's level filtering.
 */
package com.solrifen.coeus.debug;

/**
 * 日志对象，包装 slf4j 的 Logger；参数末位为异常时按异常输出。
 */
public class Logger {

	private final org.slf4j.Logger logger;

	public Logger(org.slf4j.Logger logger) {
		this.logger = logger;
	}

	public void debug(String message, Object... args) {
		logger.debug(message, args);
	}

	public void info(String message, Object... args) {
		logger.info(message, args);
	}

	public void warn(String message, Object... args) {
		logger.warn(message, args);
	}

	public void error(String message, Object... args) {
		logger.error(message, args);
	}
}
