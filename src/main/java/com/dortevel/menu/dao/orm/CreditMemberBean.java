/*
 * Holds one credit member as stored in the CREDIT_MEMBER table by CreditMemberBeanDao, and also
 * serves as a SpinnerItem so lists can show members by name. The id, type and text fields are
 * nullable objects, while the other fields are primitive ints that default to 0 and map to NOT
 * NULL columns. It implements Serializable, so an instance can be serialized whole.
 */
package com.dortevel.menu.dao.orm;

import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;

/**
 * Entity mapped to table "CREDIT_MEMBER".
 * A credit member; field names follow the server JSON.
 */
public class CreditMemberBean implements Serializable, SpinnerItem {

    /**
     * Fixed, so the serialized form does not get a new computed id whenever fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null before the first insert. A non-null id is kept as the row id when the member is
     * inserted.
     */
    private Long id;
    private String name;
    /**
     * Nullable, unlike the int fields below, so an absent type stays null in the database.
     */
    private Long type_id;
    private String phone;
    private String credential_number;
    private String principal;
    private String address;
    /**
     * gender, is_deletable and operate_type are ints whose columns are NOT NULL, so an unset value
     * is stored as 0.
     */
    private int gender;
    private String remark;
    private int is_deletable;
    private int operate_type;

    public CreditMemberBean() {
    }

    /**
     * Key-only constructor; the text fields stay null and the int fields stay 0.
     */
    public CreditMemberBean(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order, which the DAO's readEntity uses to pass cursor
     * values through directly.
     */
    public CreditMemberBean(Long id, String name, Long type_id, String phone, String credential_number, String principal, String address, int gender, String remark, int is_deletable, int operate_type) {
        this.id = id;
        this.name = name;
        this.type_id = type_id;
        this.phone = phone;
        this.credential_number = credential_number;
        this.principal = principal;
        this.address = address;
        this.gender = gender;
        this.remark = remark;
        this.is_deletable = is_deletable;
        this.operate_type = operate_type;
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

    /** The credit user list (SelectCreditUserDialog) shows each member by name. */
    @Override
    public String toSpinnerName() {
        // Returns null when no name is set.
        return name;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCredential_number() {
        return credential_number;
    }

    public void setCredential_number(String credential_number) {
        this.credential_number = credential_number;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_deletable() {
        return is_deletable;
    }

    public void setIs_deletable(int is_deletable) {
        this.is_deletable = is_deletable;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }
}
