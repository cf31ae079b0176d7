/*
 * The constants give integer codes for setting kinds, grouped by purpose rather than in numeric
 * order; the fields hold one setting record with ids, timestamps, a text value and an integer
 * value.
 */
package com.dortevel.menu.bean.setting;

/**
 * 设置的子项
 */
public class BusinessSettingItemBean {

    public static final int TYPE_LOCK_SCREEN_TIME = 5;//锁屏时间
    public static final int TYPE_ENABLE_PRINT = 6;

    public static final int TYPE_VERIFY_BEFORE_EXIT_MENU = 7;//退出点菜界面，退单提示开关
    public static final int TYPE_VERIFY_AFTER_MENU_ORDER = 8;//下单后校验
    public static final int TYPE_ENABLE_MEMBER_PRICE = 9;//启用会员价

    /**
     * Codes 20 to 30 are declared out of order, so check the whole list for clashes before adding
     * a code rather than reading the last value.
     */
    public static final int TYPE_TRANSFER_KITCHEN_PRINT = 22;//打印厨房单方式
    public static final int TYPE_TRANSFER_PRODUCT_PRINT = 23;//打印划菜单方式
    public static final int TYPE_SERVE_KITCHEN_PRINT = 24;//打印厨房单方式
    public static final int TYPE_SERVE_PRODUCE_PRINT = 25;//打印划菜单方式
    public static final int TYPE_WAIT_KITCHEN_PRINT = 26;//开启该服务后：手机等菜品后，是否将厨房单通过网络传递给打印服务器，再背打印服务器打印
    public static final int TYPE_WAIT_PRODUCE_PRINT = 27;//开启该服务后：手机等菜品后，是否通过网络传递给打印服务器，再被打印服务器打印
    public static final int TYPE_ENABLE_PRODUCTION_SERVICE = 29;//服务器打印总开关
    public static final int TYPE_PRODUCTION_IP_ADDRESS = 30;//服务器IP地址
    public static final int TYPE_CHECKOUT_PRINT_RETURN_DISH = 28;//结账后是否打印退菜单
    public static final int TYPE_OPEN_TABLE_PRINT_TEA_FEE = 21;//开台后是否打印茶位费清单
    public static final int TYPE_MOBILE_CONFIRM_ORDER_AUTO_PRINT_AFTER_ACCEPT = 20;//线上点单接单后是否自动打印


    /**
     * Codes 3 and 4 sit below the others; 1, 2, 10, 18 and 19 are not used in this class.
     */
    public static final int TYPE_PRINT_AFTER_ORDER = 3;//下单后打印点菜清单
    public static final int TYPE_PRINT_AFTER_BILLED = 4;//买单后打印客单

    public static final int TYPE_MOBILE_CONFIRM_ORDER = 11;//线上点单确认

    public static final int TYPE_DINNER = 12;
    public static final int TYPE_SNACK = 13;
    public static final int TYPE_MOBILE = 14;

    public static final int TYPE_BRAND_SERIAL = 15;//品牌序列号
    public static final int TYPE_BRAND_CUSTOM = 16;//品牌个性化
    public static final int TYPE_TAKEOUT = 17;//外卖

    public long created_at;
    public int id;
    public int item_id;
    public int item_type;
    public long updated_at;
    public String set_item;
    public int set_value;
}
