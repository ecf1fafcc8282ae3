/*
 * Reads per-user study records from mooc_user_study through the BaseDao helpers. Records can be
 * fetched by primary key, by user, by unit, or by item and user. Both list queries join
 * mooc_unit_item, so they return only records whose item has delete_flag 0. Optional filters are
 * appended to a base SQL string as named-parameter conditions.
 */
package com.solrifen.mooc.app.study.dao;

import com.solrifen.coeus.core.dao.BaseDao;
import com.solrifen.coeus.util.Strings;
import com.solrifen.mooc.app.study.bo.UserStudy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository("userStudyDao")
public class UserStudyDao extends BaseDao {

	private static final String SQL_QUERY_USERSTUDY_RECORD = 
			" select a.* from mooc_user_study a "
			+ " join mooc_unit_item b on a.item_id = b.item_id and b.delete_flag =0 "
			+ "where a.user_id=:userId";
	
	private static final String QUERY_USER_STUDY_BY_ITEMID = 
			"select * from mooc_user_study where item_id=:itemId and user_id=:userId";
	
	public UserStudy queryUserStudy(Long id){
		return super.load(UserStudy.class, id);
	}
	
	public List<UserStudy> queryUserStudyRecord(Long userId,Integer isOver){
		Map<String, Object> params=new HashMap<>();
		params.put("userId", userId);
		String sql=SQL_QUERY_USERSTUDY_RECORD;
		// The is_over condition and its parameter are added together, so the SQL never names a
		// parameter the map lacks; when the check fails, records in every completion state are
		// returned.
		if(Strings.isNotEmpty(isOver)){
			sql+=" and a.is_over=:isOver";
			params.put("isOver", isOver);
		}
		return super.queryForBeanList(UserStudy.class,sql, params, 0, 0);
	}
	/**
	 * 查询该课程中已学单元
	 * @param unitId
	 * @param isOver
	 * @param userId
	 * @return
	 */
	public List<UserStudy> queryUserStudy(Long unitId,Integer isOver,Long userId){
		String sql="select a.* from mooc_user_study a join mooc_unit_item b on a.item_id=b.item_id"
				+ " join mooc_unit c on b.unit_id=c.unit_id where b.delete_flag=0 ";
		if(unitId!=null){
			sql+=" and c.unit_id=:unitId ";
		}
		if(isOver!=null){
			sql+=" and a.is_over=:isOver ";
		}
		if(userId!=null){
			sql+=" and a.user_id=:userId ";
		}
		// All three keys go into the map even when null, but only the conditions appended above
		// reference them; with every argument null the query returns all records on undeleted
		// items.
		Map<String, Object> params=new HashMap<>();
		params.put("unitId",unitId);
		params.put("isOver", isOver);
		params.put("userId", userId);
		return super.queryForBeanList(UserStudy.class, sql,params, 0, 0);
	}
		
	/**
	 * 根据单元信息以及用户信息查询学习记录
	 * @param itemId，userId
	 * @return
	 */
	public UserStudy queryUserStudy(Long itemId ,Long userId){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("itemId",itemId);
		params.put("userId", userId);
		List<UserStudy> list= super.queryForBeanList(UserStudy.class, QUERY_USER_STUDY_BY_ITEMID,params, 0, 0);
		// Returns null when no row matches; if several rows match, the first one in the list is
		// used.
		if(CollectionUtils.isEmpty(list)){
			return null;
		}
		return list.get(0);
	}

	
	
}
