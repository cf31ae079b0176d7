/*
 * Connection and print outcomes of a printer, each tied to a string resource used as its readable
 * text.
 */
package com.dortevel.menu.print.status;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

/**
 * 打印机连接/打印状态
 */
public enum PrintStatus {
    CONNECT_SUCCESS(R.string.connecting_successful),
    CONNECT_FAIL(R.string.connecting_failed),
    PRINT_SUCCESS(R.string.print_success),
    PRINT_FAIL(R.string.print_fail);

    /** 状态说明文字，toString() 返回它，写进打印失败信息 */
    private final int textRes;

    PrintStatus(int textRes) {
        this.textRes = textRes;
    }

    public boolean isConnectSuccess() {
        return this == CONNECT_SUCCESS;
    }

    /**
     * Only CONNECT_FAIL matches, so PRINT_FAIL answers false here even though printing failed.
     */
    public boolean isConnectFailed() {
        return this == CONNECT_FAIL;
    }

    public boolean isPrintSuccess() {
        return this == PRINT_SUCCESS;
    }

    @Override
    public String toString() {
        // Resolved on every call, so the text always follows the currently loaded resources.
        return ResourceUtils.getString(textRes);
    }
}
