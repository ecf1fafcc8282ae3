/*
 * Keeps one study log per visit key, session and content item, and attaches a new position row to
 * it on every call, both stored through LogDao.
 */
package com.solrifen.mooc.app.log.service.impl;

import com.solrifen.mooc.app.log.bo.LogStudy;
import com.solrifen.mooc.app.log.bo.LogStudyPos;
import com.solrifen.mooc.app.log.dao.LogDao;
import com.solrifen.mooc.app.log.service.LogStudyService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("logStudyService")
public class LogStudyServiceImpl implements LogStudyService {

	@Autowired
	private LogDao logDao;

	@Override
	public void insertLog(LogStudy logStudy, LogStudyPos logStudyPos) {
		LogStudy log = logDao.queryLogStudy(logStudy.getVisitKey(), logStudy.getVisitSession(), logStudy.getItemId());
		// When no log exists, the caller's object itself becomes the stored log, so it is the
		// object that receives the generated UUID.
		if (log == null) {
			log = logStudy;
			log.setLogId(UUID.randomUUID().toString());
			logDao.insert(log);
		}
		logStudyPos.setId(UUID.randomUUID().toString());
		logStudyPos.setLogId(log.getLogId());
		logDao.insert(logStudyPos);
	}
}
