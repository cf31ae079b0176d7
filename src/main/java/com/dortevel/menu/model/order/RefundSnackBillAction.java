/*
 * Forwards a response to a snack repository: call casts it to RefundSnackBillResponse and passes
 * it to markSelfOrderRefunded, so any other type throws ClassCastException.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;

import rx.functions.Action1;

/**
 * 将退款结果交给快餐仓库处理
 */
final class RefundSnackBillAction implements Action1 {
    private final SnackRepository target;

    private RefundSnackBillAction(SnackRepository target) {
        this.target = target;
    }

    public static Action1 create(SnackRepository target) {
        return new RefundSnackBillAction(target);
    }

    @Override
    public void call(Object response) {
        target.markSelfOrderRefunded((RefundSnackBillResponse) response);
    }
}
