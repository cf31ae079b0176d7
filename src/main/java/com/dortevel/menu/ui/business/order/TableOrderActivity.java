/*
 * Hosts TableOrderFragment for ordering at one table and supplies it with a dependency component.
 * The three factory methods encode the entry kind as a TableType ordinal plus kind-specific
 * extras: client order ids for mobile orders and a server id for outside orders. onCreate decodes
 * these, titles the page with the table name and type, hands the fragment a clone of the table,
 * then builds the FragmentComponent that getComponent exposes. OrderCart items are cleared when
 * the activity is destroyed.
 */
package com.dortevel.menu.ui.business.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.CartComponentBuilder;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.di.OrderModule;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.ui.BaseActivity;

import java.util.Locale;

import junit.framework.Assert;

/**
 * 单个桌台点餐页面
 */
public class TableOrderActivity extends BaseActivity implements ComponentProvider {

    private static final String EXTRA_TABLE_BEAN = "table_bean";
    private static final String EXTRA_TABLE_TYPE = "table_type";
    private static final String EXTRA_CLIENT_ORDER_IDS = "client_order_ids";
    private static final String EXTRA_OUTSIDE_ID = "outside_id";

    public static Intent createIntent(Context context, TableBean tableBean, TableType mType) {
        // A null type is rejected here, before ordinal() is called on it.
        Assert.assertTrue(mType != null);
        Intent intent = new Intent(context, TableOrderActivity.class);
        intent.putExtra(EXTRA_TABLE_BEAN, tableBean);
        intent.putExtra(EXTRA_TABLE_TYPE, mType.ordinal());
        return intent;
    }

    /**
     * 创建手机点餐入口的点餐表示
     */
    public static Intent createMobileIntent(Context context, TableBean tableBean, int[] client_order_ids) {
        // Mobile entries must carry an id array, though an empty array still passes.
        Assert.assertTrue(client_order_ids != null);
        Intent intent = new Intent(context, TableOrderActivity.class);
        intent.putExtra(EXTRA_TABLE_BEAN, tableBean);
        intent.putExtra(EXTRA_TABLE_TYPE, TableType.MOBILE.ordinal());
        intent.putExtra(EXTRA_CLIENT_ORDER_IDS, client_order_ids);
        return intent;
    }

    /**
     * 创建外卖入口的点餐表示
     */
    public static Intent createOutsideIntent(Context context, TableBean tableBean, int server_id) {
        // Only positive ids pass, so 0 or a negative id fails the assertion.
        Assert.assertTrue(server_id > 0);
        Intent intent = new Intent(context, TableOrderActivity.class);
        intent.putExtra(EXTRA_TABLE_BEAN, tableBean);
        intent.putExtra(EXTRA_TABLE_TYPE, TableType.OUTSIDE.ordinal());
        intent.putExtra(EXTRA_OUTSIDE_ID, server_id);
        return intent;
    }

    /**
     * Null until initComponent runs at the end of onCreate.
     */
    private FragmentComponent component;

    public FragmentComponent getFragmentComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_topback_green);
        TextView tvCloseView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener((v) -> close(v));
        TableBean tableBean = (TableBean) getIntent().getSerializableExtra(EXTRA_TABLE_BEAN);
        int type = getIntent().getIntExtra(EXTRA_TABLE_TYPE, -1);
        // The stored ordinal is used directly as an array index, so the intent must come from one
        // of the factories; the -1 default would be out of range.
        TableType mType = TableType.values()[type];
        // Null unless the intent was built by createMobileIntent, and serverOrderId stays -1
        // unless it was built by createOutsideIntent; both go to the fragment whatever the type.
        int[] client_order_ids = getIntent().getIntArrayExtra(EXTRA_CLIENT_ORDER_IDS);
        int serverOrderId = getIntent().getIntExtra(EXTRA_OUTSIDE_ID, -1);
        String typeDes = getResources().getString(TableType.getStringResId(mType));
        // The table name fills the first placeholder of title_business_order and the type
        // description the second.
        tvCloseView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.title_business_order),
                tableBean.name, typeDes));

        TableOrderFragment fragment = TableOrderFragment.newInstance(tableBean.clone(), mType,
                client_order_ids, serverOrderId);
        replaceFragment(R.id.fl_container, fragment);
        initComponent();
    }

    private void close(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OrderCart is reached through static calls, so its items are not tied to this page's
        // fragment; clearing here empties the cart when the page is destroyed.
        OrderCart.clearItems();
    }

    @Override
    public Object getComponent() {
        // ComponentProvider callers get the same FragmentComponent, which is null before onCreate
        // finishes.
        return getFragmentComponent();
    }

    /**
     * Wires the app component, the activity module and a fresh OrderModule into a new
     * FragmentComponent each time onCreate runs.
     */
    private void initComponent() {
        component = CartComponentBuilder.builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())
                .cartModule(new OrderModule())
                .build();
    }
}
