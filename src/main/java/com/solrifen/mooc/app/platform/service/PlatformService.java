/*
 * Declares a single query for the units, each returned as a key-value map.
 */
package com.solrifen.mooc.app.platform.service;

import java.util.List;
import java.util.Map;

public interface PlatformService {
	
	/**
	 * 查询各单位
	 */
	public List<Map<String,Object>> queryunit();
	
}
