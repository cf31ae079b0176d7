/*
 * Plain result wrapper around a single MpSelfOrderBean.
 */
package com.dortevel.menu.bean.business.mobile.selfhelp;

public class MpReturnItemsSuccess {

    public MpSelfOrderBean order;
}
