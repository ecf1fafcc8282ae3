/*
 * Finishes an upload by moving the temporary file named in the UploadVo to the relative path
 * beneath a configured root, creating parent folders on the way. It then writes the resulting
 * absolute path back into the same UploadVo, and subclasses change only the root.
 */
package com.solrifen.mooc.app.upload.service.impl;

import com.solrifen.coeus.web.AppConfig;
import com.solrifen.mooc.app.upload.exception.UploadException;
import com.solrifen.mooc.app.upload.service.UploadService;
import com.solrifen.mooc.app.upload.vo.UploadVo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 课程资源上传：文件移到 upload.resource.path 下
 */
public class ResUploadServiceImpl implements UploadService {

	/**
	 * 上传文件的根目录
	 */
	protected String getRootPath() {
		return AppConfig.getProperty("upload.resource.path", "");
	}

	@Override
	public void uploadEndOperate(UploadVo uploadVo) throws UploadException {
		File tempFile = new File(uploadVo.getFileTempPath());
		// A missing path or a directory fails here, before any folder is created.
		if (!tempFile.isFile()) {
			throw new UploadException(UploadException.MOVE_FILE_NOT_EXIST, uploadVo.getFileTempPath());
		}
		File targetFile = new File(getRootPath(), uploadVo.getFileRelativePath());
		try {
			Files.createDirectories(targetFile.getParentFile().toPath());
			// REPLACE_EXISTING overwrites any earlier file at the same target.
			Files.move(tempFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UploadException(UploadException.MOVE_FILE_ERROR, e.getMessage());
		}
		uploadVo.setFileAbsolutePath(targetFile.getAbsolutePath());
	}
}
