/*
 * Holds the view that order presenters report progress and failures to, and builds a ResponseError
 * for operations that can't run offline.
 */
package com.dortevel.menu.model.order;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

public class BaseOrderPresenter {
    protected ActionListener view;

    public void setView(ActionListener view) {
        this.view = view;
    }

    /**
     * Once the view is cleared, setView must run again before any request that reports through
     * view.
     */
    public void clearView() {
        view = null;
    }

    protected ResponseError offlineUnsupportedError() {
        return new ResponseError(Integer.MIN_VALUE,
                ResourceUtils.getString(R.string.code_offline_unsupport));
    }
}
