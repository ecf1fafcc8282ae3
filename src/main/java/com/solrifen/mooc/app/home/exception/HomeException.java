/*
 * Defines the home module's exception together with its error codes, each a six-digit string
 * constant starting with 610. Code that throws it picks one of these codes and passes it to a
 * constructor, with a message and an optional message ID. The constructors only forward to
 * CoeusBaseException and keep no state of their own.
 */
package com.solrifen.mooc.app.home.exception;

import com.solrifen.coeus.core.exception.CoeusBaseException;

public class HomeException extends CoeusBaseException {
    
    /*
     * 邮箱已存在
     */
    public static final String EMAIL_EXIST = "610001";
    
    /**
     * 邮箱不能为空
     */
    public static final String EMAIL_NULL = "610002";
    
    /**
     * 密码不能为空
     */
    public static final String PASSWORD_NULL = "610003";
    
    /**
     * 密码错误
     */
    public static final String PASSWORD_ERROR = "610004";
    
    /**
     * 邮箱格式错误
     */
    public static final String EMAIL_ERROR = "610005";
    
    /**
     * 邮箱不存在
     */
    public static final String EMAIL_NOT_EXIST = "610006";
    
    /**
     * 邮箱或密码错误
     */
    public static final String LOGIN_ERROR = "610007";
    
    /**
     * 邮箱地址未激活，请先进行激活操作
     */
    public static final String ACTIVE_FALSE = "610008";
    
    /**
     * 学号不存在，请核实填写的学校、姓名和学号是否正确
     */
    public static final String STUDENT_NO_EXIST = "610009";
    
    /**
     * 身份证号不能为空
     */
    public static final String IDCARD_NULL = "610010";
    
    /**
     * 没有查询到该用户的数据
     */
    public static final String USER_NOT_EXIST = "610011";
    
    /**
     * 验证码错误.
     */
    public static final String CHECKCODE_ERROR = "610012";
    
    /**
     * 邮箱已经激活成功，请通过邮箱密码直接登录
     */
    public static final String ACTIVE_FLAG_TRUE = "610013";
    
    /**
     * 学号不能为空
     */
    public static final String STUDENTNO_NULL = "610014";
    
    /**
     * 学校不能为空
     */
    public static final String SCHOOL_NULL = "610015";
    
    /**
     * 请输入姓名
     */
    public static final String USERNAME_NULL = "610016";
    
    /**
     * 请输入正确的学校
     */
    public static final String SCHOOL_ERROR = "610017";
    
    /**
     * 请输入正确的姓名
     */
    public static final String USERNAME_ERROR = "610018";
    
    /**
     * 请输入正确的学号
     */
    public static final String STUDENTNO_ERROR = "610019";

    /**
     * 帐号已经存在或被禁用
     */
    public static final String USERSTATUS_DISABLED = "610020";
    
    /**
     * 两次输入密码不一致
     */
    public static final String CONFIRMPASSWORD_ERROR = "610021";
    
    /**
     * 您的账号尚未激活，请激活后再进行此操作
     */
    public static final String EMIAL_ACTIVE_FALSE = "610022";
    
    /**
     * Code 610023. The next codes are 610024 and then 610026, so 610025 is not assigned in this
     * class.
     */
    public static final String REPEATED_ERROR = "610023";
    
    /** 学号重复 */
    public static final String REPEATED_STUDENTNO_ERROR = "610024";
    
    /** SPOCUSER未登陆 */
    public static final String REPEATED_SPOCUSER_NOTLOGIN = "610026";
    
    /** ALLIANCEUSERID未登陆 */
    public static final String REPEATED_ALLIANCEUSER_NOTLOGIN = "610027";
    
    /**
     * 610028 and 610029 carry no description in this class, so their meaning rests on the constant
     * names alone.
     */
    public static final String IDCARD_ERROR = "610028";
    public static final String INPUT_USER_NAME_ERROR = "610029";
    
    /**
     * Codes 610030 to 610035 run without gaps. Each constant must keep a distinct string, since
     * two names sharing one code could not be told apart by the code.
     */
    public static final String USER_MOBILE_EXIST="610030";
    public static final String MOBILE_VERIFYCODE_VALID="610031";
    public static final String MOBILE_NOT_VERIFY="610032";
    public static final String VERIFY_CODE_ERROR="610033";
    public static final String MOBILE_NOTEXIST="610034";
    //用户未通过短信验证码验证
    public static final String TRACK_CODE_NOT_VERIFY="610035";

    // 当前用户未注销
    public static final String CURRENT_USER_LOGINED = "610133";
    /**
     * Follows 610133, after a jump from 610035; the values in between are not used here.
     */
    public static final String EMAIL_MUTI_ERROR = "610134";//存在多个相同的邮箱
    public static final String EMAIL_NOTEXIST_ERROR = "610135";//登录邮箱不存在
    //账户已存在
    public static final String ACCOUNT_ALREADY_EXISTS = "610136";
    /**
     * <p>描述: instantiated</p>
     *
     * @param code
     * @param message
     * @param messageId
     */
    public HomeException(String code, String message, String messageId) {
        // Forwards code, message and message ID to the base class unchanged.
        super(code, message, messageId);
    }
    /**
     * <p>描述: instantiated</p>
     *
     * @param code
     * @param message
     */
    public HomeException(String code, String message) {
        // Same as above, without a message ID.
        super(code, message);
    }
    /**
     * <p>描述: instantiated</p>
     *
     * @param throwable
     */
    public HomeException(Throwable throwable) {
        // Wraps a cause; no error code from this class is attached on this path.
        super(throwable);
    }
}
