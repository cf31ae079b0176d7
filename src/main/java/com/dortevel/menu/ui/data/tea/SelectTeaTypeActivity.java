/*
 * Shows a small dialog for picking one of two tea types for a row. The chosen type and the row
 * position received in the launching intent go back together as the result, so the caller can
 * update the right row.
 */
package com.dortevel.menu.ui.data.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.ui.RightWrapDialog;

public class SelectTeaTypeActivity extends RightWrapDialog {
    private int position = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().x = DensityUtils.dpToPx(this, 50.0F);
        setContentView(R.layout.basic_tea_setting_select_tea_type_layout);
        setFinishOnTouchOutside(false);
        // Held only to echo back in the result; -1 when the launching intent has no position
        // extra.
        position = getIntent().getIntExtra("position", -1);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Closing sets no result, so a caller checking for RESULT_OK leaves its row
                // unchanged.
                finish();
                break;
            case R.id.mode_one:
                this.setResult(RESULT_OK, new Intent().putExtra("type", TeaBean.SNACK).putExtra("position", position));
                finish();
                break;
            case R.id.mode_two:
                this.setResult(RESULT_OK, new Intent().putExtra("type", TeaBean.TEA).putExtra("position", position));
                finish();
                break;
        }
    }
}
