/*
 * Picks an upload service by resource type, creating a new instance on each call: "usrimg" gives
 * the user upload service and "resource" gives the resource upload service.
 */
package com.solrifen.mooc.app.upload.service;

import com.solrifen.mooc.app.upload.exception.UploadException;
import com.solrifen.mooc.app.upload.service.impl.ResUploadServiceImpl;
import com.solrifen.mooc.app.upload.service.impl.UserUploadServiceImpl;

public class UploadFactory {
 
	
	 public static UploadService getInstance(String uploadResType) throws UploadException{
		UploadService uploadService=null;
		if(uploadResType.equals("usrimg")){
			uploadService=new UserUploadServiceImpl();
		}
		if(uploadResType.equals("resource")){
			uploadService=new ResUploadServiceImpl();
		}
		// Any other type returns null; a null type throws NullPointerException at the first
		// equals.
		return uploadService;
	 }
	
}
