/*
 * Holds the credit member bill summaries returned under credit_members.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.bean.member.CreditSettleInfoBean;

import java.util.List;

public class CreditSettleInfoSuccess {

	public List<CreditSettleInfoBean> credit_members;
}
