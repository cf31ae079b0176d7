/*
 * Shows a dialog form for adding or editing a dining table: its number, name, seat capacity and
 * area. onCreate reads the "add", "tableId" and "areaId" extras that createIntent sets. Add mode
 * starts a new TableBean in the given area, and edit mode loads the table from TableDBUtils and
 * locks the number field. Saving validates the form, fills the bean and sends an add or edit
 * request; only a successful reply writes the table locally and finishes with RESULT_OK. In add
 * mode a continue button saves the same way but keeps the dialog open with a fresh bean in the
 * same area.
 */
package com.dortevel.menu.ui.data.table;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cloud.basic.table.EditTableRequest;
import com.dortevel.menu.support.widget.ChooseNumberView;
import com.dortevel.menu.ui.RightBottomDialog;

/**
 * 餐桌添加/修改窗口
 */
public class AddTableActivity extends RightBottomDialog {
	/** 选择区域标识码 */
	private static final int REQUEST_SELECT_AREA = 100;

	private TextView titleView;

	private EditText tableNumberEdit;

	private EditText tableNameEdit;

	private ChooseNumberView chooseNumber;

	private TextView areaNameView;

	private TextView continueAddButton;

	/** true:添加 操作; false:修改 */
	private boolean isAdd;

	/** 操作的表台数据 */
	private TableBean table;

	/** 是否连续添加 */
	private boolean hasContinued = false;

	/**
	 * Builds the launch intent from the application context. tableId is read only in edit mode and
	 * areaId only in add mode.
	 */
	public static Intent createIntent(boolean isAdd, long tableId, long areaId) {
		Intent intent = new Intent(ZimeApp.getInstance(), AddTableActivity.class);
		intent.putExtra("add", isAdd);
		intent.putExtra("tableId", tableId);
		intent.putExtra("areaId", areaId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_table_setting_add_table_layout);
		setFinishOnTouchOutside(false);

		titleView = (TextView) findViewById(R.id.title);
		tableNumberEdit = (EditText) findViewById(R.id.table_number);
		tableNameEdit = (EditText) findViewById(R.id.table_name);
		chooseNumber = (ChooseNumberView) findViewById(R.id.choose_number);
		areaNameView = (TextView) findViewById(R.id.select_area);
		continueAddButton = (TextView) findViewById(R.id.continue_add);

		// 设置最大容量
		chooseNumber.setCapacity(36);
		// 设置初始容量
		chooseNumber.setCurValue(12);

		// Unlike AddAreaActivity, a missing "add" extra means edit mode here.
		isAdd = getIntent().getBooleanExtra("add", false);
		if (isAdd) {// 添加
			// The id may still be -1 here; validateTable rejects any id of 0 or less until one is
			// picked through selectArea.
			long areaId = getIntent().getLongExtra("areaId", -1);
			table = new TableBean();
			table.area_id = areaId;
			showAreaName(areaId);
			setupAddMode();
		} else {// 编辑模式
			long tableId = getIntent().getLongExtra("tableId", -1);
			table = TableDBUtils.queryTableByTableId(dbHelper, tableId);
			fillForm(table);
			setupEditMode();
		}
	}

	/** 初始化添加窗口 */
	private void setupAddMode() {
		titleView.setText(R.string.table_setting_table_new_title);
		continueAddButton.setVisibility(View.VISIBLE);
		tableNumberEdit.setEnabled(true);
	}

	/** 初始化修改窗口 */
	private void setupEditMode() {
		titleView.setText(R.string.table_setting_table_edit_title);
		continueAddButton.setVisibility(View.GONE);
		// The table number is fixed once the table exists, so the field is disabled and
		// unfocusable and focus moves to the name.
		tableNumberEdit.setEnabled(false);
		tableNumberEdit.setFocusable(false);
		tableNumberEdit.setFocusableInTouchMode(false);
		tableNameEdit.requestFocus();
	}

	/** 保证编辑模式游标在末尾 */
	private void setTextAtEnd(EditText editText, String text) {
		editText.setText(text);
		// The cursor goes to the trimmed length, so "A12" puts it at 3, the end of the text.
		editText.setSelection(editText.getText().toString().trim().length());
	}

	private void showAreaName(Long areaId) {
		AreaBean area = TableDBUtils.queryAreaByAreaId(dbHelper, areaId);
		areaNameView.setText(area.name);
	}

	/** 保存餐桌 */
	public void saveTable(View view) {
		String name = tableNameEdit.getText().toString().trim();
		String sn = tableNumberEdit.getText().toString().trim();
		int selectedNumber = chooseNumber.getCurValue();

		// The bean's own area_id is validated and written back, so the area chosen through
		// selectArea is the one that gets saved.
		if (validateTable(name, selectedNumber, sn, table.area_id)) {
			fillTable(table, name, selectedNumber, sn, table.area_id);
			if (isAdd) {// 添加模式
				showProgress(R.string.table_adding);
				// 通过网络请求向服务器添加数据
				AddTableRequest.execute(table, new PostTask.OnPostListener() {
					@Override
					public void onSuccess(Response resp) {
						AddTableResponse addTableResponse = (AddTableResponse) resp;
						if (addTableResponse.isSuccess()) {// 成功
							// The server assigns the id, and it is set before persistTable so the
							// local row carries it.
							table.id = addTableResponse.id;
							persistTable(table);
							hideProgress();
							// Tells the caller to refresh; by this point the local row has already
							// been written.
							setResult(RESULT_OK);
							finish();
						} else {// 业务处理失败
							showError(addTableResponse.getMessage());
						}
					}

					@Override
					public void onFail(ResponseError e) {// 请求失败
						showError(e.getMessage());
					}
				});
			} else {// 修改模式
				showProgress(R.string.table_modifying);
				// 修改表台请求，将本地持久化
				new EditTableRequest(table).execute(new PostTask.OnPostListener() {
					@Override
					public void onSuccess(Response resp) {
						if (resp.isSuccess()) {
							persistTable(table);
							hideProgress();
							setResult(RESULT_OK);
							finish();
						} else {
							showError(resp.getMessage());
						}
					}

					@Override
					public void onFail(ResponseError e) {
						showError(e.getMessage());
					}
				});
			}
		}
	}

	/** 连续添加 */
	public void continueAddTable(View view) {
		// Always sends an add request, since the continue button is shown only in add mode.
		String name = tableNameEdit.getText().toString().trim();
		String sn = tableNumberEdit.getText().toString().trim();
		int selectedNumber = chooseNumber.getCurValue();

		if (validateTable(name, selectedNumber, sn, table.area_id)) {
			fillTable(table, name, selectedNumber, sn, table.area_id);
			showProgress(R.string.table_adding);
			AddTableRequest.execute(table, new PostTask.OnPostListener() {
				@Override
				public void onSuccess(Response resp) {
					AddTableResponse addTableResponse = (AddTableResponse) resp;
					if (addTableResponse.isSuccess()) {
						table.id = addTableResponse.id;// 线上id
						persistTable(table);
						Long areaId = table.area_id;
						// A new bean makes the next save an add with no id, while area_id carries
						// the current area forward.
						table = new TableBean();// 新建表台，沿用当前区域
						table.area_id = areaId;
						// Makes closeWindows report RESULT_OK later, so the caller refreshes even
						// though this dialog saved tables without finishing.
						hasContinued = true;
						resetForm();
						tableNumberEdit.requestFocus();
						// resetForm clears the area name text, so the name must be shown again
						// after the reset.
						showAreaName(table.area_id);
						hideProgress();
					} else {// 业务处理失败
						showError(addTableResponse.getMessage());
					}
				}

				@Override
				public void onFail(ResponseError e) {
					showError(e.getMessage());
				}
			});
		}
	}

	/** 选择区域 */
	public void selectArea(View view) {
		startActivityForResult(new Intent(this, SelectAreaActivity.class), REQUEST_SELECT_AREA);
	}

	/** 关闭窗口 */
	public void closeWindows(View view) {
		// Without a continued add, closing sets no result code here.
		if (hasContinued) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_SELECT_AREA:
					// SelectAreaActivity returns the chosen id under "areaId"; a missing extra
					// gives -1, which validateTable then rejects.
					table.area_id = data.getLongExtra("areaId", -1);
					showAreaName(table.area_id);
					break;
				default:
					break;
			}
		}
	}

	/** 输入校验 */
	private boolean validateTable(String name, int selectedNumber, String sn, Long areaId) {
		// Checks stop at the first failure, each showing a short toast. The order is: area id
		// above 0, number not empty, number not already used in the area (add mode only), name not
		// empty, and capacity not 0.
		boolean result = false;
		if (areaId <= 0) {
			ToastUtils.showShortToast(getString(R.string.add_table_error_hint_one));
			return result;
		} else if (TextUtils.isEmpty(sn)) {
			ToastUtils.showShortToast(getString(R.string.add_table_error_hint_two));
			return result;
		} else if (isAdd && TableDBUtils.isExistTableByNumber(dbHelper, areaId, sn)) {
			ToastUtils.showShortToast(getString(R.string.add_table_error_hint_three));
			return result;
		} else if (TextUtils.isEmpty(name)) {
			ToastUtils.showShortToast(getString(R.string.add_table_error_hint_four));
			return result;
		} else if (selectedNumber == 0) {
			ToastUtils.showShortToast(getString(R.string.add_table_error_hint_five));
			return result;
		}
		result = true;
		return result;
	}

	/** 填充表台基本信息 */
	private void fillTable(TableBean table, String name, int selectedNumber, String sn, Long areaId) {
		table.name = name;
		table.capacity = selectedNumber;
		table.sn = sn;
		table.area_id = areaId;
	}

	/** 编辑模式回填信息 */
	private void fillForm(TableBean table) {
		setTextAtEnd(tableNameEdit, table.name);
		setTextAtEnd(tableNumberEdit, table.sn);
		chooseNumber.setCurValue(table.capacity);
		showAreaName(table.area_id);
	}

	/** 清空表单 */
	private void resetForm() {
		setTextAtEnd(tableNameEdit, "");
		setTextAtEnd(tableNumberEdit, "");
		areaNameView.setText("");
		// Capacity goes back to 12, the same default that onCreate sets.
		chooseNumber.setCurValue(12);
	}

	/** 持久化 */
	private void persistTable(TableBean table) {
		// insertOrUpdateTable serves both the new table, with its server id, and the edited one.
		TableDBUtils.insertOrUpdateTable(dbHelper, table);
	}

	/** 移除数据 */
	private void removeTable(TableBean table) {
		TableDBUtils.deleteTable(dbHelper, table);
	}
}
