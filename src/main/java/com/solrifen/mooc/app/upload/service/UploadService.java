/*
 * Contract for finishing an upload by relocating its temporary file, failing with UploadException.
 */
package com.solrifen.mooc.app.upload.service;

import com.solrifen.mooc.app.upload.exception.UploadException;
import com.solrifen.mooc.app.upload.vo.UploadVo;

public interface UploadService {

	/**
	 * 上传结束后将临时文件移到上传目录下的相对路径
	 */
	void uploadEndOperate(UploadVo uploadVo) throws UploadException;
}
