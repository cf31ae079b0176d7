/*
 * Shows a dialog form for creating or editing one market record: a name plus a start time picked
 * in SelectTimeActivity. The "add" intent extra chooses the mode. In edit mode the record is read
 * from the local database by "marketId" and shown in the form. Saving validates the input and
 * sends an add or modify request. Only when the server reports success is the record written to
 * the local database. The dialog then finishes with RESULT_OK so the caller reloads. The market
 * field holds the record being edited, and a fresh one replaces it after each save-and-continue.
 */
package com.dortevel.menu.ui.data.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.market.AddMarketRequest;
import com.dortevel.menu.model.cloud.basic.market.AddMarketResponse;
import com.dortevel.menu.model.cloud.basic.market.ModifyMarketRequest;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;

@SuppressLint("RtlHardcoded")
public class AddMarketActivity extends RightBottomDialog {

	/**
	 * Request code for the time picker; onActivityResult acts only on this value.
	 */
	private static final int REQUEST_SELECT_TIME = 100;
	private TextView titleView;
	private EditText marketNameEdit;
	private TextView timeView;
	private TextView continueCreateView;

	/**
	 * Record the form writes into: selectTime reads its hour and minuter, onActivityResult sets
	 * them, and both save methods send it to the server.
	 */
	private MarketBean market;
	private ArrayList<MarketBean> markets;
	/**
	 * Set once continueAddMarket has saved a market, so closing the dialog afterwards still
	 * reports RESULT_OK and the caller reloads its list.
	 */
	private boolean hasContinued = false;
	// 添加或编辑标记 true：添加 false：编辑
	private boolean isAddMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_market_setting_add_market_layout);
		setFinishOnTouchOutside(false);
		titleView = (TextView) findViewById(R.id.title);
		marketNameEdit = (EditText) findViewById(R.id.market_name);
		timeView = (TextView) findViewById(R.id.market_time);
		continueCreateView = (TextView) findViewById(R.id.continue_create);
		markets = MarketDBUtils.queryAllMarket(dbHelper);
		// A missing extra defaults to add mode.
		isAddMode = getIntent().getBooleanExtra("add", true);
		// 判断当前是添加还是编辑
		if (isAddMode) {
			market = new MarketBean();
			showAddMode();
		} else {
			String marketId = this.getIntent().getStringExtra("marketId");
			// Edit mode reads the stored record by id and fills the name and time views from it.
			market = MarketDBUtils.queryMarketById(dbHelper, marketId);
			loadMarket(market);
			showEditMode();
		}
	}

	/**
	 * 显示添加时模式
	 */
	private void showAddMode() {
		titleView.setText(R.string.market_setting_new_market);
		continueCreateView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示编辑模式
	 */
	private void showEditMode() {
		titleView.setText(R.string.market_setting_edit_market_title);
		marketNameEdit.requestFocus();
		continueCreateView.setVisibility(View.GONE);
	}

	/**
	 * 设置Text的内容，并将光标定位到文本末尾
	 */
	private void setTextAndSelectEnd(EditText editText, String text) {
		editText.setText(text);
		// The cursor goes to the length of the trimmed text, so for "ab " it lands at 2, before
		// the trailing space.
		editText.setSelection(editText.getText().toString().trim().length());
	}

	/**
	 * 点击列表的关闭按钮的响应事件
	 */
	public void closeWindows(View view) {
		// Without a continued save, finishing with no result leaves the caller's list as it was.
		if (hasContinued) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 选择市别时间，跳到选择时间窗口
	 */
	public void selectTime(View view) {
		Intent intent = new Intent(getContext(), SelectTimeActivity.class);
		// Passes the current time so the picker opens on it; a -1 in either part makes the picker
		// start at the current clock time.
		intent.putExtra("hour", market.hour);
		intent.putExtra("minute", market.minuter);
		startActivityForResult(intent, REQUEST_SELECT_TIME);
	}

	/**
	 * 保存市别
	 */
	public void saveMarket(View view) {
		// 获取市别名称，验证是否合法
		String marketName = marketNameEdit.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces fails validation.
		if (validateInput(marketName, market.hour, market.minuter)) {
			setMarketName(market, marketName);
			if (isAddMode) {// 添加模式保存时
				// 完成添加
				showMessage("\u6b63\u5728\u6dfb\u52a0\u5e02\u522b");
				AddMarketRequest.execute(market, new PostTask.OnPostListener() {

					@Override
					public void onSuccess(Response r) {
						AddMarketResponse response = (AddMarketResponse) r;
						if (response.isSuccess()) {
							// The server-assigned id is stored before the local write, so the
							// database row carries the same id as the server record.
							market.id = response.id;
							saveMarketToDb(market);
							dismissMessage();
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							hideMessageWithText("\u6dfb\u52a0\u5e02\u522b\u5931\u8d25\uff1a" + response.errorMsg);
						}
					}

					@Override
					public void onFail(ResponseError err) {
						hideMessageWithText("\u6dfb\u52a0\u5e02\u522b\u5931\u8d25\uff1a" + err.getMessage());
					}
				});
			} else { // 编辑模式保存时
				// 完成修改
				showMessage("\u6b63\u5728\u4fee\u6539\u5e02\u522b");
				ModifyMarketRequest.execute(market, new PostTask.OnPostListener() {

					@Override
					public void onSuccess(Response response) {
						if (response.isSuccess()) {
							// Modify keeps the existing id, so the local write overwrites the
							// stored row.
							saveMarketToDb(market);
							dismissMessage();
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							hideMessageWithText("\u4fee\u6539\u5e02\u522b\u5931\u8d25\uff1a" + response.errorMsg);
						}
					}

					@Override
					public void onFail(ResponseError err) {
						hideMessageWithText("\u4fee\u6539\u5e02\u522b\u5931\u8d25\uff1a" + err.getMessage());
					}
				});
			}
		}
	}

	/**
	 * 保存并继续添加市别
	 */
	public void continueAddMarket(View view) {
		// 获取市别名称，验证是否合法
		String marketName = marketNameEdit.getText().toString().trim();
		if (validateInput(marketName, market.hour, market.minuter)) {
			setMarketName(market, marketName);
			showMessage("\u6b63\u5728\u6dfb\u52a0\u5e02\u522b");
			AddMarketRequest.execute(market, new PostTask.OnPostListener() {

				@Override
				public void onSuccess(Response r) {
					AddMarketResponse response = (AddMarketResponse) r;
					if (response.isSuccess()) {
						// The saved record joins markets and a new empty MarketBean takes its
						// place, so the next save creates another market instead of resending this
						// one; the dialog stays open.
						market.id = response.id;
						saveMarketToDb(market);
						// 添加市别集合
						markets.add(market);
						// 再开启一个添加市别
						market = new MarketBean();
						resetForm();
						marketNameEdit.requestFocus();
						hasContinued = true;
						dismissMessage();
					} else {
						hideMessageWithText("\u6dfb\u52a0\u5e02\u522b\u5931\u8d25\uff1a" + response.errorMsg);
					}
				}

				@Override
				public void onFail(ResponseError err) {
					hideMessageWithText("\u6dfb\u52a0\u5e02\u522b\u5931\u8d25\uff1a" + err.getMessage());
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves market's time unchanged; the -1 defaults apply only if the
		// result lacks an extra, and validateInput then rejects them.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_TIME:
				int hour = data.getIntExtra("hour", -1);
				int minute = data.getIntExtra("minute", -1);
				market.hour = hour;
				market.minuter = minute;
				showTime(hour, minute);
				break;
			}
		}
	}

	private void showTime(int hour, int minute) {
		timeView.setText(ResourceUtils.getFormattedString(
				R.string.hour_minute_format, hour, minute));
	}

	/**
	 * 验证市别名称和时间是否合法
	 * 
	 * @return true：合法 false：不合法
	 */
	private boolean validateInput(String marketName, int hour, int minute) {
		boolean ok = false;
		// Checks run in order, empty name first and then a time marked missing by -1 in either
		// part; each failure shows its own toast and returns false.
		if (TextUtils.isEmpty(marketName)) {
			ToastUtils.showShortToast(getString(R.string.add_market_error_hint_three));
		} else if (hour == -1 || minute == -1) {
			ToastUtils.showShortToast(getString(R.string.add_market_error_hint_four));
		} else {
			ok = true;
		}
		return ok;
	}

	private void setMarketName(MarketBean market, String marketName) {
		market.name = marketName;
	}

	private void loadMarket(MarketBean market) {
		setTextAndSelectEnd(marketNameEdit, market.name);
		showTime(market.hour, market.minuter);
	}

	private void resetForm() {
		setTextAndSelectEnd(marketNameEdit, "");
		// Only the views are cleared; the caller creates the new MarketBean before this runs.
		timeView.setText("");
	}

	/**
	 * 将市别信息写入数据库
	 * 
	 * @param market
	 *            待保存的市别
	 */
	private void saveMarketToDb(MarketBean market) {
		// Insert-or-update lets the add and edit paths share one write.
		MarketDBUtils.insertOrUpdateMarket(dbHelper, market);
	}

}
