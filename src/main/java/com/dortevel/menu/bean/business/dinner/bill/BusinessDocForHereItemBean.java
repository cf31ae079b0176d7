package com.dortevel.menu.bean.business.dinner.bill;

/**
 * 堂食业务凭证单个凭证
 */
public class BusinessDocForHereItemBean {
    /**
     * Plain field holder with no logic. Unset strings stay null and numbers stay zero.
     */
    public long id;
    public String sn; //桌台开台编号
    public String table_name;//桌台
    public String shop_order_sn;//销售单号
    public float total; //消费金额
    public long opened_at; //开台时间
    public long billed_at; //结单时间
    public int status;
    public float proceeds;//营业额
    public String cashier_name;//收银员
}
