/*
 * ThirdpartyService implementation registered as localThirdpartyService whose two upload methods
 * have empty bodies, so calls through it upload nothing.
 */
package com.solrifen.mooc.app.thirdparty.service.impl;

import com.solrifen.mooc.app.thirdparty.service.ThirdpartyService;

import org.springframework.stereotype.Service;

@Service("localThirdpartyService")
public class LocalThirdpartyService implements ThirdpartyService {

	@Override
	public void doUpload(Long itemId) {
	
	}

	@Override
	public void doUpload(String filePath, String targetKey) {
	}
}
