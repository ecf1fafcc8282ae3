/*
 * Maps a handler name to a new handler instance on each call: "aliyunVideo" and "aliyunImage" are
 * recognised, and any other name yields null.
 */
package com.solrifen.mooc.app.thirdparty.service;

import com.solrifen.mooc.app.thirdparty.service.impl.AliyunImageHandler;
import com.solrifen.mooc.app.thirdparty.service.impl.AliyunVideoHandler;
import com.solrifen.mooc.app.upload.exception.UploadException;

public class HandlerFactory {
	
	 public static Handler getInstance(String handlerName) throws UploadException{
		 Handler handler=null;
		 // handlerName must not be null, since equals is called on it directly.
		 if(handlerName.equals("aliyunVideo")){
			 handler=new AliyunVideoHandler();
		 }else if(handlerName.equals("aliyunImage")){
			 handler=new AliyunImageHandler();
		 }
		 return handler;
	 }
}
