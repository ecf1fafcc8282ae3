/*
 * Uploads files to Aliyun OSS using the endpoint and credentials read from AppConfig. initHandler
 * must run before uploadFile because it builds the shared client, and check reports whether all
 * four settings are non-empty. The bucket is read from config on each upload through an
 * overridable key, which is how the image subclass changes the destination.
 */
package com.solrifen.mooc.app.thirdparty.service.impl;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.AppConfig;
import com.solrifen.mooc.app.thirdparty.service.Handler;

import java.io.File;

/**
 * 上传视频到阿里云 OSS 的 aliyun.video.bucket
 */
public class AliyunVideoHandler implements Handler {

	private static final Logger LOGGER = LoggerFactory.getLogger(AliyunVideoHandler.class);

	/**
	 * Null until initHandler runs; an upload before then fails into the catch block and returns
	 * false.
	 */
	private OSS ossClient;

	/**
	 * 存放文件的 bucket 的配置项
	 */
	protected String getBucketKey() {
		return "aliyun.video.bucket";
	}

	private String getBucket() {
		return AppConfig.getProperty(getBucketKey(), "");
	}

	@Override
	public void initHandler() {
		ossClient = new OSSClientBuilder().build(AppConfig.getProperty("aliyun.oss.endpoint", ""),
				AppConfig.getProperty("aliyun.oss.accessKeyId", ""), AppConfig.getProperty("aliyun.oss.accessKeySecret", ""));
	}

	@Override
	public boolean check() {
		return Strings.isNotEmpty(AppConfig.getProperty("aliyun.oss.endpoint", ""))
				&& Strings.isNotEmpty(AppConfig.getProperty("aliyun.oss.accessKeyId", ""))
				&& Strings.isNotEmpty(AppConfig.getProperty("aliyun.oss.accessKeySecret", ""))
				&& Strings.isNotEmpty(getBucket());
	}

	@Override
	public boolean uploadFile(File file, String fileKey) {
		try {
			ossClient.putObject(getBucket(), fileKey, file);
			return true;
		} catch (Exception e) {
			LOGGER.error("Upload " + file + " to OSS failed", e);
			return false;
		}
	}
}
