/*
 * Offers the dishes flagged as temporary in a right-edge popup and hands the tapped one back to
 * the caller. onCreate positions the window, and initViews fills the list from getTemporaryDishes.
 * A row tap returns that DishBean under "temp_dish" with RESULT_OK. The close text finishes
 * without setting a result, which the caller receives as RESULT_CANCELED.
 */
package com.dortevel.menu.ui.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.DishNameListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜时选择临时菜类别
 */
public class SelectTempDishCategoryDialog extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();      //初始操作，确定该Activity的弹出位置；
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);   //右侧居中弹出；

        // Shifts the window 100 pixels in from the right edge chosen by the gravity.
        params.x = 100;
        window.setAttributes(params);

        setContentView(R.layout.select_temp_dish_category_dialog);
        initViews();
    }

    private void initViews() {
        TextView closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setText(R.string.select_temp_dish_category_dialog_info);
        closeView.setOnClickListener(this::close);

        ListView categoryList = (ListView) findViewById(R.id.lv_list);
        // The list holds only the temporary dishes from getTemporaryDishes, in cache order.
        categoryList.setAdapter(new DishNameListAdapter(this, getTemporaryDishes()));
        categoryList.setOnItemClickListener((parent, view, position, id) ->
                onDishPicked(parent, view, position, id));
    }

    private void close(View v) {
        finish();
    }

    final void onDishPicked(AdapterView parent, View view, int position, long id) {
        // The cast relies on the adapter's items being the DishBean objects passed to it from
        // getTemporaryDishes.
        DishBean dish = (DishBean) parent.getAdapter().getItem(position);
        Intent data = new Intent();
        data.putExtra("temp_dish", dish);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Scans the whole DishCache list on each call. Only is_temporary equal to 1 counts, so 0 or
     * any other value is left out, and an empty cache gives an empty list.
     */
    private List<DishBean> getTemporaryDishes() {
        List<DishBean> dishes = new ArrayList<>();
        for (DishBean dish : DishCache.getDishes()) {
            if (dish.is_temporary == 1) {
                dishes.add(dish);
            }
        }
        return dishes;
    }
}
