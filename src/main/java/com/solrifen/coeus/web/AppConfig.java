/*
 * Static property lookup fed by an instance setter that swaps the shared Properties for every
 * caller.
 */
package com.solrifen.coeus.web;

import java.util.Properties;

/**
 * 系统配置：持有 PropertiesFactoryBean 生成的配置
 */
public class AppConfig {

	/**
	 * Empty until setProperties runs, so earlier lookups get their defaults.
	 */
	private static Properties properties = new Properties();

	public void setProperties(Properties properties) {
		// Replaces the whole set rather than merging into it.
		AppConfig.properties = properties;
	}

	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
