/*
 * Exception for failures in third-party service work, built from a code and message, a code,
 * message and message id, or a wrapped cause, each passed unchanged to CoeusBaseException.
 */
package com.solrifen.mooc.app.thirdparty.exception;

import com.solrifen.coeus.core.exception.CoeusBaseException;

public class ThirdpartyException extends CoeusBaseException {

	private static final long serialVersionUID = -1854522979835234541L;

	public ThirdpartyException(String code, String message) {
		super(code, message);
	}
	
	public ThirdpartyException(String code, String message, String messageId) {
		super(code, message,messageId);
	}
	
	public ThirdpartyException(Throwable throwable) {
	    super(throwable);
	}


}
