/*
 * Prints the phone-order confirmation note, using the table-based layout of its parent and
 * changing only the title.
 */
package com.dortevel.menu.print.phoneorder;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 手机点餐 -- 确认单。
 *
 */
public class PhoneOrderConfirmPrint extends TableOrderPrint {

    public PhoneOrderConfirmPrint(TableBean table, List<ClientOrderDetailItem> clientItems) {
        super(table, clientItems);
    }

    /**
     * Only the title differs from the parent; header fields, dish lines and totals are inherited.
     */
    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.bigCenteredLine(param.paperType, ResourceUtils.getString(R.string.phone_order_confirm_note));
    }

}
