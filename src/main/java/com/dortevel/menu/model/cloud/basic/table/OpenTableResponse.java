package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class OpenTableResponse extends Response {

	//开台状态
	public int status;
	//服务员
	public StaffBean user;
	//订单信息
	public Order order;

	/**
	 * This is a static nested type, so it can be created without an outer OpenTableResponse
	 * instance.
	 */
	public static class Order{
		//订单号
		public String sn;
		//订单ID
		public long id;
		//门店ID
		public int shop_id;
		//运营日
		public long created_at;
		//修改日期
		public long updated_at;
		//订单类型 1:POS订单 2:微单 3:到店
		public int type;
		//加菜员工
		public int user_id;
		//桌台
		public String table_id;
		//信息
		public OrderInfoBean order_info;
		//菜品
		public List<OrderItemBean> items;
	}
}
