/*
 * Lists the extra actions offered on a fast-food bill's detail screen, each supplying its own
 * display label as a SpinnerItem.
 */
package com.dortevel.menu.mvp.vus.snack;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 快餐单据详情更多操作
 */
public enum SnackMoreAction implements SpinnerItem {
    PRESENT, // 赠送
    CANCEL_PRESENT, // 撤销赠送
    RETURN, // 退菜
    PEND_ORDER, // 挂起单据
    PICK_ORDER, // 提单
    REPRINT, // 补打账单
    SUPPLEMENT_BILL, // 补录单据
    BUSINESS_DOC, // 申领单
    CANCEL_SPECIAL_OFFER, // 撤销特惠

    ;

    /**
     * Maps each constant to its string resource. Every current constant has its own case, so only
     * a constant added without a case would fall to the default and get an empty label.
     */
    @Override
    public String toSpinnerName() {
        String string;
        switch (this) {
            case PRESENT: // 赠送
                string = ResourceUtils.getString(R.string.present);
                break;
            case CANCEL_PRESENT: // 撤销赠送
                string = ResourceUtils.getString(R.string.cancel_present);
                break;
            case RETURN: // 退菜
                string = ResourceUtils.getString(R.string.return_dish);
                break;
            case PEND_ORDER: // 挂起单据
                string = ResourceUtils.getString(R.string.action_pend_order);
                break;
            case REPRINT: // 补打账单
                string = ResourceUtils.getString(R.string.action_reprint_bill);
                break;
            case PICK_ORDER: // 提单
                string = ResourceUtils.getString(R.string.pick_order);
                break;
            case SUPPLEMENT_BILL: // 补录单据
                string = ResourceUtils.getString(R.string.action_supplement_bill);
                break;
            case BUSINESS_DOC: // 申领单
                string = ResourceUtils.getString(R.string.title_business_doc);
                break;
            case CANCEL_SPECIAL_OFFER: // 撤销特惠
                string = ResourceUtils.getString(R.string.cancel_special_offer);
                break;
            default:
                string = "";
                break;
        }
        return string;
    }
}
