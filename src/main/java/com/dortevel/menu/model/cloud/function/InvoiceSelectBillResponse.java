/*
 * Holds a page of bills for invoicing with a total count; fastjson fills each InvoiceBillItem and
 * converts its numeric type through setType. Items are Serializable, and equality by id lets lists
 * find a bill whatever its other fields hold.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.model.cloud.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 查询未开发票账单或者查询所有已经开发票账单
 * 
 * 
 */
public class InvoiceSelectBillResponse extends Response {
	public int count;
	public List<InvoiceBillItem> bills;

	public static class InvoiceTableItem implements Serializable {
		/**
		 * 桌台id
		 */
		public int id;

		/**
		 * 桌台名称
		 */
		public String name;

	}

	public static class InvoiceBillItem implements Serializable {
		public int id;

		/**
		 * 账单号
		 */
		public String sn;
		/**
		 * 桌台
		 */
		public InvoiceTableItem table;

		/**
		 * 卡号
		 */
		public String card_no;

		/**
		 * 账单类型
		 */
		public BusinessType type;

		/**
		 * 营业额
		 */
		public float total;

		/**
		 * 实收金额
		 */
		public float proceeds;

		/**
		 * 账单时间
		 */
		public long time;

		/**
		 * The JSON type number is used as an index into BusinessType.values(), so 0 maps to the
		 * first constant; a number at or beyond the constant count throws
		 * ArrayIndexOutOfBoundsException.
		 */
		@JSONField(name = "type")
		public void setType(int type) {
			this.type = BusinessType.values()[type];
		}

		@Override
		public boolean equals(Object obj) {
			// Two items with the same id are equal even if their totals or tables differ.
			if (obj != null && obj instanceof InvoiceBillItem) {
				return ((InvoiceBillItem) obj).id == this.id;
			} else {
				return false;
			}
		}
	}
}
