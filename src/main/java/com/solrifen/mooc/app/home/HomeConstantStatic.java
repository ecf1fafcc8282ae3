/*
 * Holds static constants for the home module: a template key name, a default avatar count read
 * once from configuration (with "0" passed as the default), and the avatar image path.
 */
package com.solrifen.mooc.app.home;

import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.AppConfig;

public class HomeConstantStatic {

    /**
     * 模版里passKey的名称
     */
    public static final String PASSKEY_TEMPLATE = "passKeyTemplate";

    /**
     * 用户默认头像数量
     */
    public static final Integer USERAVATAR_NUM = Strings.getInteger( 
            AppConfig.getProperty("useravatar.num", "0"));

    /**
     * 用户默认头像路径
     */
    public static final String USERAVATAR_PATH = "/images/avatar/";
}
