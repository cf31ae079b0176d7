package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

/**
 * 单据列表无需多返回字段，这个对象专为绑定响应数据而存在，无实际业务处理
 *
 */
public class GetTakeoutDocListResponse  extends Response{
    /** 单据 */
    public List<BusinessDocTakeoutItemBean> bills;
}
