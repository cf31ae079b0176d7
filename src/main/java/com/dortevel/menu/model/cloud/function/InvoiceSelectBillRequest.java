/*
 * Queries bills for invoicing, either those not yet invoiced or all invoiced ones, in pages of
 * limit rows. The fluent setters set the cursor and filters before execute, toParts turns them
 * into parts after the parent's shop parts, and the reply is parsed into
 * InvoiceSelectBillResponse.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 
 * 查询未开发票账单或者查询所有已经开发票账单
 * 
 * 
 */
public class InvoiceSelectBillRequest extends ShopRequest {
	/**
	 * Paging cursor; 0, the default, means no cursor and its part is left out.
	 */
	public int until_id;
	public int limit;

	public int settlement_day_filter;
	public String table_filter;
	public String sn_filter;

	public InvoiceSelectBillRequest(int limit) {
		this.limit = limit;
	}

	/**
	 * 设置until_id
	 */
	public InvoiceSelectBillRequest setUntilId(int id) {
		this.until_id = id;
		return this;
	}

	/**
	 * Stores the value in settlement_day_filter, which is sent as given.
	 */
	public InvoiceSelectBillRequest setIsToday(int is_today) {
		this.settlement_day_filter = is_today;
		return this;
	}

	/**
	 * 设置桌号
	 */
	public InvoiceSelectBillRequest setTableFilter(String tableName) {
		this.table_filter = tableName;
		return this;
	}

	/**
	 * 设置订单号过滤
	 */
	public InvoiceSelectBillRequest setOrderFilter(String orderSn) {
		this.sn_filter = orderSn;
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortevel.menu.model.cloud.ShopRequest#toParts()
	 */
	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		if (until_id != 0) {
			// 如果until_id不为0，才加载这个字符串段
			list.add(toStringPart("until_id", until_id));
		}
		// Unlike until_id, limit, the settlement-day filter and both text filters are appended on
		// every call, even at their defaults of 0 or null.
		list.add(toStringPart("limit", limit));
		list.add(toStringPart("settlement_day_filter", settlement_day_filter));
		list.add(toStringPart("table_filter", table_filter));
		list.add(toStringPart("sn_filter", sn_filter));
		return list;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Function.INVOICE_SELECT_BILLS_URL, this, InvoiceSelectBillResponse.class,
				listener).execute();
	}

}
