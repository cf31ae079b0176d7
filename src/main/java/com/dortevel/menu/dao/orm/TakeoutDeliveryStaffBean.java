/*
 * Holds one row of TAKEOUT_DELIVERY_STAFF, a key, a name and a mobile number, all nullable, and
 * can copy itself.
 */
package com.dortevel.menu.dao.orm;

/**
 * Entity mapped to table "TAKEOUT_DELIVERY_STAFF".
 * A takeout delivery staff member; field names follow the server JSON.
 */
public class TakeoutDeliveryStaffBean implements Cloneable {

    /**
     * Null until inserted; TakeoutDeliveryStaffBeanDao then sets it from the new row id.
     */
    private Long id;
    private String name;
    private String mobile;

    public TakeoutDeliveryStaffBean() {
    }

    public TakeoutDeliveryStaffBean(Long id) {
        this.id = id;
    }

    public TakeoutDeliveryStaffBean(Long id, String name, String mobile) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** A field-by-field copy (all fields are immutable values). */
    @Override
    public TakeoutDeliveryStaffBean clone() {
        try {
            // The copy keeps the id, so it points at the same row, and a DAO update from either
            // object overwrites that row. Object.clone can't throw here because the class
            // implements Cloneable.
            return (TakeoutDeliveryStaffBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
