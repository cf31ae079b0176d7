/*
 * Prints a member balance slip: it reuses the MemberPrint receipt layout and supplies only the
 * balance_note title and a single balance line.
 */
package com.dortevel.menu.print.builder.member;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

/**
 * 会员余额打印
 */
public class MemberBalancePrint extends MemberPrint {
    public MemberBalancePrint(MemberBean member, String operator, String operatingTime) {
        super(member, operator, operatingTime);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        return EscPosTextBuilder.centeredLine(param.paperType, ResourceUtils.getString(R.string
                .balance_note));
    }

    @Override
    protected String body(PrinterParam param) {
        // Concatenating with an empty string turns the balance into text, so the String overload
        // of formatLine is used.
        return formatLine(R.string.label_member_balance,
                "" + member.balance);
    }
}
