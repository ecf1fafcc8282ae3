/*
 * Declares the operations on course units and their content items: queries, a per-user study view,
 * saving items with their video and thumbnail files, starting a video upload, and editing,
 * deleting and reordering units and items.
 */
package com.solrifen.mooc.app.platform.service;

import com.solrifen.mooc.app.platform.bo.Unit;
import com.solrifen.mooc.app.platform.bo.UnitItem;

import java.util.List;
import java.util.Map;

/**
 * 单元内容项操作
 */
public interface UnitItemService {
    List<Unit> queryUnitList();

    List<UnitItem> queryItemList(Long unitId);

    Unit queryUnitById(Long unitId);

    UnitItem queryUnitItemById(Long itemId);
    
    List<Map<String, Object>> queryStudyUnit(Long userId);

    /**
     * An itemId of 0 creates a new item in unitId, while any other id updates that item; an empty
     * video path leaves the stored video unchanged.
     */
    void saveOrUpdateItem(Long unitId, Long itemId, String videoRelativePath, String videoTempPath,
            String thumbRelativePath, String thumbTempPath, String currentVideoPath, String currentThumbPath,
            String videoFileName);

    void insertUnit(Unit unit);

    void deleteItem(Long itemId);

    void deleteUnit(Long unitId);

    void updateUnit(Long unitId, Unit newUnit);

    void updateUnitSort(String unitIds, String displayOrders);

    void updateItemSort(Long unitId, Long itemId, String itemChildIds, String displayOrders);

    void doUploadFile(Long itemId);

	void updateItem(Long itemId, String itemName);

	void updateItem(UnitItem item);
}
