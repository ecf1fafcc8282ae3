/*
 * Performs the same move as the resource uploader, but rooted at the user image directory.
 */
package com.solrifen.mooc.app.upload.service.impl;

import com.solrifen.coeus.web.AppConfig;

/**
 * 用户图片上传：文件移到 upload.usrimg.path 下
 */
public class UserUploadServiceImpl extends ResUploadServiceImpl {

	@Override
	protected String getRootPath() {
		return AppConfig.getProperty("upload.usrimg.path", "");
	}
}
