/*
 * Lets the user pick a unit from UnitSelectAdapter in a right-edge popup that reuses the
 * temporary-dish layout with unit text in its header. The adapter reports a chosen UnitBean
 * through its listener, which returns it under "unit" with RESULT_OK and closes. Tapping the
 * header closes without a result, which the caller sees as RESULT_CANCELED.
 */
package com.dortevel.menu.ui.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.UnitSelectAdapter;

public class SelectUnitDialog extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();      //初始操作，确定该Activity的弹出位置；
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);   //右侧居中弹出；

        params.x = 100;
        window.setAttributes(params);

        setContentView(R.layout.select_temp_dish_category_dialog);
        initViews();
    }

    private void initViews() {
        TextView closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setText(getText(R.string.select_temp_dish_unit_dialog_info));
        closeView.setOnClickListener(this::close);

        ListView categoryList = (ListView) findViewById(R.id.lv_list);
        // The choice arrives through the adapter's callback with the UnitBean itself, not through
        // a list item click listener, so no row position is handled here.
        categoryList.setAdapter(new UnitSelectAdapter(this, new UnitSelectAdapter.UnitSelectListener() {
            @Override
            public void onClick(UnitBean unit) {
                Intent data = new Intent();
                data.putExtra("unit", unit);
                setResult(RESULT_OK, data);
                finish();
            }
        }));
    }

    private void close(View v) {
        finish();
    }
}
