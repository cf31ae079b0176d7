package com.dortevel.menu.bean.setting;

/**
 * Constant order sets ordinal() and values(), so reordering changes both.
 */
public enum DisplayModuleBean {

    DINNER, //开台点菜显示
    SNACK,  //快餐界面显示
    /**
     * 线上点单入座（未开台时，外带点菜）
     */
    MOBILE,
    TAKE_OUT; //外卖
}
