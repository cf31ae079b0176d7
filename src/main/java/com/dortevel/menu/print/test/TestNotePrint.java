/*
 * Produces a printer test page. formatBody reads the chosen print scheme. For label printers it
 * emits label commands that center a test caption, a company name and a website line taken from
 * string resources. For other printers it builds centered text lines sized to the paper type and
 * appends FEED_AND_CUT. createTask formats the pages and wraps the text, together with the scheme
 * and note type, in a PrintTask.
 */
package com.dortevel.menu.print.test;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.command.label.LabelCommand;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.task.PrintTask;

public class TestNotePrint extends AbstractReceiptPrinter {

	/**
	 * Title, items and footer all return empty strings; the test text is built only in formatBody.
	 */
	@Override
	protected String formatTitle(PrinterParam param) {
		return "";
	}

	@Override
	protected String formatItems(PrinterParam param) {
		return "";
	}

	@Override
	protected String formatFooter(PrinterParam param) {
		return "";
	}

	@Override
	protected String formatBody(PrintSchemeBean selectScheme) {
		StringBuilder sb = new StringBuilder();
		PrinterParam printerParameter = selectScheme.toPrinterParameter();
		String testNote = ResourceUtils.getString(R.string.test_note);
		String company = ResourceUtils.getString(R.string.zime_internet_catering);
		String website = ResourceUtils.getString(R.string.company_website);
		
		// 类型 3 为标签打印
		if (selectScheme.type == PrintSchemeBean.PrintType_LABEL) {
			// The label size output comes first, ahead of setup and clear.
			sb.append(selectScheme.toPrinterParameter().labelType.size());
			sb.append(LabelCommand.setup());
			sb.append(LabelCommand.clear());
			// 居中第一行
			sb.append(LabelCommand.centerTextAtWide(50, testNote, printerParameter.labelType));
			// 居中第二行
			sb.append(LabelCommand.textLine(120, LabelCommand.centeredText(printerParameter.labelType, company)));
			sb.append(LabelCommand.textLine(150, LabelCommand.centeredText(printerParameter.labelType, website)));
			sb.append(LabelCommand.print(1, 1));
		} else {
			// Only the test caption gets an extra line break after it.
			sb.append(EscPosTextBuilder.centeredLine(printerParameter.paperType, testNote)).append("\r\n");
			sb.append(EscPosTextBuilder.centeredLine(printerParameter.paperType, company));
			sb.append(EscPosTextBuilder.centeredLine(printerParameter.paperType, website));
			sb.append(EscPosTextBuilder.FEED_AND_CUT);
		}
		
		return sb.toString();
	}

	/**
	 * The photoType argument is handed to PrintTask as its note type.
	 */
	@Override
	public PrintTask createTask(NoteType photoType, PrintSchemeBean selectScheme) {
		String orderNote = formatPages(selectScheme);
		return new PrintTask(selectScheme, photoType, orderNote);
	}
	
}
