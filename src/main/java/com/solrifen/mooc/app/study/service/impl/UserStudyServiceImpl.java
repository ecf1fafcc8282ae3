/*
 * Service layer for study records that forwards queries to UserStudyDao and keeps a user's video
 * progress for one item. updateDurationVideo loads the item, used only for its unit id on insert,
 * and the existing record for the item and user. It then inserts a new record or updates the one
 * found. Completion is decided from the reported position plus
 * ConstantStatic.STUDY_OVER_DEFAULT_TIME compared against the duration, or from an explicit
 * IS_OVER_YES.
 */
package com.solrifen.mooc.app.study.service.impl;

import com.solrifen.coeus.core.ConstantStatic;
import com.solrifen.coeus.util.DateUtils;
import com.solrifen.mooc.app.platform.bo.UnitItem;
import com.solrifen.mooc.app.platform.service.UnitItemService;
import com.solrifen.mooc.app.study.bo.UserStudy;
import com.solrifen.mooc.app.study.dao.UserStudyDao;
import com.solrifen.mooc.app.study.service.UserStudyService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userStudyService")
public class UserStudyServiceImpl implements UserStudyService {
	
	@Autowired
	private UserStudyDao userStudyDao;
	@Autowired
	private UnitItemService unitItemService;
	
	@Override
	public List<UserStudy> queryUserStudyRecord(Long userId){
		// Passing null for isOver returns the user's records in every completion state.
		return userStudyDao.queryUserStudyRecord(userId,null);
	}
	
	@Override
	public List<UserStudy> queryUserStudy(Long unitId,Integer isOver,Long userId){
		return userStudyDao.queryUserStudy(unitId, isOver, userId);
	}
	
	@Override
	public UserStudy queryUserStudy(Long itemId,Long userId){
		return userStudyDao.queryUserStudy(itemId, userId);
	}
	
	@Override
	public void updateDurationVideo(Long itemId,Long currentPosition,Integer isOver,Long duration,Long userId){
		UnitItem item=unitItemService.queryUnitItemById(itemId);
		UserStudy userStudy=userStudyDao.queryUserStudy(itemId, userId);
		if(userStudy==null){
			Date date=DateUtils.getCurrentDate();
			userStudy=new UserStudy();
			userStudy.setDuration(duration);
			userStudy.setFirstDate(date);
			userStudy.setFirstTimedate(date.getTime());
			userStudy.setItemId(itemId);
			userStudy.setUnitId(item.getUnitId());
			userStudy.setUserId(userId);
			//当前播放时间+课程默认后缀时间的值大于视频时长时，视频设置为已学习完成
			if(isOver!=UserStudy.IS_OVER_YES&&currentPosition+ConstantStatic.STUDY_OVER_DEFAULT_TIME<duration){
				userStudy.setCurrentPosition(currentPosition);
				userStudy.setIsOver(UserStudy.IS_OVER_NO);	
				userStudy.setMaxPosition(currentPosition);
			}else{
				userStudy.setCurrentPosition(0L);
				userStudy.setIsOver(UserStudy.IS_OVER_YES);
				userStudy.setMaxPosition(duration);
			}		
			userStudyDao.insert(userStudy);
		}else{
			Long maxPosition=0L;
			//如果数据库为观看完而点击观看完成，则数据库中记录观看完成
			if(isOver==UserStudy.IS_OVER_YES||currentPosition+ConstantStatic.STUDY_OVER_DEFAULT_TIME >=userStudy.getDuration()){
				isOver=UserStudy.IS_OVER_YES;
				currentPosition=0L;
				maxPosition=duration;
			}else {//否手动选择章节,则比较大小
				// maxPosition keeps the furthest point reached: with a stored max of 300, a report
				// at 120 keeps 300, while a report at 450 stores 450.
				if(currentPosition<userStudy.getMaxPosition()){
					maxPosition=userStudy.getMaxPosition();
				}else if(currentPosition>=userStudy.getMaxPosition()) {
					maxPosition=currentPosition;
				}
			}
			userStudy.setCurrentPosition(currentPosition);
			//如果数据库之前为观看完，不进行修改
			if(userStudy.getIsOver()==UserStudy.IS_OVER_NO){
				userStudy.setIsOver(isOver);
			}
			userStudy.setMaxPosition(maxPosition);
			userStudyDao.update(userStudy);
		}
		
	}

	
}
