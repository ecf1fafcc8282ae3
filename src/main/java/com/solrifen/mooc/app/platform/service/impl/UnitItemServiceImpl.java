/*
 * Manages course units and their content items. Reads go straight to UnitItemDao. Saving an item
 * records its video and thumbnail, moves the uploaded files out of their temp location through the
 * "resource" UploadService, and hands the item id to a background job that uploads the video
 * through the third-party service. Deletes set a delete flag instead of removing rows, and
 * reordering writes the parsed display orders in one batch. queryStudyUnit combines a user's study
 * records with the unit list to mark each unit as finished or locked.
 */
package com.solrifen.mooc.app.platform.service.impl;

import com.solrifen.coeus.core.ConstantStatic;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.util.FileUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.mooc.app.platform.bo.Unit;
import com.solrifen.mooc.app.platform.bo.UnitItem;
import com.solrifen.mooc.app.platform.dao.UnitItemDao;
import com.solrifen.mooc.app.platform.service.UnitItemService;
import com.solrifen.mooc.app.study.bo.UserStudy;
import com.solrifen.mooc.app.study.service.UserStudyService;
import com.solrifen.mooc.app.thirdparty.service.ThirdpartyInstance;
import com.solrifen.mooc.app.thirdparty.service.ThirdpartyService;
import com.solrifen.mooc.app.upload.exception.UploadException;
import com.solrifen.mooc.app.upload.service.UploadFactory;
import com.solrifen.mooc.app.upload.service.UploadService;
import com.solrifen.mooc.app.upload.vo.UploadVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 单元内容项
 */
@SuppressWarnings("unchecked")
@Service("unitItemService")
public class UnitItemServiceImpl implements UnitItemService {

    private static final Logger log = LoggerFactory.getLogger(UnitItemServiceImpl.class);
    
    /**
     * job操作信号量
     */
    private static final Semaphore JOB_SEMAPHORE = new Semaphore(1);
    /**
     * With a 100000-slot queue the pool stays at 10 threads until the queue fills, and only then
     * grows to 20. Past that, CallerRunsPolicy makes the submitting thread run the job itself,
     * including its 10 second wait.
     */
    private static final ThreadPoolExecutor JOB_EXECUTOR = new ThreadPoolExecutor(
            10, 20, 10l, TimeUnit.SECONDS, new LinkedBlockingQueue(100000),
            new ThreadPoolExecutor.CallerRunsPolicy());
    @Autowired
    private UnitItemDao unitItemDao;

	@Autowired
    private UserStudyService userStudyService;
    
    /**
     * This field is null until the first getUploadService call, so go through that getter rather
     * than reading the field directly.
     */
    private UploadService uploadService;

    /**
     * @return the uploadService
     */
    public UploadService getUploadService() {
        if (uploadService == null) {
            uploadService = UploadFactory.getInstance("resource");
        }
        return uploadService;
    }

    @Override
    public List<UnitItem> queryItemList(Long unitId) {
        return unitItemDao.queryItemList(unitId);
    }

    @Override
    public List<Unit> queryUnitList() {
        return unitItemDao.queryUnitList();
    }

    @Override
    public Unit queryUnitById(Long unitId) {
        return unitItemDao.queryUnitById(unitId);
    }

    @Override
    public UnitItem queryUnitItemById(Long itemId){
        return unitItemDao.queryUnitItem(itemId);
    }
    
    @Override
    public void saveOrUpdateItem(Long unitId, Long itemId,
            String videoRelativePath, String videoTempPath,
            String thumbRelativePath, String thumbTempPath,
            String currentVideoPath, String currentThumbPath,
            String videoFileName) {
        try {
            UnitItem unitItem = null;
            // An id of 0 means a new item; any other id is loaded and updated in place.
            if (itemId == 0) {
                unitItem = new UnitItem();
                unitItem.setDeleteFlag(0);
                unitItem.setUnitId(unitId);
                unitItem.setItemName(videoFileName);
                unitItem.setVideoName(videoFileName);
                if (Strings.isNotEmpty(videoRelativePath)) {
                    unitItem = this.initVideoItem(unitItem, videoRelativePath,videoTempPath);
                }
                if (Strings.isNotEmpty(thumbRelativePath)) {
                    unitItem.setVideoPic(thumbRelativePath);
                    this.moveFile(thumbRelativePath,thumbTempPath);
                }

                // If the maximum display order comes back null or zero, the new item falls back to
                // order 1.
                Integer displayOrder = unitItemDao.queryMaxDisplayOrder(unitId);
                if (null == displayOrder || 0 == displayOrder) {
                    displayOrder = 1;
                }

                unitItem.setDisplayOrder(displayOrder);
                unitItemDao.saveUnitItem(unitItem);

                // The upload is started only after saveUnitItem, and it passes the id read back
                // from the saved item.
                this.doUploadFile(unitItem.getItemId());   //启动上传视频
            } else {
                unitItem = unitItemDao.queryUnitItem(itemId);
                unitItem.setVideoName(videoFileName);
                // The upload job starts only when a new video path is passed; otherwise the
                // existing video fields are kept.
                if (Strings.isNotEmpty(videoRelativePath)) {
                    unitItem = initVideoItem(unitItem, videoRelativePath,videoTempPath);
                    this.doUploadFile(unitItem.getItemId());   //启动上传视频
                }

                if (Strings.isNotEmpty(thumbRelativePath)) {
                    unitItem.setVideoPic(thumbRelativePath);
                    this.moveFile(thumbRelativePath,thumbTempPath);
                } else {
                    // When there is no new thumbnail, an empty currentThumbPath clears the stored
                    // picture, while a non-empty one keeps it.
                    if (Strings.isEmpty(currentThumbPath)) {
                        unitItem.setVideoPic(null);
                    }
                }
                unitItemDao.updateUnitItem(unitItem);
            }
        } catch (Exception e) {
            // The exception is logged at debug level only and then rethrown unchanged, so callers
            // see the original exception.
            log.debug(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Fills in the video fields and moves the video file, reading the duration from the temp path
     * before moveFile runs. Only for the "local" resource type does the FLV url reuse the uploaded
     * path.
     */
    private UnitItem initVideoItem(UnitItem unitItem,String videoRelativePath,String videoTempPath){
        unitItem.setVideoUrl(videoRelativePath);
        unitItem.setDuration(FileUtils.getVideoDuration(videoTempPath));
        if(ConstantStatic.UPLOAD_RESOURCE_TYPE.equals("local")){
            unitItem.setVideoFlvUrl(videoRelativePath);
        }
        this.moveFile(videoRelativePath,videoTempPath);
        return unitItem;
    }

    @Override
	public List<Map<String, Object>> queryStudyUnit(Long userId) {
    	// Builds one map per unit, holding the keys unit, isLock and isOver, in the order that
    	// queryUnitList returns the units.
    	List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
    	
    	List<UserStudy> usList = userStudyService.queryUserStudyRecord(userId);
    	// Study records are indexed by item id, so each item's status is a single map lookup.
    	Map<Long, UserStudy> studyMap = new HashMap<Long, UserStudy>();
    	for (UserStudy us : usList) {
    		studyMap.put(us.getItemId(), us);
    	}
    		
    	List<Unit> unitList = unitItemDao.queryUnitList();
    	Unit unit = null;
    	Map<String, Object> map = null;
    	
    	// Once an unfinished item is found, every later unit is marked locked and its items are
    	// not queried. Example: take units A, B and C, where all of A's items are over and one of
    	// B's is not. A and B both get isLock false, B gets isOver false, and C gets isLock true.
    	boolean isLock = false;
    	for (int j = 0; j < unitList.size(); j++) {
    		map = new HashMap<String, Object>();
    		unit = unitList.get(j);
    		map.put("unit", unit);
    		map.put("isLock", isLock);
    		boolean isOver = true;
    		if (!isLock) {
	    		List<UnitItem> items = unitItemDao.queryItemList(unit.getUnitId());
	    		for (UnitItem item : items) {
	    			UserStudy study = studyMap.get(item.getItemId());
	    			// An item with no study record counts as unfinished, the same as one whose
	    			// isOver is not IS_OVER_YES.
	    			if (study == null || study.getIsOver() != UserStudy.IS_OVER_YES) {
	    				isOver = false;
	    				isLock = true;
	    			}
	    		}
    		}
    		map.put("isOver", isOver);
    		list.add(map);
		}
		return list;
	}
    /*
     * 上传完视频后转移文件
     * */
    public void moveFile(String relativePath,String tempPath) {
        // Blank paths are only logged: nothing is moved and no exception is thrown.
        if(Strings.isEmpty(relativePath) || Strings.isEmpty(tempPath)){
            log.error("ERROR MOVE FILE ,relativePath:"+relativePath+",tempPath:"+tempPath);
            return;
        }
        UploadVo uploadVo = new UploadVo();
        // The relative path is also passed in as the absolute path.
        uploadVo.setFileAbsolutePath(relativePath);
        uploadVo.setFileRelativePath(relativePath);
        uploadVo.setFileTempPath(tempPath);
        try {
            // The upload service carries out the move from tempPath. An UploadException is logged
            // together with its error code and then rethrown to the caller.
            this.getUploadService().uploadEndOperate(uploadVo);
        }catch (UploadException e){
            log.error("ERROR MOVE FILE" + e.getErrorCode() + uploadVo.getFileTempPath());
            throw e;
        }
    }
    @Override
    public void insertUnit(Unit unit) {
        //查询当前显示序号最大值
        Integer maxOrder = unitItemDao.queryMaxOrder();
        // New units go to the end of the order: a current maximum of 4 gives the new unit order 5.
        unit.setDisplayOrder(maxOrder+1);
        unitItemDao.insert(unit);
    }

    @Override
    public void deleteItem(Long itemId) {
        UnitItem item = unitItemDao.queryUnitItem(itemId);
        if (Strings.isNotEmpty(item)) {
            // This is a soft delete: the flag is set to ConstantStatic.INT_1 and the row is
            // updated. An id that finds nothing is ignored.
            item.setDeleteFlag(ConstantStatic.INT_1);
            unitItemDao.update(item);
        }
    }

    @Override
    public void deleteUnit(Long unitId) {
        Unit unit = unitItemDao.queryUnitById(unitId);
        if (Strings.isNotEmpty(unit)) {
            // Uses the same soft delete as deleteItem but applies it to the unit row only; the
            // unit's items are not changed here.
            unit.setDeleteFlag(ConstantStatic.INT_1);
            unitItemDao.update(unit);
        }
    }

    @Override
    public void updateUnit(Long unitId, Unit newUnit) {
        Unit unit = unitItemDao.queryUnitById(unitId);
        if (Strings.isNotEmpty(unit)) {
            // Only the unit number and name are copied from newUnit; every other stored field is
            // kept.
            unit.setUnitNo(newUnit.getUnitNo());
            unit.setUnitName(newUnit.getUnitName());
            unitItemDao.update(unit);
        }
    }

    @Override
    public void doUploadFile(final Long itemId) {
        // doUploadFile returns at once. The job runs on JOB_EXECUTOR, holds the single semaphore
        // permit through a 10 second pause and the third-party upload, and logs any failure
        // instead of passing it back.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    JOB_SEMAPHORE.acquire();
                    Thread.sleep(10000);  //等待10秒后再上传
                    //开始上传视频
                    ThirdpartyService thirdpartyService = ThirdpartyInstance.getThirdpartyService();
                    thirdpartyService.doUpload(itemId);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                } finally {
                    JOB_SEMAPHORE.release();
                }
            }
        };
        JOB_EXECUTOR.execute(run);
    }

    @Override
    public void updateUnitSort(String unitIds, String displayOrders) {
        // unitIds and displayOrders are parallel comma-separated lists matched by position, so
        // displayOrders needs at least as many entries as unitIds. Example: "3,5" with "2,1" sets
        // unit 3 to order 2 and unit 5 to order 1.
        String[] strUnitId = unitIds.split(",");
        String[] strDisplayOrder = displayOrders.split(",");
        List<Long> unitIdList = new ArrayList<Long>();
        for(int i = 0; i < strUnitId.length; i ++){
        	unitIdList.add(Strings.getLong(strUnitId[i]));
        }
        List<Unit> updateUnitList = new ArrayList<Unit>();
        // Ids that the lookup does not return are skipped, and if no units are found nothing is
        // written.
        List<Unit> unitList = unitItemDao.queryUnitListById(unitIdList);
        if(unitList != null && unitList.size() > 0){
        	for(int index = 0; index < strUnitId.length; index ++){
        		Unit unit = null;
        		Integer displayOrder = Strings.getInteger(strDisplayOrder[index]);
        		for(int j = 0; j < unitList.size(); j ++){
        			unit = unitList.get(j);
        			if(unit.getUnitId().equals(Strings.getLong(strUnitId[index]))){
        				unit.setDisplayOrder(displayOrder);
        				updateUnitList.add(unit);
        				break;
        			}
        		}
        	}
        	if(updateUnitList != null && updateUnitList.size() > 0){
        		// All changed units are written together in one updateAll call.
        		unitItemDao.updateAll(updateUnitList);
        	}
        	
        }
       
    }

    @Override
    public void updateItemSort(Long unitId, Long itemId, String itemChildIds, String displayOrders) {
    	List<UnitItem> updateItemList = new ArrayList<UnitItem>();

        // Item ids and display orders are paired by position in the same way as in updateUnitSort.
        String[] strItemChildId = itemChildIds.split(",");
        String[] strDisplayOrder = displayOrders.split(",");
        List<Long> itemIdList = new ArrayList<Long>();
        for(int i = 0; i < strItemChildId.length; i++){
        	itemIdList.add(Strings.getLong(strItemChildId[i]));
        }
        List<UnitItem> itemList = unitItemDao.queryItemListById(itemIdList);
        for(int index = 0; index < strItemChildId.length; index ++){
    		Long childItemId = Strings.getLong(strItemChildId[index]);
    		Integer displayOrder = Strings.getInteger(strDisplayOrder[index]);
    		for(int j= 0; j < itemList.size(); j ++){
    			UnitItem unitItem = itemList.get(j);
    			if(unitItem.getItemId().equals(childItemId)){
    				unitItem.setDisplayOrder(displayOrder);
    				// Each listed item is also moved into unitId, so this call both reorders items
    				// and can move them between units.
    				unitItem.setUnitId(unitId);
    				updateItemList.add(unitItem);
    				break;
    			}
    		}
        }
        if(updateItemList != null && updateItemList.size() > 0){
        	unitItemDao.updateAll(updateItemList);
        }
    }

	@Override
	public void updateItem(Long itemId, String itemName) {
		UnitItem item = unitItemDao.queryUnitItem(itemId);
		if (Strings.isNotEmpty(item)) {
			// Only the item's name changes, and an id that finds nothing is ignored.
			item.setItemName(itemName);
			unitItemDao.update(item);
		}
	}
	
	@Override
    public void updateItem(UnitItem item) {
		if (Strings.isNotEmpty(item)) {
			// Writes the given item exactly as passed in, without reloading it first.
			unitItemDao.update(item);
		}
	}
}
