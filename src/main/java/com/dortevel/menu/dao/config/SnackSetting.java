/*
 * Stores the snack-order numbering options: brand type, starting serial and the label printed
 * beside the number, each with a default when unset. It writes under the same file name as
 * SettingInfo, so its keys share that store and are cleared along with it by SettingInfo.clear().
 */
package com.dortevel.menu.dao.config;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

public class SnackSetting {
    private static final String CONFIG_FILE_NAME = "SettingInfo";

    //-------------快餐点菜编号设置-------------
    private static final String SNACK_BRAND_TYPE = "SNACK_BRAND_TYPE";
    private static final String SNACK_START_SERIAL = "SNACK_START_SERIAL";
    private static final String SNACK_SN_PRINT_NOTE_NAME = "SNACK_SN_PRINT_NOTE_NAME";

    public static void setSnackBrandType(int snackBrandType) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME,SNACK_BRAND_TYPE, snackBrandType);
    }

    public static int getSnackBrandType() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME,SNACK_BRAND_TYPE,SnackBillDetailBean.BRAND_TYPE_SERIAL);
    }

    public static void setSnackStartSerial(int startSerial) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME,SNACK_START_SERIAL, startSerial);
    }

    /**
     * Numbering starts at 1 until another value is stored; the value is not range-checked.
     */
    public static int getSnackStartSerial() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME,SNACK_START_SERIAL,1);
    }

    public static void setSnackSnPrintNoteName(String label) {
        PreferenceUtils.putString(CONFIG_FILE_NAME,SNACK_SN_PRINT_NOTE_NAME, label);
    }

    public static String getSnackSnPrintNoteName() {
        // The label falls back to the label_serial_number resource until one is stored.
        return PreferenceUtils.getString(CONFIG_FILE_NAME,SNACK_SN_PRINT_NOTE_NAME, ResourceUtils.getString(R.string.label_serial_number));
    }
}
