/*
 * Integer codes 1 to 3 for table, order and bill offline operations.
 */
package com.dortevel.menu.dao;

public class OfflineOperatorType {

    public static final int TABLE = 1;
    public static final int ORDER = 2;
    public static final int BILL = 3;
}
