/*
 * Connects a detail fragment's ReverseCallback to BusinessDocumentFragment.markDinnerReversed,
 * pairing the list fragment with one for-here bill bean chosen at creation.
 */
package com.dortevel.menu.ui.business.function.doc;

import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;

/**
 * The bean is fixed when of() is called, so onReversed always marks that same dinner bean,
 * whatever the list shows afterwards.
 */
final class DocumentDinnerReversedCallback implements BusinessDocDetailFragment.ReverseCallback {
    private final BusinessDocumentFragment fragment;
    /**
     * Final and set only by the constructor; a null bean given to of() is passed on as null.
     */
    private final BusinessDocForHereItemBean bean;

    private DocumentDinnerReversedCallback(BusinessDocumentFragment fragment, BusinessDocForHereItemBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static BusinessDocDetailFragment.ReverseCallback of(BusinessDocumentFragment fragment, BusinessDocForHereItemBean bean) {
        return new DocumentDinnerReversedCallback(fragment, bean);
    }

    @Override
    public void onReversed() {
        // Repeated calls mark the same bean again.
        fragment.markDinnerReversed(bean);
    }
}
