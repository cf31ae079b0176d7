package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.util.List;

/**
 * 设置打印格式
 */
public class SetPrintFormatRequest extends  BaseShopRequest {

    /**
     * 单据类型
     * 1:点菜单
     * 2:后厨制作单
     * 3:出品制作单
     * 4:消费清单
     * 5:结账单
     * 6:交班帐
     * 7:收银汇总
     * 8:导菜单
     * 9:划菜单
     * 10:后厨落单
     * 11:出品落单
     */
    public int type;

    /**
     * 打印格式列表
     */
    public List<NoteFormatBean> print_format_settings;

    /**
     * type uses the same codes as GetPrintFormatRequest, but here it is a primitive, so it cannot
     * be left unset.
     */
    public SetPrintFormatRequest(int type, List<NoteFormatBean> print_format_settings) {
        super();
        this.type = type;
        this.print_format_settings = print_format_settings;
    }


}
