/*
 * Kitchen ticket for an order placed through the mini program. The constructor passes format,
 * order and items to KitchenSelfOrderPrint unchanged, and formatTitle is the only override.
 */
package com.dortevel.menu.print.kitchen2;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 小程序下单厨打.
 */
public class KitchenPhoneOrderSendPrinter extends KitchenSelfOrderPrint {

    public KitchenPhoneOrderSendPrinter(KitchenFormatBean kitchenFormat,
                                        MpSelfOrderBean order, List<MpSelfOrderItemBean> items) {
        super(kitchenFormat, order, items);
    }

    @Override
    protected String formatTitle(PrinterParam parameter) {
        // The title is the send-note string resource, printed as a large centered line sized to
        // the paper type from the printer parameters.
        return EscPosTextBuilder.bigCenteredLine(parameter.paperType, ResourceUtils.getString(R.string.kitchen_phone_order_send_note));
    }
}
