package com.solrifen.coeus.core.exception;

/**
 * @description 数据库异常
 * @file DatabaseException.java
 * @package com.solrifen.coeus.core.exception  
*/
public class DatabaseException  extends CoeusBaseException{

	/**
	 *<p>Description: Constructor DatabaseException</p>
	 * @param code
	 * @param msg
	 */
	public DatabaseException(String code, String msg) {
		super(code, msg);
	}

	/**
	 *<p>Description: Constructor DatabaseException</p>
	 * @param throwable
	 */
	public DatabaseException(Throwable throwable) {
		super(throwable);
	}
}
