/*
 * Lets the user edit one dish's default-unit price in a small window pinned to the right edge of
 * the screen. createIntent packs the dish id. onCreate positions the window, binds the views and
 * fills them from DishCache. The confirm button parses the typed text, writes it into the dish's
 * default unit and returns the dish to the caller under "dishBean". The price field holds the
 * starting price first and the confirmed price afterwards.
 */
package com.dortevel.menu.ui.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 修改菜品价格
 */
public class ChangeDishPriceDialog extends BaseActivity {
    private float price;
    private TextView titleView;
    private TextView defaultPriceView;
    private EditText priceInput;

    /**
     * Loaded by showDishPrice, then changed and returned by confirmPrice.
     */
    private DishBean dish;

    /**
     * The dish id is the only launch input; showDishPrice reads it back under the same
     * "dishId" key.
     */
    public static Intent createIntent(String dishId) {
        Intent intent = new Intent(ZimeApp.getInstance(), ChangeDishPriceDialog.class);
        intent.putExtra("dishId", dishId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();      //初始操作，确定该Activity的弹出位置；
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);   //右侧居中弹出；
        // With right gravity, x is an offset in from the right edge, so the window sits 100 pixels
        // left of it.
        params.x = 100;

        window.setAttributes(params);

        setContentView(R.layout.change_dish_price_dialog);
        // The views are looked up only after setContentView, and before showDishPrice fills
        // them in.
        bindViews();
        showDishPrice();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        defaultPriceView = (TextView) findViewById(R.id.tv_defaultPrice);
        priceInput = (EditText) findViewById(R.id.et_changedPrice);
    }

    private void showDishPrice() {
        String dishId = getIntent().getStringExtra("dishId");
        if (!TextUtils.isEmpty(dishId)) {
            dish = DishCache.getDishById(dishId);
            titleView.setText(dish.name);
            String defaultPriceDesc = getText(R.string.head_default_unit_price).toString();
            price = dish.getDefaultUnit().price;
            defaultPriceView.setText(defaultPriceDesc + price);
            // Example: a price of 12.5 gives the text "12.5", and setSelection(4) puts the cursor
            // after its last character, ready for editing.
            String priceText = "" + price;
            priceInput.setText(priceText);
            priceInput.setSelection(priceText.length());
        }
    }

    /**
     * Only the confirm button id is handled; clicks from any other view do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirmPrice();
                break;
        }
    }

    private void confirmPrice() {
        String priceText = priceInput.getText().toString();
        // An empty field and text that NumberUtils.parseFloat cannot turn into a number (a null
        // result) get the same toast, and the window stays open.
        if (TextUtils.isEmpty(priceText)) {
            ToastUtils.showLongToast("请输入价格");
            return;
        }
        Float typedPrice = NumberUtils.parseFloat(priceText);
        if (typedPrice == null) {
            ToastUtils.showLongToast("请输入价格");
            return;
        }
        price = typedPrice;
        // The new price goes into the dish's default unit before the dish is packed, so the
        // returned bean carries the edited price.
        dish.getDefaultUnit().price = price;
        Intent data = new Intent();
        data.putExtra("dishBean", dish);
        // The caller tells this result apart by TableOrderFragment.RESULT_ADD_DISH, not RESULT_OK.
        setResult(TableOrderFragment.RESULT_ADD_DISH, data);
        finish();
    }
}
