/*
 * Helpers shared by the receipt builders: one joins text pieces into a single record ending with
 * "&", and the other lays out the total line with its quantity and amount.
 */
package com.dortevel.menu.print.builder;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 小票打印相关的工具方法类
 */
public class ReceiptUtil {

    /**
     * 将三段内容拼接成一条记录，并以“&”结尾
     */
    public static String encodeRecord(String recordContent, String recordNumber, String recordPrinterName) {
        StringBuilder builder = new StringBuilder();
        builder.append(recordContent);
        builder.append(recordNumber);
        builder.append(recordPrinterName);

        // The trailing "&" is the same separator that formatPages places after each page.
        return EscPosTextBuilder.removeAmpersand(builder.toString()) + "&";
    }

    public static String formatTotalLine(PaperType paperType, float totalQuantity, float totalAmount) {
        String quantity = MoneyFormatter.format(totalQuantity, 1);
        String amount = MoneyFormatter.format(totalAmount);

        StringBuilder builder = new StringBuilder();
        // The quantity is followed by the amount, right-aligned in a 9-wide cell. alignedPair then
        // places that string opposite the "Total:" label.
        builder.append(quantity).append(EscPosTextBuilder.formatCell(paperType, amount, 9, Align.RIGHT));

        return EscPosTextBuilder.alignedPair(paperType, 1, ResourceUtils.getString(R.string.total) + ":", //$NON-NLS-1$
                                             builder.toString());

    }

}
