/*
 * JPA entity for log_user_visit_pos, mapped through getter annotations, holding one visited
 * address and its referer per row. logId is kept as a plain string rather than a mapped
 * association, so loading a row never fetches its parent log.
 */
package com.solrifen.mooc.app.log.bo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [LogUserVisitPos] entity. 页面访问日志的每次访问地址
 */
@Entity
@Table(name = "log_user_visit_pos")
public class LogUserVisitPos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key with no generation strategy; the caller assigns it.
     */
    private String id;
    /**
     * Linked by value only, so nothing in this mapping cascades deletes or updates from the parent
     * log.
     */
    private String logId;
    private Long visitTime;
    /**
     * visitDate and visitTime are separate columns that nothing here keeps in step.
     */
    private Date visitDate;
    private String refererUrl;
    private String visitUrl;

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

    @Column(name = "referer_url")
    public String getRefererUrl() {
        return this.refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    @Column(name = "visit_url")
    public String getVisitUrl() {
        return this.visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }
}
