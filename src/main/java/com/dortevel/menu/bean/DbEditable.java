/*
 * Holds the integer operation codes that implementers such as BasicDataBean use for their local
 * edit state.
 */
package com.dortevel.menu.bean;

public interface DbEditable {

    //这属性只表示本地bean的增删改情况，不会上传到服务器.

    public static final int DEFAULT = 0;
    public static final int INSERT = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;

}
