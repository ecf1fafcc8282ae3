/*
 * Each call fetches the bean from the web application context, so the servlet context must already
 * hold one. The bean name is a configured type prefix followed by ThirdpartyService, and the bean
 * must implement ThirdpartyService.
 */
package com.solrifen.mooc.app.thirdparty.service;

import com.solrifen.coeus.core.ConstantStatic;
import com.solrifen.coeus.helper.ApplicationHelper;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 按资源上传类型取第三方服务：名为 upload.resource.type + "ThirdpartyService" 的 bean
 */
public class ThirdpartyInstance {

	public static ThirdpartyService getThirdpartyService() {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(ApplicationHelper.getServletContext())
				.getBean(ConstantStatic.UPLOAD_RESOURCE_TYPE + "ThirdpartyService", ThirdpartyService.class);
	}
}
