package com.dortevel.menu.bean.business.dinner.bill;

import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;

/**
 * 外卖业务凭证单个凭证
 */
public class BusinessDocTakeoutItemBean {
    /**
     * 账单ID
     */
    public long id;
    /**
     * 账单sn
     */
    public String sn;
    /**
     * 账单类型
     */
    public int type;
    /**
     * 账单状态, 0: unpaid 1: paid 2: cancel
     */
    public int status;
    /**
     * 来源
     */
    public int source;

    /**
     * 带单号,标签
     */
    public String label;


    /**
     * Not initialized, so this is null when the data carries no billing info.
     */
    public TakeoutBillInfoBean billing_info;

    /**
     * 快递员信息
     */
    public TakeoutDeliveryStaffBean deliveryman;

    /**
     * 账单创建时间, 毫秒值
     */
    public long created_at;

    /**
     * 账单结账时间, 毫秒值
     */
    public long billed_at;

    /**
     * 营业日时间，毫秒值
     */
    public long settlement_day;
    /**
     * 收银员信息
     */
    public BasicUserBean cashier;

    /**
     * 账单数据更新时间, 毫秒值
     */
    public long updated_at;


}
