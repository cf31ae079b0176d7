/*
 * Holds the reply to sending an order and turns a stock-shortage failure into readable text.
 * getMessage builds its text from the sellouts list when the result code is 1019 and that list is
 * present; otherwise it returns the base message.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import android.support.annotation.Nullable;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;
import java.util.Locale;

/**
 * 发送菜单信息响应类
 */
public class SendOrderInfoResponse extends Response {

    // 订单ID
    public long id;
    // 台位ID
    public long table_id;
    // 点单人
    public int user_id;
    // 账页备注
    public String remark;
    // 账单信息
    public OrderInfoBean order_info;
    // 时间戳
    public long created_at;
    public long updated_at;
    // 商品明细
    public List<OrderItemBean> items;
    // 不足的菜品信息
    public @Nullable List<SoldOutDishBean> sellouts;
    
    @Override
    public String getMessage() {
        String message;
        // 1019: 菜品库存不足
        if(resultCode == 1019 && sellouts != null) {
            message = getSoldOutMessage();
        } else {
            message = super.getMessage();
        }
        
        return message;
    }
    
    /**
     * 返回库存不足提示信息
     */
    private String getSoldOutMessage() {
        StringBuilder sb = new StringBuilder();
        String format_sold_out = ResourceUtils.getString(R.string.format_sold_out);
        String format_sold_left = ResourceUtils.getString(R.string.format_sold_left);
        // The messages are joined in list order with nothing added between them; an empty list
        // gives an empty string.
        for(int i = 0; i < sellouts.size(); i++) {
            final SoldOutDishBean dish = sellouts.get(i);
            // Counts below 0.001 count as none left. So 0.0005 uses the sold-out format with the
            // name only, while 2.5 uses the left format with the name and the count.
            if(dish.left_count < 0.001f) {
                sb.append(String.format(Locale.getDefault(), format_sold_out, dish.name));
            } else {
                sb.append(String.format(Locale.getDefault(), format_sold_left, dish.name, dish.left_count));
            }
        }
        
        return sb.toString();
    }
}
