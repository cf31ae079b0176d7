/*
 * Hosts CartFragment to confirm an order. newIntent stores a TableBean, which may be null, under
 * "table_bean". onCreate reads it back and hands it to the fragment, and onConfirm returns the
 * fragment's current table to the caller under the same key.
 */
package com.dortevel.menu.ui.sendorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 点餐购物车页面
 */
public class CartActivity extends BaseActivity{

    private CartFragment cartFragment;

    public static Intent newIntent(@Nullable TableBean tableBean) {
        // Builds the intent with the application instance as its context, so no activity is needed
        // to create it.
        Intent intent = new Intent(ZimeApp.getInstance(), CartActivity.class);
        intent.putExtra("table_bean", tableBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.confirm_order);
        findViewById(R.id.iv_back).setOnClickListener(CartConfirmClickListener.wrap(this));
        // getSerializableExtra returns null when the intent carried a null table, so the fragment
        // may receive null.
        TableBean table = (TableBean) getIntent().getSerializableExtra("table_bean");
        cartFragment = CartFragment.newInstance(table);
        replaceFragment(R.id.container, cartFragment);
    }

    /**
     * Returns cartFragment.getTable() under "table_bean" with RESULT_OK, then closes.
     */
    void onConfirm(View view) {
        Intent intent = new Intent();
        intent.putExtra("table_bean", cartFragment.getTable());
        setResult(RESULT_OK, intent);
        finish();
    }
}
