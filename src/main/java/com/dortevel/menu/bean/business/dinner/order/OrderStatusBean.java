/*
 * Models an order status id with a count of orders, for display as a spinner item. The two name
 * getters map ids 0 to 3 to string resources; any other id, including STATUS_UNKNOWN, makes them
 * throw. getName and toSpinnerName put count into the text, while getStatusName gives the bare
 * status label.
 */
package com.dortevel.menu.bean.business.dinner.order;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 订单状态实体
 * 
 */
public class OrderStatusBean implements SpinnerItem {
    /**
     * The four real states run NEW 0, RECEIVED 1, CREATED 2, CLOSED 3; -1 has no text and cannot
     * be named.
     */
    public static final int STATUS_CREATED = 2; // 订单创建
    public static final int STATUS_CLOSED = 3; // 订单关闭
    public static final int STATUS_RECEIVED = 1; // 服务员接单
    public static final int STATUS_NEW = 0; // 新订单
    public static final int STATUS_UNKNOWN = -1; // 未知状态
    public int id; // id
    public int count; // 订单数量

    public OrderStatusBean(int id) {
        this.id = id;
    }

    /**
     * Fills count into the table-status template for the id, so status NEW with count 5 puts 5
     * into the "new" template.
     */
    private String getName() {
        String name;
        switch (this.id) {
            case STATUS_NEW:
                name = String.format(
                        ResourceUtils.getString(R.string.table_status_new), count);
                break;
            case STATUS_RECEIVED:
                name = String.format(
                        ResourceUtils.getString(R.string.table_status_receive),
                        count);
                break;
            case STATUS_CREATED:
                name = String.format(
                        ResourceUtils.getString(R.string.table_status_created),
                        count);
                break;
            case STATUS_CLOSED:
                name = String.format(
                        ResourceUtils.getString(R.string.table_status_closed),
                        count);
                break;
            default:
                throw new RuntimeException("this is impossible");

        }
        return name;
    }

    /**
     * Returns the order-status label alone, with no count.
     */
    public String getStatusName() {
        String name;
        switch (this.id) {
            case STATUS_NEW:
                name = ResourceUtils.getString(R.string.order_status_new);
                break;
            case STATUS_RECEIVED:
                name = ResourceUtils.getString(R.string.order_status_receive);
                break;
            case STATUS_CREATED:
                name = ResourceUtils.getString(R.string.order_status_created);
                break;
            case STATUS_CLOSED:
                name = ResourceUtils.getString(R.string.order_status_closed);
                break;
            default:
                throw new RuntimeException("this is impossible");

        }
        return name;
    }

    @Override
    public String toSpinnerName() {
        // getName has already put count into the template; that text is then passed through
        // String.format again with the same count.
        return String.format(getName(), count);
    }
}
