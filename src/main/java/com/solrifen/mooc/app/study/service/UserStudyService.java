package com.solrifen.mooc.app.study.service;

import com.solrifen.mooc.app.study.bo.UserStudy;

import java.util.List;

public interface UserStudyService {

	List<UserStudy> queryUserStudyRecord(Long userId);
	
	List<UserStudy> queryUserStudy(Long unitId,Integer isOver,Long userId);
	
	UserStudy queryUserStudy(Long itemId,Long userId);
	/**
	 * 更新博取视频学习情况
	 * @param itemId
	 * @param currentPosition
	 * @param isOver 标识单元是否学习完成
	 * @param duration
	 * @param userId
	 */
	void updateDurationVideo(Long itemId,Long currentPosition,Integer isOver,Long duration,Long userId);
}
