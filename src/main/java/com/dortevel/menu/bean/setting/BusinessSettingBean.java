/*
 * Plain holder for merchant settings: the lock-screen time, integer print modes for four ticket
 * kinds, local and remote printing switches with a production server address, a nested
 * customer-display setting and the member-price switch.
 */
package com.dortevel.menu.bean.setting;

/**
 * 商家设置bean
 *
 */
public class BusinessSettingBean {

    public int lock_screen_time;//锁屏时间

    /* ==== 打印设置 ==== */
    public int transfer_kitchen_print;//上下单打印方式
    public int serve_kitchen_print;//上菜单打印方式
    public int transfer_produce_print;//调菜单打印方式
    public int serve_product_print;//划菜单打印方式
    public CustomerDisplaySettingBean customer_display;//二屏显示

    /* ==== 本地打印操作提示 ==== */
    public boolean is_checkout_print_return_dish;//结账后是否打印退菜单
    public boolean is_print_tea_fee;//开台后是否打印茶位费清单
    public boolean is_print_after_order;//下单后是否打印菜单清单
    public boolean is_print_after_checkout;//结账后是否打印客账
    public boolean is_enable_stand_by_print;

    /* ==== 远程打印操作提示 ==== */
    public boolean is_wait_dish_kitchen;//等菜打印厨房单
    public boolean is_wait_dish_produce; //等菜打印划菜单
    public boolean is_enable_production_service;
    public String production_server_ip;

    public boolean is_enable_member_price; //是否启用会员价

}
