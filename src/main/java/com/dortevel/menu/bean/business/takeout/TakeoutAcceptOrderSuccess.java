/*
 * Response body after accepting a takeout order: order id, whether the current user accepted it,
 * and status.
 */
package com.dortevel.menu.bean.business.takeout;

/**
 * 接单成功返回体
 *
 */
public class TakeoutAcceptOrderSuccess {
    public long id;
    /**
     * 0代表不是我接的单子,1代表是我接的
     */
    public int own;
    public int status;
}
