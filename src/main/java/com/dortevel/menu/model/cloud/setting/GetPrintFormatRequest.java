package com.dortevel.menu.model.cloud.setting;

import android.support.annotation.Nullable;

import com.dortevel.menu.model.cloud.BaseShopRequest;

/**
 * 获取打印格式(广播接口)
 */
public class GetPrintFormatRequest extends BaseShopRequest {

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
    public
    @Nullable
    Integer type;

    /**
     * A null type is allowed. Otherwise pass one of the note type codes listed above.
     */
    public GetPrintFormatRequest(@Nullable Integer type) {
        super();
        this.type = type;
    }

}
