/*
 * Lists the printer kinds, maps stored integers to them and gives localized names through
 * toString.
 */
package com.dortevel.menu.print.printer;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

public enum PrinterType {
    THERMAL, STYLUS;

    /**
     * 0 is THERMAL, 1 is STYLUS, and any other code falls back to THERMAL.
     */
    public static PrinterType valueOf(int type) {
        PrinterType printerType;
        switch (type) {
            case 0:
                printerType = THERMAL;
                break;
            case 1:
                printerType = STYLUS;
                break;
            default:
                printerType = THERMAL;
                break;
        }
        return printerType;
    }

    @Override
    public String toString() {
        // Returns localized resource text, so code that needs the constant's own name must use
        // name(), which is also what Enum.valueOf(String) matches.
        String name;
        switch (this) {
            case THERMAL:
                name = ResourceUtils.getString(R.string.thermal);
                break;
            case STYLUS:
                name = ResourceUtils.getString(R.string.stylus);
                break;
            default:
                name = ResourceUtils.getString(R.string.thermal);
                break;
        }
        return name;
    }
}
