/*
 * Builds SQL over mooc_unit and mooc_unit_item for BaseDao, passing named parameters in a map. The
 * list queries return undeleted rows in display order, the id-list queries use IN with no delete
 * filter, and two scalar queries supply display order values.
 */
package com.solrifen.mooc.app.platform.dao;

import com.solrifen.coeus.core.dao.BaseDao;
import com.solrifen.mooc.app.platform.bo.Unit;
import com.solrifen.mooc.app.platform.bo.UnitItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("unitItemDao")
public class UnitItemDao extends BaseDao {

	private static final String QUERY_UNIT_LIST =
			"select * from mooc_unit where delete_flag=0 order by display_order";

	private static final String QUERY_ITEM_LIST =
			"select * from mooc_unit_item where unit_id=:unitId and delete_flag=0 order by display_order";

	/**
	 * This query and the item variant below have no delete_flag filter, so deleted rows are still
	 * returned when asked for by id.
	 */
	private static final String QUERY_UNIT_LIST_BY_ID = "select * from mooc_unit where unit_id in (:unitIds)";

	private static final String QUERY_ITEM_LIST_BY_ID = "select * from mooc_unit_item where item_id in (:itemIds)";

	/**
	 * ifnull turns an empty unit's null maximum into 0, so its first item gets 1; with orders 1, 2
	 * and 5 the result is 6.
	 */
	private static final String QUERY_MAX_DISPLAY_ORDER =
			"select ifnull(max(display_order),0)+1 from mooc_unit_item where unit_id=:unitId";

	/**
	 * Unlike the item query, this returns the maximum itself without adding one, and 0 for an
	 * empty table.
	 */
	private static final String QUERY_MAX_ORDER = "select ifnull(max(display_order),0) from mooc_unit";

	public List<Unit> queryUnitList() {
		return super.queryForBeanList(Unit.class, QUERY_UNIT_LIST, null, 0, 0);
	}

	/**
	 * 查询各单位（未删除的单元）
	 */
	public List<Map<String, Object>> queryUnitMapList() {
		// Uses the same SQL as queryUnitList, but the rows come back as maps instead of Unit
		// beans.
		return super.query(QUERY_UNIT_LIST, null);
	}

	public List<UnitItem> queryItemList(Long unitId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("unitId", unitId);
		return super.queryForBeanList(UnitItem.class, QUERY_ITEM_LIST, params, 0, 0);
	}

	public Unit queryUnitById(Long unitId) {
		return super.load(Unit.class, unitId);
	}

	public UnitItem queryUnitItem(Long itemId) {
		return super.load(UnitItem.class, itemId);
	}

	public List<Unit> queryUnitListById(List<Long> unitIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("unitIds", unitIds);
		return super.queryForBeanList(Unit.class, QUERY_UNIT_LIST_BY_ID, params, 0, 0);
	}

	public List<UnitItem> queryItemListById(List<Long> itemIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("itemIds", itemIds);
		return super.queryForBeanList(UnitItem.class, QUERY_ITEM_LIST_BY_ID, params, 0, 0);
	}

	/**
	 * 单元内下一个内容项的显示序号（最大值加一）
	 */
	public Integer queryMaxDisplayOrder(Long unitId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("unitId", unitId);
		return super.queryForInt(QUERY_MAX_DISPLAY_ORDER, params);
	}

	/**
	 * 单元显示序号的最大值，没有单元时为 0
	 */
	public Integer queryMaxOrder() {
		return super.queryForInt(QUERY_MAX_ORDER, null);
	}

	public void saveUnitItem(UnitItem unitItem) {
		super.insert(unitItem);
	}

	public void updateUnitItem(UnitItem unitItem) {
		super.update(unitItem);
	}
}
