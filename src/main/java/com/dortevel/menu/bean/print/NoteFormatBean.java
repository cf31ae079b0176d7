package com.dortevel.menu.bean.print;

/**
 * 小票标签格式设置的实体类
 * 
 */
public class NoteFormatBean {
    /**
     * Type values skip 1. Only 0, 2 and 3 are defined here.
     */
    public static final int TYPE_BILL_NOTE = 0;// 小票
    public static final int TYPE_KITCHEN_NOTE = 2;// 厨打
    public static final int TYPE_LABEL_NOTE = 3;// 标签

    // 小票的类型,0为小票,2为厨打,3为标签
    public int type;
    // 内容
    public String content;
    // 纸张类型
    public int paper_type;
}
