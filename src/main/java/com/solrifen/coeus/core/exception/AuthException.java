package com.solrifen.coeus.core.exception;

/**
 * @description 认证异常
 * @file AuthException.java
 * @package com.solrifen.coeus.core.exception
 */
public class AuthException extends CoeusBaseException{
	/**
	 * 需要登录
	 */
	public static final String REQUIRED_LOGIN="100101";
	/**
	 * 访问被拒绝
	 */
	public static final String ACCESS_DENIED="100102";
	/**
	 * 视图已经过期，需要更新
	 */
	public static final String VIEW_INVALID="100103";
	/**
	 * <p>Description: Constructor AuthException</p>
	 * @param code
	 * @param message
	 */
	public AuthException(String code, String message) {
		super(code, message);
	}
	/**
	 * <p>Description: Constructor AuthException</p>
	 * @param code
	 * @param message
	 * @param messageId
	 */
	public AuthException(String code, String message, String messageId) {
		super(code, message, messageId);
	}
	/**
	 * <p>Description: Constructor AuthException</p>
	 * @param throwable
	 */
	public AuthException(Throwable throwable) {
		super(throwable);
	}

}
