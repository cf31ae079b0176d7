/*
 * Shows a dialog-style activity for one locally stored cookbook, found by the "cookbook_id" extra,
 * where the user can set it as the in-use menu, rename it, delete it after a confirmation dialog,
 * view its edit history or ask the caller to sync. Clicks switch which of five stacked layouts is
 * visible: navigation, rename form, loading, error and history list. Each server action first
 * shows the loading layout. Its listener then either finishes with a result Intent whose "operate"
 * extra tells the caller what to do next, or shows the error layout. operateType remembers the
 * last action so the retry and back buttons can repeat it or return to the right layout.
 */
package com.dortevel.menu.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.menu.DeleteCookBookRequest;
import com.dortevel.menu.model.cloud.menu.DownCookBookEditRecordRequest;
import com.dortevel.menu.model.cloud.menu.DownCookBookEditRecordResponse;
import com.dortevel.menu.model.cloud.menu.RenameCookBookRequest;
import com.dortevel.menu.model.cloud.menu.SetDefaultCookBookRequest;
import com.dortevel.menu.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 菜单相关操作
public class MenuOperateDialog extends BaseActivity {
	/**
	 * Request code for DeleteMenuDialog; the deletion starts only when this code comes back with
	 * RESULT_OK.
	 */
	private final static int REQUEST_DELETE_MENU = 100;
	/**
	 * Set before each server action and read by the back and retry buttons on the error layout. It
	 * keeps its value until another action replaces it and is 0 until the first one, so retry does
	 * nothing before any action.
	 */
	private int operateType; // 操作标识：1-设为专属菜单、2-修改菜单名、3-删除菜单、5-更新记录

	/**
	 * Read once in onCreate from the local database; every action below works on this same
	 * instance, and rename changes its name field in place.
	 */
	private CookBookBean cookBook; // 操作的菜单

	private View navigationLayout; // 设为专属菜单、修改名称、删除
	private View modifyNameLayout; // 修改名称
	private View loadingLayout; // 正在加载
	private View errorLayout; // 操作失败
	private View updateRecordLayout; // 更新记录

	private TextView titleView; // 错误标题
	private TextView hintView; // 头部提示
	private TextView menuNameView; // 当前设置的菜单名
	private EditText menuNameEdit; // 菜单名

	private ListView updateRecordListView;
	private UpdateRecordAdapter updateRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收窗口外部的触摸事件
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager
				.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.menu_operate_dialog);

		navigationLayout = findViewById(R.id.navigation_layout);
		modifyNameLayout = findViewById(R.id.modify_name_layout);
		updateRecordLayout = findViewById(R.id.update_record_layout);
		loadingLayout = findViewById(R.id.menu_loading_layout);
		updateRecordListView = (ListView) findViewById(R.id.updateRecordListview);
		errorLayout = findViewById(R.id.menu_operate_error_layout);
		titleView = (TextView) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.hint);
		menuNameView = (TextView) findViewById(R.id.menuName);
		menuNameEdit = (EditText) findViewById(R.id.edit_menuName);

		// 输入长度限制
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(32);
		// 过滤特殊字符/:*?"<>|$@~及换行、制表符
		InputFilter numFilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
			                           int end, Spanned dest, int dstart, int dend) {
				// Every match of this character class is removed from each inserted chunk, so
				// pasted text is stripped rather than rejected.
				String speChat = "[/\\:*?<>\\u0024\\u003f@~|\"\n" +
						"\t]";
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString());
				return matcher.replaceAll("");
			}
		};
		menuNameEdit.setFilters(new InputFilter[]{lengthFilter, numFilter});

		String cookBookID = getIntent().getStringExtra("cookbook_id");
		// onCreate expects the extra to name a cookbook that exists in the local database, because
		// the bean's name is read straight away.
		cookBook = CookBookDBUtils.getCookBookById(dbHelper, cookBookID);

		menuNameView.setText(cookBook.name);
	}

	/**
	 * Runs for touches that no view consumed, which includes outside touches because of the window
	 * flag. The keyboard is always hidden, but the dialog only finishes when neither the loading
	 * layout nor the error layout is showing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白处，隐藏软键盘；finish完整个Dialog
		if (loadingLayout.getVisibility() == View.VISIBLE
				|| errorLayout.getVisibility() == View.VISIBLE) {
			ViewClicks.hideKeyboard(this, menuNameEdit);
		} else {
			ViewClicks.hideKeyboard(this, menuNameEdit);
			finish();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Back is ignored only while loading; unlike an outside touch, it closes the dialog even when
	 * the error layout is shown.
	 */
	@Override
	public void onBackPressed() {
		if (loadingLayout.getVisibility() == View.VISIBLE){
			ViewClicks.hideKeyboard(this, menuNameEdit);
		} else {
			ViewClicks.hideKeyboard(this, menuNameEdit);
			super.onBackPressed();
		}
	}

	/**
	 * Handles the buttons of all five layouts by view id.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			// 设为专属菜单
			case R.id.setCustomerMenu:
				// Setting the default menu needs no form, so this goes straight to the loading
				// layout and sends the request.
				operateType = 1;
				navigationLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				setDefaultMenu(cookBook);
				break;
			// 修改
			case R.id.modifyMenu:
				// 页面切换
				navigationLayout.setVisibility(View.GONE);
				// Only switches to the rename form; nothing is sent until the confirm button is
				// pressed.
				modifyNameLayout.setVisibility(View.VISIBLE);

				break;
			// 修改确定
			case R.id.confirm:
				operateType = 2;

				// A blank or all-space entry trims to empty, shows a toast and keeps the form
				// open.
				String name = menuNameEdit.getText().toString().trim();
				ViewClicks.hideKeyboard(this, menuNameEdit); // 隐藏输入法

				// 菜单名称不能为空
				if (!TextUtils.isEmpty(name)) {
					// The bean is changed before the request, so a retry from the error layout
					// sends this same name again.
					cookBook.name = name;

					modifyNameLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);

					renameMenu(cookBook);
				} else {
					ToastUtils.showShortToast(getString(R.string.please_enter_menu_name));
				}

				break;
			// 删除
			case R.id.deleteMenu:
				// Deletion waits for the confirmation dialog; onActivityResult continues it.
				startActivityForResult(new Intent(this, DeleteMenuDialog.class), REQUEST_DELETE_MENU);
				break;
			case R.id.updateRecord:
				navigationLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				operateType = 5;
				loadEditRecords(cookBook.cookbook_id);
				break;
			case R.id.syncMenu:
				// The sync does not run here: the dialog returns OPERATE_SYNC and the caller runs
				// it.
				Intent intent = new Intent();
				intent.putExtra("operate", SelectMenuActivity.OPERATE_SYNC);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// 返回
			case R.id.back:
				// After a failed rename, back returns to the rename form with the typed text still
				// in place; after any other failed action it returns to the navigation layout.
				if (operateType == 2) {
					errorLayout.setVisibility(View.GONE);
					modifyNameLayout.setVisibility(View.VISIBLE);
				} else {
					errorLayout.setVisibility(View.GONE);
					navigationLayout.setVisibility(View.VISIBLE);
				}

				break;
			// 重试
			case R.id.retry:
				loadingLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);

				// Repeats the request chosen by operateType with the same bean, which already
				// holds any new name.
				switch (operateType) {
					case 1:
						setDefaultMenu(cookBook);
						break;
					case 2:
						renameMenu(cookBook);
						break;
					case 3:
						deleteMenu(cookBook);
						break;
					case 5:
						loadEditRecords(cookBook.cookbook_id);
					default:
						break;
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Continues a delete once DeleteMenuDialog returns RESULT_OK; any other result leaves the
	 * navigation layout showing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 删除
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_DELETE_MENU) {
				operateType = 3;

				navigationLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);

				deleteMenu(cookBook);
			}
		}
	}

	/**
	 * 设为专属菜单
	 */
	private void setDefaultMenu(final CookBookBean cookBook) {
		// A network failure and a server answer that is not a success both show the error layout
		// with the same fixed title. On success the local in-use cookbook id is switched before
		// finishing, so the caller's OPERATE_RELOAD sees the new choice.
		SetDefaultCookBookRequest.execute(cookBook, 0, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				titleView.setText(R.string.setting_failed);
				errorLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					// 切换设置
					CookBookInfo.setUseCookBookID(cookBook.cookbook_id);

					// 返回操作类型
					Intent intent = new Intent();
					intent.putExtra("operate", SelectMenuActivity.OPERATE_RELOAD);

					setResult(RESULT_OK, intent);
					finish();
				} else {
					titleView.setText(R.string.setting_failed);
					errorLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 修改菜单名称
	 */
	private void renameMenu(final CookBookBean cookBook) {
		// On a network failure the error title is the error's own message, while a server answer
		// that is not a success gets the fixed modify_failed title.
		RenameCookBookRequest.execute(cookBook, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				titleView.setText(error.getMessage());
				errorLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Response response) {
				// On success the renamed bean is written to the local database, and the new name
				// goes back to the caller in "menuName" together with OPERATE_RELOAD_SYNC.
				if (response.isSuccess()) {
					// 更新本地菜单
					CookBookDBUtils.updateOrInsertCookBook(dbHelper, cookBook);

					// 返回操作类型
					Intent intent = new Intent();
					intent.putExtra("operate", SelectMenuActivity.OPERATE_RELOAD_SYNC);
					intent.putExtra("menuName", cookBook.name);

					setResult(RESULT_OK, intent);
					finish();
				} else {
					titleView.setText(R.string.modify_failed);
					errorLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 删除菜单
	 */
	private void deleteMenu(final CookBookBean cookBook) {
		// On success the caller gets OPERATE_DELETE and the deleted id in "cookbook_id"; no local
		// database call is made in this method.
		DeleteCookBookRequest.execute(cookBook, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				titleView.setText(R.string.delete_failed);
				errorLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					Intent intent = new Intent();
					intent.putExtra("operate", SelectMenuActivity.OPERATE_DELETE);
					intent.putExtra("cookbook_id", cookBook.cookbook_id);

					setResult(RESULT_OK, intent);
					finish();
				} else {
					titleView.setText(R.string.delete_failed);
					errorLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 更新记录
	 */
	private void loadEditRecords(String cookBookID) {
		// The response is cast to DownCookBookEditRecordResponse, so this request must deliver
		// that type; its list feeds the history adapter.
		DownCookBookEditRecordRequest.execute(cookBookID, new PostTask.OnPostListener() {
			@Override
			public void onFail(ResponseError error) {
				titleView.setText(R.string.get_failed);
				errorLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Response response) {
				DownCookBookEditRecordResponse downResponse = (DownCookBookEditRecordResponse) response;
				if (downResponse.isSuccess()) {
					loadingLayout.setVisibility(View.GONE);
					updateRecordLayout.setVisibility(View.VISIBLE);

					// A new adapter is built on each successful load, including a retry, and
					// replaces the previous one on the list view.
					updateRecordAdapter = new MenuOperateDialog.UpdateRecordAdapter(getContext(), downResponse.list);
					updateRecordListView.setAdapter(updateRecordAdapter);
				} else {
					titleView.setText(R.string.get_failed);
					errorLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Shows one text row per edit record and reuses rows through ViewHolder, so findViewById runs
	 * only when a row is first inflated.
	 */
	class UpdateRecordAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<DownCookBookEditRecordResponse.CloudEditRecordBean> records;
		private Context context;

		public UpdateRecordAdapter(Context context, ArrayList<DownCookBookEditRecordResponse.CloudEditRecordBean> records) {
			this.context = context;
			this.records = records;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.menu_update_record_list_item, parent, false);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			DownCookBookEditRecordResponse.CloudEditRecordBean record = records.get(position);
			// created_at is passed to Date(long) as milliseconds since the epoch and formatted in
			// the device's default time zone.
			String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.created_at));
			String text = "";
			// A count of 0 shows the time followed by the create label. Any other count, for
			// example 3, shows the time, then 3, then the unit string.
			if (record.count == 0){
				text = createTime + " " + getString(R.string.create);
			} else {
				text = createTime + " " + record.count + " " + getString(R.string.operate_menu_update_record_unit);
			}

			viewHolder.textView.setText(text);

			return convertView;
		}

		class ViewHolder {
			public TextView textView;
		}
	}
}
