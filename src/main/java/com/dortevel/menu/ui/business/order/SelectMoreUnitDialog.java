/*
 * Shows the units and prices of one dish in a right-edge popup and returns that dish with the
 * tapped unit marked as selected. createIntent supplies the dish id. onCreate positions the
 * window, binds the close text and the list, then loads the dish from DishCache into a
 * UnitPriceAdapter. A row tap records the row position on both the adapter and the dish and
 * finishes with TableOrderFragment.RESULT_CHANGE_PRICE. The close text finishes with no result
 * set.
 */
package com.dortevel.menu.ui.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.UnitPriceAdapter;

import junit.framework.Assert;

/**
 * 选择菜品单位
 */
public class SelectMoreUnitDialog extends BaseActivity {

    private TextView closeView;
    private ListView unitList;

    /**
     * Only read inside showDishUnits, after it is taken from the launch intent.
     */
    private String dishId;

    /**
     * The dish id is required; showDishUnits asserts it is not empty.
     */
    public static Intent createIntent(String dishId) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectMoreUnitDialog.class);
        intent.putExtra("dishId", dishId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Offset 100 pixels in from the right edge chosen by the gravity.
        params.x = 100;

        window.setAttributes(params);
        setContentView(R.layout.select_temp_dish_category_dialog);

        initViews();
        showDishUnits();
    }

    private void initViews() {
        closeView = (TextView) findViewById(R.id.tv_close);
        unitList = (ListView) findViewById(R.id.lv_list);

        closeView.setOnClickListener(this::close);
    }

    private void close(View v) {
        finish();
    }

    private void showDishUnits() {
        closeView.setText(getText(R.string.select_temp_dish_unit_dialog_info));

        dishId = getIntent().getStringExtra("dishId");
        // A missing or empty id fails the assertion here, before the cache lookup, so
        // DishCache.getDishById is never called with an empty id.
        Assert.assertTrue(!TextUtils.isEmpty(dishId));

        DishBean dishBean = DishCache.getDishById(dishId);
        UnitPriceAdapter adapter = new UnitPriceAdapter(this, dishBean);
        unitList.setAdapter(adapter);

        // The lambda captures adapter and dishBean, so the click handler works on the same objects
        // the list was built from.
        unitList.setOnItemClickListener((parent, view, position, id) ->
                onUnitClicked(adapter, dishBean, parent, view, position, id));
    }

    final void onUnitClicked(UnitPriceAdapter adapter, DishBean dishBean, AdapterView parent, View view, int position, long id) {
        // The same row position serves as the index for both the adapter's highlight and the
        // dish's selected unit.
        adapter.setSelectedPosition(position);
        dishBean.setSelectedUnitBean(position);
        setResult(TableOrderFragment.RESULT_CHANGE_PRICE, new Intent().putExtra("dishBean", dishBean));
        finish();
    }
}
