/*
 * Runs the business settings screen, whose BusinessSettingView calls back into the listener
 * presenter defined here. The print scheme lists are read when the presenter is created.
 * onActivityCreated then shows progress, loads the business setting and passes the listener to the
 * view. The listener saves the setting remotely and then writes back every bill print scheme, and
 * it saves a single scheme as soon as it is checked. It also tests the production server on a
 * background thread and opens pickers for serial port, baud rate and note type, writing the choice
 * into the given text view.
 */
package com.dortevel.menu.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.business_setting.BusinessSettingView;
import com.dortevel.menu.mvp.vus.dialog.PickItemDialog;
import com.dortevel.menu.service2.PrintSchemeApi;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.support.view.text.SpinnerAdapter.StringItem;

import java.util.ArrayList;
import java.util.List;

public class SettingBusinessFragment extends
		BasePresenterFragment<BusinessSettingView> {
	/**
	 * Set in initData. Both the initial load and the save listener use it.
	 */
	SettingService settingRepository;
	/**
	 * Set each time a server test starts, before the background thread that reads it is created.
	 */
	ProductionOrderSender productionNetwork;
	ArrayList<PrintNoteType> printNoteTypes;
	private List<PrintSchemeBean> printSchemes;
	/**
	 * True when there are no local bill print schemes. The view receives it together with all the
	 * bill schemes when the setting loads.
	 */
	private boolean noPrintSchemes = false;

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();
		initData();
	}

	private void initData() {
		settingRepository = getRepository().getSettingService();
		PrintSchemeApi printRepository = getRepository().getPrintSchemeApi();
		final List<PrintSchemeBean> localBillPrintSchemes = printRepository
				.getLocalBillPrintSchemes();
		this.printSchemes = printRepository.getAllBillPrintSchemes();
		// A null list counts the same as an empty one.
		this.noPrintSchemes = ( localBillPrintSchemes == null || localBillPrintSchemes
				.isEmpty());
		// The order of this list is the order in which the note-type picker offers the types.
		printNoteTypes = new ArrayList<>();
		printNoteTypes.add(PrintNoteType.NOT_PRINT);
		printNoteTypes.add(PrintNoteType.PRINT_HEAD);
		printNoteTypes.add(PrintNoteType.PRINT_DETAIL);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress view stays until onCompleted shows the content or onError shows the
		// message.
		presenter.showProgress("");
		subscribeSettings();
		presenter.setPresenter(listener);
	}

	private void subscribeSettings() {

		settingRepository.getBusinessSetting()
				.compose(this.<BusinessSettingBean> bindToLifecycle())
				.subscribe(new ResponseSubscriber<BusinessSettingBean>() {

					@Override
					public void onNext(BusinessSettingBean data) {
						super.onNext(data);
						presenter.setBusinessSetting(data);
						presenter.refreshPrintSchemes(noPrintSchemes,
								printSchemes);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						presenter.showContent();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						presenter.showError(e.getMessage());
					}
				});
	}

	final void saveAllPrintSchemes() {
		// Each scheme takes its state from the view by its position i in this query result, and is
		// then written to the database one at a time.
		ArrayList<PrintSchemeBean> schemes = PrintSchemeDBUtils
				.queryAllBill();
		for (int i = 0; i < schemes.size(); i++) {
			PrintSchemeBean scheme = schemes.get(i);
			presenter.readPrintSchemeState(scheme, i);
			PrintSchemeDBUtils.update(dbHelper, scheme);
		}
	}

	private BusinessSettingView.Presenter listener = new BusinessSettingView.Presenter() {
		@Override
		public void saveBusinessSetting(BusinessSettingBean data) {
            showMessageRes(R.string.modifing_business_settings);
            settingRepository
                    .saveBusinessSetting(data)
                    .compose(SettingBusinessFragment.this.<BusinessSettingBean> bindToLifecycle())
                    .subscribe(new ResponseSubscriber<BusinessSettingBean>() {

                        @Override
                        public void onNext(BusinessSettingBean data) {
                            super.onNext(data);
                            // The print schemes are written only after the remote save returns
                            // data, so a failed save skips this bulk write.
                            saveAllPrintSchemes();
                            ZimeApp.getInstance().resetLockTimer();
                            dismissLoading();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The loading message is dismissed on both the success and failure
                            // paths; on failure it comes after the failure text is shown.
                            showTitle(ResourceUtils.getString(R.string.fail_to_modify_business_settings) + e.getMessage());
                            dismissLoading();
                        }
                    });
        }

		@Override
		public void saveProductionServerIp(final String serverIp) {
            showMessageRes(R.string.testing_production_network);
            productionNetwork = getRepository().getProductionOrderSender();
            // The test runs off the UI thread; the result is posted back with runOnUiThread
            // because showing it touches views. The activity kept at attach takes it, as the user
            // may have left this page by then, and it is shown only while the page is added.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // The conditional operator binds more loosely than ||. When the production
                    // service is off, or is already connected to serverIp, the result is whether
                    // that address is reachable; otherwise it is whether the sender is still
                    // connecting. For example, with the service on and connected to another
                    // address, the result is isConnecting().
                    boolean test = !SettingInfo.isEnableProductionService() ||
                            productionNetwork.isConnectedTo(serverIp) ? PacketIo.isReachable(serverIp)
                            : productionNetwork.isConnecting();
                    activity.runOnUiThread(() -> { if (isAdded()) showTestResult(test); });
                }
            }.start();
		}

		@Override
		public void onPrintSchemeChecked(PrintSchemeBean printScheme) {
			// A checked scheme is saved immediately, without waiting for the save button.
			PrintSchemeDBUtils.update(dbHelper, printScheme);
		}

		@Override
		public void selectSerialPort(int title, TextView view) {
            ArrayList<StringItem> items = new ArrayList<>();
            // The picker lists the ports returned at the moment it opens.
            for (String str : SerialPortUtils.getSerialPortList()) {
                items.add(new StringItem(str));
            }
            PickItemDialog<StringItem> dialog = new PickItemDialog<>(SettingBusinessFragment.this);
            dialog.create();
            dialog.setTitle(title);
            dialog.setItems(items);
            dialog.setOnItemSelectListener(item -> setSerialPortLabel(view, item));
            dialog.show();
		}

		@Override
		public void selectBaudRate(int title, TextView view) {
            ArrayList<StringItem> items = new ArrayList<>();
            // Baud rates come from a resource array, so the choices are fixed strings.
            for (String str : getResources().getStringArray(
                    R.array.array_baud_rate)) {
                items.add(new StringItem(str));
            }
            PickItemDialog<StringItem> dialog = new PickItemDialog<>(
                    SettingBusinessFragment.this);
            dialog.create();
            dialog.setTitle(title);
            dialog.setItems(items);
            dialog.setOnItemSelectListener(item -> setBaudRateLabel(view, item));
            dialog.show();
		}

		@Override
		public void selectPrintNoteType(int title, TextView view) {
            PickItemDialog<PrintNoteType> dialog = new PickItemDialog<>(
                    SettingBusinessFragment.this);
            dialog.create();
            dialog.setTitle(title);
            dialog.setItems(printNoteTypes);
            dialog.setOnItemSelectListener(item -> setPrintNoteLabel(view, item));
            dialog.show();
		}
	};

	/**
	 * Success shows a tip; failure shows a title message.
	 */
	final void showTestResult(boolean test) {
		if (test) {
			showTipRes(R.string.speech_connect_test_success);
		} else {
			showTitleRes(R.string.fail_to_connect_production_server);
		}
	}

	static void setPrintNoteLabel(TextView spinner, PrintNoteType item) {
		// The note type's ordinal goes into the tag, so the number stored depends on the enum's
		// declaration order; reordering PrintNoteType changes the number written.
		spinner.setTag(item.ordinal());
		spinner.setText(item.toSpinnerName());
	}
	/**
	 * The serial port and baud rate labels keep only the text and put nothing in the tag, unlike
	 * the note type label.
	 */
	static void setSerialPortLabel(TextView spinner, StringItem item) {
		spinner.setText(item.toSpinnerName());
	}
	static void setBaudRateLabel(TextView spinner, StringItem item) {
		spinner.setText(item.toSpinnerName());
	}

	@Override
	protected Class<BusinessSettingView> getPresenterClass() {
		return BusinessSettingView.class;
	}
}
