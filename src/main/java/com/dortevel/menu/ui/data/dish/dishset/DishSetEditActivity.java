/*
 * Popup for editing the groups of dishes inside one dish set, chosen by the "dishId" intent extra.
 * initViews loads the set and its category from the caches, fills the header fields, and attaches
 * a GroupEditAdapter with an add-group footer. Deleting a group and choosing dishes go through
 * other activities whose OK results come back to onActivityResult, which applies them to the
 * adapter. Saving checks the adapter, uploads the groups, and on success writes the returned
 * groups into the dish before closing.
 */
package com.dortevel.menu.ui.data.dish.dishset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.DishModel;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.basic.dish.SetDishsetDetailsRequest;
import com.dortevel.menu.model.cloud.basic.dish.SetDishsetDetailsResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter;
import com.dortevel.menu.ui.data.market.DeleteMarketConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对套餐内的菜品进行编辑时，弹出的活动
 */
public class DishSetEditActivity extends PopupActivity {

	/** 请求结果 - 删除组 */
	public static final int REQUEST_DELETE_GROUP = 202;
	/** 请求结果 - 选择菜品 */
	public static final int REQUEST_SELECT_DISHES = 203;
	/** 分组分类的名字 */
	private TextView tvCategoryName;
	/** 菜品名字 */
	private TextView tvDishSetName;
	/** 菜品价格 */
	private TextView tvDishSetPrice;
	/** 菜品英文名 */
	private TextView tvDishSetNameEn;
	/** 菜品信息listview */
	private ListView lvDishSetList;
	/** 组的适配器 */
	private GroupEditAdapter adapter;
	/** 套餐对象 */
	private DishBean dishBean;
	/** 所有组的对象 */
	private List<Group> groups;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyPosition(new Position(PosGravity.RightBottom));
		setContentView(R.layout.dish_set_edit_activity);
		setTitle(R.string.dish_set_edit_activity_title);
		// bindViews must run first because initViews writes into the bound TextViews and ListView.
		bindViews();
		initViews();
	}
	
	private void bindViews() {
		tvCategoryName = (TextView) findViewById(R.id.tv_category_name);
		tvDishSetName = (TextView) findViewById(R.id.tv_dish_set_name);
		tvDishSetPrice = (TextView) findViewById(R.id.tv_dish_set_price);
		tvDishSetNameEn = (TextView) findViewById(R.id.tv_dish_set_name_en);
		lvDishSetList = (ListView) findViewById(R.id.lv_dish_set_list);
	}

	private void initViews() {
		// 获取套餐id
		String dishId = getIntent().getStringExtra("dishId");
		// This same object later gets its groups and updated_at replaced and is saved through
		// DishModel after a successful upload.
		dishBean = DishCache.getDishById(dishId);
		// 获取菜品对应分类
		CategoryBean categoryBean = CategoryCache.getCategoryById(dishBean.type_id);
		if (categoryBean != null) {
			tvCategoryName.setText(categoryBean.first_name);
		} else {
			tvCategoryName.setText("");
		}

		tvDishSetName.setText(dishBean.name);
		// The price and the currency text are joined as text before valueOf, so the label is the
		// price followed by the unit string.
		tvDishSetPrice.setText(String.valueOf(dishBean.getDefaultUnit().price
				+ getString(R.string.yuan)));
		tvDishSetNameEn.setText(dishBean.name_en);

		adapter = new GroupEditAdapter(this, dishId);

		LinearLayout linearLayout = new LinearLayout(this);

		ImageView tvAddGroup = new ImageView(this);
		tvAddGroup.setImageResource(R.drawable.ic_add_blue);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Makes a 26 dp square add button with a 15 dp left margin and 10 dp top and bottom
		// margins, converted to pixels for the device density.
		params.width = DensityUtils.dpToPx(this, 26);
		params.height = DensityUtils.dpToPx(this, 26);
		params.setMargins(DensityUtils.dpToPx(this, 15), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 0), DensityUtils.dpToPx(this, 10));
		linearLayout.addView(tvAddGroup, params);

		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		lvDishSetList.addFooterView(linearLayout);
		lvDishSetList.setAdapter(adapter);

		tvAddGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.addGroup();
			}
		});
		
		// The adapter fires this when a group is to be removed. The actual removal waits for the
		// confirm dialog's OK result under REQUEST_DELETE_GROUP.
		adapter.setOnDataChangedListener(new GroupEditAdapter.OnDataChangedListener() {
			
			@Override
			public void onDataChanged() {
				Intent intent = DeleteMarketConfirmDialog.createIntent(
						DishSetEditActivity.this,
						getText(R.string.delete_group).toString(),
						getText(R.string.delete_group_hint).toString());
						startActivityForResult(intent, REQUEST_DELETE_GROUP);

			}
		});
	}
	
	/**
	 * Only the save button is handled; any other id falls through the switch and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				save();
				break;
		}
	}

	private void save() {
		// When the groups are invalid, a hint is shown and nothing is uploaded.
		if (adapter.isValid()) {
			groups = adapter.getGroups();
			uploadDishSet();
		} else {
			showToast(getText(R.string.dish_set_edit_activity_hint).toString());
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so declining the delete dialog keeps the group.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_DELETE_GROUP:
					adapter.removeSelectedGroup();
					break;
				case REQUEST_SELECT_DISHES:
					// The chosen dishes come back as a serializable list under "selected_dishes"
					// and are handed to the adapter unchecked.
					ArrayList itemSelectedList = (ArrayList) data.getSerializableExtra("selected_dishes");
					adapter.addDishes(itemSelectedList);
					break;
			}
		}
	}
	
	private void uploadDishSet() {
		// Shows a progress message that the response handlers later replace.
		showMessageResource(R.string.updating_info);
		// The request carries the dish id, its category id and the groups snapshot taken in save.
		// bindToLifecycle ties the subscription to this activity's lifecycle, so the callbacks
		// stop once the popup is gone.
		ZimeServer.getSetting().setDishsetDetails(new SetDishsetDetailsRequest(dishBean.id, dishBean.type_id, groups))
				  .compose(RxTransformers.<SetDishsetDetailsResponse>io())
				  .compose(bindToLifecycle())
				  .subscribe(new NetworkSubscriber<SetDishsetDetailsResponse>() {
					  
					  @Override
					  public void onResponse(SetDishsetDetailsResponse response) {
						  showMessageStickyResource(R.string.update_success);
						 // With a null meal, the sent groups are cleared; otherwise the server's
						 // list replaces them. Either way, the result becomes the dish's groups.
						 if (response.meal == null) {
							 groups.clear();
						 } else {
							groups = response.meal;
						 }
						 dishBean.groups = groups;
						 dishBean.updated_at = response.updated_at;
						 // Persists the dish with the new groups and the server's updated_at
						 // before the popup closes.
						 DishModel.getInstance().updateDish(dishBean);
						 finish();
					  }
					  
					  @Override
					  public void onFailure(ResponseError error) {
						  // On failure, the popup stays open with the error text, so saving can be
						  // tried again.
						  hideMessageWithText(error.getMessage());
					  }
				  });
	}
}
