/*
 * Looks up the existing study log and page-visit log for one visit, running named-parameter SQL
 * through BaseDao's bean-list query and reducing the result to a single row.
 */
package com.solrifen.mooc.app.log.dao;

import com.solrifen.coeus.core.dao.BaseDao;
import com.solrifen.mooc.app.log.bo.LogStudy;
import com.solrifen.mooc.app.log.bo.LogUserVisit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("logDao")
public class LogDao extends BaseDao {

	/**
	 * The map keys set below must match these :name placeholders exactly.
	 */
	private static final String QUERY_LOG_STUDY =
			"select * from log_study where visit_key=:visitKey and visit_session=:visitSession and item_id=:itemId";

	private static final String QUERY_LOG_USER_VISIT =
			"select * from log_user_visit where visit_key=:visitKey and visit_session=:visitSession";

	/**
	 * 同一次访问（visitKey、visitSession）中该内容项的学习日志
	 */
	public LogStudy queryLogStudy(String visitKey, String visitSession, Long itemId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visitKey", visitKey);
		params.put("visitSession", visitSession);
		params.put("itemId", itemId);
		// With several matching rows the first returned is used; the query sets no order.
		List<LogStudy> list = super.queryForBeanList(LogStudy.class, QUERY_LOG_STUDY, params, 0, 0);
		// null means no study log exists yet for this visit and item.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 同一次访问（visitKey、visitSession）的访问日志
	 */
	public LogUserVisit queryLogUserVisit(String visitKey, String visitSession) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visitKey", visitKey);
		params.put("visitSession", visitSession);
		List<LogUserVisit> list = super.queryForBeanList(LogUserVisit.class, QUERY_LOG_USER_VISIT, params, 0, 0);
		// null means no visit log exists yet for this key and session; otherwise the first row is
		// taken, as above.
		return list.isEmpty() ? null : list.get(0);
	}
}
