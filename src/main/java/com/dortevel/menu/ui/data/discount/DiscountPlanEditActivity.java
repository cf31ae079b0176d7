/*
 * Dialog-style screen that creates or edits one discount plan. onCreate reads the "isAdd" extra.
 * For a new plan it builds one item per dish category from the local database; for an edit it
 * loads the plan at the "position" extra. The name field, the fee rate field, the scope radio
 * group and the per-category rate rows all write into the shared plan object. save checks these
 * values and sends an add or modify request; only after the server reports success does it store
 * the plan locally, return RESULT_OK and finish.
 */
package com.dortevel.menu.ui.data.discount;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.discount.AddDiscountPlanRequest;
import com.dortevel.menu.model.cloud.basic.discount.AddDiscountPlanResponse;
import com.dortevel.menu.model.cloud.basic.discount.ModifyDiscountPlanRequest;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.ExtendedEditText;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;

public class DiscountPlanEditActivity extends RightBottomDialog {

	/**
	 * The one object that the scope listener, the row text watchers and save all change; it is
	 * what gets sent to the server and stored locally.
	 */
	private DiscountPlanBean plan;

	private EditText nameEt;
	private EditText rateEt;

	private ListView discountListView;
	/**
	 * Selects the title, whether the fields are prefilled, and whether save sends an add or a
	 * modify request.
	 */
	private boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pans the window instead of resizing it when the keyboard opens, so the focused rate
		// field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.basic_discount_plan_edit_activity);
		setFinishOnTouchOutside(false);// 设置dialog之外的范围是否可以点击关闭dialog

		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (isAdd) {
			// 新增：从数据库获取所有菜品类别，并创建Item列表
			plan = new DiscountPlanBean();
			// If the query returns null or an empty list, the new plan has no items, and
			// validateRates then passes on its own.
			ArrayList<CategoryBean> categories = CategoryDBUtils.query(dbHelper);
			if (categories != null && categories.size() > 0) {
				for (CategoryBean info : categories) {
					plan.items.add(DiscountPlanItemBean.create(info));
				}
			}
		} else {
			// 编辑：从数据库获取选中的折扣方案
			int position = getIntent().getIntExtra("position", -1);
			// The position must index the list returned by queryAllDiscountPlan, so that list's
			// order has to match the order the caller used to pick the plan.
			plan = DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper).get(position);
		}

		setupTitleBar(isAdd);
		initViews(isAdd);
		setupScope(plan.scope);
		setupList(plan.items);
		// The listeners are set up after plan is assigned, because initViews and setupScope read
		// from it.
		ViewClicks.clicks(findViewById(R.id.btn_save)).subscribe(this::onSaveClicked);
	}

	void onSaveClicked(Void v) {
		save();
	}

	/** 设置标题 */
	private void setupTitleBar(boolean isAdd) {
		DialogTitleBar dialogTitleBar = (DialogTitleBar) findViewById(R.id.dlg_title_bar);
		if (isAdd) {
			dialogTitleBar.setTitle(getResources().getString(R.string.discount_plan_add_plan));
		} else {
			dialogTitleBar.setTitle(getResources().getString(R.string.discount_plan_edit));
		}
		dialogTitleBar.setOnCloseListener(this::onCloseClicked);
	}

	void onCloseClicked(View v) {
		finish();
	}

	/** 初始化控件 */
	private void initViews(boolean isAdd) {
		nameEt = (EditText) findViewById(R.id.et_discount_plan_name);
		rateEt = (EditText) findViewById(R.id.et_fee_discount_rate);

		// Runs validation on every keystroke, so the box color changes and range toasts appear
		// while the user types.
		rateEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateRateInput(rateEt);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (!isAdd) {
			nameEt.setText(plan.name);
			// Puts the cursor at the end of the prefilled text.
			nameEt.setSelection(plan.name.length());

			// Example: a rate of 85.0 prefills as "85.0".
			String rateString = plan.fee_discount_rate + "";
			rateEt.setText(rateString);
			rateEt.setSelection(rateString.length());
		}
	}

	/** 设置列表 */
	private void setupList(ArrayList<DiscountPlanItemBean> items) {
		discountListView = (ListView) findViewById(R.id.lv_discount);
		// The adapter edits the items in place, so what the user types in each row ends up in
		// plan.items.
		discountListView.setAdapter(new PlanItemAdapter(items));
	}

	/** 设置适用范围 */
	private void setupScope(int scope) {
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg_discount_range);
		// The listener is attached before check(). When check() changes the selection, plan.scope
		// is rewritten, and any scope other than SCOPE_ALL selects the available button and
		// becomes SCOPE_DISCOUNTABLE.
		rg.setOnCheckedChangeListener(this::onScopeChanged);
		rg.check(scope == DiscountPlanBean.SCOPE_ALL ? R.id.rbtn_all : R.id.rbtn_available);
	}

	void onScopeChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Any other checked id leaves plan.scope unchanged.
		case R.id.rbtn_all:
			plan.scope = DiscountPlanBean.SCOPE_ALL;
			break;
		case R.id.rbtn_available:
			plan.scope = DiscountPlanBean.SCOPE_DISCOUNTABLE;
			break;
		}
	}

	/** 保存 */
	private void save() {
		// The trimmed name is stored on plan even if a later check stops the save.
		plan.name = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(plan.name)) {
			showToast(getResources().getString(R.string.toast_pls_input_plan_name));
			return;
		}
		if (!validateRateInput(rateEt)) {
			return;
		}
		// validateRateInput treats text that will not parse as 0 and accepts it, so this second
		// parse is what rejects it. For example, "abc" gets a red box here and the save stops.
		Float feeRate = NumberUtils.parseFloat(rateEt.getText().toString());
		if (feeRate == null) {
			rateEt.setBackgroundResource(R.drawable.discount_plan_box_red);
			return;
		}
		plan.fee_discount_rate = feeRate;
		// A row whose text failed validation has rate -1 set by its watcher, so one bad row blocks
		// the save.
		if (!validateRates(plan.items)) {
			showToast(getResources().getString(R.string.discount_plan_category_rate_range_from_zero_to_hundred));
			return;
		}

		if (isAdd) {
			// 新增
			addPlan();
		} else {
			// 编辑
			modifyPlan();
		}
	}

	/** 新增 */
	private void addPlan() {
		showMessage(getResources().getString(R.string.discount_plan_adding_plan));
		// The callbacks only update the message, the local database and the result. A non-empty id
		// returned by the server becomes plan.id before the plan is stored locally.
		AddDiscountPlanRequest.execute(plan, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				hideMessageWithText(getResources().getString(R.string.discount_plan_add_plan_fail) + error.getMessage());
			}

			@Override
			public void onSuccess(Response response) {
				AddDiscountPlanResponse addResponse = (AddDiscountPlanResponse) response;
				if (addResponse.isSuccess()) {
					if (!TextUtils.isEmpty(addResponse.id)) {
						plan.id = Integer.parseInt(addResponse.id);
					}
					// The plan is stored locally only after the server accepts it, so a failed
					// request leaves the database unchanged.
					DiscountPlanDBUtils.insertOrUpdateDiscountPlan(dbHelper, plan);
					dismissMessage();
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					hideMessageWithText(getResources().getString(R.string.discount_plan_add_plan_fail) + addResponse.errorMsg);
				}
			}
		});
	}

	/** 修改 */
	private void modifyPlan() {
		showMessage(getResources().getString(R.string.discount_plan_amending));
		ModifyDiscountPlanRequest.execute(plan, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				hideMessageWithText(getResources().getString(R.string.discount_plan_amend_fail) + error.getMessage());
			}

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					DiscountPlanDBUtils.insertOrUpdateDiscountPlan(dbHelper, plan);
					dismissMessage();
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					hideMessageWithText(getResources().getString(R.string.discount_plan_amend_fail) + response.errorMsg);
				}
			}
		});
	}

	/** 是否正确地设置了菜品类别折扣 */
	private boolean validateRates(ArrayList<DiscountPlanItemBean> items) {
		// Returns false at the first rate outside 0 to 100 inclusive; an empty list returns true.
		boolean access = true;
		for (DiscountPlanItemBean item : items) {
			if (item.rate < 0 || item.rate > 100) {
				access = false;
				break;
			}
		}
		return access;
	}

	/** 校验折扣率输入 */
	private boolean validateRateInput(EditText editText) {
		// Returns false only for empty text or a value above 100 or below 0, and shows a red box
		// with a toast in those cases. A value strictly between 0 and 100 gets green, and exactly
		// 0 or 100 gets black. For example, "50" is green and true, "100" is black and true, and
		// "120" is red and false.
		boolean ret = true;
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			ret = false;
			editText.setBackgroundResource(R.drawable.discount_plan_box_red);
			showToast(getResources().getString(R.string.discount_plan_not_empty));
		} else {
			float rate = 0;
			try {
				rate = Float.parseFloat(editText.getText().toString().trim());
			} catch (NumberFormatException e) {
			}
			if (rate < 100 && rate > 0) {
				editText.setBackgroundResource(R.drawable.discount_plan_box_green);
			} else if (rate == 100 || rate == 0) {
				editText.setBackgroundResource(R.drawable.discount_plan_box_black);
			} else if (rate > 100) {
				ret = false;
				editText.setBackgroundResource(R.drawable.discount_plan_box_red);
				showToast(getResources().getString(R.string.discount_plan_no_more_than_one_hundred));
			} else if (rate < 0) {
				ret = false;
				editText.setBackgroundResource(R.drawable.discount_plan_box_red);
				showToast(getResources().getString(R.string.discount_plan_no_under_zero));
			}
		}
		return ret;
	}

	class PlanItemAdapter extends BaseAdapter {

		/**
		 * This is the plan's own item list, not a copy, so the row watchers change plan.items
		 * directly.
		 */
		private ArrayList<DiscountPlanItemBean> items;

		public PlanItemAdapter(ArrayList<DiscountPlanItemBean> Items) {
			this.items = Items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getPlanItem(position);
		}

		public DiscountPlanItemBean getPlanItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemViewHolder itemViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(DiscountPlanEditActivity.this).inflate(R.layout.basic_discount_plan_edit_item, parent, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.ordinalTv = (TextView) convertView.findViewById(R.id.tv_ordinal);
				itemViewHolder.categoryNameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
				itemViewHolder.rateEt = (ExtendedEditText) convertView.findViewById(R.id.rate_et);
				convertView.setTag(itemViewHolder);
				AutoLayoutUtils.apply(convertView);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			// Recycled views still hold the watcher added for an earlier item. Clearing it before
			// setText keeps this row's new text from being written into that earlier item.
			itemViewHolder.rateEt.clearTextWatchers();

			final DiscountPlanItemBean item = items.get(position);

			// The position is zero-based, so the first row shows 0.
			itemViewHolder.ordinalTv.setText(String.valueOf(position));
			itemViewHolder.categoryNameTv.setText(item.name);
			// The text is set before this row's watcher is added, so filling the row does not
			// trigger validation or toasts.
			itemViewHolder.rateEt.setText(String.valueOf(item.rate));
			itemViewHolder.rateEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Valid input stores the parsed value, and text that validates but does not
					// parse stores 0. Invalid input stores -1, which validateRates later rejects.
					if (validateRateInput(itemViewHolder.rateEt)) {
						try {
							item.rate = Float.parseFloat(itemViewHolder.rateEt.getText().toString());
						} catch (NumberFormatException e) {
							item.rate = 0;
						}
					} else {
						item.rate = -1;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			return convertView;
		}

		class ItemViewHolder {
			TextView ordinalTv;
			TextView categoryNameTv;
			ExtendedEditText rateEt;
		}
	}
}
