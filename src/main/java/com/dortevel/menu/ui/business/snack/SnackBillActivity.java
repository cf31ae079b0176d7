/*
 * Runs the quick-service checkout panel: it loads an order passed in the Intent, builds a bill
 * from it, and lets the cashier apply discounts and record payments until the bill is settled.
 * Each discount path clears earlier discounts on orderDetail, sets one discount mode and then
 * recomputes totals into billDetail through updateBillSummary. Each payment path builds a
 * PaymentBean and funnels it through addPayment, which asks billDetail whether the bill is now
 * settled and, if so, calls billNow to save, print and close. NFC card reads and the member login
 * dialog both end in queryMember, whose subscriber applies member discounts and opens the
 * member-card payment dialog. billComponent must be built before initBill runs, because the serial
 * bill number is taken from it.
 */
package com.dortevel.menu.ui.business.snack;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.model.cache.SnackCache;
import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;
import com.dortevel.menu.mvp.BasePresenterActivity;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.adapter.snack.PaymentAdapter;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.vus.snack.bill.DiscountAllView;
import com.dortevel.menu.mvp.vus.snack.bill.FreeDiscountView;
import com.dortevel.menu.mvp.vus.snack.bill.MemberCreditView;
import com.dortevel.menu.mvp.vus.snack.bill.MemberRechargeView;
import com.dortevel.menu.mvp.vus.snack.bill.SecondaryPaymentItemView;
import com.dortevel.menu.mvp.vus.snack.bill.SnackBillView;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountDishesView;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountPlanView;
import com.dortevel.menu.mvp.vus.snack.bill.SnackPaymentController;
import com.dortevel.menu.mvp.vus.snack.bill.VoucherPayView;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.ui.business.bill.PayScanCodeDialog;
import com.dortevel.menu.ui.business.bill.SelectCreditUserDialog;
import com.dortevel.menu.ui.member.recharge.MemberRechargeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Callers that start this screen for a result get RESULT_OK with the saved local document under
 * SNACK_LOCAL_DOC_EXTRA once billNow has created the bill.
 */
public class SnackBillActivity extends BasePresenterActivity<SnackBillView> {

	/**
	 * 快餐的本地单据
	 */
	public static final String SNACK_LOCAL_DOC_EXTRA = "snack_local_doc";

	/**
	 * 请求码 - 选择挂账人员
	 */
	private final static int REQUEST_CREDIT_MEMBER = 101;

	/**
	 * 请求码 - 扫码支付
	 */
	private final static int REQUEST_PAYMENT = 102;

	/**
	 * 请求码 - 会员充值
	 */
	private final static int REQUEST_MEMBER_RECHARGE = 103;

	/**
	 * Bill number shown in the custom field for supplement bills, in place of a table or serial
	 * number.
	 */
	private static final String SUPPLEMENT_BRAND_NUM = "888";

	// ----------Intent参数字段
	private static final String EXTRA_ORDER_DETAIL = "snack_order_detail";
	/**
	 * Both extras are written by createIntent and read back in initBill; the supplement flag
	 * defaults to false when absent.
	 */
	private static final String EXTRA_IS_SUPPLEMENT_BILL = "is_supplement_bill";

	/**
	 * 结单防抖
	 */
	private static final int BILL_DEBOUNCE_MILLIS = 2000;

	/**
	 * 结算服务
	 */
	private SnackRepository billComponent;

	/**
	 * 点单详细
	 */
	SnackOrderDetailBean orderDetail;

	/**
	 * 是否补单
	 */
	private boolean isSupplementBill;

	/**
	 * 单据详情
	 */
	SnackBillDetailBean billDetail;

	/**
	 * Holds the payment list that paymentAdapter renders; rollbackPayment is wired as its
	 * listener, so removing a row also rolls the payment back out of billDetail.
	 */
	private PaymentAdapter paymentHelper;
	//单条支付列表适配器
	private ModelListAdapter<PaymentBean, SecondaryPaymentItemView> paymentAdapter;

	/**
	 * 挂账弹框
	 */
	private MemberCreditView creditMemberDialog;
	/**
	 * 会员登录弹框
	 */
	SnackPaymentController memberLoginDialog;

	/**
	 * 会员充值支付弹框
	 */
	MemberRechargeView memberDialog;

	/**
	 * NFC
	 */
	private NfcAdapter nfcAdapter;
	/**
	 * Built only when the device has NFC and it is switched on; onResume checks these for null
	 * before enabling foreground dispatch.
	 */
	private PendingIntent nfcPendingIntent;
	private IntentFilter[] nfcIntentFilters;
	/**
	 * Limits dispatch to tags exposing the NfcA technology.
	 */
	private String[][] nfcTechLists;

	/**
	 * 最后一次结账时间
	 */
	private long lastBillTime;

	/**
	 * 是否结账中
	 */
	private boolean isBilling = false;

	/**
	 * 显示快餐结算Activity
	 */
	public static Intent createIntent(Context context, SnackOrderDetailBean orderDetail, boolean isSupplementBill) {
		// The order detail must be Serializable-compatible, since initBill reads it back with
		// getSerializableExtra and calls methods on it without a null check.
		Intent intent = new Intent(context, SnackBillActivity.class);
		intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
		intent.putExtra(EXTRA_IS_SUPPLEMENT_BILL, isSupplementBill);
		return intent;
	}

	@Override
	protected Class<SnackBillView> getPresenterClass() {
		return SnackBillView.class;
	}

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();

		// Shows the activity as a side panel docked bottom-right with a scaled width of 637 units
		// and full height; touches outside it do not close it.
		getWindow().setLayout(AutoLayoutUtils.scaleWidth(637), WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
		setFinishOnTouchOutside(false);

		// 注册NFC读卡
		setupNfc();

		// 绑定结帐服务依赖
		billComponent = ActivityComponentBuilder.builder()
				.appComponent(getAppComponent())
				.activityModule(getActivityModule())
				.presenterModule(new PresenterModule())
				.build()
				.getRepository();

		// Runs after billComponent is built, because the serial bill number is taken from
		// billComponent.getPendingCount().
		initBill();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//启用即时读取
		if (nfcAdapter != null && nfcPendingIntent != null && nfcIntentFilters != null) {
			// Foreground dispatch routes NFC tags to this activity while it is visible; Android
			// requires it to be enabled in onResume and disabled in onPause.
			nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
		}

		// 切换屏幕数据源
		presenter.attachPresentation(getPresentation(DualScreenManager.TYPE_MENU));

		// 初始化分屏数据
		presenter.setOrderDetail(orderDetail);
		// The customer display is re-attached on every resume, so the current order, bill and
		// payment lists are pushed to it again.
		presenter.setBillDetail(billDetail);

		// By this point initBill has created both adapters, so the presenter receives non-null
		// list adapters here.
		presenter.setAdapters(paymentHelper, paymentAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (nfcAdapter != null) {
			// Must pair with the enable call in onResume; dispatch to a paused activity is not
			// allowed.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Because the NFC pending intent uses FLAG_ACTIVITY_SINGLE_TOP, scanned tags arrive here
		// instead of starting a new instance.
		handleNfcIntent(intent);
	}

	@Override
	protected void onPresenterDestroy() {
		super.onPresenterDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens are ignored, leaving the bill unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				//挂账人员
				case REQUEST_CREDIT_MEMBER:
					CreditMemberBean creditMember = (CreditMemberBean) data.getSerializableExtra("credit_member");
					// The chosen credit account is shown in the open credit dialog; the payment
					// itself is created later in payByCredit.
					creditMemberDialog.setCreditMember(creditMember);
					break;
				//扫码支付
				case REQUEST_PAYMENT:
					PaymentBean payment = (PaymentBean) data.getSerializableExtra("PAYMENT");
					// A completed scan-code payment goes through the same addPayment path as every
					// other payment, so it can settle the bill.
					addPayment(payment);
					break;
				//会员充值
				case REQUEST_MEMBER_RECHARGE:
					{
						String memberId = data.getStringExtra("extra_member_id");
						// A missing balance extra arrives as -1.
						float balance = data.getFloatExtra("extra_member_balance", -1);
						memberDialog.updateBalance(memberId, balance);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 初始化NFC读卡
	 */
	private void setupNfc() {
		// Null when the device has no NFC hardware; the two log-only branches leave the pending
		// intent and filters null, so onResume skips dispatch.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			LogUtils.logDebug("设备不支持NFC！");

		} else if (!nfcAdapter.isEnabled()) {
			LogUtils.logDebug("请在系统设置中先启用NFC功能！");

		} else {
			Intent intent = getIntent();
			String action = intent.getAction();
			// Handles a tag that launched this activity directly, before the dispatch setup below.
			if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
					|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
				handleNfcIntent(intent);
			}

			//初始化PendingIntent，当有NFC设备连接上的时候，就交给当前Activity处理
			nfcPendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			// Accepts both tech- and tag-discovered actions so either kind of dispatch reaches
			// handleNfcIntent.
			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
			ndef.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
			try {
				// The wildcard type matches any MIME type; a parse failure is only printed and the
				// filter is used without a data type.
				ndef.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
			nfcIntentFilters = new IntentFilter[] { ndef };
			nfcTechLists = new String[][] { new String[] { NfcA.class.getName() } }; //只处理NfcA类型的标签
		}
	}

	/**
	 * 读取NFC数据
	 */
	private void handleNfcIntent(Intent intent) {
		// Intents without a tag id, such as ordinary launches, are ignored.
		byte[] bytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (bytes != null) {
			//统一为4个字节
			byte[] intents = bytes;
			// Ids shorter than four bytes are zero-padded at the end; after the reversal below the
			// padding becomes the high-order bytes. Ids longer than four bytes contribute only
			// their first four.
			if (bytes.length < 4) {
				intents = new byte[4];
				System.arraycopy(bytes, 0, intents, 0, bytes.length);
			}

			//最终的卡号
			String cardNo = String.format("%02x%02x%02x%02x", intents[3], intents[2], intents[1], intents[0]);
			// The hex value is reparsed as a decimal number padded to ten digits, the width of the
			// largest 32-bit unsigned value. Example: 0x04030201 becomes "0067305985".
			cardNo = String.format(Locale.getDefault(), "%010d", Long.valueOf(cardNo, 16));
			// Padding is then stripped, so the example card number becomes "67305985", which is
			// passed on as the member id.
			while (cardNo.startsWith("0")) {
				cardNo = cardNo.substring(1);
			}
			onNfcMemberRead(cardNo);
		}
	}

	/**
	 * 初始化结账单
	 */
	private void initBill() {
		// The shop's configured numbering mode decides whether the bill gets a serial number or a
		// table/custom number.
		int brandType = SnackSetting.getSnackBrandType();
		orderDetail = (SnackOrderDetailBean) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
		isSupplementBill = getIntent().getBooleanExtra(EXTRA_IS_SUPPLEMENT_BILL, false);

		// 初始化账单金额
		orderDetail.initPrice();

		//----初始化单据明细
		billDetail = new SnackBillDetailBean(brandType);
		// 初始化账单金额
		billDetail.initialize(orderDetail);

		// Serial mode builds the number from the pad number plus the pending count from
		// billComponent and shows it read-only.
		if (brandType == SnackBillDetailBean.BRAND_TYPE_SERIAL) {
			//取账票号之前赋值
			int brandNum = billComponent.getPendingCount();
			billDetail.setBrand_num(ShopInfo.getPadNumString() + brandNum);
			presenter.setSerial(billDetail.getBrand_num());

		} else {
			if (isSupplementBill) {
				presenter.setBrandCustom(SUPPLEMENT_BRAND_NUM);

			} else {
				ArrayList<AreaBean> areas = TableDBUtils.queryAllArea(dbHelper);
				ArrayList<TableBean> tables = TableDBUtils.queryAllTable(dbHelper);
				presenter.setTableSelector(this, this::setBrandNumFromTable, areas, tables);
			}
		}

		// This block rebuilds billDetail from orderDetail, so the brand number used at checkout is
		// the one set here, not the one set above.
		if (isSupplementBill) {
			// 补单使用自定义账票号
			billDetail = new SnackBillDetailBean(1);
			billDetail.initialize(orderDetail);

			// The supplement label is prefixed to the order remark, or becomes the whole remark
			// when none exists.
			if (orderDetail.remark != null) {
				orderDetail.remark = "【" + getString(R.string.action_supplement_bill) + "】" + orderDetail.remark;
			} else {
				orderDetail.remark = "【" + getString(R.string.action_supplement_bill) + "】";
			}
			presenter.setTitle(R.string.action_supplement_bill);
			presenter.setBrandCustom(SUPPLEMENT_BRAND_NUM);
			presenter.setBrandType(1);

		} else {
			billDetail = new SnackBillDetailBean(brandType);
			billDetail.initialize(orderDetail);

			if (brandType == SnackBillDetailBean.BRAND_TYPE_SERIAL) {
				//取账票号之前赋值
				int brandNum = billComponent.getPendingCount();
				billDetail.setBrand_num(ShopInfo.getPadNumString() + brandNum);
				presenter.setSerial(billDetail.getBrand_num());

			} else {
				ArrayList<AreaBean> areas = TableDBUtils.queryAllArea(dbHelper);
				ArrayList<TableBean> tables = TableDBUtils.queryAllTable(dbHelper);
				// In table mode the bill number becomes the selected table's name when the cashier
				// picks a table.
				presenter.setTableSelector(this, this::setBrandNumFromTableAlt, areas, tables);
			}
			presenter.setBrandType(brandType);
		}
		// Pushes the rebuilt bill so the panel shows its totals before any discount or payment.
		presenter.setBillDetail(billDetail);

		//列表适配器
		paymentHelper = new PaymentAdapter();
		// Deleting a payment row in the list undoes that payment in billDetail.
		paymentHelper.setListener(this::rollbackPayment);
		presenter.setAdapters(paymentHelper, paymentAdapter);
		// Renders the same payment list that paymentHelper owns, so addPayment only needs to add
		// to paymentHelper and notify this adapter.
		paymentAdapter = new ModelListAdapter<PaymentBean, SecondaryPaymentItemView>(paymentHelper.getPayments()) {
			@Override
			protected Class<SecondaryPaymentItemView> getPresenterClass() {
				return SecondaryPaymentItemView.class;
			}
		};

		//折扣方式
		initDiscountMethods();

		//初始化付款方式列表
		initPayWays();

		// The three panel buttons: close, pay by member card, and the main pay/cash button.
		presenter.setCloseListener(this::onCancelClick);
		presenter.setMemberCardListener(this::onMemberCardClick);
		presenter.setBillListener(this::onCashClick);

	}

	void setBrandNumFromTable(TableBean event) {
		billDetail.setBrand_num(event.name);
	}

	void setBrandNumFromTableAlt(TableBean event) {
		billDetail.setBrand_num(event.name);
	}

	/**
	 * 删除支付记录
	 */
	void rollbackPayment(PaymentBean payment) {
		// Removes the payment by id from the bill totals, then refreshes the panel and list so the
		// unpaid amount goes back up.
		billDetail.rollbackPayment(payment.id);
		presenter.setBillDetail(billDetail);
		paymentAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消结算
	 */
	void onCancelClick(View vew) {
		finish();
	}

	void onMemberCardClick(View view) {
		// Member login can change discounts, so it is refused once any payment has been recorded.
		if (billDetail.getPayments().size() > 0) {
			showToastResource(R.string.toast_member_card_must_before_payments);
			return;
		}

		// In custom-number mode the cashier must type a bill number before any payment path can
		// start.
		if (!checkBrandNumber()) {
			return;
		}

		// Rejects card payment when nothing is left to pay, for example when earlier discounts
		// already cover the bill.
		if (billDetail.getUnpaid() <= 0.00f) {
			ToastUtils.showShortToast(R.string.toast_amount_of_pay_with_membercard_over_zero);
			return;
		}

		// 显示会员登录
		showMemberLoginDialog();
	}

	void onCashClick(View view) {
		// Once the bill is settled the button only retries billNow, for example after a failed
		// save; no further payment is added.
		if (billDetail.isBilled()) {
			// 已经结账不能修改支付方式
			billNow();
			return;
		}

		if (!checkBrandNumber()) {
			return;
		}

		// 现金支付
		String __cash = presenter.getCash();
		// An empty cash field stops here; any other text is parsed as the tendered amount.
		if (TextUtils.isEmpty(__cash)) {
			showToastResource(R.string.toast_please_input_cash);
			return;
		}

		// The tendered amount may exceed the unpaid amount; billDetail.getChange() later reports
		// the difference as change.
		float cash = Float.parseFloat(__cash);

		// 更新账单支付记录
		PaymentBean bean = new PaymentBean();
		bean.created_at = System.currentTimeMillis();
		bean.updated_at = bean.created_at;
		bean.payment_method_id = PayWayBean.ID_CASH;
		bean.payment_method_name = getString(R.string.cash);
		bean.amount = cash;
		addPayment(bean);
	}

	/**
	 * 检查自定义账票号是否输入
	 *
	 * @return 是否可以继续支付
	 */
	private boolean checkBrandNumber() {
		// Only custom-number mode needs input; serial and table modes already set the number in
		// initBill.
		if (billDetail.getBrand_type() == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
			// 必须更改账票号
			final String brand = presenter.getBrandCustom();
			// The typed value is copied into the bill even when empty, before the emptiness check
			// rejects it.
			billDetail.setBrand_num(brand);

			if (TextUtils.isEmpty(brand)) {
				showToastResource(R.string.toast_input_brand_number);
				return false;
			}
		}
		return true;
	}

	/**
	 * 初始化折扣
	 */
	private void initDiscountMethods() {
		List<DiscountMethodBean> discountMethods = new ArrayList<>();
		// Offers item discounts, whole-bill rate and discount plans; the member-price option is
		// added only when the member price setting is on.
		discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_DISHES));
		discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_ALL));
		discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_PLAN));

		if (SettingInfo.isMemberPriceEnabled()) {
			// 启用会员价时才允许用户使用整单会员价
			discountMethods.add(new DiscountMethodBean(DiscountMethodBean.DISCOUNT_MEMBER_PRICE));
		}
		// The callback receives the list index, which maps back into this same list.
		presenter.setDiscountOptions(discountMethods, position -> onDiscountMethodSelected(discountMethods, position));
	}

	void onDiscountMethodSelected(List discountMethods, Integer i) {
		// Discounts change the bill total, so they are refused once any payment exists.
		if (billDetail.getPayments().size() > 0) {
			showToastResource(R.string.toast_discount_bill_must_before_payments);
			return;
		}

		// Staff without the discount permission get a toast and no dialog.
		if (!UserInfo.hasPermission(PermissionBean.DISCOUNT_PERMISSION_ID)) {
			showToastResource(R.string.toast_discount_permission_is_denied);
			return;
		}

		// Each discount kind opens its own dialog; each dialog's confirm callback clears old
		// discounts and calls refreshDiscount.
		DiscountMethodBean discountInfo = (DiscountMethodBean) discountMethods.get(i);
		switch (discountInfo.id) {
			case DiscountMethodBean.DISCOUNT_ALL:
				showDiscountRateDialog();
				break;
			case DiscountMethodBean.DISCOUNT_PLAN:
				showDiscountPlanDialog();
				break;
			case DiscountMethodBean.DISCOUNT_DISHES:
				showItemDiscountDialog();
				break;
			case DiscountMethodBean.DISCOUNT_MEMBER_PRICE:
				showMemberPriceDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示整单折扣对话框
	 */
	private void showDiscountRateDialog() {
		DiscountAllView mDiscountAllDialog = new DiscountAllView(this);
		mDiscountAllDialog.create();
		mDiscountAllDialog.setConfirmListener(rate -> applyDiscountRate(mDiscountAllDialog, rate));
		mDiscountAllDialog.show();
	}

	/**
	 * 设置新的整单折扣率
	 */
	void applyDiscountRate(DiscountAllView dialog, Float value) {
		//清除所有菜品、账单、整单折扣
		orderDetail.clearDiscount();

		//设置整单折扣
		orderDetail.discount_id = DiscountMethodBean.DISCOUNT_ALL;
		orderDetail.discount_rate = value;

		//整单折扣叠加菜品特价
		for (SnackOrderItemBean item : orderDetail.items) {
			// Items with a special offer keep it on top of the whole-bill rate: the offer is
			// re-enabled after clearDiscount and its rate copied onto the item.
			if (item.special_offer != null) {
				item.special_offer.enabled = true;
				item.discount_rate = item.special_offer.discount_rate;
			}
		}

		//刷新账单值
		refreshDiscount();
		// Totals are recalculated before the dialog closes, so the panel and customer display
		// already show the new unpaid amount.
		dialog.dismiss();
	}

	/**
	 * 显示菜品折扣对话框
	 */
	private void showItemDiscountDialog() {
		SnackDiscountDishesView mDiscountItemsDialog = new SnackDiscountDishesView(this);
		mDiscountItemsDialog.create();

		//过滤出可打折的菜品
		List<SnackOrderItemBean> items = new ArrayList<>();
		// Only items flagged as discountable are offered for per-item discounts.
		for (SnackOrderItemBean item : orderDetail.items) {
			if (item.is_discountable) {
				items.add(item);
			}
		}
		mDiscountItemsDialog.setItems(items);
		mDiscountItemsDialog.setConfirmListener(view -> applyItemDiscount(mDiscountItemsDialog, view));
		mDiscountItemsDialog.show();
	}

	/**
	 * 刷新账单菜品信息
	 */
	void applyItemDiscount(SnackDiscountDishesView dialog, View view) {
		// 1. 清除所有菜品、账单、整单折扣
		orderDetail.clearDiscount();

		// 2. 设置单品折扣
		orderDetail.discount_id = DiscountMethodBean.DISCOUNT_DISHES;

		// 3. 应用单品折扣
		dialog.applyDiscounts();

		// 4. 刷新账单值
		refreshDiscount();
		// dialog.applyDiscounts() must run after clearDiscount and before refreshDiscount, or the
		// per-item rates would be wiped or left out of the totals.
		dialog.dismiss();
	}

	/**
	 * 显示折扣方案对话框
	 */
	private void showDiscountPlanDialog() {
		SnackDiscountPlanView mDiscountPlanDialog = new SnackDiscountPlanView(this);
		mDiscountPlanDialog.create();
		// Plans are read from the local database each time the dialog opens.
		List<DiscountPlanBean> plans = DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper);
		mDiscountPlanDialog.setItems(plans);
		mDiscountPlanDialog.setConfirmListener(plan -> applyDiscountPlan(mDiscountPlanDialog, plan));
		mDiscountPlanDialog.show();
	}

	/**
	 * 设置使用折扣方案
	 */
	void applyDiscountPlan(SnackDiscountPlanView dialog, DiscountPlanBean plan) {
		//清除所有菜品、账单、整单折扣
		orderDetail.clearDiscount();

		//设置为折扣方案
		orderDetail.discount_id = DiscountMethodBean.DISCOUNT_PLAN;
		// The plan object is stored on the order; the order's total methods use it when
		// refreshDiscount recalculates.
		orderDetail.discount_plan = plan;

		//刷新账单值
		refreshDiscount();
		dialog.dismiss();
	}

	/**
	 * 显示会员价对话框
	 */
	private void showMemberPriceDialog() {
		TwoButtonAlertDialog mMemberPriceDialog = new TwoButtonAlertDialog(this);
		mMemberPriceDialog.create();
		mMemberPriceDialog.setTitle(getString(R.string.title_reminder));
		mMemberPriceDialog.setContent(getString(R.string.prompt_discount_with_member_price));
		mMemberPriceDialog.showConfirmButton(aVoid -> applyMemberPriceDiscount(mMemberPriceDialog, aVoid));
		mMemberPriceDialog.showCancelButton(aVoid -> dismissDialog(mMemberPriceDialog, aVoid));
		mMemberPriceDialog.show();
	}

	/**
	 * 应用会员价
	 */
	final void applyMemberPriceDiscount(TwoButtonAlertDialog dialog, Void aVoid) {
		//清除所有菜品、账单、整单折扣
		orderDetail.clearDiscount();

		//设置为会员价
		orderDetail.discount_id = DiscountMethodBean.DISCOUNT_MEMBER_PRICE;

		//刷新账单值
		refreshDiscount();//刷新整单及单品折扣后的金额
		// Only the discount mode is set here; the member prices themselves are applied by the
		// order's total calculations during refreshDiscount.
		dialog.dismiss();
	}

	/**
	 * 取消设置会员价
	 */
	static void dismissDialog(TwoButtonAlertDialog dialog, Void aVoid) {
		dialog.dismiss();
	}

	private void refreshDiscount() {
		updateBillSummary(true);
	}

	/**
	 * 更新统计
	 */
	private void updateBillSummary(boolean isNotifyCustomer) {
		// Consume, present and discount totals are recomputed from orderDetail's current discount
		// mode and copied into billDetail, which derives the unpaid amount.
		float consume = orderDetail.getTotalConsume();
		float present = orderDetail.getTotalPresent();
		float discount = orderDetail.getTotalDiscount();
		billDetail.updateDiscount(consume, present, discount);
		presenter.setBillDetail(billDetail);

		// 更新客户显示屏数字
		if (isNotifyCustomer) {
			// When requested, the customer display shows the new unpaid total; member login passes
			// false for rechargeable cards so the display is not updated at that point.
			CustomerDisplayWriter.show(CustomerDisplayType.Total, MoneyFormatter.format(billDetail.getUnpaid()));
		}
	}

	/**
	 * 初始化支付方式
	 */
	private void initPayWays() {
		// Cash and member card are handled by dedicated buttons; every other enabled method
		// becomes a list option.
		List<PayWayBean> payWays = PayWayDBUtils.queryAllPayWayBean(dbHelper);
		List<PayWayBean> tempPayWays = new ArrayList<PayWayBean>();
		boolean isEnabledMemberCard = false;
		for (PayWayBean payWay : payWays) {
			//现金和会员卡不在此处显示，已有负责该功能的按钮
			if (payWay.id == PayWayBean.ID_CASH || payWay.id == PayWayBean.ID_MEMBER) {
				// The member-card method is not listed, but its enable flag decides whether the
				// member-card button is usable.
				if (payWay.id == PayWayBean.ID_MEMBER) {
					isEnabledMemberCard = payWay.enable == PayWayBean.ENABLE ? true : false;
				}
			} else {
				//禁用状态，不在此处显示
				if (payWay.enable == PayWayBean.ENABLE) {
					// Disabled methods are dropped from the list.
					tempPayWays.add(payWay);
				}
			}
		}
		// Uses PayWayBean's own ordering.
		Collections.sort(tempPayWays);// 对支付方式进行排序
		// The selection callback indexes the same sorted list that was displayed, so positions
		// line up.
		presenter.setPayOptions(isEnabledMemberCard, tempPayWays, position -> onPayWaySelected(tempPayWays, position));
	}

	void onPayWaySelected(List tempPayWays, Integer i) {
		// Every listed payment method needs a bill number first in custom-number mode.
		if (!checkBrandNumber()) {
			return;
		}

		PayWayBean bean = (PayWayBean) tempPayWays.get(i);
		switch (bean.id) {
			case PayWayBean.ID_WECHAT:
			case PayWayBean.ID_ALIPAY:
				// WeChat and Alipay share the scan-code flow; the method id is passed on so the
				// scan screen knows which one.
				payByWechat(bean.id);
				break;
			case PayWayBean.ID_FREE:
				showFreeDialog();
				break;
			case PayWayBean.ID_CREDIT:
				showCreditDialog();
				break;
			default:
				// Any other method uses the generic amount-plus-voucher dialog.
				showPayWayDialog(bean);
				break;
		}
	}

	/**
	 * 显示会员登录对话框
	 */
	private void showMemberLoginDialog() {
		// 显示会员登录
		if (memberLoginDialog == null) {
			// The login dialog is created once and reused; later opens only rebind its listeners.
			memberLoginDialog = new SnackPaymentController(this);
			memberLoginDialog.create();
		}
		// 会员登录
		memberLoginDialog.bindConfirm(this::loginMember);

		// Closing the dialog only hides it, so the reused instance keeps its state and NFC reads
		// are ignored while it is hidden.
		memberLoginDialog.bindClose(this::onMemberSearchClick);
		memberLoginDialog.show();
	}

	void loginMember(final String memberId, final String password) {
		queryMember(memberId, password);
	}

	/**
	 * 隐藏会员登录框
	 */
	void onMemberSearchClick(View view) {
		memberLoginDialog.hide();
	}

	/**
	 * 通过刷卡获取会员信息
	 */
	private void onNfcMemberRead(String cardNo) {
		// Card swipes count only while the login dialog is open, and are sent with an empty
		// password.
		if (memberLoginDialog != null && memberLoginDialog.isShowing()) {
			queryMember(cardNo, "");
		}
	}

	/** The member query subscriber; the split member callbacks call back into it. */
	abstract class MemberQueryCallback extends ResponseSubscriber {
		/**
		 * Declares the member-flow steps on the subscriber type so the lambdas inside the
		 * anonymous subscriber can call them.
		 */
		abstract void onRechargePermissionCheck(MemberBean member, TwoButtonAlertDialog dialog, Void aVoid);

		abstract void onRechargeClick(MemberBean member, Void aVoid);

		abstract void payByMemberBalance(MemberBean member, boolean needMemberDiscount, Float amount);
	}

	/**
	 * 查询会员
	 */
	private void queryMember(final String memberId, final String password) {
		showMessageResource(R.string.toast_member_login);

		// Each call subscribes a fresh subscriber, so results from an earlier query do not share
		// state with a later one.
		billComponent.queryMember(memberId, password)
				.subscribe(new MemberQueryCallback() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissMessage();
					}

					@Override
					public void onNext(Object o) {
						onMemberLoaded((MemberBean) o);
					}

					@Override
					public void onError(Throwable error) {
						super.onError(error);
						ResponseError td = (ResponseError) error;
						switch (td.getErrorCode()) {
							// For error code 204009 the typed card number is put back into the
							// login dialog so it can be corrected; other errors only show their
							// message.
							case 204009:
								dismissMessage();
								// 保留输入的会员卡号
								memberLoginDialog.setMemberCard(memberId);
								showToast(td.getMessage());
								break;
							default:
								hideMessageWithText(td.getMessage());
								break;
						}
					}

					//处理查询到的会员
					public void onMemberLoaded(MemberBean member) {
						// Expiry is checked only for members with no phone and a set expiration
						// date in the past; such members are rejected before their status is
						// checked.
						super.onNext(member);
						//会员卡已过期
						if (TextUtils.isEmpty(member.phone) && member.expiration != null
								&& member.expiration.getTime() < System.currentTimeMillis()) {
							ToastUtils.showShortToast(R.string.toast_member_card_is_expired);

						}
						//会员卡状态正常
						else if (member.status == MemberBean.Status.NORMAL) {
							// Status NORMAL continues; DISABLED, LOSS_REPORTING and any other
							// status only show a message.
							memberLoginDialog.hide();
							//卡设置
							MemberParameterBean parameterBean = SettingInfo.getMemberParameter();
							//是否需要使用会员优惠
							boolean needMemberDiscount = (member.way == MemberCategoryBean.DISCOUNT_FIXED || member.way == MemberCategoryBean.DISCOUNT_PLAN)
									&& parameterBean.rechargeable_card_member_discount == 1;
							//是否需要传递full_payment字段，默认为false
							boolean isFullPayment = false;
							// A member discount applies when the card's category uses a fixed rate
							// or a plan and the shop enables member discounts for rechargeable
							// cards; it replaces every other discount on the order.
							if (needMemberDiscount) {
								// 快餐刷卡时，会员折扣清除其它所有折扣，只添加会员卡折扣
								orderDetail.clearDiscount();
								if (member.way == MemberCategoryBean.DISCOUNT_FIXED) {
									orderDetail.discount_id = DiscountMethodBean.DISCOUNT_MEMBER_CARD;
									orderDetail.discount_rate = (float) member.rate;

									//整单折扣叠加菜品特价
									for (SnackOrderItemBean entry : orderDetail.items) {
										if (entry.special_offer != null) {
											entry.special_offer.enabled = true;
											entry.discount_rate = entry.special_offer.discount_rate;
										}
									}
								} else {
									orderDetail.discount_id = DiscountMethodBean.DISCOUNT_MEMBER_PLAN;
									orderDetail.discount_plan = member.discount_plan;
								}
								// Rechargeable cards skip the customer display update here because
								// their payment dialog opens next.
								updateBillSummary(member.type != MemberCategoryBean.CardType.RECHARGEABLE_CARD);
							}
							if (member.type == MemberCategoryBean.CardType.RECHARGEABLE_CARD) {
								//显示会员充值支付对话框
								memberDialog = new MemberRechargeView(SnackBillActivity.this);
								memberDialog.create();
								// The full-payment flag comes from the shop setting and is handed
								// to the payment dialog together with the unpaid amount.
								if (parameterBean.rechargeable_card_order_full == 1) {
									isFullPayment = true;
								} else {
									isFullPayment = false;
								}
								memberDialog.showMember(billDetail.getUnpaid(), member, needMemberDiscount, isFullPayment);
								// Recharge clicks pass the permission filter first; allowed clicks
								// open the recharge screen, whose result updates the dialog's
								// balance in onActivityResult.
								memberDialog.rechargeClicks()
										//权限检查
										.filter(new Func1<Void, Boolean>() {
											@Override
											public Boolean call(Void aVoid) {
												// Staff without the member permission get a toast
												// and the click is dropped.
												if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
													return true;

												} else {
													ToastUtils.showShortToast(R.string.toast_permission_denied);
													return false;
												}
											}
										})
										.subscribe(aVoid -> onRechargeClick(member, aVoid));

								//会员卡支付
								memberDialog.setConfirmListener(amount -> payByMemberBalance(member, needMemberDiscount, amount));

								memberDialog.show();
							} else {
								// Other card types record no payment here; the member is attached
								// to the order and shown on the panel.
								orderDetail.member = member;
								presenter.showMemberCard(member, needMemberDiscount);
							}
						} else if (member.status == MemberBean.Status.DISABLED) {
							ToastUtils.showShortToast(R.string.toast_member_card_is_disable);
						}
						// 会员卡已挂失
						else if (member.status == MemberBean.Status.LOSS_REPORTING) {
							ToastUtils.showShortToast(R.string.toast_member_card_is_loss);
						} else {
							ToastUtils.showShortToast("unknown status:" + member.status);
							LogUtils.logError("unknown status:" + member.status);
						}
					}

					//权限检查
					void onRechargePermissionCheck(MemberBean member, TwoButtonAlertDialog dialog, Void aVoid) {
						if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
							//跳转充值界面
							startActivityForResult(MemberRechargeActivity.newIntent(getContext(), member.phone), REQUEST_MEMBER_RECHARGE);
							dialog.dismiss();

						} else {
							ToastUtils.showShortToast(R.string.toast_permission_denied);
						}
					}

					// 跳转充值界面直接充值
					final void onRechargeClick(MemberBean member, Void aVoid) {
						startActivityForResult(MemberRechargeActivity.newIntent(getContext(), member.phone), REQUEST_MEMBER_RECHARGE);
					}

					/**
					 * 进行会员卡支付
					 */
					void payByMemberBalance(MemberBean member, boolean needMemberDiscount, Float amount) {
						//余额不足时，提示充值
						if (amount > member.balance) {
							// When the requested amount is more than the known balance, no payment
							// is made; the cashier is offered a recharge, which is also
							// permission-checked.
							TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(SnackBillActivity.this);
							dialog.create();
							dialog.setTitleRes(R.string.title_reminder);
							dialog.setContent(getString(R.string.toast_is_to_recharge_member_card));
							dialog.showCancelButton(aVoid -> dismissDialog(dialog, aVoid));
							dialog.showConfirmButton(aVoid -> onRechargePermissionCheck(member, dialog, aVoid));
							dialog.show();

						} else {
							//设置此次支付信息
							PaymentBean payment = new PaymentBean();
							// Records a member-card payment tied to the member id, using the same
							// addPayment path as other methods.
							payment.created_at = System.currentTimeMillis();
							payment.updated_at = payment.created_at;
							payment.payment_method_id = PayWayBean.ID_MEMBER;
							payment.payment_method_name = getString(R.string.member_card);
							payment.member_id = member.id;
							payment.amount = amount;
							addPayment(payment);

							orderDetail.member = member;
							// Lowers the locally held balance by the paid amount so the shown
							// balance matches what was spent.
							orderDetail.member.balance -= amount;

							memberDialog.dismiss();
							presenter.showMemberCard(member, needMemberDiscount);
						}
					}

					//余额不足提示框取消时，隐藏dialog
					void dismissDialog(TwoButtonAlertDialog dialog, Void aVoid) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 显示挂账对话框
	 */
	private void showCreditDialog() {
		// A new credit dialog is built each time, prefilled with the unpaid amount; it is set to
		// null when it closes.
		creditMemberDialog = new MemberCreditView(this);
		creditMemberDialog.create();
		creditMemberDialog.setAmount(billDetail.getUnpaid());
		creditMemberDialog.setCreditUserListener(this::onCreditClick);
		creditMemberDialog.setConfirmListener(this::payByCredit);
		creditMemberDialog.setTitleCloseListener(this::dismissCreditDialog);
		creditMemberDialog.show();
	}

	/**
	 * 选择挂账人员
	 */
	void onCreditClick(View view) {
		// The picked account arrives in onActivityResult and is passed into the open credit
		// dialog.
		startActivityForResult(SelectCreditUserDialog.createIntent(), REQUEST_CREDIT_MEMBER);
	}

	/**
	 * 挂账支付
	 */
	void payByCredit(CreditMemberBean member, float amount) {
		// The payment stores the credit account's id and name alongside the amount.
		PaymentBean payBean = new PaymentBean();
		payBean.created_at = System.currentTimeMillis();
		payBean.updated_at = payBean.created_at;
		payBean.payment_method_id = PayWayBean.ID_CREDIT;
		payBean.payment_method_name = getString(R.string.pay_credit);
		payBean.amount = amount;
		payBean.credit_member = new CreditMemberItem();
		payBean.credit_member.id = member.getId();
		payBean.credit_member.name = member.getName();
		addPayment(payBean);

		// 关闭对话框
		creditMemberDialog.dismiss();
		// Cleared so the next credit payment builds a fresh dialog.
		creditMemberDialog = null;
	}

	void dismissCreditDialog(View view) {
		creditMemberDialog.dismiss();
		creditMemberDialog = null;
	}

	/**
	 * 显示【输入凭证】的支付方式对话框
	 */
	private void showPayWayDialog(PayWayBean payBean) {
		// Generic dialog for methods that take an amount and a voucher reference, prefilled with
		// the unpaid amount.
		final VoucherPayView dialog = new VoucherPayView(this);
		dialog.create();
		dialog.setTitle(payBean.name);
		dialog.setAmount(billDetail.getUnpaid());
		// The confirmed amount and voucher go straight into a PaymentBean for the chosen method.
		dialog.bindConfirm((amount, voucher) -> payByPayWay(payBean, dialog, amount, voucher));
		dialog.show();
	}

	final void payByPayWay(PayWayBean payBean, VoucherPayView dialog, float amount, String voucher) {
		final PaymentBean bean = new PaymentBean();
		bean.created_at = System.currentTimeMillis();
		bean.updated_at = bean.created_at;
		bean.payment_method_id = payBean.id;
		bean.payment_method_name = payBean.name;
		bean.amount = amount;
		bean.voucher = voucher;

		addPayment(bean);
		dialog.dismiss();
	}

	/**
	 * 显示免单对话框
	 */
	private void showFreeDialog() {
		final FreeDiscountView dialog = new FreeDiscountView(this);
		dialog.create();
		// The free amount is prefilled with the whole unpaid amount and recorded as an ID_FREE
		// payment.
		dialog.setFreeAmount(billDetail.getUnpaid());
		dialog.bindConfirm(amount -> payFree(dialog, amount));
		dialog.show();
	}

	/**
	 * 免单
	 */
	void payFree(FreeDiscountView dialog, Float amount) {
		// 更新账单支付记录
		PaymentBean bean = new PaymentBean();
		bean.created_at = System.currentTimeMillis();
		bean.updated_at = bean.created_at;
		bean.payment_method_id = PayWayBean.ID_FREE;
		bean.payment_method_name = getString(R.string.pay_free);
		bean.amount = amount;
		addPayment(bean);

		dialog.dismiss();
	}

	/**
	 * 扫码支付
	 *
	 * @param paymentMode 支付方式ID
	 */
	private void payByWechat(int paymentMode) {
		// Scan-code payment needs a positive unpaid amount.
		if (billDetail.getUnpaid() <= 0.00f) {
			ToastUtils.showShortToast(R.string.toast_amount_of_pay_with_wechat_over_zero);

		} else {
			// 当前类的数据保存到缓存操作
			SnackCache cache = SnackCache.getInstance();
			// Order, bill and payment list are stored in the SnackCache singleton before the scan
			// screen starts, so that screen can read the current bill.
			cache.setOrderDetail(orderDetail);
			cache.setBillDetail(billDetail);
			cache.setPayments(paymentHelper.getPayments());

			// 扫码支付页面
			Intent alipayIntent = PayScanCodeDialog.createIntent(this, paymentMode, billDetail.getUnpaid());
			// The scan result comes back under REQUEST_PAYMENT and is added through addPayment.
			startActivityForResult(alipayIntent, REQUEST_PAYMENT);
		}
	}

	/**
	 * 保存支付
	 */
	private void addPayment(PaymentBean bean) {
		//更新支付
		final boolean isSettled = billDetail.payBill(bean);
		// payBill returns whether the bill is now fully paid; the panel and list are refreshed
		// before any checkout.
		presenter.setBillDetail(billDetail);
		paymentHelper.addPayment(bean);
		paymentAdapter.notifyDataSetChanged();

		// 开钱箱
		if (bean.payment_method_id == PayWayBean.ID_CASH) {
			// Cash opens the cash drawer, except on supplement bills.
			if (!isSupplementBill) {
				PrintDispatcher.printCashBox(null);
			}
		}

		// 结账
		if (isSettled) {
			// A settling payment triggers checkout at once; otherwise the panel waits for more
			// payments.
			billNow();
		}
	}

	/**
	 * 结账
	 */
	private synchronized void billNow() {
		// Guards against double checkout: a call within 2000 ms of the last start, or while a save
		// is running, does nothing. Example: a start at t=0 blocks calls at t=1500 ms.
		if (System.currentTimeMillis() - lastBillTime < BILL_DEBOUNCE_MILLIS || isBilling) {
			return;
		}
		// The time is stamped before saving, so after a failure a retry must still wait out the 2
		// s window.
		lastBillTime = System.currentTimeMillis();
		isBilling = true;

		//1. 保存订单后打印账单小票
		showMessageResource(R.string.toast_billing);
		// The bill is saved first, then the saved document is printed; onNext receives the
		// document that printBill emits.
		billComponent.createBill(orderDetail, billDetail, isSupplementBill)
				.flatMap(this::printBill)
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onCompleted() {
						super.onCompleted();

						//2. 更新客户显示屏数字：找零
						float change = billDetail.getChange();
						// After a successful save the customer display shows the change when cash
						// exceeded the bill, otherwise it is cleared.
						if (change > 0) {
							CustomerDisplayWriter.show(CustomerDisplayType.Change, MoneyFormatter.format(change));

						} else {
							CustomerDisplayWriter.show(CustomerDisplayType.Clear, null);
						}

						//3. 结账完成
						finish();

						//4. 解锁
						isBilling = false;
					}

					@Override
					public void onNext(Object o) {
						// The saved document becomes this activity's result before onCompleted
						// calls finish.
						SnackLocalDocBean doc = (SnackLocalDocBean) o;
						onBillSaved(doc);
					}

					@Override
					public void onError(Throwable error) {
						super.onError(error);
						hideMessageWithText(error.getMessage());

						// The lock is released on failure so the cashier can retry with the pay
						// button.
						isBilling = false;
					}

					/**
					 * 返回保存的本地单据
					 */
					public void onBillSaved(SnackLocalDocBean bean) {
						super.onNext(bean);
						// Returns the saved local document to the caller under
						// SNACK_LOCAL_DOC_EXTRA.
						setResult(Activity.RESULT_OK, new Intent().putExtra(SNACK_LOCAL_DOC_EXTRA, bean));
					}
				});
	}

	/**
	 * 打印小票，补单不打印
	 */
	Observable printBill(SnackLocalDocBean docBean) {
		// Supplement bills skip the receipt but still emit the document, so the caller still
		// receives it as the result.
		return !isSupplementBill ? PrintActions.printSnackCheckoutBill(docBean) : Observable.just(docBean);
	}

}
