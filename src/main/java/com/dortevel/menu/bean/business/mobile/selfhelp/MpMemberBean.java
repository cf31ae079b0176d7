/*
 * Holds a member's id and name; clone makes a field copy and wraps the unexpected
 * CloneNotSupportedException in a RuntimeException.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

import java.io.Serializable;

/**
 * Function: 小程序会员
 * <p/>
 */

public class MpMemberBean implements Serializable, Cloneable {

    /** - 会员ID */
    public int id;

    /** - 会员名称 */
    public String name;

    @Override
    public MpMemberBean clone() {
        try {
            return (MpMemberBean)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
