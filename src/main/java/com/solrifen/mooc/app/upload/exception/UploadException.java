/*
 * Exception raised by the upload code, with string error codes from 250001 to 250010 covering
 * resource type, file validity, saving, moving, parameters, encoding and extension problems.
 */
package com.solrifen.mooc.app.upload.exception;

import com.solrifen.coeus.core.exception.CoeusBaseException;

public class UploadException  extends CoeusBaseException{

	public final static String UPLOAD_RES_TYPE_ERROR = "250001";
	
	public final static String UPLOAD_FILE_INVALID = "250002";
	
	public final static String UPLOAD_SAVE_FILE_ERROR = "250003";
	
	public final static String UPLOAD_FILE_NOT_EXIST = "250004";
	
	public final static String MOVE_FILE_ERROR = "250005";
	
	public final static String MOVE_FILE_NOT_EXIST = "250006";
	
	public final static String UPLOAD_PARAM_INVALID = "250007";

    public final static String UPLOAD_FILE_ENCODEING_INVALID = "250008";
    
    public final static String UPLOAD_FILE_EXT_INVALID="250009";
    
    public final static String UPLOAD_FILE_SRT_ENCODEING_INVALID = "250010";
	
	/**
	 * Each constructor hands its arguments unchanged to CoeusBaseException; the code constants
	 * above are plain strings, so any code value is accepted.
	 */
	public UploadException(String code, String message) {
		super(code, message);
	}
	
	public UploadException(String code, String message, String messageId) {
		super(code, message,messageId);
	}
	
	public UploadException(Throwable throwable) {
	    super(throwable);
	}

}
