/*
 * JPA entity for log_study_pos, mapped through getter annotations, one row per recorded position.
 * Its logId has the same name and type as LogStudy's key but is a plain column with no mapped
 * relationship, so nothing here cascades to it or loads it.
 */
package com.solrifen.mooc.app.log.bo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [LogStudyPos] entity. 视频学习日志的播放位置
 */
@Entity
@Table(name = "log_study_pos")
public class LogStudyPos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key with no generation strategy, assigned by the caller before saving.
     */
    private String id;
    private String logId;
    private Integer visitPos;
    private Long visitTime;
    /**
     * visitDate and visitTime are independent columns; neither is derived from the other here.
     */
    private Date visitDate;
    /**
     * A raw Integer; this class defines no named action codes.
     */
    private Integer actionType;

    @Id
    @Column(name = "id")
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Column(name = "log_id")
    public String getLogId() {
        return this.logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    @Column(name = "visit_pos")
    public Integer getVisitPos() {
        return this.visitPos;
    }

    public void setVisitPos(Integer visitPos) {
        this.visitPos = visitPos;
    }

    @Column(name = "visit_time")
    public Long getVisitTime() {
        return this.visitTime;
    }

    public void setVisitTime(Long visitTime) {
        this.visitTime = visitTime;
    }

    @Column(name = "visit_date")
    public Date getVisitDate() {
        return this.visitDate;
    }

    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    @Column(name = "action_type")
    public Integer getActionType() {
        return this.actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }
}
