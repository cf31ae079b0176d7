/*
 * Routes a view click to onCloseClick on the dialog passed to create; the constructor is private,
 * so create is the only way to build one.
 */
package com.dortevel.menu.mvp.vus.credit;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final CreditMemberManageDialog dialog;

    private CloseClickListener(CreditMemberManageDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CreditMemberManageDialog dialog) {
        return new CloseClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClick(view);
    }
}
