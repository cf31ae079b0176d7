/*
 * Holds a package unit with an id, a name and an optional price, and copies it with a shallow
 * clone.
 */
package com.dortevel.menu.bean.business;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class PkgUnitBean implements  Serializable, Cloneable {
    public int id;
    public String name;
    @Nullable
    public Float price;
    @Override
    public PkgUnitBean clone() {
        try {
            return (PkgUnitBean)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
