/*
 * Hosts the checkout screen for one table. It builds the bill component that its fragment reaches
 * through getComponent, shows the table name as the title and places a BillPayFragment for the
 * table and table mode in the container. createIntent packs the table and the mode's ordinal, and
 * onCreate reads both back, so the screen is started with that intent. Each time the screen is
 * destroyed, the cached bill information is cleared and a table-status refresh message is posted.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.BillComponent;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 结账界面的Activity
 */
public class BillPayActivity extends BaseActivity implements ComponentProvider {
	/**
	 * These extra keys are shared by createIntent and onCreate.
	 */
	private static final String TABLE_BEAN_KEY = "table_bean";
	private static final String TABLE_TYPE_KEY = "table_type";
	private BillComponent component;

	@Override
	public BillComponent getComponent() {
		return component;
	}

	/**
	 * 初始化结账模块需要的Component
	 */
	private void initComponent() {
		// The component combines the app component, this activity's module and a new
		// BindingModule.
		component = BillComponentBuilder.builder().module(getAppComponent()).module(getActivityModule()).module(new BindingModule()).build();
	}

	/**
	 * 生成启动BillPayActivity使用的intent
	 * 
	 * @param table
	 *            用餐单对应的餐桌信息
	 * @param tableType
	 *            餐桌模式
	 */
	public static Intent createIntent(TableBean table, TableType tableType) {
		Intent intent = new Intent(ZimeApp.getInstance(), BillPayActivity.class);
		intent.putExtra(TABLE_BEAN_KEY, table);
		// The mode travels as its ordinal and is mapped back through TableType.values() in
		// onCreate, so it only resolves to the same mode while the constant order stays unchanged.
		intent.putExtra(TABLE_TYPE_KEY, tableType.ordinal());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component is built before the layout and the fragment, so the fragment can reach it
		// through getComponent.
		initComponent();
		setContentView(R.layout.activity_container_topback_green);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		View ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this::onBackClicked);
		
		// 更新餐桌标题
		TableBean tableBean = (TableBean) getIntent().getSerializableExtra(TABLE_BEAN_KEY);
		int tableTypeIdx = getIntent().getIntExtra(TABLE_TYPE_KEY, -1);
		TableType tableType = TableType.values()[tableTypeIdx];
		tvTitle.setText(tableBean.name);
		replaceFragment(R.id.fl_container, BillPayFragment.newInstance(tableBean, tableType));
	}

	/**
	 * 返回按钮: 关闭当前界面
	 * 
	 * @param view
	 */
	private void onBackClicked(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This ties the cached bill to the life of this screen. The posted message lets listeners
		// refresh table status once checkout is left.
		BillInfoHolder.clearBillInfo();
		AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_TABLE_STATUS));
	}
}
