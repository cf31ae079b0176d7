/*
 * Captures the arguments for checkout printing in an RxJava 1 OnSubscribe, so the print flow runs
 * only when an Observable created from it is subscribed to.
 */
package com.dortevel.menu.print.api;

import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.print.action.ActionType;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 结账操作订阅者
 */
final class PrintActionSubscriber implements Observable.OnSubscribe {

	private final ActionType actionType;
	private final TableBean table;
	private final OrderInfoBean order;
	private final List orderItems;
	private final BillInfoBean bill;
	private final List payments;
	private final List tables;

	private PrintActionSubscriber(ActionType actionType, TableBean table, OrderInfoBean order, List orderItems, BillInfoBean bill, List payments, List tables) {
		this.actionType = actionType;
		this.table = table;
		this.order = order;
		this.orderItems = orderItems;
		this.bill = bill;
		this.payments = payments;
		this.tables = tables;
	}

	/**
	 * Because the constructor is private, this factory is the only way to create an instance, and
	 * it exposes only the OnSubscribe type.
	 */
	public static Observable.OnSubscribe newInstance(ActionType actionType, TableBean table, OrderInfoBean order, List orderItems, BillInfoBean bill, List payments, List tables){
		return new PrintActionSubscriber(actionType, table, order, orderItems, bill, payments, tables);
	}

	@Override
	public void call(Object subscriber) {
    // This runs on every subscription with the same captured arguments, so subscribing twice runs
    // the checkout flow twice. The subscriber is cast to rx Subscriber for PrintFlows.runCheckout.
    PrintFlows.runCheckout(actionType, table, order, orderItems, bill, payments, tables, (Subscriber) subscriber);
	}

}
