/*
 * Implements TakeoutDocDetailFragment.TakeoutReturnListener by handing a takeout bean, chosen at
 * creation, to BusinessDocumentFragment.markTakeoutReturned when onRefunded fires.
 */
package com.dortevel.menu.ui.business.function.doc;

import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;

/**
 * The takeout bean is fixed at creation, so onRefunded always passes that same bean to
 * markTakeoutReturned, even if selection changes later.
 */
final class DocumentTakeoutReturnedCallback implements TakeoutDocDetailFragment.TakeoutReturnListener {
    private final BusinessDocumentFragment fragment;
    /**
     * Final and set only in the constructor; a null bean from of() reaches markTakeoutReturned as
     * null.
     */
    private final BusinessDocTakeoutItemBean bean;

    private DocumentTakeoutReturnedCallback(BusinessDocumentFragment fragment, BusinessDocTakeoutItemBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static TakeoutDocDetailFragment.TakeoutReturnListener of(BusinessDocumentFragment fragment, BusinessDocTakeoutItemBean bean) {
        return new DocumentTakeoutReturnedCallback(fragment, bean);
    }

    @Override
    public void onRefunded() {
        // A repeated onRefunded marks the same bean again.
        fragment.markTakeoutReturned(bean);
    }
}
