/*
 * JPA entity mapped onto the mooc_unit table, with annotations placed on its getters so the
 * persistence layer reads columns through the accessors. The database assigns unitId by identity
 * generation.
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
 * 描述： The [Unit] entity. 课程单元
 */
@Entity
@Table(name = "mooc_unit")
public class Unit implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long unitId;
    private String unitNo;
    private String unitName;
    /**
     * Sort key: UnitItemDao lists undeleted units ordered by this value and also reads its
     * maximum.
     */
    private Integer displayOrder;
    /**
     * UnitItemDao's unit list keeps only rows where this is 0.
     */
    private Integer deleteFlag;

    /**
     * Null on a new object until the row is inserted and the identity column supplies it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "unit_id")
    public Long getUnitId() {
        return this.unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    @Column(name = "unit_no")
    public String getUnitNo() {
        return this.unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    @Column(name = "unit_name")
    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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
