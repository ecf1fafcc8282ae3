package com.solrifen.coeus.core.exception;

/**
 * @description 核心异常
 * @file CoeusCoreException.java
 * @package com.solrifen.coeus.core.exception  
*/
public class CoeusCoreException extends CoeusBaseException{
	/**
	 * 初始对象未完成
	 */
	public static final String UNINITIALIZED_OBJECT="100001";
	
	
	/**
	 * Domain #{domain} not exists.
	 */
	public static final String DOMAIN_NOT_EXISTS = "110001";
	/**
	 * Site #{site} not exists.
	 */
	public static final String SITE_NOT_EXISTS = "120001";
	/**
	 * <p>Description: Constructor CoeusCoreException</p>
	 * @param code
	 * @param message
	 */
	public CoeusCoreException(String code, String message) {
		super(code, message);
	}

	/**
	 * <p>Description: Constructor CoeusCoreException</p>
	 * @param code
	 * @param message
	 * @param messageId
	 */
	public CoeusCoreException(String code, String message, String messageId) {
		super(code, message, messageId);
	}

	/**
	 * <p>Description: Constructor CoeusCoreException</p>
	 * @param throwable
	 */
	public CoeusCoreException(Throwable throwable) {
		super(throwable);
	}

}
