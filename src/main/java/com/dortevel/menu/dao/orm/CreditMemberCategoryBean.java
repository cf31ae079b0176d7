/*
 * Holds one credit member category for the CREDIT_MEMBER_CATEGORY table: a nullable id that the
 * DAO fills on insert, a name, and an is_deletable int that defaults to 0 and maps to a NOT NULL
 * column.
 */
package com.dortevel.menu.dao.orm;

import java.io.Serializable;

/**
 * Entity mapped to table "CREDIT_MEMBER_CATEGORY".
 * A credit member category; field names follow the server JSON.
 */
public class CreditMemberCategoryBean implements Serializable {

    /**
     * Fixed serialization id, so field changes do not alter it.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private int is_deletable;

    public CreditMemberCategoryBean() {
    }

    /**
     * Key-only constructor; name stays null and is_deletable stays 0.
     */
    public CreditMemberCategoryBean(Long id) {
        this.id = id;
    }

    public CreditMemberCategoryBean(Long id, String name, int is_deletable) {
        this.id = id;
        this.name = name;
        this.is_deletable = is_deletable;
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

    public int getIs_deletable() {
        return is_deletable;
    }

    public void setIs_deletable(int is_deletable) {
        this.is_deletable = is_deletable;
    }
}
