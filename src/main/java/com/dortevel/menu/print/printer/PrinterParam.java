/*
 * Holds one printer's settings as a Serializable bundle; unchanged it is THERMAL with PAPER_80 and
 * LABEL_40x30, and usbPrinterInfo is null.
 */
package com.dortevel.menu.print.printer;

import java.io.Serializable;

public class PrinterParam implements Serializable {
    public UsbPrinterInfo usbPrinterInfo;
    public PrinterType printerType = PrinterType.THERMAL;
    public PaperType paperType = PaperType.PAPER_80;
    public LabelType labelType = LabelType.LABEL_40x30;
}
