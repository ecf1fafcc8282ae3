/*
 * Keeps one visit log per visit key and session, creating it on the first call and otherwise
 * updating its counters. Each call then stores the visited address as a position row linked to
 * that log.
 */
package com.solrifen.mooc.app.log.service.impl;

import com.solrifen.mooc.app.log.bo.LogUserVisit;
import com.solrifen.mooc.app.log.bo.LogUserVisitPos;
import com.solrifen.mooc.app.log.dao.LogDao;
import com.solrifen.mooc.app.log.service.LogUserVisitService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("logUserVisitService")
public class LogUserVisitServiceImpl implements LogUserVisitService {

	@Autowired
	private LogDao logDao;

	@Override
	public void insertLog(LogUserVisit logUserVisit, LogUserVisitPos logUserVisitPos) {
		// The position id is set first because the log's lastPosId refers to it in both branches.
		logUserVisitPos.setId(UUID.randomUUID().toString());
		LogUserVisit log = logDao.queryLogUserVisit(logUserVisit.getVisitKey(), logUserVisit.getVisitSession());
		if (log == null) {
			log = logUserVisit;
			log.setLogId(UUID.randomUUID().toString());
			log.setVisitPosCount(1);
			log.setVisitDuration(0);
			log.setLastPosId(logUserVisitPos.getId());
			logDao.insert(log);
		} else {
			log.setVisitPosCount(log.getVisitPosCount() + 1);
			// Duration is whole seconds since the log's own visitTime: positions 125400 ms apart
			// give 125.
			log.setVisitDuration((int) ((logUserVisitPos.getVisitTime() - log.getVisitTime()) / 1000));
			log.setLastPosId(logUserVisitPos.getId());
			logDao.update(log);
		}
		logUserVisitPos.setLogId(log.getLogId());
		logDao.insert(logUserVisitPos);
	}
}
