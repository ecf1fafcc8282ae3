package com.solrifen.coeus.core.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 缓存控制注解
 * @file CacheControl.java
 * @package com.solrifen.coeus.core.cache  
*/
@Target({ElementType.METHOD})  
@Retention(RetentionPolicy.RUNTIME) 
@Documented  
public @interface CacheControl {
	/**
	 * 拦截方法
	 */
	String[] method() default { "GET" };
	
	/**
	 * 过期时间 为空表示默认30分钟，末位为单位：m表示分钟，h表示小时，d表示天，其他按秒
	 */
	String  expire() default "30m";
}
