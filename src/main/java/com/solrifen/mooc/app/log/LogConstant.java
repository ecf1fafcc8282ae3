/*
 * Action types for study-log events, spaced in steps of ten from 10 (start) to 50 (stop), which
 * leaves room between existing values.
 */
package com.solrifen.mooc.app.log;

public class LogConstant {
    /**
     * 开始学习
     */
    public static final int ACTIONTYPE_START = 10;
    
    /**
     * 暂停
     */
    public static final int ACTIONTYPE_PAUSE = 20;
    
    /**
     * 向后拖动
     */
    public static final int ACTIONTYPE_BACKWARD = 30;
    
    /**
     * 向前拖动
     */
    public static final int ACTIONTYPE_FORWARD  = 40;
    
    /**
     * 结束学习
     */
    public static final int ACTIONTYPE_STOP = 50;
}
