/*
 * Shared constants; the configured values are read from AppConfig once, when this class is first
 * initialised, and a non-numeric study.over.default.time yields null.
 */
package com.solrifen.coeus.core;

import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.AppConfig;

public class ConstantStatic {

	public static final Integer INT_1 = 1;

	/**
	 * 资源上传类型，如 local
	 */
	public static final String UPLOAD_RESOURCE_TYPE = AppConfig.getProperty("upload.resource.type", "local");

	/**
	 * 视频播放到距结尾该秒数内即视为学习完成
	 */
	public static final Long STUDY_OVER_DEFAULT_TIME = Strings.getLong(
			AppConfig.getProperty("study.over.default.time", "0"));
}
