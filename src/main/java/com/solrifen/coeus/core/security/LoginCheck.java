/*
 * Runtime-visible annotation for classes or methods whose string value governs login checking.
 */
package com.solrifen.coeus.core.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录检查注解，值为 "false" 时允许游客访问
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LoginCheck {
	// Required, with no default, so every use must spell out its value.
	String value();
}
