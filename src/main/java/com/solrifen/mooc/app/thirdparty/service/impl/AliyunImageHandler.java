/*
 * Reuses the video uploader unchanged, except that files go to the image bucket.
 */
package com.solrifen.mooc.app.thirdparty.service.impl;

/**
 * 上传图片到阿里云 OSS 的 aliyun.image.bucket
 */
public class AliyunImageHandler extends AliyunVideoHandler {

	@Override
	protected String getBucketKey() {
		return "aliyun.image.bucket";
	}
}
