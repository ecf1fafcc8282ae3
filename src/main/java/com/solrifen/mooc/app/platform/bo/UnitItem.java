/*
 * JPA entity mapped onto mooc_unit_item, describing one content entry inside a unit with its video
 * locations, cover picture and length. Mapping annotations sit on the getters, and the database
 * generates itemId.
 */
package com.solrifen.mooc.app.platform.bo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [UnitItem] entity. 单元内容项（视频）
 */
@Entity
@Table(name = "mooc_unit_item")
public class UnitItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long itemId;
    /**
     * Links the item to its Unit; UnitItemDao lists items and numbers new ones per unit through
     * this column.
     */
    private Long unitId;
    private String itemName;
    private String videoName;
    private String videoUrl;
    private String videoFlvUrl;
    private String videoPic;
    /**
     * Length of the video as a Long; nothing in this class fixes its unit.
     */
    private Long duration;
    /**
     * Order within a unit. UnitItemDao.queryMaxDisplayOrder returns the next value as the current
     * maximum plus one, or 1 for a unit without items.
     */
    private Integer displayOrder;
    /**
     * Items are listed only while this is 0. A nonzero value hides the row from queryItemList, but
     * queryItemListById still returns it.
     */
    private Integer deleteFlag;

    /**
     * Identity generation means the id stays null on a new object until it is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "item_id")
    public Long getItemId() {
        return this.itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    @Column(name = "unit_id")
    public Long getUnitId() {
        return this.unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    @Column(name = "item_name")
    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Column(name = "video_name")
    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Column(name = "video_url")
    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Column(name = "video_flv_url")
    public String getVideoFlvUrl() {
        return this.videoFlvUrl;
    }

    public void setVideoFlvUrl(String videoFlvUrl) {
        this.videoFlvUrl = videoFlvUrl;
    }

    @Column(name = "video_pic")
    public String getVideoPic() {
        return this.videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    @Column(name = "duration")
    public Long getDuration() {
        return this.duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    @Column(name = "display_order")
    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Column(name = "delete_flag")
    public Integer getDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
