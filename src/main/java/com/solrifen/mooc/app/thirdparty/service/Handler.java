package com.solrifen.mooc.app.thirdparty.service;

import java.io.File;

/**
 * <p>第三方Handler</p>
 * <p>---------------------------------</p>
 * <p>Description :   上传Handler统一接口</p>
 */
public interface Handler {
	
	/**
	 * <p>Title:初试化第三方</p>
	 * <p>Description: 初试第三方服务，为第三方服务设置auth</p>
	 */
	public void initHandler() ;
	
	/**
	 * <p>Title:检查合法性</p>
	 * <p>Description:第三方上传前相关合法性检查</p>
	 * @return
	 */
	public boolean check() ;
	
	/**
	 * <p>Title:上传资源</p>
	 * <p>Description:上传外链资源到第三方服务</p>
	 * @param file
	 * @param fileKey 文件标识Key：视频系统为videoId，图片系统为imageId
	 * @return
	 */
	public boolean uploadFile(File file,String fileKey) ;
	
}
