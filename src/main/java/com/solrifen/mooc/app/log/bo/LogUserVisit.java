package com.solrifen.mooc.app.log.bo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 描述： The [LogUserVisit] entity.
 */
@Entity
@Table(name = "log_user_visit")
public class LogUserVisit implements Serializable {


    private String logId;
    private Long coeusUserId;
    private Long schoolId;
    private String visitKey;
    private String visitSession;
    private Date visitDate;
    private Long visitTime;
    private Integer visitYear;
    private Integer visitMonth;
    private Integer visitDay;
    private String ipAddress;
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
    private String cookieSupported;
    private String jsSupported;
    private String flashSupported;
    private String flashVer;
    private String lang;
    private String refererUrl;
    private String visitUrl;
    private Integer visitDuration;
    private String lastPosId;
    private Integer visitPosCount;
    @Transient
    private String useTime;


    public LogUserVisit() {
        super();
    }

    public LogUserVisit(String logId) {
        super();
        this.logId = logId;
    }

    public LogUserVisit(String logId, Long coeusUserId, String visitKey, String visitSession,
			Date visitDate, Long visitTime, Integer visitYear, Integer visitMonth, Integer visitDay, String ipAddress,
			String country, String province, String city, String userAgent, String osName, String osVer,
			String displaySize, String displayColor, String browserName, String browserVer, String cookieSupported,
			String jsSupported, String flashSupported, String flashVer, String lang, String refererUrl, String visitUrl,
			Integer visitDuration, String lastPosId, Integer visitPosCount) {
		super();
		this.logId = logId;
		this.coeusUserId = coeusUserId;
		this.visitKey = visitKey;
		this.visitSession = visitSession;
		this.visitDate = visitDate;
		this.visitTime = visitTime;
		this.visitYear = visitYear;
		this.visitMonth = visitMonth;
		this.visitDay = visitDay;
		this.ipAddress = ipAddress;
		this.country = country;
		this.province = province;
		this.city = city;
		this.userAgent = userAgent;
		this.osName = osName;
		this.osVer = osVer;
		this.displaySize = displaySize;
		this.displayColor = displayColor;
		this.browserName = browserName;
		this.browserVer = browserVer;
		this.cookieSupported = cookieSupported;
		this.jsSupported = jsSupported;
		this.flashSupported = flashSupported;
		this.flashVer = flashVer;
		this.lang = lang;
		this.refererUrl = refererUrl;
		this.visitUrl = visitUrl;
		this.visitDuration = visitDuration;
		this.lastPosId = lastPosId;
		this.visitPosCount = visitPosCount;
	}

    @Id
    @Column(name = "log_id", unique = true, nullable = false, length = 64)
    public String getLogId() {
        return this.logId;
    }
    /**
     * Sets the value of field {@code logId}.
     *
     * @param   logId The new value to set.
     */
    public void setLogId(String logId) {
        this.logId = logId;
    }

    @Column(name = "school_id")
    public Long getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    @Column(name = "coeus_user_id")
    public Long getCoeusUserId() {
        return this.coeusUserId;
    }

    public void setCoeusUserId(Long coeusUserId) {
        this.coeusUserId = coeusUserId;
    }


    @Column(name = "visit_key", length = 128)
    public String getVisitKey() {
        return this.visitKey;
    }
    /**
     * Sets the value of field {@code visitKey}.
     *
     * @param   visitKey The new value to set.
     */
    public void setVisitKey(String visitKey) {
        this.visitKey = visitKey;
    }

    @Column(name = "visit_session", length = 128)
    public String getVisitSession() {
        return this.visitSession;
    }
    /**
     * Sets the value of field {@code visitSession}.
     *
     * @param   visitSession The new value to set.
     */
    public void setVisitSession(String visitSession) {
        this.visitSession = visitSession;
    }

    @Column(name = "visit_date", length = 19)
    public Date getVisitDate() {
        return this.visitDate;
    }
    /**
     * Sets the value of field {@code visitDate}.
     *
     * @param   visitDate The new value to set.
     */
    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    @Column(name = "visit_time")
    public Long getVisitTime() {
        return this.visitTime;
    }
    /**
     * Sets the value of field {@code visitTime}.
     *
     * @param   visitTime The new value to set.
     */
    public void setVisitTime(Long visitTime) {
        this.visitTime = visitTime;
    }

    @Column(name = "visit_year")
    public Integer getVisitYear() {
        return this.visitYear;
    }
    /**
     * Sets the value of field {@code visitYear}.
     *
     * @param   visitYear The new value to set.
     */
    public void setVisitYear(Integer visitYear) {
        this.visitYear = visitYear;
    }

    @Column(name = "visit_month")
    public Integer getVisitMonth() {
        return this.visitMonth;
    }
    /**
     * Sets the value of field {@code visitMonth}.
     *
     * @param   visitMonth The new value to set.
     */
    public void setVisitMonth(Integer visitMonth) {
        this.visitMonth = visitMonth;
    }

    @Column(name = "visit_day")
    public Integer getVisitDay() {
        return this.visitDay;
    }
    /**
     * Sets the value of field {@code visitDay}.
     *
     * @param   visitDay The new value to set.
     */
    public void setVisitDay(Integer visitDay) {
        this.visitDay = visitDay;
    }

    @Column(name = "ip_address", length = 32)
    public String getIpAddress() {
        return this.ipAddress;
    }
    /**
     * Sets the value of field {@code ipAddress}.
     *
     * @param   ipAddress The new value to set.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Column(name = "country", length = 128)
    public String getCountry() {
        return this.country;
    }
    /**
     * Sets the value of field {@code country}.
     *
     * @param   country The new value to set.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    @Column(name = "province", length = 128)
    public String getProvince() {
        return this.province;
    }
    /**
     * Sets the value of field {@code province}.
     *
     * @param   province The new value to set.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    @Column(name = "city", length = 128)
    public String getCity() {
        return this.city;
    }
    /**
     * Sets the value of field {@code city}.
     *
     * @param   city The new value to set.
     */
    public void setCity(String city) {
        this.city = city;
    }

    @Column(name = "user_agent", length = 1024)
    public String getUserAgent() {
        return this.userAgent;
    }
    /**
     * Sets the value of field {@code userAgent}.
     *
     * @param   userAgent The new value to set.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Column(name = "os_name", length = 16)
    public String getOsName() {
        return this.osName;
    }
    /**
     * Sets the value of field {@code osName}.
     *
     * @param   osName The new value to set.
     */
    public void setOsName(String osName) {
        this.osName = osName;
    }

    @Column(name = "os_ver", length = 16)
    public String getOsVer() {
        return this.osVer;
    }
    /**
     * Sets the value of field {@code osVer}.
     *
     * @param   osVer The new value to set.
     */
    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    @Column(name = "display_size", length = 16)
    public String getDisplaySize() {
        return this.displaySize;
    }
    /**
     * Sets the value of field {@code displaySize}.
     *
     * @param   displaySize The new value to set.
     */
    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    @Column(name = "display_color", length = 16)
    public String getDisplayColor() {
        return this.displayColor;
    }
    /**
     * Sets the value of field {@code displayColor}.
     *
     * @param   displayColor The new value to set.
     */
    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    @Column(name = "browser_name", length = 16)
    public String getBrowserName() {
        return this.browserName;
    }
    /**
     * Sets the value of field {@code browserName}.
     *
     * @param   browserName The new value to set.
     */
    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    @Column(name = "browser_ver", length = 16)
    public String getBrowserVer() {
        return this.browserVer;
    }
    /**
     * Sets the value of field {@code browserVer}.
     *
     * @param   browserVer The new value to set.
     */
    public void setBrowserVer(String browserVer) {
        this.browserVer = browserVer;
    }

    @Column(name = "cookie_supported", length = 16)
    public String getCookieSupported() {
        return this.cookieSupported;
    }
    /**
     * Sets the value of field {@code cookieSupported}.
     *
     * @param   cookieSupported The new value to set.
     */
    public void setCookieSupported(String cookieSupported) {
        this.cookieSupported = cookieSupported;
    }

    @Column(name = "js_supported", length = 16)
    public String getJsSupported() {
        return this.jsSupported;
    }
    /**
     * Sets the value of field {@code jsSupported}.
     *
     * @param   jsSupported The new value to set.
     */
    public void setJsSupported(String jsSupported) {
        this.jsSupported = jsSupported;
    }

    @Column(name = "flash_supported", length = 16)
    public String getFlashSupported() {
        return this.flashSupported;
    }
    /**
     * Sets the value of field {@code flashSupported}.
     *
     * @param   flashSupported The new value to set.
     */
    public void setFlashSupported(String flashSupported) {
        this.flashSupported = flashSupported;
    }

    @Column(name = "flash_ver", length = 16)
    public String getFlashVer() {
        return this.flashVer;
    }
    /**
     * Sets the value of field {@code flashVer}.
     *
     * @param   flashVer The new value to set.
     */
    public void setFlashVer(String flashVer) {
        this.flashVer = flashVer;
    }

    @Column(name = "lang", length = 32)
    public String getLang() {
        return this.lang;
    }
    /**
     * Sets the value of field {@code lang}.
     *
     * @param   lang The new value to set.
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    @Column(name = "referer_url", length = 2048)
    public String getRefererUrl() {
        return this.refererUrl;
    }
    /**
     * Sets the value of field {@code refererUrl}.
     *
     * @param   refererUrl The new value to set.
     */
    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    @Column(name = "visit_url", length = 2048)
    public String getVisitUrl() {
        return this.visitUrl;
    }
    /**
     * Sets the value of field {@code visitUrl}.
     *
     * @param   visitUrl The new value to set.
     */
    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    @Column(name = "visit_duration")
    public Integer getVisitDuration() {
        return this.visitDuration;
    }
    /**
     * Sets the value of field {@code visitDuration}.
     *
     * @param   visitDuration The new value to set.
     */
    public void setVisitDuration(Integer visitDuration) {
        this.visitDuration = visitDuration;
    }

    @Column(name = "last_pos_id", length = 64)
    public String getLastPosId() {
        return this.lastPosId;
    }
    /**
     * Sets the value of field {@code lastPosId}.
     *
     * @param   lastPosId The new value to set.
     */
    public void setLastPosId(String lastPosId) {
        this.lastPosId = lastPosId;
    }

    @Column(name = "visit_pos_count")
    public Integer getVisitPosCount() {
        return this.visitPosCount;
    }
    /**
     * Sets the value of field {@code visitPosCount}.
     *
     * @param   visitPosCount The new value to set.
     */
    public void setVisitPosCount(Integer visitPosCount) {
        this.visitPosCount = visitPosCount;
    }
    
    /**
     * Gets the value of field {@code useTime}.
     *
     * @return  The value of field {@code useTime}.
     */
    @Transient
    public String getUseTime() {
        return useTime;
    }
    
    /**
     * Sets the value of field {@code useTime}.
     *
     * @param   useTime The new value to set.
     */
    @Transient
    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
