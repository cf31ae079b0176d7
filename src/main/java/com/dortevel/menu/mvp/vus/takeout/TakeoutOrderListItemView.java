/*
 * Builds the card shown for one takeout order in a list. inflate must run before bindOrder or
 * setHighlighted, because it inflates the layout and caches the child views. bindOrder writes the
 * label, the amount, the delivery time, the address, the source name and a status badge.
 * bindStatus chooses the badge text, text color and outline from the tab mode and the order's
 * state.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 外卖订单条目
 */
public class TakeoutOrderListItemView implements InflatableView {

    /**
     * Null until inflate runs.
     */
    private View rootView;
    private RelativeLayout parentLayout;
    private TextView serialNumber;
    private TextView orderTotal;
    private TextView deliveryTime;
    private TextView deliveryAddress;
    private TextView orderSource;
    private TextView payStatus;
    private ImageView selectIcon;

    @Override
    public void inflate(LayoutInflater mInflater, ViewGroup parent) {
        // The view is not attached to parent, so the caller must add getView() itself.
        rootView = mInflater.inflate(R.layout.takeout_order_list_item, parent, false);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        serialNumber = (TextView) rootView.findViewById(R.id.tv_serial_number);
        orderTotal = (TextView) rootView.findViewById(R.id.tv_order_total);
        deliveryTime = (TextView) rootView.findViewById(R.id.tv_delivery_time);
        deliveryAddress = (TextView) rootView.findViewById(R.id.tv_delivery_address);
        orderSource = (TextView) rootView.findViewById(R.id.tv_order_source);
        payStatus = (TextView) rootView.findViewById(R.id.tv_pay_status);
        selectIcon = (ImageView) rootView.findViewById(R.id.iv_select);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * arrangeMode is only passed on to bindStatus, where TakeoutOrderView.TAB_SEARCH selects stage
     * labels and other values select payment or courier info.
     */
    public void bindOrder(TakeoutOrderBean denpenceOrder, int arrangeMode) {
        serialNumber.setText(String.valueOf(denpenceOrder.label));

        // 金额
        float price = 0f;
        // Returned orders show returned_amount, and all others show total. The heading, formatted
        // amount and currency string are joined with no separator.
        if (denpenceOrder.isReturned()) {
            price = denpenceOrder.returned_amount;
        } else {
            price = denpenceOrder.total;
        }
        String text = ResourceUtils.getString(R.string.head_order_amount) + MoneyFormatter.format(price) + ResourceUtils.getString(R.string.yuan);
        orderTotal.setText(text);

        // 送达时间
        text = ResourceUtils.getString(R.string.head_delivery_time) + TakeoutOrderBean.formatTime(denpenceOrder.delivery_time);
        deliveryTime.setText(text);

        // 送餐地址
        deliveryAddress.setText(String.valueOf(denpenceOrder.recipient.address_name + denpenceOrder.recipient.address2));

        // 来源
        orderSource.setText(denpenceOrder.getSourceNameResId());

        // 状态
        bindStatus(payStatus, denpenceOrder, arrangeMode);
    }

    /**
     * Swaps the card outline between a green square and a gray-bordered square, with the same
     * border shape in both states.
     */
    public void setHighlighted(boolean highlight) {
        if (highlight) {
            parentLayout.setBackgroundResource(R.drawable.shape_square_green);
        } else {
            parentLayout.setBackgroundResource(R.drawable.shape_square_border_gray);
        }
    }


    /**
     * States are tested in a fixed order: to accept, then to deliver, then delivering, then
     * returned, and the first match wins. Both modes handle returned orders the same way: canceled
     * gives a red badge, returned gives an orange badge, and any other returned status shows its
     * raw number in red. Unmatched states also show the raw status number, green in search mode
     * and red otherwise.
     */
    private void bindStatus(TextView payStatus, TakeoutOrderBean denpenceOrder, int arrangeMode) {
        // In search mode, the badge names the order's stage, and all three active stages share the
        // green style.
        if (arrangeMode == TakeoutOrderView.TAB_SEARCH) {
            if (denpenceOrder.isToAccept()) {
                payStatus.setText(R.string.label_order_to_accept);
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            } else if (denpenceOrder.isToDelivery()) {
                payStatus.setText(R.string.label_order_to_deliver);
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            } else if (denpenceOrder.isDelivering()) {
                payStatus.setText(R.string.label_order_delivering);
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            } else if (denpenceOrder.isReturned()) {
                if (denpenceOrder.status == TakeoutOrderBean.STATUS_ORDER_CANCELED) {
                    payStatus.setText(R.string.label_order_canceled);
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_red);
                } else if (denpenceOrder.status == TakeoutOrderBean.STATUS_ORDER_RETURNED) {
                    payStatus.setText(R.string.label_order_returned);
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.vivid_orange));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_orange);
                } else {
                    payStatus.setText(String.valueOf(denpenceOrder.status));
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_red);
                }
            } else {
                payStatus.setText(String.valueOf(denpenceOrder.status));
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            }
        } else {
            // Outside search mode, orders waiting to be accepted or delivered show how they are
            // paid, not their stage.
            if (denpenceOrder.isToAccept() || denpenceOrder.isToDelivery()) {
                // Online payment shows the paid label, and cash on delivery shows its own label.
                // Any other payment type shows its raw number.
                switch (denpenceOrder.payment_type) {
                    case TakeoutOrderBean.PAYMENT_TYPE_ONLINE:
                        payStatus.setText(R.string.label_order_paid);
                        break;
                    case TakeoutOrderBean.PAYMENT_TYPE_ONDELIVERY:
                        payStatus.setText(R.string.label_payment_type_ondelivery);
                        break;
                    default:
                        payStatus.setText(String.valueOf(denpenceOrder.payment_type));
                        break;
                }
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            } else if (denpenceOrder.isDelivering()) {
                // Orders out for delivery show the courier's name, so deliveryman must be set for
                // that state.
                payStatus.setText(denpenceOrder.deliveryman.getName());
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_green));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
            } else if (denpenceOrder.isReturned()) {
                if (denpenceOrder.status == TakeoutOrderBean.STATUS_ORDER_CANCELED) {
                    payStatus.setText(R.string.label_order_canceled);
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_red);
                } else if (denpenceOrder.status == TakeoutOrderBean.STATUS_ORDER_RETURNED) {
                    payStatus.setText(R.string.label_order_returned);
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.vivid_orange));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_orange);
                } else {
                    payStatus.setText(String.valueOf(denpenceOrder.status));
                    payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                    payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_red);
                }
            } else {
                // Outside search mode, an unrecognized status is shown in red, unlike the green
                // fallback used in search mode.
                payStatus.setText(String.valueOf(denpenceOrder.status));
                payStatus.setTextColor(ResourceUtils.getColor(R.color.soft_red));
                payStatus.setBackgroundResource(R.drawable.shape_round_corner_stroke_red);
            }
        }
    }


}
