/*
 * Persists the pad's settings as typed values in one preference file named by CONFIG_FILE_NAME.
 * Each getter pairs with a setter on the same key constant and supplies its own default when
 * nothing is stored. Flags and ints go straight through PreferenceUtils, while sets, lists and
 * beans are encoded to strings first (comma-joined ids, or JSON via JsonUtils or fastjson) and
 * decoded on read. A few getters combine sources: isMobileConfirmOrder also reads the stored
 * mobile order setting, and getMobileOrderPrintScheme falls back to the print-scheme database and
 * writes its choice back. clear() empties the whole file.
 */
package com.dortevel.menu.dao.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.mobile.MpOrderSettingBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SettingInfo {
    /**
     * SnackSetting uses the same file name, so key strings here and there share one store and must
     * stay distinct.
     */
    private static final String CONFIG_FILE_NAME = "SettingInfo";

    //-------------点菜-------------
    private static final String MENU_ORDER_AUTHENTICATION = "MENU_ORDER_AUTHENTICATION";//点菜后验证

    //-------------手机端-------------
    private static final String MOBILE_ORDERS_REMIND = "MOBILE_ORDERS_REMIND";//手机端来单提醒
    private static final String MOBILE_PRINT_SCHEME = "MOBILE_PRINT_SCHEME";//手机端打印方案
    private static final String MOBILE_PRINT_BILL = "MOBILE_PRINT_BILL";//手机端默认打印账单
    /**
     * Values are saved under the key string, not the constant name, which differs from it.
     * Renaming only the constant keeps saved data, while changing the string makes every device
     * fall back to the default true.
     */
    private static final String MOBILE_AUTO_ACCEPT_SNACK_ORDER = "MOBILE_AUTO_ACCEPT_ORDER";//是否自动接受快餐手机订单
    private static final String MOBILE_MP_ORDER_SETTING = "MOBILE_MP_ORDER_SETTING";//手机端订单设置（手机点菜）
    //-------------其它-------------
    private static final String ENABLE_SECOND_IP = "ENABLE_SECOUND_IP";// 启用备用IP
    private static final String ENABLE_MEMBER_PRICE = "ENABLE_MEMBER_PRICE";//开启会员特价
    private static final String EXIT_MENU_AUTHENTICATION = "EXIT_MENU_AUTHENTICATION";//退出界面验证


    private static final String DUAL_SCREEN_IMG = "DUAL_SCREEN_IMG";//双屏显示图片地址

    //===========================PAD 设置信息===================================
    //是否在下单后打印
    public static void setOrderPrint(boolean orderPrint) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,"ORDER_PRINT",orderPrint);
    }

    /**
     * Both printing flags default to true, so a fresh install prints after ordering and after
     * check-out until they are turned off.
     */
    public static boolean isPrintAfterOrder() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,"ORDER_PRINT",true);
    }

    //是否在结帐后打印小票
    public static void setCheckOutPrint(boolean checkOutPrint) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,"CHECK_OUT_PRINT",checkOutPrint);
    }

    public static boolean isPrintAfterCheckOut() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,"CHECK_OUT_PRINT",true);
    }

    //自动锁屏时间
    private static final String AUTO_LOCK_SCREEN_TIME = "AUTO_LOCK_SCREEN_TIME";//锁屏时间

    /**
     * Returns 15 until setAutoLockScreenTime stores a value; the stored int comes back unchecked,
     * so zero or negatives are returned as given.
     */
    public static int getAutoLockScreenTime() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME,AUTO_LOCK_SCREEN_TIME,15) ;
    }

    public static void setAutoLockScreenTime(int autoLockScreenTime) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME,AUTO_LOCK_SCREEN_TIME,autoLockScreenTime);
    }

    private static final String CONFIRM_ORDER = "CONFIRM_ORDER";//确认菜单


    /**
     * Combines the local flag with the stored mobile order setting. With the flag false the result
     * is false. With it true, the result is true when no setting is stored or parsed or when
     * eat_in_mode is 3, and false for any other mode, such as 2.
     */
    public static boolean isMobileConfirmOrder() {
        boolean confirmOrder = PreferenceUtils.getBoolean(CONFIG_FILE_NAME,CONFIRM_ORDER,true);
        MpOrderSettingBean setting = getMobileMpOrderSetting();
        // 未设置手机端订单设置，或堂食模式为3时，才需要在平板确认
        return confirmOrder && ((setting == null) || (setting.eat_in_mode == 3));
    }

    public static void setMobileConfirmOrder(boolean mobileConfirmOrder) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,CONFIRM_ORDER,mobileConfirmOrder);
    }

    /**********************************餐桌*******************************************************************************/
    private static final String ASSOCIATE_ALL = "ASSOCIATE_ALL";//关联所有台位
    private static final String ASSOCIATED_TABLES = "ASSOCIATED_TABLES";//建台时所关联的台位


    public static boolean isAssociateAll() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,ASSOCIATE_ALL,true);
    }

    public static void setAssociateAll(boolean associateAll) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,ASSOCIATE_ALL,associateAll);
    }

    //建台时默认关联的台位
    public static Set<Long> getAssociatedTables() {
        // Decodes the text written by setAssociatedTables: "5,9" yields {5, 9} and an empty value
        // yields an empty set. Order is not kept and repeated ids collapse. A token that is not a
        // number, such as the empty piece in "5,,9", makes Long.parseLong throw
        // NumberFormatException to the caller.
        String tableStr = PreferenceUtils.getString(CONFIG_FILE_NAME,ASSOCIATED_TABLES,"");
        Set<Long> tableList = new HashSet<>();
        if (!TextUtils.isEmpty(tableStr)) {
            //格式如 1,2,3,4，以逗号分隔的台位id
            String[] tableArr = tableStr.split(",");
            for (String tableIdStr : tableArr) {
                tableList.add(Long.parseLong(tableIdStr));
            }
        }
        return tableList;
    }

    /**
     * Joins the ids with commas and trims the trailing one, so {5, 9} becomes "5,9," and then
     * "5,9". A null or empty set stores the empty string, which getAssociatedTables reads back as
     * an empty set, so clearing the selection goes through this same call.
     */
    public static void setAssociatedTables(Set<Long> associatedTables) {
        String idStr = "";
        if (associatedTables != null && associatedTables.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Long id : associatedTables) {
                //以逗号作为分割
                sb.append(id).append(",");
            }
            //去掉末尾多余的逗号
            idStr = sb.substring(0, sb.length() - 1);
        }
        PreferenceUtils.putString(CONFIG_FILE_NAME,ASSOCIATED_TABLES,idStr);
    }


    /**********************************手机端*******************************************************************************/

    public static boolean isMobileOrdersRemind() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,MOBILE_ORDERS_REMIND,false);
    }

    public static void setMobileOrdersRemind(boolean mobileOrdersRemind) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,MOBILE_ORDERS_REMIND,mobileOrdersRemind);
    }

    private static final String PRINT_NOTE_AUTOMATICALLY = "PRINT_NOTE_AUTOMATICALLY";//是否自动打印标签
    public static boolean isPrintNoteAutomatically() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,PRINT_NOTE_AUTOMATICALLY,true);
    }

    public static void setPrintNoteAutomatically(boolean printNoteAutomatically) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,PRINT_NOTE_AUTOMATICALLY,printNoteAutomatically);
    }

    /**
     * Only the id of the stored JSON is used. When that JSON parses, the scheme is re-read from
     * the database by that id, so the returned fields reflect the current record rather than the
     * saved copy.
     */
    public static PrintSchemeBean getMobileOrderPrintScheme() {
        PrintSchemeBean bean = null;
        String printSchemeStr = PreferenceUtils.getString(CONFIG_FILE_NAME,MOBILE_PRINT_SCHEME,"");
        if (!TextUtils.isEmpty(printSchemeStr)) {
            bean = (PrintSchemeBean) JsonUtils.fromJsonByType(printSchemeStr,PrintSchemeBean.class);
        }
        //未选中打印方案时，从数据库查询账单打印方案，取第一条作为选中的打印方案；否则按id重新查询
        if (bean == null) {
            // With nothing stored, the first bill scheme from the database becomes the default and
            // is saved at once, so later calls take the by-id branch. If the query returns null or
            // no rows, nothing is saved and null is returned.
            List<PrintSchemeBean> billPrintSchemeBeans = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
            if (billPrintSchemeBeans != null && billPrintSchemeBeans.size() > 0) {
                bean = billPrintSchemeBeans.get(0);
                //将所选中的打印方案保存，以MOBILE_PRINT_SCHEME为键
                setMobileOrderPrintScheme(bean);
            }
        } else {
            bean = PrintSchemeDBUtils.queryById(bean.id);
        }
        return bean;
    }

    /**
     * Stores the whole bean as JSON, although getMobileOrderPrintScheme reads back only its id.
     */
    public static void setMobileOrderPrintScheme(PrintSchemeBean bean) {
        PreferenceUtils.putString(CONFIG_FILE_NAME,MOBILE_PRINT_SCHEME,JsonUtils.toJson(bean));
    }

    public static void setEnablePrintMobileBill(boolean printMobileBill) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME,MOBILE_PRINT_BILL,printMobileBill);
    }

    public static boolean isEnablePrintMobileBill() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME,MOBILE_PRINT_BILL,true);
    }

    public static boolean isAutoAcceptMobileSnackOrder() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, MOBILE_AUTO_ACCEPT_SNACK_ORDER, true);
    }

    public static void setAutoAcceptMobileSnackOrder(boolean autoAcceptMobileSnackOrder) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, MOBILE_AUTO_ACCEPT_SNACK_ORDER, autoAcceptMobileSnackOrder);
    }


    /**
     * Has no default object: the parsed bean is returned as is, and isMobileConfirmOrder treats a
     * null result as no setting.
     */
    public static MpOrderSettingBean getMobileMpOrderSetting() {
        String mobileMpOrderSettingStr = PreferenceUtils.getString(CONFIG_FILE_NAME, MOBILE_MP_ORDER_SETTING, "");
        return (MpOrderSettingBean) JsonUtils.fromJsonByType(mobileMpOrderSettingStr, MpOrderSettingBean.class);
    }

    public static void setMobileMpOrderSetting(MpOrderSettingBean mobileMpOrderSetting) {
        PreferenceUtils.putString(CONFIG_FILE_NAME, MOBILE_MP_ORDER_SETTING, JsonUtils.toJson(mobileMpOrderSetting));
    }

    public static void setSecondIpEnable(boolean secondIpEnable) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, ENABLE_SECOND_IP, secondIpEnable);
    }

    public static boolean isEnableSecondIp() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, ENABLE_SECOND_IP, true);
    }

    public static boolean isMemberPriceEnabled() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, ENABLE_MEMBER_PRICE, false);
    }

    public static void setMemberPriceEnabled(boolean enable) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, ENABLE_MEMBER_PRICE, enable);
    }

    /************************************ 设置-系统设置 *******************************************/
    // 退出点单按钮验证
    public static void setAuthenticatonBeforeExitMenu(boolean isAuthenticaton) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, EXIT_MENU_AUTHENTICATION, isAuthenticaton);
    }

    public static boolean isVerifyBeforeExitMenu() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, EXIT_MENU_AUTHENTICATION, true);
    }

    //点菜后验证
    public static void setAuthenticatonAfterMenuOrder(boolean isAuthenticaton) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, MENU_ORDER_AUTHENTICATION, isAuthenticaton);
    }

    public static boolean isVerifyAfterMenuOrder() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, MENU_ORDER_AUTHENTICATION, false);
    }

    //-------------------------------经营模式-------------------------------------/
    private static final String BUSINESS_MODEL = "BUSINESS_MODEL";
    /**
     * 设置经营模式
     *
     * @param model 0为“非自助”模式，1为“自助”模式
     */
    @Deprecated
    public static void setBusinessModel(int model) {
        PreferenceUtils.putInt(CONFIG_FILE_NAME, BUSINESS_MODEL, model);
    }

    /**
     * 当前是否为“非自助”模式
     */
    @Deprecated
    public static boolean isNonSelfHelpModel() {
        // A stored 0 or an absent key means non-self-help, and 1 means self-help. Any other int,
        // such as 2, makes both this and isSelfHelpModel false.
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, BUSINESS_MODEL, 0) == 0;
    }

    /**
     * 当前是否为“自助”模式
     */
    @Deprecated
    public static boolean isSelfHelpModel() {
        return PreferenceUtils.getInt(CONFIG_FILE_NAME, BUSINESS_MODEL, 0) == 1;
    }

    /************************************ 设置-全局设置中，各个模块的显示设置 *******************************************/
    public static void setModuleDisplay(DisplayModuleBean displayModule, boolean isDisplay) {
        // The key is displayModule.name(), so each module gets its own flag in the shared file. If
        // the value name() returns changes, earlier stored flags are no longer found and the
        // module reverts to shown.
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, displayModule.name(),isDisplay);
    }
    //默认显示
    public static boolean getModuleDisplay(DisplayModuleBean displayModule) {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, displayModule.name(), true);
    }

    /************************************ 设置-会员参数设置 *******************************************/
    private static final String MEMBER_PARAMETER = "MEMBER_PARAMETER";

    /**
     * Unlike getCustomerDisplaySetting, an empty stored value yields a fresh default bean without
     * reaching the parser, so callers get an object on first run; non-empty text goes through
     * JsonUtils.fromJson.
     */
    public static MemberParameterBean getMemberParameter() {
        String memberParameterStr = PreferenceUtils.getString(CONFIG_FILE_NAME, MEMBER_PARAMETER, "");
        return TextUtils.isEmpty(memberParameterStr) ? new MemberParameterBean() : JsonUtils.fromJson(memberParameterStr,
                MemberParameterBean.class);
    }

    public static void setMemberParameter(MemberParameterBean memberParameter) {
        PreferenceUtils.putString(CONFIG_FILE_NAME, MEMBER_PARAMETER, JsonUtils.toJson(memberParameter));
    }

    /********************************* 双屏图片（顾显）**********************************************/
    // 双屏图片
    public static List<String> getDualImageUrls() {
        // Collections.emptyList() is immutable and shared, so callers that add to the result when
        // nothing is stored get UnsupportedOperationException. Stored text is parsed by fastjson
        // as a JSON array of strings.
        List<String> list = Collections.emptyList();
        String dualImageUrlStr = PreferenceUtils.getString(CONFIG_FILE_NAME, DUAL_SCREEN_IMG, "");
        if (!TextUtils.isEmpty(dualImageUrlStr)) {
            list = JSON.parseArray(dualImageUrlStr, String.class);
        }
        return list;
    }

    public static void setDualImageUrls(List<String> dualImageUrls) {
        // Written with fastjson to match the JSON.parseArray read in getDualImageUrls.
        PreferenceUtils.putString(CONFIG_FILE_NAME, DUAL_SCREEN_IMG, JSON.toJSONString(dualImageUrls));
    }

    private static final String CUSTOMER_DISPLAY_SETTING = "CUSTOMER_DISPLAY_SETTING";

    public static void setCustomerDisplaySetting(CustomerDisplaySettingBean setting) {
        PreferenceUtils.putString(CONFIG_FILE_NAME,CUSTOMER_DISPLAY_SETTING, JsonUtils.toJson(setting));
    }

    /**
     * Returns whatever JsonUtils.fromJsonByType yields for the stored text; no default object is
     * substituted when nothing has been saved.
     */
    public static CustomerDisplaySettingBean getCustomerDisplaySetting() {
        return (CustomerDisplaySettingBean) JsonUtils.fromJsonByType(PreferenceUtils.getString(CONFIG_FILE_NAME,CUSTOMER_DISPLAY_SETTING,""),
                            CustomerDisplaySettingBean.class);
    }


    // 启用生产服务
    private static final String ENABLE_PRODUCTION_SERVICE = "ENABLE_PRODUCTION_SERVICE";
    public static void setEnableProductionService(boolean enable) {
        PreferenceUtils.putBoolean(CONFIG_FILE_NAME, ENABLE_PRODUCTION_SERVICE, enable);
    }

    public static boolean isEnableProductionService() {
        return PreferenceUtils.getBoolean(CONFIG_FILE_NAME, ENABLE_PRODUCTION_SERVICE, false);
    }

    // 生产服务器IP地址
    private static final String PRODUCTION_SERVER_IP = "PRODUCTION_SERVER_IP";
    public static void setProductionServerIp(String ip) {
        // Stored as given, with no format check; getProductionServerIp returns the empty string
        // until a value is set.
        PreferenceUtils.putString(CONFIG_FILE_NAME, PRODUCTION_SERVER_IP, ip);
    }

    public static String getProductionServerIp() {
        return PreferenceUtils.getString(CONFIG_FILE_NAME, PRODUCTION_SERVER_IP, "");
    }


    /********************************* 清空设置**********************************************/
    public static void clear() {
        // 清空全部的配置文件的键值
        PreferenceUtils.clear(CONFIG_FILE_NAME);
    }
}
