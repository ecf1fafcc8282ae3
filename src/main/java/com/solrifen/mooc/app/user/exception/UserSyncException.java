/*
 * Exception for user synchronisation commands that defines result codes with matching Chinese
 * messages, where COMMAND_CODE_X pairs with COMMAND_MSG_X. A code and message, or a cause, is
 * passed to CoeusBaseException.
 */
package com.solrifen.mooc.app.user.exception;

import com.solrifen.coeus.core.exception.CoeusBaseException;

public class UserSyncException extends CoeusBaseException {

	private static final long serialVersionUID = 1L;
	//命令返回提示码定义
	public static final String COMMAND_CODE_SUCCESS="000000";
	/**
	 * Codes are grouped by prefix: 00000x for request, parameter and session problems, 00010x for
	 * call and internal failures, and 00020x for whether the user exists.
	 */
	public static final String COMMAND_CODE_BAD_REQUEST="000001";
	public static final String COMMAND_CODE_PARAMETER_ERROR="000002";
	public static final String COMMAND_CODE_LOGIN_INVAILD="000003";
	public static final String COMMAND_CODE_EXPECT_END="000100";
	public static final String COMMAND_CODE_INTERNAL_ERROR="000101";
	public static final String COMMAND_CODE_USER_EXIST="000200";
	public static final String COMMAND_CODE_USER_NOT_EXIST="000201";
	
	public static final String COMMAND_MSG_SUCCESS="命令执行成功";
	public static final String COMMAND_MSG_BAD_REQUEST="无效请求";
	public static final String COMMAND_MSG_PARAMETER_ERROR="参数错误";
	public static final String COMMAND_MSG_EXPECT_END="调用失败";
	public static final String COMMAND_MSG_LOGIN_INVAILD="会话无效";
	public static final String COMMAND_MSG_INTERNAL_ERROR="服务器內部错误";
	public static final String COMMAND_MSG_USER_EXIST="用户已存在";
	public static final String COMMAND_MSG_USER_NOT_EXIST="用户不存在";

	/**
	 * The code and message are expected to be a matching COMMAND_CODE and COMMAND_MSG pair, but
	 * nothing here enforces that they match.
	 */
	public UserSyncException(String code, String message) {
		super(code, message);
	}
	
	public UserSyncException(Throwable throwable) {
	    super(throwable);
	}

}
