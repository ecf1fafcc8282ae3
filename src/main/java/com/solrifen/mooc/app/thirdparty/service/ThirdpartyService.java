package com.solrifen.mooc.app.thirdparty.service;

/**
 * <p>外链服务</p>
 * <p>---------------------------------</p>
 * <p>Description :  与第三方服务交互上传资源</p>
 */
public interface ThirdpartyService {

	/**
	 * 上传单元至第三方
	 * @param itemId
	 */
	public void doUpload(Long itemId) ;
	
	/**
	 * <p>Title: 外链上传</p>
	 * <p>Description:上传文件至第三方服务</p>
	 * @param httpKey
	 * @param targetKey
	 */
	public void doUpload(String httpKey,String targetKey) ;
	
}
