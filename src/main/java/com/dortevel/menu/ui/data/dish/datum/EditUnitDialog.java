/*
 * Shows a popup form for creating or editing a dish unit made of a name, an integer or decimal
 * type and a default quantity. Edit mode is chosen when a "unit" extra is present, together with
 * the list position used to update UnitCache. The OK handler checks the input, refuses names
 * already used by another cached unit, writes the values into the unit and sends an add or modify
 * request. On success the cache and database are updated and RESULT_OK is returned to the caller.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.model.cache.category.UnitCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitRequest;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitResponse;
import com.dortevel.menu.model.cloud.basic.dish.unit.ModifyDishUnitRequest;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 基础资料-菜品单位-添加／修改单位的对话框界面
 *
 */

public class EditUnitDialog extends PopupActivity {

	private UnitBean unit;
	/**
	 * Only meaningful in edit mode, where saveModifiedUnit replaces the cached entry at this
	 * index; it stays -1 when the extra is missing.
	 */
	private int position = -1;
	private boolean isAdding;
	private EditText unitNameView;
	private EditText unitQtyView;
	private RadioButton integerRadio;
	private RadioButton decimalRadio;

	public static Intent newAddIntent() {
		return new Intent(ZimeApp.getInstance(), EditUnitDialog.class);
	}

	/**
	 * 创建对话框的Intent对象
	 * @param unit
	 *            添加或编辑的单位对象
	 * @param position
	 *            单位对象所在List中的位置
	 */
	public static Intent newEditIntent(UnitBean unit, int position) {
		Intent intent = new Intent(ZimeApp.getInstance(), EditUnitDialog.class);
		intent.putExtra("unit", unit);
		intent.putExtra("position", position);
		return intent;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		applyPosition(new Position(PosGravity.RightCenter, 50, 0));
		setContentView(R.layout.basic_data_edit_unit);
		unit = (UnitBean) getIntent().getSerializableExtra("unit");
		// Both extras must be read before initViews, which uses the unit to choose the mode and
		// fill the fields.
		position = getIntent().getIntExtra("position", -1);
		initViews();
		bindListeners();
	}

	private void initViews() {
		unitNameView = (EditText) findViewById(R.id.unit_name_et);
		unitQtyView = (EditText) findViewById(R.id.unit_qty_et);
		integerRadio = (RadioButton) findViewById(R.id.rb_integer);
		decimalRadio = (RadioButton) findViewById(R.id.rb_decimal);

		if (null == unit) {
			isAdding = true;
			setTitle(R.string.add_unit);
			unit = new UnitBean();
		} else {
            isAdding = false;
			setTitle(R.string.edit_unit);
			unitNameView.setText(unit.name);
			// Integer units show the quantity cast to int, so a stored 3.0 is displayed as "3";
			// decimal units show the float as is, for example "2.5".
			if (unit.type == UnitBean.TYPE_INTEGER) {
				integerRadio.setChecked(true);
				decimalRadio.setChecked(false);
				unitQtyView.setInputType(InputType.TYPE_CLASS_NUMBER);
				unitQtyView.setText(String.valueOf((int)unit.default_qty));
			} else {
				integerRadio.setChecked(false);
				decimalRadio.setChecked(true);
				unitQtyView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				unitQtyView.setText(String.valueOf(unit.default_qty));
			}
		}

		unitQtyView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str =  s.toString();
				// Limits input to one digit after the decimal point. For example, "2.55" has its
				// point at index 1 and 4 - 1 - 1 = 2 digits after it, so a toast is shown and the
				// last character is removed, giving "2.5".
				int position = str.indexOf(".");
				if (position >= 0 && str.length() -1 -position > 1) {
					showToastResource(R.string.toast_after_decimal_point_only_one);
					// Setting the text fires this watcher again, but the shortened text passes the
					// check, so it doesn't loop. The cursor is then moved to the end.
					unitQtyView.setText(str.substring(0, str.length() - 1));
					unitQtyView.setSelection(unitQtyView.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void bindListeners() {
		integerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Changing the type clears the quantity, since a decimal value isn't valid integer
				// input.
				if (isChecked) {
					unitQtyView.setInputType(InputType.TYPE_CLASS_NUMBER);
					unitQtyView.setText("");
				}
			}
		});

		decimalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					unitQtyView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					unitQtyView.setText("");
				}
			}
		});

		findViewById(R.id.unit_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String unitName = unitNameView.getText().toString().trim();
				if (TextUtils.isEmpty(unitName)) {
					showToastResource(R.string.toast_please_input_unit_name);
					return;
				}

				String unitDefaultQty = unitQtyView.getText().toString().trim();
				if (TextUtils.isEmpty(unitDefaultQty)) {
					showToastResource(R.string.toast_unit_default_qty_cant_empty);
					return;
				}

				// The format check follows whichever radio button is checked, so the stored type
				// and the quantity always match.
				if (integerRadio.isChecked()) {
					if (!FileUtils.isInteger(unitDefaultQty)) {
						showToastResource(R.string.toast_unit_must_be_number);
						return;
					}
				} else {
					if (!FileUtils.isDecimal(unitDefaultQty)){
						showToastResource(R.string.toast_unit_must_be_decimal);
						return;
					}
				}

				// A name may repeat only when it belongs to the unit being edited, as shown by an
				// equal id.
				for (UnitBean unit : UnitCache.getUnits()) {
					if (unitName.equals(unit.name)){
						if (unit.id != EditUnitDialog.this.unit.id){
							showToastResource(R.string.toast_unit_exist);
							return;
						}
					}
				}
				
				//如果能执行到这里说明用户输入的信息是正确的
				EditUnitDialog.this.unit.name = unitName;
				// Integer is stored as type 0 and decimal as type 1.
				EditUnitDialog.this.unit.type = integerRadio.isChecked() ? 0 : 1;
				// Already validated above, so parsing is expected to succeed; integer input is
				// stored as a float too.
				EditUnitDialog.this.unit.default_qty = Float.parseFloat(unitDefaultQty);

                if (isAdding) {
                    saveNewUnit();
                } else {
                    saveModifiedUnit();
                }
			}
		});
	}

	private void saveNewUnit() {
		showMessageResource(R.string.net_in_add);
		// The new id comes from the server's reply and is set before the unit is cached and
		// inserted into the database.
		AddDishUnitRequest.execute(unit, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				hideMessageWithText(error.getMessage());
			}
            @Override
			public void onSuccess(Response res) {
				AddDishUnitResponse response = (AddDishUnitResponse) res;
				if (response.isSuccess()) {
                    dismissMessage();
					unit.id = response.id;
					UnitCache.addUnit(unit);
                    UnitDBUtils.insert(dbHelper, unit);
					// RESULT_OK tells the opening screen that the unit list changed.
					setResult(RESULT_OK);
					finish();
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}
		});
	}

	private void saveModifiedUnit() {
		showMessageResource(R.string.net_in_mod);
		new ModifyDishUnitRequest(unit).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
                    dismissMessage();
					// Replaces the entry at the position passed in the intent rather than
					// searching the cache by id.
					UnitCache.setUnit(position, unit);
                    UnitDBUtils.update(dbHelper, unit);
					setResult(RESULT_OK);
					finish();
				} else {
                    hideMessageWithText(response.errorMsg);
				}
			}
		});
	}

}
