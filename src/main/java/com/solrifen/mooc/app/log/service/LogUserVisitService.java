/*
 * Declares the one operation that records a user visit log together with one visited-address
 * entry.
 */
package com.solrifen.mooc.app.log.service;

import com.solrifen.mooc.app.log.bo.LogUserVisit;
import com.solrifen.mooc.app.log.bo.LogUserVisitPos;

public interface LogUserVisitService {

	/**
	 * 记录访问日志：同一次访问只保留一条日志，每次调用增加一条访问地址
	 */
	void insertLog(LogUserVisit logUserVisit, LogUserVisitPos logUserVisitPos);
}
