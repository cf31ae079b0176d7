/*
 * Shows a dialog form for creating or editing a table area's name and service-fee mode, then sends
 * it to the server and stores the result locally. onCreate reads the "add" extra: add mode starts
 * from an empty AreaBean, and edit mode loads the row for "areaId" from TableDBUtils and fills the
 * form. A popup list picks the mode by its index in the area_model string array; index 1 shows the
 * rate field and index 2 the fixed-amount field. On confirm, validateInput checks the text and
 * keeps the parsed rate or quota in fields, and fillArea copies them into the bean. Only a
 * successful server reply saves the bean through TableDBUtils and finishes with RESULT_OK.
 */
package com.dortevel.menu.ui.data.table;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.AddTableAreaRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableAreaResponse;
import com.dortevel.menu.model.cloud.basic.table.ModifyTableAreaRequest;
import com.dortevel.menu.model.cloud.basic.table.ModifyTableAreaResponse;
import com.dortevel.menu.ui.RightWrapDialog;

/**
 * 添加餐桌区域界面
 */
public class AddAreaActivity extends RightWrapDialog {

	private TextView titleView;

	private EditText nameEdit;

	/** 服务费模式 */
	private TextView areaModelView;

	private EditText rateEdit;

	private EditText quotaEdit;

	/** 服务费比例选项 */
	private LinearLayout rateLayout;

	/** 服务费固定金额 */
	private LinearLayout quotaLayout;

	private String[] modelNames;

	private PopupWindow modelPopup;

	private ModelListAdapter modelAdapter;

	private LayoutInflater inflater;

	/**
	 * Index of the selected mode in modelNames: 0 means no service fee, 1 a percentage rate and 2
	 * a fixed amount. Both the popup and the edit form switch on this value.
	 */
	private int modelIndex = 0;

	/**
	 * Set only by validateInput when mode 1 passes, so for mode 0 or 2 it keeps its previous
	 * value, which is 0 unless an earlier confirm stored one.
	 */
	private int rate = 0;

	/**
	 * Set only by validateInput when mode 2 passes; like rate, it goes into fillArea whatever mode
	 * is chosen.
	 */
	private float quota = 0;

	/**
	 * Decides which request the confirm button sends, and whether the area is new or was loaded
	 * from the database.
	 */
	private boolean isAdd = false;

	/**
	 * The bean that fillArea overwrites and the requests send; in add mode its id comes from the
	 * add response.
	 */
	private AreaBean area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shifts the window 25 dp horizontally from its gravity position before the content is
		// laid out.
		getWindow().getAttributes().x = DensityUtils.dpToPx(this, 25);
		setContentView(R.layout.basic_table_setting_add_area_layout);
		setFinishOnTouchOutside(false);

		titleView = (TextView) findViewById(R.id.title);
		nameEdit = (EditText) findViewById(R.id.tv_name);
		areaModelView = (TextView) findViewById(R.id.area_model);
		rateEdit = (EditText) findViewById(R.id.model_rate);
		quotaEdit = (EditText) findViewById(R.id.model_quota);
		quotaLayout = (LinearLayout) findViewById(R.id.quota);
		rateLayout = (LinearLayout) findViewById(R.id.rate);
		modelNames = getResources().getStringArray(R.array.area_model);

		AreaBean editAreaBean;
		// Defaults to add mode when the caller sets no "add" extra.
		isAdd = getIntent().getBooleanExtra("add", true);
		if (isAdd) {
			area = new AreaBean();
			initAddMode();
		} else {
			long areaId = getIntent().getLongExtra("areaId", -1L);
			// 获得区域信息填充表单
			area = TableDBUtils.queryAreaByAreaId(dbHelper, areaId);
			// 填充编辑表单
			editAreaBean = area;
			fillEditForm(editAreaBean);
			// 填充区域名称
			fillNameField(area);
		}

		// The inflater and adapter must exist before showModelPopup runs, because it hands the
		// adapter to the ListView and the adapter inflates its rows with this inflater.
		inflater = getLayoutInflater();
		modelAdapter = new ModelListAdapter(modelNames);

		// Builds the popup once here so the area_model click can always show or dismiss it.
		showModelPopup();
	}

	private void initAddMode() {
		titleView.setText(R.string.table_setting_new_area_title);
		// Add mode starts on mode 0, so both amount fields stay hidden.
		modelIndex = 0;
		areaModelView.setText(modelNames[modelIndex]);
		quotaLayout.setVisibility(View.GONE);
		rateLayout.setVisibility(View.GONE);
	}

	private void fillEditForm(AreaBean areaBean) {
		titleView.setText(R.string.label_edit_table_area);
		nameEdit.requestFocus();
		// areaBean.model is used directly as an array index, so it must lie within the area_model
		// array. A model other than 0 to 2 shows its name but leaves both fields as the layout set
		// them.
		areaModelView.setText(modelNames[areaBean.model]);
		modelIndex = areaBean.model;
		switch (areaBean.model) {
			case 0:
				quotaLayout.setVisibility(View.GONE);
				rateLayout.setVisibility(View.GONE);
				break;
			case 1:
				quotaLayout.setVisibility(View.GONE);
				rateEdit.setText(String.valueOf(areaBean.rate));
				rateLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				quotaEdit.setText(String.valueOf(areaBean.quota));
				quotaLayout.setVisibility(View.VISIBLE);
				rateLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/** 编辑模式保证游标在末尾 */
	private void setTextAtEnd(EditText editText, String text) {
		// The cursor goes to the trimmed length, so for "Hall" it lands at 4, the end of the text.
		editText.setText(text);
		editText.setSelection(editText.getText().toString().trim().length());
	}

	public void onClick(View view) {
		// All three texts are read and trimmed on every click, though only the confirm branch uses
		// them.
		String name = nameEdit.getText().toString().trim();
		String rateText = rateEdit.getText().toString().trim();
		String quotaText = quotaEdit.getText().toString().trim();
		switch (view.getId()) {
			case R.id.confirm:
				// 校验表单
				if (validateInput(name, modelIndex, rateText, quotaText)) {
					fillArea(area, name, modelIndex, rate, quota);
					if (isAdd) {// 添加
						showProgress(R.string.table_adding_area);
						AddTableAreaRequest.execute(area, new PostTask.OnPostListener() {
							@Override
							public void onSuccess(Response resp) {
								AddTableAreaResponse addTableAreaResponse = (AddTableAreaResponse) resp;
								if (addTableAreaResponse.isSuccess()) {// 成功
									// The server assigns the id, and it is set before saveArea so
									// the local row carries it.
									area.id = addTableAreaResponse.id;// 设置线上id
									// 持久化
									saveArea(area);
									hideProgress();
									// 调用成功结果
									setResult(RESULT_OK);
									finish();
								} else {// 业务处理失败
									// The dialog stays open, so the user can correct the form and
									// confirm again.
									showError(addTableAreaResponse.getMessage());
								}
							}

							@Override
							public void onFail(ResponseError e) {// 线上请求失败
								showError(e.getMessage());
							}
						});
					} else {// 修改
						showProgress(R.string.table_modifying_area);
						ModifyTableAreaRequest.execute(area, new PostTask.OnPostListener() {
							@Override
							public void onSuccess(Response resp) {
								ModifyTableAreaResponse modifyAreaResponse = (ModifyTableAreaResponse) resp;
								if (modifyAreaResponse.isSuccess()) {// 修改成功
									// The edited bean keeps its loaded id, so insertOrUpdateArea
									// writes to the existing row.
									saveArea(area);
									hideProgress();
									setResult(RESULT_OK);
									finish();
								} else {// 业务处理失败
									showError(modifyAreaResponse.getMessage());
								}
							}

							@Override
							public void onFail(ResponseError e) {// 请求失败
								showError(e.getMessage());
							}
						});
					}
				}
				break;
			case R.id.close:
				finish();
				break;
			case R.id.area_model: // 弹出服务费模式选择框
				// The same view toggles the popup, so a second click closes it.
				if (modelPopup.isShowing()) {
					modelPopup.dismiss();
				} else {
					// 下拉框与控件下方间隔1dp
					modelPopup.showAsDropDown(areaModelView, 0, DensityUtils.dpToPx(this, 1));
				}
				break;
		}
	}

	/**
	 * 初始化服务费模式选择框
	 * */
	private void showModelPopup() {
		if (modelPopup == null) {
			// The list and popup are built only on the first call; later calls leave the existing
			// popup as it is.
			ListView listView = new ListView(this);
			listView.setAdapter(modelAdapter);
			listView.setBackgroundResource(R.drawable.bg_pop_list_gray);
			listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
			listView.setDividerHeight(DensityUtils.dpToPx(this, 1));
			listView.setPadding(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 1),
					DensityUtils.dpToPx(this, 1));
			modelAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Choosing a mode clears the text of each field it hides, so switching from 1
					// to 2 empties the rate box. A field that stays visible keeps its text, for
					// example the rate when 1 is chosen again.
					areaModelView.setText(modelNames[position]);
					modelIndex = position;
					switch (position) {
						case 0:
							rateEdit.setText("");
							quotaEdit.setText("");
							quotaLayout.setVisibility(View.GONE);
							rateLayout.setVisibility(View.GONE);
							break;
						case 1:
							quotaEdit.setText("");
							quotaLayout.setVisibility(View.GONE);
							rateLayout.setVisibility(View.VISIBLE);
							break;
						case 2:
							rateEdit.setText("");
							quotaLayout.setVisibility(View.VISIBLE);
							rateLayout.setVisibility(View.GONE);
							break;
						default:
							break;
					}
					modelPopup.dismiss();
				}
			});

			// The popup is 225 dp wide and as tall as its rows.
			modelPopup = new PopupWindow(listView, DensityUtils.dpToPx(this, 225), ViewGroup.LayoutParams.WRAP_CONTENT);
			// Gives the popup a fully transparent background drawable.
			modelPopup.setBackgroundDrawable(new ColorDrawable(0));
			modelPopup.update();
		}
	}

	/** 输入校验 */
	private boolean validateInput(String name, int model, String rateText, String quotaText) {
		// Checks run in order and stop at the first failure, each showing its own warning. The
		// name is checked first, then only the field that the chosen mode uses.
		boolean result = false;
		if (TextUtils.isEmpty(name)) {// 区域名称校验
			showWarning(getString(R.string.add_area_error_hint_three));
			return result;
		} else if (model == 1) {
			if (TextUtils.isEmpty(rateText)) {
				showWarning(getResources().getString(R.string.discount_plan_rate_should_not_empty));
				return result;
			} else if (NumberUtils.parseInteger(rateText) == null) {
				showWarning(getResources().getString(R.string.discount_plan_rate_range_from_zero_to_hundred));
				return result;
			} else if (Integer.parseInt(rateText) < 0 || Integer.parseInt(rateText) > 100) {
				showWarning(getResources().getString(R.string.discount_plan_rate_range_from_zero_to_hundred));
				return result;
			}
			this.rate = Integer.parseInt(rateText);
		} else if (model == 2) {
			if (TextUtils.isEmpty(quotaText)) {
				showWarning(getResources().getString(R.string.discount_plan_quota_should_not_empty));
				return result;
			} else if (NumberUtils.parseFloat(quotaText) == null) {
				showWarning(getResources().getString(R.string.discount_plan_quota_should_not_empty));
				return result;
			} else if (Float.parseFloat(quotaText) < 0) {
				showWarning(getResources().getString(R.string.discount_plan_quota_should_not_low_zero));
				return result;
			}
			this.quota = Float.parseFloat(quotaText);
		}
		result = true;
		return result;
	}

	/** 填充区域数据 */
	private void fillArea(AreaBean areaBean, String name, int model, int rate, float quota) {
		// Copies all four values, including rate and quota for modes that don't use them.
		areaBean.name = name;
		areaBean.model = model;
		areaBean.rate = rate;
		areaBean.quota = quota;
	}

	/** 填充区域名称 */
	private void fillNameField(AreaBean areaBean) {
		setTextAtEnd(nameEdit, areaBean.name);
	}

	/** 保存区域信息到本地 */
	private void saveArea(AreaBean area) {
		// insertOrUpdateArea serves both flows: a new area with its server id and an edited one
		// with its loaded id.
		TableDBUtils.insertOrUpdateArea(dbHelper, area);
	}

	/** 服务费模式适配器 */
	class ModelListAdapter extends BaseAdapter {
		/**
		 * The same array as modelNames, passed in from onCreate; getCount and getItem read it.
		 */
		private String[] models;

		/** 条目点击监听 */
		private AdapterView.OnItemClickListener itemClickListener;

		/**
		 * Clicks arrive through this listener rather than through ListView item clicks, because
		 * getView sets a click handler on each row's text view.
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			itemClickListener = listener;
		}

		public ModelListAdapter(String[] models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			return models.length;
		}

		@Override
		public Object getItem(int position) {
			return models[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView nameView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, parent, false);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(nameView);
			} else {
				nameView = (TextView) convertView.getTag();
			}

			// Reads the outer modelNames, which holds the same strings as models.
			nameView.setText(modelNames[position]);

			// The handler is replaced on every getView call, so a recycled row reports its current
			// position. The AdapterView argument is null, and the id equals the position.
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(null, v, position, position);
				}
			});
			return convertView;
		}
	}
}
