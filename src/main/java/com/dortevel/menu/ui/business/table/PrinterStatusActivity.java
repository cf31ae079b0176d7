/*
 * Shows peripheral status in a popup anchored at the bottom right, with print schemes grouped into
 * four categories and, when the production service is enabled, a panel for the production server.
 * onCreate subscribes to connection events on the EventBus, loads the schemes from the database
 * through initViews, and registers a broadcast receiver that redraws the scheme rows. Each scheme
 * row works out its status as it is drawn. Tapping a row opens the scheme editor, and a RESULT_OK
 * from it makes initViews reload everything. The field productionConnected is shared: the event
 * handler and the test thread write it, and the device rows read it.
 */
package com.dortevel.menu.ui.business.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.print.async.MultiPrintTask.MultiPrintCallback;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.PrintStatusManager;
import com.dortevel.menu.print.status.UsbPrinterStatus;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.print.AddPrintSchemeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 外设状态界面
 */
public class PrinterStatusActivity extends PopupActivity {
	/**
	 * onActivityResult matches this code to know the editor has returned and the scheme lists must
	 * be reloaded.
	 */
	private static final int REQUEST_CODE_ADD_SCHEME = 100;

	ProductionOrderSender productionManager;
	/**
	 * Set by the EventBus handler on the main thread and by the test thread in
	 * testProductionNetwork, then read by ProductionDeviceAdapter.getView for every row.
	 */
	boolean productionConnected;
	/**
	 * Parallel to schemesByType: index i here is the title of group i there, so both lists must be
	 * filled in the same bill, kitchen, production, label order.
	 */
	private ArrayList<String> schemeTypeNames;
	private ArrayList<ArrayList<PrintSchemeBean>> schemesByType;
	private SchemeExpandableAdapter schemeAdapter;
	private ProductionDeviceAdapter deviceAdapter;
	/**
	 * Kept so onDestroy can pass the same observable back to EventBus.unregister and cancel the
	 * subscription.
	 */
	private Observable<Object> productionStatusObservable;
	private Subscription productionSubscription;
	private List<String> productionIps = new ArrayList<>();

	public static Intent createIntent(Context context) {
		return new Intent(context, PrinterStatusActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched even when the production service is disabled, because testProductionNetwork
		// calls productionManager.isConnecting().
		productionManager = getAppComponent().getProductionOrderSender();
		if (SettingInfo.isEnableProductionService()) {
			productionConnected = productionManager.isConnected();
			// 监听生产服务的连接状态变化
			productionStatusObservable = EventBus.getInstance().register(ProductionOrderSender.CONNECTION_KEY);
			// Delivery is moved to the main thread, so onProductionStatusChanged can safely touch
			// deviceAdapter.
			productionSubscription = productionStatusObservable.subscribeOn(Schedulers.immediate())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onProductionStatusChanged);
		}
		applyPosition(new Position(PopupActivity.PosGravity.RightBottom));
		hideTitleBar();
		setContentView(R.layout.printer_status_activity);
		initViews();
		// The server IP is added only here, not in initViews, so reloading after an edit does not
		// duplicate the row. The list always holds exactly one entry.
		productionIps.add(SettingInfo.getProductionServerIp());
		// Any broadcast with this action redraws the scheme rows. onDestroy unregisters the
		// receiver.
		registerReceiver(statusReceiver, new IntentFilter("com.dortevel.mango.UPDATE_PRINTER_STATUS"));
	}

	/**
	 * Assumes every event on CONNECTION_KEY is a Boolean, and a different payload would throw
	 * ClassCastException. It relies on deviceAdapter already being built by initViews.
	 */
	void onProductionStatusChanged(Object event) {
		this.productionConnected = (Boolean) event;
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(statusReceiver);
		// Mirrors the condition in onCreate, so it only unregisters what was registered there.
		if (SettingInfo.isEnableProductionService()) {
			EventBus.getInstance().unregister(ProductionOrderSender.CONNECTION_KEY, productionStatusObservable);
			if (productionSubscription != null)
				productionSubscription.unsubscribe();
		}
	}

	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The adapter is rebuilt by initViews, so a broadcast arriving before it exists is
			// ignored. A refresh re-runs getChildView, which reads USB, serial and network status
			// again.
			if (schemeAdapter != null) {
				schemeAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Also re-run after a successful edit. Each call builds new adapters and reloads all four
	 * scheme groups from the database, which drops any stale rows, but it leaves productionIps
	 * untouched.
	 */
	private void initViews() {
		DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
		titleBar.setTitle(R.string.title_peripherals_status);
		titleBar.setOnCloseListener(this::onCloseClicked);
		LinearLayout productionPanel = (LinearLayout) findViewById(R.id.ll_production_panel);
		ListView productionList = (ListView) findViewById(R.id.production_device_list);
		// Created even when the panel is hidden, so onProductionStatusChanged always has an
		// adapter to notify.
		deviceAdapter = new ProductionDeviceAdapter();
		productionList.setAdapter(deviceAdapter);
		if (SettingInfo.isEnableProductionService()) {
			productionPanel.setVisibility(View.VISIBLE);
		} else {
			productionPanel.setVisibility(View.GONE);
		}
		// 列出有多少大类，即客单、厨打、条码、标签
		schemeTypeNames = new ArrayList<String>();
		schemeTypeNames.add(PrintSchemeBean.getSchemeType(PrintSchemeBean.PrintType_BILL));// 客单
		schemeTypeNames.add(PrintSchemeBean.getSchemeType(PrintSchemeBean.PrintType_KITCHEN));// 厨打
		schemeTypeNames.add(PrintSchemeBean.getSchemeType(PrintSchemeBean.PrintType_PRODUCTION));// 条码
		schemeTypeNames.add(PrintSchemeBean.getSchemeType(PrintSchemeBean.PrintType_LABEL));// 标签

		// 打印方案，按类分组
		schemesByType = new ArrayList<ArrayList<PrintSchemeBean>>();
		schemesByType.add(PrintSchemeDBUtils.queryAllBill());
		schemesByType.add(PrintSchemeDBUtils.queryAllKitchen());
		schemesByType.add(PrintSchemeDBUtils.queryAllProduce());
		schemesByType.add(PrintSchemeDBUtils.queryAllLabel());

		ExpandableListView list = (ExpandableListView) findViewById(R.id.expandable_list_view);
		schemeAdapter = new SchemeExpandableAdapter();
		list.setAdapter(schemeAdapter);
		list.setGroupIndicator(null);// 不显示默认图标

		// 全部展开
		for (int i = 0; i < schemeTypeNames.size(); i++) {
			list.expandGroup(i);
		}
	}

	/**
	 * Both the confirm and the close ids finish the activity, and clicks from any other id are
	 * ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_confirm:
			onCloseClicked(view);
			break;
		case R.id.iv_close:
			onCloseClicked(view);
			break;
		}
	}

	void onCloseClicked(View view) {
		finish();
	}

	/**
	 * 各个打印方案的列表
	 *
	 */
	class SchemeExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getScheme(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupTitle(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Always 4, one per print type added in initViews.
			return schemeTypeNames.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Can be 0 when the database has no scheme of that type, which leaves the group header
			// with no rows under it.
			return schemesByType.get(groupPosition).size();
		}

		public String getGroupTitle(int groupPosition) {
			return schemeTypeNames.get(groupPosition);
		}

		public PrintSchemeBean getScheme(int groupPosition, int childPosition) {
			return schemesByType.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The holder is stored in the view's tag, so a recycled convertView skips the inflate
			// and findViewById calls.
			GroupViewHolder holder;
			if (convertView == null) {
				// 构建itemView
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.printer_title_item, parent, false);
				holder = new GroupViewHolder();
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_printer_type_name);
				convertView.setTag(holder);
				AutoLayoutUtils.autoSize(convertView);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			holder.titleText.setText(schemeTypeNames.get(groupPosition));

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			final ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				// 构建itemView
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.printer_status_item, parent, false);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_printer_type);
				holder.schemeText = (TextView) convertView.findViewById(R.id.tv_print_scheme);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_printer_status);
				holder.monitorText = (TextView) convertView.findViewById(R.id.tv_monitor);
				convertView.setTag(holder);
				AutoLayoutUtils.autoSize(convertView);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			// The scheme is final so the lambdas below capture the scheme for this position, not
			// one that a later rebind puts into a recycled row.
			final PrintSchemeBean scheme = schemesByType.get(groupPosition).get(childPosition);

			holder.schemeText.setText(scheme.name);
			// The status comes from the printer kind. A USB scheme is "successful" only if its
			// device is currently found, and a serial scheme only if its port name is found. A
			// network scheme uses the last status recorded for its IP.
			if (scheme.isUsbPrinter()) {
				holder.typeText.setText("USB");
				if (UsbPrinterStatus.findUsbDevice(scheme.printer.usbPrinterInfo) != null) {
					holder.statusText.setText(R.string.connecting_successful);
					holder.statusText.setTextColor(Color.BLACK);
				} else {
					holder.statusText.setText(R.string.connecting_failed);
					holder.statusText.setTextColor(Color.RED);
				}
				holder.monitorText.setText("");
			} else if (scheme.isNetPrinter()) {
				holder.typeText.setText(R.string.net);
				PrintStatus printStatus = PrintStatusManager.getStatus(scheme.ip);
				// A scheme with no IP or no recorded status shows "nothing" rather than a failure.
				if (TextUtils.isEmpty(scheme.ip) || printStatus == null) {
					holder.statusText.setText(R.string.nothing);
					holder.statusText.setTextColor(Color.BLACK);
				} else {
					// A network printer counts as connected if either the connection or the last
					// print succeeded. For example, a failed connect followed by a successful
					// print still shows black "successful".
					if (printStatus.isConnectSuccess() || printStatus.isPrintSuccess()) {
						holder.statusText.setText(R.string.connecting_successful);
						holder.statusText.setTextColor(Color.BLACK);
					} else {
						holder.statusText.setText(R.string.connecting_failed);
						holder.statusText.setTextColor(Color.RED);
					}
				}
				// The underline marks the label as a clickable "check" action, unlike the plain
				// status text.
				holder.monitorText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
				holder.monitorText.setText(R.string.action_check);
				// The listener is re-attached on every bind because rows are recycled across
				// groups and positions.
				holder.monitorText.setOnClickListener(v -> checkNetPrinter(scheme, v));
			} else if (scheme.isSerialPortPrinter()) {
				holder.typeText.setText(R.string.print_scheme_serial_port_interface);
				boolean isExist = SerialPortUtils.findSerialPort(scheme.printer.serialPort.name);
				if (isExist) {
					holder.statusText.setText(R.string.connecting_successful);
					holder.statusText.setTextColor(Color.BLACK);
				} else {
					holder.statusText.setText(R.string.connecting_failed);
					holder.statusText.setTextColor(Color.RED);
				}
				// Cleared so a recycled row that last showed a network scheme does not keep its
				// "check" label.
				holder.monitorText.setText("");
			} else {
				holder.typeText.setText("unknown");// TODO: 待中文化
				holder.statusText.setText("");
				holder.monitorText.setText("");
			}

			// Tapping anywhere on the row opens the editor for this scheme, whatever its printer
			// kind.
			convertView.setOnClickListener(v -> openSchemeEditor(scheme, v));
			return convertView;
		}

		/**
		 * Dispatches a job to the single IP of this scheme. onResults dismisses the progress
		 * message and redraws the rows, so getChildView reads PrintStatusManager again.
		 * Non-network schemes do nothing.
		 */
		final void checkNetPrinter(PrintSchemeBean scheme, View view) {
			if (scheme.isNetPrinter()) {
				Set<String> ips = new HashSet<String>();
				ips.add(scheme.ip);
				showMessageResource(R.string.checking_printer);
				PrintDispatcher.printByNames(ips, new MultiPrintCallback() {
					@Override
					public void onComplete() {
						showToastResource(R.string.network_unavailable);
					}

					@Override
					public void onResults(ConcurrentHashMap<String, PrintStatus> results) {
						dismissMessage();
						schemeAdapter.notifyDataSetChanged();
					}
				});
			}
		}

		/**
		 * The result comes back through onActivityResult with REQUEST_CODE_ADD_SCHEME.
		 */
		final void openSchemeEditor(PrintSchemeBean scheme, View view) {
			startActivityForResult(AddPrintSchemeActivity.createEditIntent(PrinterStatusActivity.this, scheme.id),
					REQUEST_CODE_ADD_SCHEME);
		}

		class GroupViewHolder {
			TextView titleText;
		}

		class ChildViewHolder {
			TextView typeText;
			TextView schemeText;
			TextView statusText;
			TextView monitorText;
		}
	}

	class ProductionDeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Equal to the size of productionIps, which onCreate fills with the configured server
			// IP.
			return productionIps.size();
		}

		@Override
		public Object getItem(int position) {
			return productionIps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceViewHolder holder;
			if (convertView == null) {
				// 构建itemView
				convertView = LayoutInflater.from(PrinterStatusActivity.this).inflate(
						R.layout.production_device_status_list_item, parent, false);
				holder = new DeviceViewHolder();
				holder.ipText = (TextView) convertView.findViewById(R.id.tv_ip_address);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
				holder.checkText = (TextView) convertView.findViewById(R.id.tv_check);
				convertView.setTag(holder);
				AutoLayoutUtils.autoSize(convertView);
			} else {
				holder = (DeviceViewHolder) convertView.getTag();
			}

			String ip = productionIps.get(position);
			holder.ipText.setText(ip);
			// Every row reflects the same single productionConnected flag, not a per-IP status.
			if (productionConnected) {
				holder.statusText.setText(R.string.connecting_successful);
				holder.statusText.setTextColor(Color.BLACK);
			} else {
				holder.statusText.setText(R.string.connecting_failed);
				holder.statusText.setTextColor(Color.RED);
			}
			holder.checkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// A method reference on this adapter, so the test always refreshes this adapter
			// whichever row was tapped.
			holder.checkText.setOnClickListener(this::testProductionNetwork);

			return convertView;
		}

		/**
		 * Shows a progress message, then checks on a new thread. The UI work goes back through
		 * runOnUiThread, because dismissMessage and notifyDataSetChanged must run on the main
		 * thread.
		 */
		final void testProductionNetwork(View view) {
			showMessageResource(R.string.testing_production_network);
			new NetworkTestCallback() {
				@Override
				public void run() {
					super.run();
					// Written off the main thread, and the flag is then read by getView after the
					// UI-thread refresh.
					productionConnected = productionManager.isConnecting();
					runOnUiThread(this::refreshAfterCheck);
				};

				void refreshAfterCheck() {
					dismissMessage();
					ProductionDeviceAdapter.this.notifyDataSetChanged();
				}
			}.start();
		}

		/** The production network test thread; refreshAfterCheck redraws the rows on the UI thread. */
		abstract class NetworkTestCallback extends Thread {
			abstract void refreshAfterCheck();
		}

		class DeviceViewHolder {
			TextView ipText;
			TextView statusText;
			TextView checkText;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed edit returns early and leaves the lists as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_ADD_SCHEME:
			// Reloads the schemes so changes from the editor show up, such as a new name or
			// printer type.
			initViews();
			break;
		default:
			break;
		}
	}
}
