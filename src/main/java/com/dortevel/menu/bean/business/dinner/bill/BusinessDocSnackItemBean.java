/*
 * Turns snack-mode documents from two sources into the same list row: server response items and
 * locally stored documents. Each factory fills the same core fields and sets is_local so callers
 * can tell the two kinds apart.
 */
package com.dortevel.menu.bean.business.dinner.bill;

import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.model.cloud.snack.GetSnackDocListResponse;

/**
 * 快餐业务凭证单个凭证
 */
public class BusinessDocSnackItemBean {

    public long id; //单据ID
    public String sn; //账单号
    /**
     * 品牌号
     */
    public String brand_num;
    public float total; //消费金额
    public float proceeds; //营业额
    public long billed_at; //交易时间
    public String cashier_name; //收银员
    public int status; //状态

    /**
     * 是否为本地单据
     */
    public boolean is_local;

    public OrderSource source;
    /**
     * 如果为微点餐订单，服务器微点餐单据ID，否则为null
     */
    public Long shop_mp_order_id;

    /**
     * 复制线上单据数据
     *
     * @param item 线上单据
     * @return 单据项
     */
    public static BusinessDocSnackItemBean copyFromServerDoc(GetSnackDocListResponse.SnackBillDocItem item) {
        BusinessDocSnackItemBean bean = new BusinessDocSnackItemBean();
        bean.id = item.id;
        bean.sn = item.sn;
        // The server's card_no becomes brand_num; billing_info and user must be non-null or this
        // throws a NullPointerException.
        bean.brand_num = item.card_no;
        bean.total = item.billing_info.total;
        bean.proceeds = item.billing_info.proceeds;
        bean.billed_at = item.billed_at;
        bean.cashier_name = item.user.name;
        bean.status = item.status;
        bean.is_local = false;
        bean.source = item.source;
        bean.shop_mp_order_id = item.shop_mp_order_id;
        return bean;
    }

    public static BusinessDocSnackItemBean copyFromLocalDoc(SnackLocalDocBean item) {
        BusinessDocSnackItemBean bean = new BusinessDocSnackItemBean();
        bean.id = item.id;
        // Numbers and amounts come from bill_detail getters, so bill_detail and user must be
        // non-null.
        bean.sn = item.bill_detail.getSn();
        bean.brand_num = item.bill_detail.getBrand_num();
        bean.total = item.bill_detail.getTotal();
        bean.proceeds = item.bill_detail.getProceeds();
        // billed_at takes the local document's created_at.
        bean.billed_at = item.created_at;
        bean.cashier_name = item.user.name;
        bean.status = item.status;
        bean.is_local = true;
        // Local documents are always tagged PAD, and shop_mp_order_id stays null.
        bean.source = OrderSource.PAD;
        return bean;
    }

}
