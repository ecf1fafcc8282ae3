/*
 * Carries one upload's paths: the caller fills the temporary and relative paths, and
 * ResUploadServiceImpl fills the absolute path after moving the file.
 */
package com.solrifen.mooc.app.upload.vo;

public class UploadVo {

	/**
	 * Empty until the move succeeds.
	 */
	private String fileAbsolutePath;

	private String fileRelativePath;

	private String fileTempPath;

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	public void setFileAbsolutePath(String fileAbsolutePath) {
		this.fileAbsolutePath = fileAbsolutePath;
	}

	public String getFileRelativePath() {
		return fileRelativePath;
	}

	public void setFileRelativePath(String fileRelativePath) {
		this.fileRelativePath = fileRelativePath;
	}

	public String getFileTempPath() {
		return fileTempPath;
	}

	public void setFileTempPath(String fileTempPath) {
		this.fileTempPath = fileTempPath;
	}
}
