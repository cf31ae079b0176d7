/*
 * Lists all table areas from the local database and lets the user add, edit or delete them. The
 * add button and row clicks open AddAreaActivity in add or edit mode, and a RESULT_OK from it
 * reloads the list from TableDBUtils. A delete icon first remembers the area in pendingDeleteArea
 * and opens DeleteConfirmActivity. A confirmed result sends the delete request, and only on
 * success are the area, its tables and its TeaDBUtils rows removed locally and the list reloaded.
 */
package com.dortevel.menu.ui.data.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.DeleteTableAreaRequest;
import com.dortevel.menu.ui.RightBottomDialog;
import com.dortevel.menu.ui.dialog.DeleteConfirmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域管理
 * */
@SuppressLint("InflateParams")
public class AreaManageActivity extends RightBottomDialog implements AdapterView.OnItemClickListener {

	/** 添加区域请求码 */
	private static final int REQUEST_ADD_AREA = 100;

	/** 修改区域信息请求码 */
	private static final int REQUEST_EDIT_AREA = 101;

	/** 删除区域请求码 */
	private static final int REQUEST_CONFIRM_DELETE = 102;

	/** 区域列表 */
	private ArrayList<AreaBean> areas;

	/** 删除区域数据 */
	private AreaBean pendingDeleteArea;

	/** 区域列表适配器 */
	private AreaListAdapter areaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.basic_table_setting_area_manage_layout);
		ListView listView = (ListView) findViewById(R.id.table_setting_area_lv);
		listView.setOnItemClickListener(this);

		// The adapter keeps this same list object, so later refreshes clear and refill it rather
		// than replacing it, then notify the adapter.
		areas = TableDBUtils.queryAllArea(dbHelper);
		areaAdapter = new AreaListAdapter(this, areas);
		listView.setAdapter(areaAdapter);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add:
				Intent intent = new Intent(this, AddAreaActivity.class);
				intent.putExtra("add", true);
				startActivityForResult(intent, REQUEST_ADD_AREA);
				break;
			case R.id.close:
				// Close always returns RESULT_OK, so the caller refreshes even when nothing
				// changed.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	/** 删除区域 */
	private void deleteArea(final AreaBean area) {
		showProgress("正在删除餐桌分类");
		DeleteTableAreaRequest.execute(this, area, new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response resp) {
				if (resp.isSuccess()) {
					// The server delete comes first, and local rows are removed only after it
					// succeeds: the tables and TeaDBUtils rows keyed by the area id, and the area
					// itself.
					TableDBUtils.deleteTableByAreaId(dbHelper, area.id);// 删除本地区域下的表台
					TableDBUtils.deleteArea(dbHelper, area);
					TeaDBUtils.deleteTeaByAreaId(dbHelper, area.id);// 删除区域下的茶位
					areas.clear();
					areas.addAll(TableDBUtils.queryAllArea(dbHelper));
					areaAdapter.notifyDataSetChanged();
					hideProgress();
				} else {
					showError("删除分类失败：" + resp.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				showError("删除分类失败：" + e.getMessage());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AddAreaActivity.class);
		intent.putExtra("add", false);
		// Passes the database id of the clicked area, which AddAreaActivity uses to load the area.
		intent.putExtra("areaId", areas.get(position).id);
		startActivityForResult(intent, REQUEST_EDIT_AREA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_ADD_AREA:
				case REQUEST_EDIT_AREA:
					areas.clear();
					areas.addAll(TableDBUtils.queryAllArea(dbHelper));
					areaAdapter.notifyDataSetChanged();
					break;
				case REQUEST_CONFIRM_DELETE:
					// This result carries no area, so the one stored by openDeleteConfirm before
					// the dialog opened is used.
					deleteArea(pendingDeleteArea);
					break;
				default:
					break;
			}
		}

	}

	class AreaListAdapter extends BaseAdapter {
		private List<AreaBean> areaList;

		private LayoutInflater inflater;

		public AreaListAdapter(Context context, List<AreaBean> areaList) {
			this.areaList = areaList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are row positions, not area ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with a null parent, which is why the class suppresses the InflateParams
				// lint warning.
				convertView = inflater.inflate(R.layout.basic_table_setting_area_manage_list_item_layout, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.table_setting_area_name_tv);
				holder.chargeView = (TextView) convertView.findViewById(R.id.table_setting_area_service_charge);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.table_setting_area_delete_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The delete listener is set again on every call, so a recycled row deletes the area
			// it now shows.
			AreaBean areaBean = areaList.get(position);
			holder.nameView.setText(areaBean.name);
			holder.chargeView.setText(formatServiceCharge(areaBean));
			// 打开删除对话框
			holder.deleteView.setOnClickListener(v -> openDeleteConfirm(areaBean, v));

			return convertView;
		}

		class ViewHolder {
			TextView nameView;

			TextView chargeView;

			ImageView deleteView;
		}

		/** 打开删除区域对话框 */
		final void openDeleteConfirm(AreaBean area, View view) {
			// Kept in the activity so onActivityResult knows which area the confirmation refers
			// to.
			pendingDeleteArea = area;
			Intent intent = new Intent(getContext(), DeleteConfirmActivity.class);
			startActivityForResult(intent, REQUEST_CONFIRM_DELETE);
		}

		/** 格式化服务费显示 */
		private String formatServiceCharge(AreaBean areaBean) {
			// For example, mode 1 with rate 15 gives "15 %", mode 2 with quota 8.5 gives "8.5" and
			// mode 0 gives "无"; any other mode gives an empty string.
			String charge = "";
			switch (areaBean.model) {
				case 0:
					charge = "无";
					break;
				case 1:
					charge = areaBean.rate + " %";
					break;
				case 2:
					charge = areaBean.quota + "";
					break;
				default:
					break;
			}
			return charge;
		}
	}
}
