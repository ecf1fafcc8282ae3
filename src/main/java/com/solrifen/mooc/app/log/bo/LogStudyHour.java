package com.solrifen.mooc.app.log.bo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
* 描述： The [LogStudyHour] entity.
*/

@Entity
@Table(name = "log_study_hour")
public class LogStudyHour {
    
    private String id;
    private Long coeusUserId;
    private Integer duration;
    private Integer studyYear;
    private Integer studyMonth;
    private Integer studyDay;
    private Integer studyHour;
    private Date studyDateTime;
    private Integer studyCount;
    
    public LogStudyHour(){
        
    }

    @Id
    @Column(name = "id", unique = true, nullable = false, length = 64)
    public String getId() {
        return this.id;
    }
    /**
     * Sets the value of field {@code id}.
     * 
     * @param   id The new value to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Column(name = "coeus_user_id")
    public Long getCoeusUserId() {
        return this.coeusUserId;
    }

    public void setCoeusUserId(Long coeusUserId) {
        this.coeusUserId = coeusUserId;
    }

    @Column(name = "duration")
    public Integer getDuration() {
        return this.duration;
    }
    /**
     * Sets the value of field {@code duration}.
     * 
     * @param   duration The new value to set.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @Column(name = "study_year")
    public Integer getStudyYear() {
        return this.studyYear;
    }
    /**
     * Sets the value of field {@code studyYear}.
     * 
     * @param   studyYear The new value to set.
     */
    public void setStudyYear(Integer studyYear) {
        this.studyYear = studyYear;
    }

    @Column(name = "study_month")
    public Integer getStudyMonth() {
        return this.studyMonth;
    }
    /**
     * Sets the value of field {@code studyMonth}.
     * 
     * @param   studyMonth The new value to set.
     */
    public void setStudyMonth(Integer studyMonth) {
        this.studyMonth = studyMonth;
    }

    @Column(name = "study_day")
    public Integer getStudyDay() {
        return this.studyDay;
    }
    /**
     * Sets the value of field {@code studyDay}.
     * 
     * @param   studyDay The new value to set.
     */
    public void setStudyDay(Integer studyDay) {
        this.studyDay = studyDay;
    }

    @Column(name = "study_hour")
    public Integer getStudyHour() {
        return this.studyHour;
    }
    /**
     * Sets the value of field {@code studyHour}.
     * 
     * @param   studyHour The new value to set.
     */
    public void setStudyHour(Integer studyHour) {
        this.studyHour = studyHour;
    }

    @Column(name = "study_datetime", length = 13)
    public Date getStudyDateTime() {
        return this.studyDateTime;
    }
    /**
     * Sets the value of field {@code studyDateTime}.
     * 
     * @param   studyDateTime The new value to set.
     */
    public void setStudyDateTime(Date studyDateTime) {
        this.studyDateTime = studyDateTime;
    }

    @Column(name = "study_count")
    public Integer getStudyCount() {
        return this.studyCount;
    }
    /**
     * Sets the value of field {@code studyCount}.
     * 
     * @param   studyCount The new value to set.
     */
    public void setStudyCount(Integer studyCount) {
        this.studyCount = studyCount;
    }
}
