/*
 * Holds a credit member's bill detail records, read from the key credit_records.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.bean.member.CreditSettleDetailBean;

import java.util.List;

/**
 * 挂账会员账单详情
 */
public class CreditSettleDetailInfoSuccess {

	public List<CreditSettleDetailBean> credit_records;

}
