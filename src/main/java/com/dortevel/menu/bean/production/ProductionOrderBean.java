/*
 * Converts either a WeChat self-service order or a local snack order into one common production
 * order, using a device number supplied by the caller. Each converter builds a fresh bean and maps
 * the order mode, or fixed values, to business type, source and pickup number. It then copies
 * items through ProductionOrderItemBean, dropping lines with nothing to make, and marks the result
 * as not yet produced. getKey passes id, device number, type and source to ProductionProtocol so
 * that orders can be told apart.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 制作订单
 * 
 */
public class ProductionOrderBean {
	
	/**
	 * id
	 */
	public long id;
	
	/**
	 * 下单时间
	 */
	public long created_at;
	
	/** 
	 * 更新时间
	 */
	public long updated_at;
	
	/**
	 * 来源
	 */
	public OrderSource source;
	
	/**
	 * 订单类型
	 */
	public BusinessType business_type;
	
	/**
	 * 设备编号，非微信来源的订单用它区分各设备产生的订单。
	 */
	public int pad_num;
	
	/**
	 * 取餐牌编号
	 */
	public String brand;
	
	/**
	 * 是否已经做完
	 */
	public boolean is_produced;
	
	/**
	 * 菜品项
	 */
	public List<ProductionOrderItemBean> items;
	
	/**
	 * Because pad_num is an int it is never null here; for WeChat orders the key leaves it out, so
	 * WeChat orders with the same id and type share one key whatever pad_num holds.
	 */
	public String getKey() {
		return ProductionProtocol.generateProductionKey(id, pad_num, business_type, source);
	}
	
	public static ProductionOrderBean copyFromMpSelfOrder(MpSelfOrderBean orderBean, int padNum) {
		ProductionOrderBean productionOrderBean = new ProductionOrderBean();
		productionOrderBean.id = orderBean.id;
		productionOrderBean.created_at = orderBean.created_at;
		productionOrderBean.updated_at = orderBean.updated_at;
		productionOrderBean.pad_num = padNum;
		// Card-number, serial-number and table-name modes count as snack, and table-capacity mode
		// counts as dinner; any other mode leaves business_type null.
		switch (orderBean.mode) {
		case MpSelfOrderBean.MODE_CARD_NO:
		case MpSelfOrderBean.MODE_SERIAL_NO:
			productionOrderBean.business_type = BusinessType.SNACK;
			break;
		case MpSelfOrderBean.MODE_TABLE_CAPACITY:
			productionOrderBean.business_type = BusinessType.DINNER;
			break;
		case MpSelfOrderBean.MODE_TABLE_NAME:
			productionOrderBean.business_type = BusinessType.SNACK;
			break;
		default:
			break;
		}
		// Source is fixed to WECHAT, which makes getKey omit the device number.
		productionOrderBean.source = OrderSource.WECHAT;
		// The pickup number is the card number for card and serial modes and the table name for
		// both table modes; other modes leave brand null.
		switch (orderBean.mode) {
		case MpSelfOrderBean.MODE_CARD_NO:
		case MpSelfOrderBean.MODE_SERIAL_NO:
			productionOrderBean.brand = orderBean.card_no;
			break;
		case MpSelfOrderBean.MODE_TABLE_CAPACITY:
			productionOrderBean.brand = orderBean.table.name;
		case MpSelfOrderBean.MODE_TABLE_NAME:
			productionOrderBean.brand = orderBean.table.name;
			break;
		default:
			break;
		}
		productionOrderBean.items = new ArrayList<ProductionOrderItemBean>();
		// Items with nothing left to produce come back null and are skipped, so the list may end
		// up empty.
		for (MpSelfOrderItemBean mpSelfOrderItemBean : orderBean.getItems()) {
			ProductionOrderItemBean orderItemBean = ProductionOrderItemBean.copyFromMpSelfOrderItem(mpSelfOrderItemBean);
			if (orderItemBean != null) {
				productionOrderBean.items.add(orderItemBean);
			}
		}
		productionOrderBean.is_produced = false;
		return productionOrderBean;
	}
	
	public static ProductionOrderBean copyFromSnackOrder(SnackLocalDocBean snackOrderBean, int padNum) {
		ProductionOrderBean productionOrderBean = new ProductionOrderBean();
		productionOrderBean.id = snackOrderBean.id;
		productionOrderBean.created_at = snackOrderBean.created_at;
		productionOrderBean.updated_at = snackOrderBean.updated_at;
		productionOrderBean.pad_num = padNum;
		productionOrderBean.business_type = BusinessType.SNACK;
		// Snack orders are always PAD-sourced and of SNACK type, so their key always includes the
		// device number.
		productionOrderBean.source = OrderSource.PAD;
		productionOrderBean.brand = snackOrderBean.bill_detail.getBrand_num();
		productionOrderBean.items = new ArrayList<ProductionOrderItemBean>();
		for (SnackOrderItemBean snackOrderItemBean : snackOrderBean.order_detail.items) {
			ProductionOrderItemBean orderItemBean = ProductionOrderItemBean.copyFromSnackOrderItem(snackOrderItemBean);
			if (orderItemBean != null) {
				productionOrderBean.items.add(orderItemBean);
			}
		}
		productionOrderBean.is_produced = false;
		return productionOrderBean;
	}
}
