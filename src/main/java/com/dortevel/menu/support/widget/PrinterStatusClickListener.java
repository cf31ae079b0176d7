/*
 * Built only through create, it holds one TitleBar and calls its openPrinterStatus for every
 * click, passing the clicked view along.
 */
package com.dortevel.menu.support.widget;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to TitleBar.openPrinterStatus.
 */
final class PrinterStatusClickListener implements View.OnClickListener {
    private final TitleBar titleBar;

    private PrinterStatusClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.openPrinterStatus(view);
    }

    public static View.OnClickListener create(TitleBar titleBar) {
        return new PrinterStatusClickListener(titleBar);
    }
}
