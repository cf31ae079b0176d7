/*
 * Lists markets from the local database and lets the user add, edit or delete them. The list is
 * shown from the database at once, then refreshed from the server, whose result is written to the
 * database and read back. Tapping a row opens AddMarketActivity in edit mode, or toggles the row's
 * selection in delete mode. Deleting goes through DeleteMarketConfirmDialog, then a server
 * request, then local removal of the markets and their tea records. The fragment and its adapter
 * share one markets list, so each reload clears and refills it in place before notifying the
 * adapter.
 */
package com.dortevel.menu.ui.data.market;

import android.app.Activity;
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
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.market.DeleteMarketRequest;
import com.dortevel.menu.model.cloud.basic.market.GetMarketRequest;
import com.dortevel.menu.model.cloud.basic.market.GetMarketResponse;
import com.dortevel.menu.ui.ZimeFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketFragment extends ZimeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request codes told apart in onActivityResult; add and edit results both just reload the
	 * list.
	 */
	private static final int REQUEST_ADD_MARKET = 100;
	private static final int REQUEST_EDIT_MARKET = 101;
	private static final int REQUEST_DELETE_MARKET = 102;
	private TextView addMarketView;
	private TextView deleteView;
	private View deleteLayout;
	private TextView finishView;
	private TextView allSelectView;
	private TextView deleteMarketView;
	private ListView listView;
	private MarketAdapter adapter;
	private ArrayList<MarketBean> markets;
	/**
	 * Selected markets keyed by id, so toggling a row is a map lookup, and two markets with the
	 * same id count as one.
	 */
	private HashMap<String, MarketBean> selectedMarkets;
	/**
	 * Drives both the check icons in the adapter and how row taps are handled.
	 */
	private boolean isDeleteMode = false;
	/**
	 * True when the select-all button should select everything, false when it should clear the
	 * selection; updateSelectAllState keeps it in step with the map.
	 */
	private boolean isSelectAll = true;

	/*
	 * @see
	 * com.dortevel.menu.ui.ZimeFragment#createContentView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basic_market_setting_layout, container, false);
		addMarketView = (TextView) view.findViewById(R.id.add_market);
		deleteView = (TextView) view.findViewById(R.id.delete);
		deleteLayout = view.findViewById(R.id.market_setting_delete_layout);
		finishView = (TextView) view.findViewById(R.id.finish);
		allSelectView = (TextView) view.findViewById(R.id.all_select);
		deleteMarketView = (TextView) view.findViewById(R.id.delete_market);
		listView = (ListView) view.findViewById(R.id.market_listview);

		addMarketView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		allSelectView.setOnClickListener(this);
		deleteMarketView.setOnClickListener(this);
		// 从数据库中加载市别数据
		markets = MarketDBUtils.queryAllMarket(dbHelper);
		selectedMarkets = new HashMap<String, MarketBean>();
		// The adapter receives this same list object, so later code must refill it with clear and
		// addAll rather than assign a new list, or the adapter would keep showing the old one.
		adapter = new MarketAdapter(getActivity(), markets);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 网络访问更新数据库
		showLoading(getString(R.string.querying_market));
		// Runs after the local list is already shown, so the screen has data even if the request
		// fails.
		GetMarketRequest.execute(getActivity(), new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response r) {
				GetMarketResponse response = (GetMarketResponse) r;
				if (response.isSuccess()) {
					ArrayList<MarketBean> list = response.list;
					// A null list leaves the database and the screen as loaded, while the loader
					// is still hidden.
					if (list != null) {
						// 将数据写入到数据库中
						MarketDBUtils.insertAllMarketAfterGetMarketFromNetwork(dbHelper, list);
						markets.clear();
						markets.addAll(MarketDBUtils.queryAllMarket(dbHelper));
						adapter.notifyDataSetChanged();
					}
					hideLoading();
				} else {
					// The callback may arrive after the fragment is detached; getString needs an
					// attached activity, so the error is shown only while attached.
					if (getActivity() != null) {
						showLoadFailed(getString(R.string.query_market_failed) + response.errorMsg);
					}
				}
			}

			@Override
			public void onFail(ResponseError err) {
				if (getActivity() != null) {
					showLoadFailed(getString(R.string.query_market_failed) + err.getMessage());
				}
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete:// 点击删除操作，进入删除模式
			enterDeleteMode();
			break;

		case R.id.finish:// 点击完成操作，退出删除模式
			exitDeleteMode();
			break;
		case R.id.all_select:// 点击全选操作
			// Example: with 3 markets and none selected, isSelectAll is true, so all 3 go into the
			// map and updateSelectAllState switches the button to its clear text.
			if (isSelectAll) {
				int size = markets == null ? 0 : markets.size();
				for (int i = 0; i < size; i++) {
					selectedMarkets.put(markets.get(i).id, markets.get(i));
				}
			} else {
				selectedMarkets.clear();
			}
			updateSelectAllState();
			adapter.notifyDataSetChanged();
			break;
		case R.id.add_market:
			// In delete mode this button ends delete mode instead of opening the add dialog.
			if (isDeleteMode) {
				exitDeleteMode();
				return;
			}
			// 跳到市别添加界面
			Intent intent = new Intent(getActivity(), AddMarketActivity.class);
			intent.putExtra("add", true);
			startActivityForResult(intent, REQUEST_ADD_MARKET);
			break;

		case R.id.delete_market:
			ArrayList<MarketBean> deleteSelected = new ArrayList<MarketBean>(selectedMarkets.values());
			// Nothing is sent for an empty selection; a toast asks the user to pick markets.
			if (deleteSelected.size() == 0) {
				ToastUtils.showShortToast(getString(R.string.select_delete_market));
				return;
			}
			// The deletion itself waits for the dialog's RESULT_OK in onActivityResult.
			startActivityForResult(DeleteMarketConfirmDialog.createIntent(activity,
					getString(R.string.delete_market), getString(R.string.delete_market_hint)),
					REQUEST_DELETE_MARKET);
			break;
		}
	}

	/**
	 * 进入删除模式
	 */
	private void enterDeleteMode() {
		isDeleteMode = true;
		adapter.notifyDataSetChanged();
		deleteLayout.setVisibility(View.VISIBLE);
		updateSelectAllState();
	}

	/**
	 * 退出删除模式
	 */
	private void exitDeleteMode() {
		isDeleteMode = false;
		// Leaving delete mode drops the selection, so the next entry starts with nothing selected.
		selectedMarkets.clear();
		adapter.notifyDataSetChanged();
		deleteLayout.setVisibility(View.GONE);
		updateSelectAllState();
	}

	/**
	 * 更新全选按钮状态：已经全部选中则显示取消按钮并把全选标志设置false反之显示全选按钮
	 */
	private void updateSelectAllState() {
		// The clear text shows only when every market is selected and at least one exists, so an
		// empty list keeps the select-all text.
		if (selectedMarkets.size() == markets.size() && selectedMarkets.size() != 0) {
			isSelectAll = false;
			allSelectView.setText(R.string.non_select);
		} else {
			isSelectAll = true;
			allSelectView.setText(R.string.select_all);
		}
	}

	/**
	 * 删除选中市别
	 */
	private void deleteSelectedMarkets() {
		// Copied into a final list so the callback deletes exactly the markets that were sent.
		final ArrayList<MarketBean> selected = new ArrayList<MarketBean>(selectedMarkets.values());
		activity.showMessage(getString(R.string.deleting_market));
		DeleteMarketRequest.execute(getActivity(), selected, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				// Local rows are removed only after the server accepts the request; each deleted
				// market's tea records are removed by its id as well.
				if (response.isSuccess()) {
					// 从数据库中删除选中市别
					MarketDBUtils.deleteMarket(dbHelper, selected);
					// 同时删除这些市别下的Tea记录
					for (MarketBean market : selected) {
						TeaDBUtils.deleteTeaByMarketId(dbHelper, market.id);
					}
					// Reloads from the database, clears the selection and refreshes the button,
					// but leaves delete mode on.
					markets.clear();
					markets.addAll(MarketDBUtils.queryAllMarket(dbHelper));
					selectedMarkets.clear();
					adapter.notifyDataSetChanged();
					activity.dismissMessage();
					updateSelectAllState();
				} else {
					if (getActivity() != null) {
						activity.hideMessageWithText(getString(R.string.delete_market_failed)
								+ response.errorMsg);
					}
				}
			}

			@Override
			public void onFail(ResponseError err) {
				if (getActivity() != null) {
					activity.hideMessageWithText(getString(R.string.delete_market_failed) + err.getMessage());
				}
			}
		});
	}

	/*
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the shared markets list, which matches the adapter's rows.
		MarketBean itemMarket = markets.get(position);
		if (isDeleteMode) {
			if (selectedMarkets.containsKey(itemMarket.id)) {
				selectedMarkets.remove(itemMarket.id);
			} else {
				selectedMarkets.put(itemMarket.id, itemMarket);
			}
			updateSelectAllState();
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(getActivity(), AddMarketActivity.class);
			intent.putExtra("add", false);// true:新建市别，false:编辑市别
			intent.putExtra("marketId", itemMarket.id);
			startActivityForResult(intent, REQUEST_EDIT_MARKET);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_MARKET:
			case REQUEST_EDIT_MARKET:
				// The add or edit dialog has already written to the database, so a reload is
				// enough.
				markets.clear();
				markets.addAll(MarketDBUtils.queryAllMarket(dbHelper));
				adapter.notifyDataSetChanged();
				break;
			case REQUEST_DELETE_MARKET:
				// Confirmed in the dialog; the request uses the selection still held in
				// selectedMarkets.
				deleteSelectedMarkets();
				break;
			}
		}
	}

	/**
	 * 
	 * 市别适配器
	 * 
	 */
	class MarketAdapter extends BaseAdapter {
		/**
		 * Same list object as the fragment's markets field.
		 */
		private ArrayList<MarketBean> markets;
		private LayoutInflater inflater;

		public MarketAdapter(Context context, ArrayList<MarketBean> markets) {
			super();
			this.markets = markets;
			inflater = LayoutInflater.from(context);
		}

		/*
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return markets.size();
		}

		/*
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return markets.get(position);
		}

		/*
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		/*
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_market_list_item_layout, parent, false);
				holder = new ViewHolder();
				holder.idView = (TextView) convertView.findViewById(R.id.id);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
				holder.checkView = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ID
			MarketBean market = markets.get(position);
			// Shows a 1-based row number, so position 0 shows 1, not the market's id.
			holder.idView.setText(String.format("%d", position + 1));
			holder.nameView.setText(market.name);
			holder.startTimeView.setText(market.getStartTime());
			// Reads the fragment's delete mode and selection directly, so notifyDataSetChanged
			// after changing them redraws the check icons.
			if (isDeleteMode) {
				holder.checkView.setVisibility(View.VISIBLE);
				if (selectedMarkets.containsKey(market.id)) {
					holder.checkView.setImageResource(R.drawable.ic_delete_select);
				} else {
					holder.checkView.setImageResource(R.drawable.ic_delete_unselect);
				}
			} else {
				// INVISIBLE keeps the icon's space, so rows keep the same layout in both modes.
				holder.checkView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * 
		 * ViewHolder 根据一行的UI建立相应的ViewHolder
		 * 
		 * 
		 */
		class ViewHolder {
			TextView idView;
			TextView nameView;
			TextView startTimeView;
			ImageView checkView;
		}

	}

}
