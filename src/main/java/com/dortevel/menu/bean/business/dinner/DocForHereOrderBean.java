package com.dortevel.menu.bean.business.dinner;

import com.dortevel.menu.bean.business.dinner.order.DinnerDocOrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;

import java.util.List;

/**
 * @Descrption：订单详细信息类
 */
public class DocForHereOrderBean {

    //菜品列表
    public List<DinnerDocOrderItemBean> items;

    //选择的台位
    public TableBean table;
}
