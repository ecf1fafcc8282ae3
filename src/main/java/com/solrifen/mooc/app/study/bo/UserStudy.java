/*
 * JPA entity for mooc_user_study holding one user's progress on one content item: the item's
 * length, the last and furthest playback positions, a completion flag and when study first began.
 * Annotations sit on the getters, and the id is generated by the database.
 */
package com.solrifen.mooc.app.study.bo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [UserStudy] entity. 用户视频学习进度
 */
@Entity
@Table(name = "mooc_user_study")
public class UserStudy implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 已学习完成 */
    public static final int IS_OVER_YES = 1;

    /** 未学习完成 */
    public static final int IS_OVER_NO = 0;

    /**
     * Surrogate key generated by the database; it is null until the row is inserted.
     */
    private Long id;
    /**
     * userId and itemId name the learner and the content item; unitId is stored alongside them in
     * its own column.
     */
    private Long userId;
    private Long unitId;
    private Long itemId;
    private Long duration;
    /**
     * currentPosition and maxPosition are separate columns, so the last position reported can
     * differ from the furthest one reached.
     */
    private Long currentPosition;
    private Long maxPosition;
    /**
     * The constants above give 1 for finished and 0 for unfinished; the boxed type also admits
     * null, which matches neither.
     */
    private Integer isOver;
    /**
     * firstDate is a Date while firstTimedate is a separate Long column, and nothing here keeps
     * the two in step.
     */
    private Date firstDate;
    private Long firstTimedate;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "unit_id")
    public Long getUnitId() {
        return this.unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    @Column(name = "item_id")
    public Long getItemId() {
        return this.itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    @Column(name = "duration")
    public Long getDuration() {
        return this.duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    @Column(name = "current_position")
    public Long getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(Long currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Column(name = "max_position")
    public Long getMaxPosition() {
        return this.maxPosition;
    }

    public void setMaxPosition(Long maxPosition) {
        this.maxPosition = maxPosition;
    }

    @Column(name = "is_over")
    public Integer getIsOver() {
        return this.isOver;
    }

    public void setIsOver(Integer isOver) {
        this.isOver = isOver;
    }

    @Column(name = "first_date")
    public Date getFirstDate() {
        return this.firstDate;
    }

    public void setFirstDate(Date firstDate) {
        this.firstDate = firstDate;
    }

    @Column(name = "first_timedate")
    public Long getFirstTimedate() {
        return this.firstTimedate;
    }

    public void setFirstTimedate(Long firstTimedate) {
        this.firstTimedate = firstTimedate;
    }
}
