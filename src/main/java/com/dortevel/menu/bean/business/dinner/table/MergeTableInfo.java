/*
 * Holds a merge record's id and sn; clone makes a field copy and turns the unexpected
 * CloneNotSupportedException into a RuntimeException.
 */
package com.dortevel.menu.bean.business.dinner.table;

import java.io.Serializable;

public class MergeTableInfo implements Serializable, Cloneable {
    public long id;
    public int sn;

    @Override
    public MergeTableInfo clone() {
        try {
            return (MergeTableInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
