/*
 * JPA entity for log_study with property access: the mapping annotations sit on the getters, so
 * the provider reads and writes state through the getters and setters rather than the fields.
 * Every column name is the snake-case form of its property, and every field is a boxed or
 * reference type, so any column can be left null. LogDao.queryLogStudy loads one of these by visit
 * key, visit session and item id. No JPA relationship is declared; LogStudyPos refers back only
 * through a plain logId string.
 */
package com.solrifen.mooc.app.log.bo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述： The [LogStudy] entity. 视频学习日志，每次访问一条
 */
@Entity
@Table(name = "log_study")
public class LogStudy implements Serializable {

    /**
     * Explicit serial version, so serialized instances stay readable while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String primary key with no generation strategy, so the caller must set it before persisting.
     */
    private String logId;
    /**
     * Matched by LogDao.queryLogStudy together with visitKey and visitSession to find the existing
     * log for one visit.
     */
    private Long itemId;
    private Long userId;
    /**
     * visitKey and visitSession together identify a visit in both LogDao queries.
     */
    private String visitKey;
    private String visitSession;
    /**
     * visitDate is a java.util.Date and visitTime a plain Long; nothing in this class keeps them
     * consistent.
     */
    private Date visitDate;
    private Long visitTime;
    /**
     * Year, month and day are separate columns that nothing here derives from visitDate; they stay
     * as the writer sets them.
     */
    private Integer visitYear;
    private Integer visitMonth;
    private Integer visitDay;
    private String ipAddress;
    /**
     * country, province and city share their names with the keys of the map returned by
     * IPAddressUtils.parse.
     */
    private String country;
    private String province;
    private String city;
    private String userAgent;
    private String osName;
    private String osVer;
    private String displaySize;
    private String displayColor;
    private String browserName;
    private String browserVer;
    /**
     * The support flags are stored as text, not booleans, so their values are whatever the writer
     * supplies.
     */
    private String cookieSupported;
    private String jsSupported;
    private String flashSupported;
    private String flashVer;
    private String lang;
    private String refererUrl;
    private Integer formalFlag;

    @Id
    @Column(name = "log_id")
    public String getLogId() {
        return this.logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    @Column(name = "item_id")
    public Long getItemId() {
        return this.itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "visit_key")
    public String getVisitKey() {
        return this.visitKey;
    }

    public void setVisitKey(String visitKey) {
        this.visitKey = visitKey;
    }

    @Column(name = "visit_session")
    public String getVisitSession() {
        return this.visitSession;
    }

    public void setVisitSession(String visitSession) {
        this.visitSession = visitSession;
    }

    @Column(name = "visit_date")
    public Date getVisitDate() {
        return this.visitDate;
    }

    /**
     * Stored by reference, with no copy or validation.
     */
    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    @Column(name = "visit_time")
    public Long getVisitTime() {
        return this.visitTime;
    }

    public void setVisitTime(Long visitTime) {
        this.visitTime = visitTime;
    }

    @Column(name = "visit_year")
    public Integer getVisitYear() {
        return this.visitYear;
    }

    public void setVisitYear(Integer visitYear) {
        this.visitYear = visitYear;
    }

    @Column(name = "visit_month")
    public Integer getVisitMonth() {
        return this.visitMonth;
    }

    public void setVisitMonth(Integer visitMonth) {
        this.visitMonth = visitMonth;
    }

    @Column(name = "visit_day")
    public Integer getVisitDay() {
        return this.visitDay;
    }

    public void setVisitDay(Integer visitDay) {
        this.visitDay = visitDay;
    }

    @Column(name = "ip_address")
    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Column(name = "country")
    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Column(name = "province")
    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Column(name = "city")
    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Column(name = "user_agent")
    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Column(name = "os_name")
    public String getOsName() {
        return this.osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    @Column(name = "os_ver")
    public String getOsVer() {
        return this.osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    @Column(name = "display_size")
    public String getDisplaySize() {
        return this.displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    @Column(name = "display_color")
    public String getDisplayColor() {
        return this.displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    @Column(name = "browser_name")
    public String getBrowserName() {
        return this.browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    @Column(name = "browser_ver")
    public String getBrowserVer() {
        return this.browserVer;
    }

    public void setBrowserVer(String browserVer) {
        this.browserVer = browserVer;
    }

    @Column(name = "cookie_supported")
    public String getCookieSupported() {
        return this.cookieSupported;
    }

    public void setCookieSupported(String cookieSupported) {
        this.cookieSupported = cookieSupported;
    }

    @Column(name = "js_supported")
    public String getJsSupported() {
        return this.jsSupported;
    }

    public void setJsSupported(String jsSupported) {
        this.jsSupported = jsSupported;
    }

    @Column(name = "flash_supported")
    public String getFlashSupported() {
        return this.flashSupported;
    }

    public void setFlashSupported(String flashSupported) {
        this.flashSupported = flashSupported;
    }

    @Column(name = "flash_ver")
    public String getFlashVer() {
        return this.flashVer;
    }

    public void setFlashVer(String flashVer) {
        this.flashVer = flashVer;
    }

    @Column(name = "lang")
    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Column(name = "referer_url")
    public String getRefererUrl() {
        return this.refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    @Column(name = "formal_flag")
    public Integer getFormalFlag() {
        return this.formalFlag;
    }

    public void setFormalFlag(Integer formalFlag) {
        this.formalFlag = formalFlag;
    }
}
