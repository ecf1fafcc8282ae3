package com.solrifen.coeus.core.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 访问权限控制注解
 * @file AuthCheck.java
 * @package com.solrifen.coeus.core.security
 */
@Target({ElementType.METHOD})  
@Retention(RetentionPolicy.RUNTIME) 
@Documented  
public @interface AuthCheck {
	/**
	 * 功能键列表 (必须有功能权限)
	 */
	String[] keys() default {};
	
	/**
	 * 角色列表 (必须有角色权限)
	 */
	String[] roles() default {};
	
	/**
	 * 身份列表 (必须有身份权限)
	 */
	String[] identities() default {};
	
	/**
	 * 站点限制
	 */
	String limitSite() default  "false";
	
}
