package com.dortevel.menu.bean.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.BusinessType;

import java.util.List;

/**
 * 营业综合分析模型
 *
 */
public class BusinessDailyAnalysisBean extends BaseReportBean {

	public float total; // 营业额
	public float fee; // 本地收费额
	public float delivery_fee; // 送餐额
	public float baling_charges; // 打包费
	public float discount; // 折扣额
	public float offer; // 优免额
	public float bill_avg_total; // 账单均消费
	public float base_pay;
	
	public float proceeds; // 营收合计
	public float privilege_total; // 优免合计
	public float erased; // 抹零合计
	public float paid; // 收银合计
	public float daily_avg_open_rate; // 平均日开台率
	public float daily_avg_attendance_rate; // 平均日上座率
	public float customers; // 人数
	public float pay; // 营业额
	public float customer_avg_total; // 人均消费
	public float mp_member_recharge_amount; // 微信会员充值
	public float mp_member_recharge_proceeds; // 微信会员充值额
	public float member_recharge_amount; // 会员充值
	public float member_recharge_proceeds; // 会员充值额
	public float bill_count; // 账单数
	public float returned_amount; // 退菜总额
	public float supplement_bill_total; // 补单总额
	public float invoice_count; // 发票张数
	public float invoice_amount; // 发票金额
	public float reversed_bill_count; // 反结账张数
	public float pseudo_proceeds; // 假账金额
	public float table_count; // 开桌数
	public float bill_avg_time; // 客人人均用餐时长

	public float activity_discount_amount; // 活动折扣
	public float plan_discount_amount; // 方案折扣
	public float item_discount_amount; // 单品折扣
	public float bill_discount_amount; // 账单折扣

	public String bill_sn_range; // 账单号范围
	public String column_name; // 列名称

	public List<CashPayMethod> payments; // 收银方式
	public List<CashPayMethod> pseudo_payments; // 假账收银方式
	public List<BusinessTypeItem> business_types; // 营业类型
	public List<DepartmentItem> departments; // 部门
	public List<DishTypeItem> dish_types; // 菜品类型
	public List<DiscountPlanItem> discount_plans; // 折扣方案

	/**
	 * Gives no row data. This report is read through its fields and lists.
	 */
	@Override
	public String[] toArray() {
		return new String[0];
	}

	public static class BusinessTypeItem { // 营业类型配置

		public BusinessType bill_type;

		/**
		 * The int indexes BusinessType.values(), so the codes must follow the constant order. An
		 * out-of-range code throws.
		 */
		@JSONField(name = "bill_type")
		public void setBill_type(int bill_type) {
			this.bill_type = BusinessType.values()[bill_type];
		}

		public float total; // 本营业类型总金额
	}

	public static class DepartmentItem { // 部门

		public int id; // ID
		public String name; // 名称
		public float sales_price; // 总销售额
		public float presented_price; // 赠送额
		public float discount; // 单品折扣
		public float proceeds; // 有效销售
	}

	public static class DishTypeItem {

		public int id; // ID
		public String name; // 名称
		public float total; // 总销售额
	}

	public static class DiscountPlanItem { // 折扣方案

		public int id; // ID
		public String name; // 名称
		public float amount; // 总折扣
	}

}
