package com.solrifen.coeus.core.exception;

/**
 * @description Coeus扩展异常基类
 * @file CoeusBaseException.java
 * @package com.solrifen.coeus.core.exception  
 */
public class CoeusBaseException extends RuntimeException {
	/**
	 * 错误代码
	 */
	private String errorCode;

	/**
	 * 错误消息
	 */
	private String errorMessage;

	/**
	 * 消息的Bundle ID(可选)
	 */
	private String messageId;

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public String getLocalizedErrorMessage() {
		return this.errorMessage;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * <p>
	 * Description: Constructor CoeusBaseException
	 * </p>
	 * 
	 * @param code
	 * @param message
	 */
	public CoeusBaseException(String code, String message) {
		super(code.concat(" ").concat(message == null ? "" : message));
		errorCode = code;
		errorMessage = message;
		messageId = null;
	}

	/**
	 * <p>
	 * Description: Constructor CoeusBaseException
	 * </p>
	 * 
	 * @param code
	 * @param message
	 * @param messageId
	 */
	public CoeusBaseException(String code, String message, String messageId) {
		super(code.concat(" ").concat(message == null ? "" : message));
		this.errorCode = code;
		this.errorMessage = message;
		this.messageId = messageId;
	}

	/**
	 * <p>
	 * Description: Constructor CoeusBaseException
	 * </p>
	 * 
	 * @param throwable
	 */
	public CoeusBaseException(Throwable throwable) {
		super(throwable);
	}

}
