/*
 * Declares the one operation that records a study log together with its playback position.
 */
package com.solrifen.mooc.app.log.service;

import com.solrifen.mooc.app.log.bo.LogStudy;
import com.solrifen.mooc.app.log.bo.LogStudyPos;

public interface LogStudyService {

	/**
	 * 记录学习日志：同一次访问同一内容项只保留一条日志，每次调用增加一条播放位置
	 */
	void insertLog(LogStudy logStudy, LogStudyPos logStudyPos);
}
