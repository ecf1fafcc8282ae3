/*
 * Spring service that answers the unit list request by delegating to UnitItemDao, which returns
 * undeleted units in display order as maps. The service holds no state of its own.
 */
package com.solrifen.mooc.app.platform.service.impl;

import com.solrifen.mooc.app.platform.dao.UnitItemDao;
import com.solrifen.mooc.app.platform.service.PlatformService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("platformService")
public class PlatformServiceImpl implements PlatformService {

	@Autowired
	private UnitItemDao unitItemDao;

	@Override
	public List<Map<String, Object>> queryunit() {
		return unitItemDao.queryUnitMapList();
	}
}
