/*
 * Prints a recharge slip on the MemberPrint layout, adding a recharge_note title and three money
 * lines built from a RechargeRecord and the member's balance.
 */
package com.dortevel.menu.print.builder.member;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

/**
 * 充值余额打印
 */
public class RechargePrint extends MemberPrint {

    protected RechargeRecord rechargeRecord;

    public RechargePrint(MemberBean member, String operator, String operatingTime,
            RechargeRecord rechargeRecord) {
        super(member, operator, operatingTime);
        this.rechargeRecord = rechargeRecord;
    }

    @Override
    protected String formatTitle(PrinterParam printerParam) {
        return EscPosTextBuilder.centeredLine(printerParam.paperType, ResourceUtils.getString(R.string
                .recharge_note));
    }

    @Override
    protected String body(PrinterParam printerParam) {
        // The after-recharge line prints member.balance as it is, without adding rechargeAmount,
        // so it matches its label only when the member bean already holds the post-recharge
        // balance. All three amounts go through MoneyFormatter.formatAmount.
        return formatLine(R.string.proceeds_amount,
                MoneyFormatter.formatAmount(rechargeRecord.proceedsAmount)) +
                formatLine(R.string.recharge_amount,
                        MoneyFormatter.formatAmount(rechargeRecord.rechargeAmount)) +
                formatLine(R.string.after_recharge_amount,
                        MoneyFormatter.formatAmount(member.balance));
    }
}
