/*
 * Vertical row that stacks the views for one takeout order item, or for one dish inside a set
 * meal. Each bind call clears the row, then adds a TakeoutDishItemView, then the cookway rows,
 * then a separator. A plain dish ends with a gray 1dp divider. A set-meal item and each of its
 * package dishes end with a dashed line, and the package-dish line is indented 16dp.
 * setHighlighted only changes the row background and keeps the children.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.common.order.ComOrderCookwayBean;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;

import java.util.List;

/**
 * 外卖订单条目详情
 */
public class TakeoutOrderItemLayout extends LinearLayout {

    public TakeoutOrderItemLayout(Context context, boolean ignoreTop) {
        super(context);
        setupLayout(ignoreTop);
    }

    private void setupLayout(boolean ignoreTop) {
        setOrientation(LinearLayout.VERTICAL);
        // Adds 16dp of horizontal padding and no vertical padding, so the separators span only the
        // padded width.
        int padding = DensityUtils.dp2px(getContext(), 16f);
        setPadding(padding, 0, padding, 0);
    }

    public void bindOrderItem(TakeoutOrderItemBean orderItem, boolean isRejected) {
        // Clearing first lets a reused row be rebound without stacking old children under the new
        // ones.
        removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        TakeoutDishItemView orderItemView = new TakeoutDishItemView();
        orderItemView.inflate(mInflater, this);
        orderItemView.bindOrderItem(orderItem, isRejected);
        addView(orderItemView.getView());

        // Priced cookways are scaled by the ordered item quantity.
        addCookways(mInflater, orderItem.cookways, orderItem.qty);

        // Set-meal items end with the same dashed line used under package-dish rows, and all other
        // dishes get the gray divider.
        if (orderItem.dish.type == DishBean.DISHSET) {
            addDashLine(false);
        } else {
            addDivider();
        }
    }

    public void bindPkgDish(TakeoutOrderItemBean orderItem, ComOrderPkgDish pkgDish) {
        removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        TakeoutDishItemView pkgDishView = new TakeoutDishItemView();
        pkgDishView.inflate(mInflater, this);
        // The parent item's qty and returned_qty drive the dish's displayed count and its return
        // flags.
        pkgDishView.bindPkgDish(pkgDish, orderItem.qty, orderItem.returned_qty);
        addView(pkgDishView.getView());

        // Cookway pricing here uses the per-package quantity, not that quantity multiplied by the
        // order quantity as in the dish row.
        addCookways(mInflater, pkgDish.cookways, pkgDish.qty);

        addDashLine(true);
    }

    /**
     * A null list adds nothing. Each cookway with add_price above 0 gets its own priced row, added
     * in list order. Every other cookway name is gathered into a single gray text line placed
     * after all the priced rows.
     */
    private void addCookways(LayoutInflater mInflater, List<ComOrderCookwayBean> cookWayList, float qty) {
        if (cookWayList != null) {
            String text = "";
            for (ComOrderCookwayBean cookway : cookWayList) {
                // 加价做法
                if (cookway.base_info.add_price > 0) {
                    CookWayItemView cookwayView = new CookWayItemView();
                    cookwayView.inflate(mInflater, this);
                    // Only a flag value of 1 multiplies the surcharge by qty, and any other value
                    // binds a quantity of 1.
                    if (cookway.base_info.isAddForNum == 1) {
                        cookwayView.bind(cookway.base_info, qty);
                    } else {
                        cookwayView.bind(cookway.base_info, 1f);
                    }
                    addView(cookwayView.getView());
                } else {
                    // Names are joined with a trailing comma, which is trimmed below: "A,B,"
                    // becomes "A,B".
                    text += cookway.base_info.name + ",";
                }
            }

            // An empty string skips the text line. A lone "," is also skipped, because its length
            // is 1.
            if (text.length() > 1) {
                text = text.substring(0, text.length() - 1);
                TextView cookwayTxtView = new TextView(getContext());
                // The text size 16 is in sp.
                cookwayTxtView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                cookwayTxtView.setTextSize(16);
                cookwayTxtView.setTextColor(getResources().getColor(R.color.light_gray));
                cookwayTxtView.setText(text);

                addView(cookwayTxtView);
            }
        }
    }

    /**
     * Green when highlighted, white otherwise. Children and separators are left as they are.
     */
    public void setHighlighted(boolean highlight) {
        if (highlight) {
            setBackgroundColor(getResources().getColor(R.color.light_green));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 灰色分割线
     */
    private void addDivider() {
        View divider = new View(getContext());
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1f));
        divider.setLayoutParams(param);
        divider.setBackgroundColor(getResources().getColor(R.color.light_gray));
        addView(divider);
    }

    /**
     * 虚线
     */
    private void addDashLine(boolean ignoreLeftPadding) {
        View dashline = new View(getContext());
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 3f));
        dashline.setLayoutParams(param);
        if (ignoreLeftPadding) {
            // param is the same object already set on dashline, so the margin still applies at
            // layout. It indents package-dish lines by 16dp.
            param.setMargins(DensityUtils.dp2px(getContext(), 16f), 0, 0, 0);
        }
        // A software layer is used because hardware rendering may not draw the dash pattern of the
        // background drawable.
        dashline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dashline.setBackgroundResource(R.drawable.dash_line);
        addView(dashline);
    }

}
