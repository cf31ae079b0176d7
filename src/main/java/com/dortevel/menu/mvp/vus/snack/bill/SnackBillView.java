/*
 * Drives the quick-service checkout screen: it shows bill totals, takes cash through an on-screen
 * keypad, computes change, and mirrors cash and change to a secondary screen and a customer
 * display. inflate must run first, since it builds the root, the embedded member-card panel and
 * every child lookup. attachPresentation should come before setBillDetail, setOrderDetail and
 * setAdapters, because those skip the secondary screen while none is attached. setBillDetail
 * stores the unpaid amount that the cash watcher subtracts to get change. Keypad presses edit the
 * cash field or the custom-brand field depending on focus, and callers receive actions as views or
 * list positions through ValueCallback.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.app.Presentation;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.SnackCache;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.SelectTableDialog;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;
import com.dortevel.menu.ui.secondary.OrderDisplayPresentation;

import java.util.List;

/**
 * 快餐结账
 */
public class SnackBillView implements View.OnClickListener, InflatableView {

    /**
     * 次屏
     */
    private OrderDisplayPresentation mDisplayPresentation;

    private View mRootView;
    private TextView mTitleView;
    private ImageView mCloseButton;
    private TextView mTotalView;
    private TextView mPresentView;
    private TextView mDiscountView;
    private TextView mEraseView;
    private TextView mPayView;
    private TextView mUnpaidView;
    private ListView mPaymentList;
    private TextView mBrandTypeView;
    private LinearLayout mBrandCustomView;
    private EditText mBrandCustomInput;
    private Button mSelectTableButton;
    private TextView mBrandSerialView;
    private EditText mCashView;
    private TextView mChangeView;
    private Button mRecommendButton1;
    private Button mRecommendButton2;
    private Button mRecommendButton3;
    private Button mBillButton;
    private SpinnerTextView<DiscountMethodBean> mDiscountButton;
    private SpinnerTextView<PayWayBean> mOtherPaymentsButton;
    private FrameLayout mMemberCardView;
    private Button mMemberCardButton;
    /**
     * Member-card panel owned by this view; its root is placed inside mMemberCardView, which
     * starts hidden and is shown by showMemberCard.
     */
    private MemberCardPreferentialView mMemberCardPreferential;

    /**
     * Until setBillDetail runs this is 0, so the watcher would report the whole cash entered as
     * change.
     */
    private float mUnpaidAmount = 0; // 未付金额

    /**
     * consumeFirstInput clears this on the first digit pressed and nothing sets it back to true,
     * so only the very first digit key press in this view's life replaces the prefilled cash.
     */
    private boolean mFirstInput = true; // 是否是键盘的第一次输入

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.snack_bill, container, false);
        // The member-card panel must be inflated before bindViews, which adds its root into
        // mMemberCardView.
        mMemberCardPreferential = new MemberCardPreferentialView();
        mMemberCardPreferential.inflate(inflater, container);
        bindViews(mRootView);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * 绑定并显示次屏
     */
    public void attachPresentation(Presentation presentation) {
        if (presentation != null) {
            // Only an OrderDisplayPresentation can be passed, as the cast would fail otherwise; a
            // null argument is ignored and leaves any earlier presentation attached.
            mDisplayPresentation = (OrderDisplayPresentation) presentation;
            mDisplayPresentation.setDisplayType(OrderDisplayPresentation.TYPE_BILL); // 设置次屏显示类型
            DualScreenManager.showPresentation(presentation);
        }
    }

    private void bindViews(View rootView) {
        mTitleView = (TextView) rootView.findViewById(R.id.tv_title);
        mCloseButton = (ImageView) rootView.findViewById(R.id.iv_close);
        mTotalView = (TextView) rootView.findViewById(R.id.tv_bill_total);
        mPresentView = (TextView) rootView.findViewById(R.id.tv_bill_presented);
        mDiscountView = (TextView) rootView.findViewById(R.id.tv_bill_discounted);
        mEraseView = (TextView) rootView.findViewById(R.id.tv_bill_erase);
        mPayView = (TextView) rootView.findViewById(R.id.tv_bill_pay);
        mUnpaidView = (TextView) rootView.findViewById(R.id.tv_bill_unpaid);
        mPaymentList = (ListView) rootView.findViewById(R.id.lv_payment_sum);
        mBrandTypeView = (TextView) rootView.findViewById(R.id.tv_brand_type);
        mBrandCustomView = (LinearLayout) rootView.findViewById(R.id.ll_brand_custom);
        mBrandCustomInput = (EditText) rootView.findViewById(R.id.et_brand_custom);
        mSelectTableButton = (Button) rootView.findViewById(R.id.btn_select_table);
        mBrandSerialView = (TextView) rootView.findViewById(R.id.tv_brand_serial);
        mCashView = (EditText) rootView.findViewById(R.id.et_bill_cash);
        mChangeView = (TextView) rootView.findViewById(R.id.tv_bill_change);
        bindKeypad(rootView);
        mMemberCardView = (FrameLayout) rootView.findViewById(R.id.fl_member_card_info);
        mMemberCardView.addView(mMemberCardPreferential.getView());
        // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden;
        // hideMemberCard returns it to the same state.
        mMemberCardView.setVisibility(View.INVISIBLE);
        mMemberCardButton = (Button) rootView.findViewById(R.id.btn_member_card);
        mBillButton = (Button) rootView.findViewById(R.id.btn_bill);
        mDiscountButton = (SpinnerTextView) rootView.findViewById(R.id.tv_discount);
        mOtherPaymentsButton = (SpinnerTextView) rootView.findViewById(R.id.tv_pay_others);

        // 品牌自定义
        mBrandCustomInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBrandCustomSelected(v, hasFocus);
            }
        });

        // 收款金额变化时计算找零
        mCashView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getCashValue turns empty or unparseable text into 0. Example: unpaid 86.5 and
                // cash 100 give change 13.5, while cash 50 gives -36.5, which is clamped to 0
                // below.
                float cash = getCashValue(); // 收入金额
                float change = cash - mUnpaidAmount;  // 计算找零金额
                if (change < 0) {  // 不够支付
                    change = 0;
                }
                mChangeView.setText(MoneyFormatter.format(change));

                // 更新次屏
                if (mDisplayPresentation != null) {
                    // The formatted cash and change are written into SnackCache through its order
                    // and bill serial setters, then read back from there for the secondary screen.
                    final SnackCache snackCache = SnackCache.getInstance();
                    snackCache.setOrderSn(MoneyFormatter.format(cash));
                    snackCache.setBillSn(MoneyFormatter.format(change));
                    mDisplayPresentation.setCash(snackCache.getOrderSn());
                    mDisplayPresentation.setChange(snackCache.getBillSn());
                }
                // The customer display gets the raw field text, not the formatted amount, and is
                // updated on every edit whether or not a secondary screen is attached.
                CustomerDisplayWriter.show(CustomerDisplayType.Receive, mCashView.getText().toString());
            }
        });

        ViewClicks.preventFastClick(mBrandCustomInput);
        ViewClicks.preventFastClick(mCashView);

        // 自定义控件
        mDiscountButton.setPopup(true);
        mDiscountButton.setUpdateText(false);
        mDiscountButton.setDividerColor(R.color.soft_blue_2);
        mDiscountButton.setPopupBackground(R.drawable.shape_round_corner_blue);
        mOtherPaymentsButton.setPopup(true);
        mOtherPaymentsButton.setUpdateText(false);
        mOtherPaymentsButton.setDividerColor(R.color.soft_blue_2);
        mOtherPaymentsButton.setPopupBackground(R.drawable.shape_round_corner_blue);
    }

    private void setBrandCustomSelected(View view, boolean selected) {
        mBrandCustomView.setSelected(selected);
    }

    /**
     * Every digit, preset, point, delete, clear and recommendation button shares this class's
     * onClick, which dispatches on the view id.
     */
    private void bindKeypad(View rootView) {
        // 键盘数字
        rootView.findViewById(R.id.btn_key_0).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_2).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_3).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_4).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_5).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_6).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_7).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_8).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_9).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_00).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_20).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_50).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_100).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_point).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_del).setOnClickListener(this);
        rootView.findViewById(R.id.btn_key_clear).setOnClickListener(this);

        // 推荐值
        mRecommendButton1 = (Button) rootView.findViewById(R.id.btn_recommend_1);
        mRecommendButton2 = (Button) rootView.findViewById(R.id.btn_recommend_2);
        mRecommendButton3 = (Button) rootView.findViewById(R.id.btn_recommend_3);
        mRecommendButton1.setOnClickListener(this);
        mRecommendButton2.setOnClickListener(this);
        mRecommendButton3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Button button;
        switch (v.getId()) {
            case R.id.btn_recommend_1:
            case R.id.btn_recommend_2:
            case R.id.btn_recommend_3:
            case R.id.btn_key_100:
            case R.id.btn_key_50:
            case R.id.btn_key_20:
                // Preset amounts replace the cash text outright and are ignored unless the cash
                // field has focus; they do not consume the first-input flag.
                if (mCashView.isFocused()) {
                    button = (Button) v;
                    mCashView.setText(button.getText());
                }
                break;

            case R.id.btn_key_0:
            case R.id.btn_key_1:
            case R.id.btn_key_2:
            case R.id.btn_key_3:
            case R.id.btn_key_4:
            case R.id.btn_key_5:
            case R.id.btn_key_6:
            case R.id.btn_key_7:
            case R.id.btn_key_8:
            case R.id.btn_key_9:
            case R.id.btn_key_00:
                if (mCashView.isFocused()) {
                    String text;
                    // The first digit ever pressed replaces the text, so the prefilled unpaid
                    // amount is overwritten rather than extended; pressing 2 first leaves just 2.
                    if (consumeFirstInput()) {
                        mCashView.setText(((Button) v).getText());
                    } else {
                        // The proposed text is checked before anything is appended. Example: 12.34
                        // plus key 5 gives 12.345, with the dot at index 2 and length 6; 6 minus 2
                        // is 4, which is over 3, so a toast shows and nothing is appended. At most
                        // two decimals are kept this way.
                        text = mCashView.getText() + ((TextView) v).getText().toString();
                        int i = text.indexOf(".");
                        if (i > 0 && text.length() - i > 3) {
                            ToastUtils.showShortToast(R.string.toast_after_decimal_point_only_two);
                        } else {
                            // OrderModel.isValidNumber has the last word on the proposed text; a
                            // rejected press is dropped without any message.
                            boolean flag = OrderModel.getInstance().isValidNumber(text);
                            if (flag)
                                mCashView.append(((Button) v).getText());
                        }
                    }
                } else {
                    // When the cash field is unfocused, digits go to the custom brand input
                    // whether or not it has focus, and only while it holds fewer than three
                    // characters.
                    if (mBrandCustomInput.length() < 3) {
                        mBrandCustomInput.append(((Button) v).getText());
                    }
                }
                break;

            case R.id.btn_key_point:
                if (mCashView.isFocused()) {
                    String s = mCashView.getText().toString();
                    // An empty field becomes 0., and a field that already has a dot is left alone,
                    // so a second point is never added.
                    if (TextUtils.isEmpty(s)) {
                        mCashView.setText("0.");
                    } else if (!s.contains(".")) {
                        mCashView.append(".");
                    }
                }
                break;

            case R.id.btn_key_del:
                EditText textBox;
                // Delete and clear act on the custom brand input only when it has focus; otherwise
                // they fall back to the cash field, even if neither field is focused.
                if (mBrandCustomInput.isFocused()) {
                    textBox = mBrandCustomInput;
                } else {
                    textBox = mCashView;
                }
                int length = textBox.length();
                // Deleting from an empty field does nothing.
                if (length > 0) {
                    textBox.getText().delete(length - 1, length);
                }
                break;

            case R.id.btn_key_clear:
                if (mBrandCustomInput.isFocused()) {
                    mBrandCustomInput.setText("");
                } else {
                    mCashView.setText("");
                }
                break;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(int title) {
        mTitleView.setText(ResourceUtils.getString(title));
    }

    /**
     * Returns true exactly once per view instance, flipping mFirstInput on that call; every later
     * call returns false.
     */
    private boolean consumeFirstInput() {
        boolean result = false;
        if (mFirstInput) {
            result = true;
            mFirstInput = false;
        }
        return result;
    }

    /**
     * 设置品牌类型
     */
    public void setBrandType(int brandType) {
        // Every brand type other than BRAND_TYPE_CUSTOM falls through to the serial-number layout.
        if (brandType == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
            mBrandTypeView.setText(R.string.head_brand_custom);
            mBrandCustomView.setVisibility(View.VISIBLE);
            mBrandSerialView.setVisibility(View.GONE);
        } else {
            mBrandTypeView.setText(R.string.head_brand_serial);
            mBrandCustomView.setVisibility(View.GONE);
            mBrandSerialView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置流水号
     */
    public void setSerial(String serial) {
        mBrandSerialView.setText(serial);
    }

    /**
     * 设置账单详情
     */
    public void setBillDetail(SnackBillDetailBean details) {
        // The unpaid amount is stored first because setting the cash text below triggers the
        // watcher, which reads it.
        mUnpaidAmount = details.getUnpaid();
        mTotalView.setText(MoneyFormatter.format(details.getTotal()));
        mPresentView.setText(MoneyFormatter.format(details.getPresent()));
        mDiscountView.setText(MoneyFormatter.format(details.getDiscount()));
        mEraseView.setText(MoneyFormatter.format(details.getErased()));
        mPayView.setText(MoneyFormatter.format(details.getPay()));
        mUnpaidView.setText(MoneyFormatter.format(mUnpaidAmount));
        // Prefilling cash with the exact unpaid amount fires the watcher, so change starts at 0
        // and the customer display shows the full amount.
        mCashView.setText(MoneyFormatter.format(mUnpaidAmount));
        updateRecommendButtons(details.getUnpaid());
        // Without an attached presentation the secondary screen is not updated here, and the
        // detail is not kept for later.
        if (mDisplayPresentation != null)
            mDisplayPresentation.showBillDetail(details);
    }

    /**
     * 更新次屏的点菜明细
     */
    public void setOrderDetail(SnackOrderDetailBean details) {
        if (mDisplayPresentation != null)
            mDisplayPresentation.showOrderDetail(details);
    }

    /**
     * 根据未付金额更新金额推荐按钮
     */
    private void updateRecommendButtons(float unpaid) {
        // Math.round rounds the unpaid amount to whole units, e.g. 123.4 becomes 123. Button 2 is
        // derived from that value and button 3 from button 2: 123 gives 150, then 150 gives 200,
        // so the buttons show 123, 150 and 200.
        int paymentCent = Math.round(unpaid);
        int paymentForthAmount = calcRecommendAmount(paymentCent);
        int paymentSixthAmount = calcRecommendAmount(paymentForthAmount);
        // Button 1 shows the rounded unpaid amount whenever it is positive; below 100, buttons 2
        // and 3 stay blank, e.g. 80 gives 80, blank, blank.
        setAmountText(mRecommendButton1, paymentCent);
        setAmountText(mRecommendButton2, paymentForthAmount);
        setAmountText(mRecommendButton3, paymentSixthAmount);
    }

    /**
     * 计算按照规则的推荐付款金额（元）
     * <p><strong>规则是:</strong></p>
     * <pre>
     * <p>1. 若小于100元，不推荐金额</p>
     * <p>2. 若十位为零：个位为零则不推荐，否则推荐整百加10元</p>
     * <p>3. 若十位为1则推荐整百加20元</p>
     * <p>4. 若十位为2至4则推荐整百加50元</p>
     * <p>5. 若十位为5至9则推荐下一个整百</p>
     */
    private int calcRecommendAmount(int amountCent) {
        // A result of 0 means no recommendation. Examples: 100 gives 0, 105 gives 110, 115 gives
        // 120, 130 gives 150 and 250 gives 300; anything under 100, including 0, gives 0.
        int result = 0;
        if (amountCent >= 100) {
            int cent = amountCent % 10; // 个位
            int decade = (amountCent / 10) % 10; // 十位
            if (decade == 0) {  // #00-#09
                if (cent != 0) {
                    result = (amountCent / 100) * 100 + 10;
                }
            } else if (decade > 0 && decade < 2) { // #10-#19
                result = (amountCent / 100) * 100 + 20;
            } else if (decade >= 2 && decade < 5) { // #20-#49
                result = (amountCent / 100) * 100 + 50;
            } else { // #50-#99
                // A tens digit of 5 to 9 rounds up to the next hundred, e.g. 199 gives 200.
                result = ((amountCent / 100) + 1) * 100;
            }
        }
        return result;
    }

    private void setAmountText(TextView textView, int amount) {
        // Zero or negative amounts show as blank; clicking a blank recommendation while cash is
        // focused then clears the cash field.
        if (amount > 0) {
            textView.setText(String.valueOf(amount));
        } else {
            textView.setText("");
        }
    }

    /**
     * Empty or non-numeric text, such as a lone dot, yields 0 instead of throwing, while 0. parses
     * as 0.
     */
    private float getCashValue() {
        String cash = mCashView.getText().toString();
        float amount = 0;
        try {
            amount = Float.parseFloat(cash);
        } catch (NumberFormatException ignored) {
        }
        return amount;
    }

    public String getBrandCustom() {
        return mBrandCustomInput.getText().toString();
    }

    /**
     * Returns the raw field text without parsing, so it may be empty or end with a dot.
     */
    public String getCash() {
        return mCashView.getText().toString();
    }

    /**
     * The lists and the callback are captured now; each later click opens a fresh dialog over
     * those same lists.
     */
    public void setTableSelector(final OverlayHost overlayHost, final ValueCallback<TableBean> callback, final List<AreaBean> areaList, final List<TableBean> tableList) {
        mSelectTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTableSelector(overlayHost, areaList, tableList, callback);
            }
        });
    }

    /**
     * 弹出选台对话框
     */
    private void showTableSelector(OverlayHost overlayHost, List<AreaBean> areaList, List<TableBean> tableList, final ValueCallback<TableBean> callback) {
        // A new dialog is created, filled and shown on every call, and this view keeps no
        // reference to it beyond the confirm listener.
        final SelectTableDialog dialog = new SelectTableDialog(overlayHost);
        dialog.create();
        dialog.setData(areaList, tableList);
        dialog.setConfirmListener(new ValueCallback<TableBean>() {
            @Override
            public void accept(TableBean table) {
                onTableSelected(callback, dialog, table);
            }
        });
        dialog.show();
    }

    /**
     * The caller's callback sees the table first, then its name is copied into the custom brand
     * input, and only after that is the dialog dismissed.
     */
    private void onTableSelected(ValueCallback<TableBean> callback, SelectTableDialog dialog, TableBean table) {
        callback.accept(table);
        mBrandCustomInput.setText(table.name);
        dialog.dismiss();
    }

    public void setBrandCustom(String brandCustom) {
        mBrandCustomInput.setText(brandCustom);
    }

    public void setCloseListener(final ValueCallback<View> callback) {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are passed on only when ViewClicks.isFastClick reports false.
                if (!ViewClicks.isFastClick()) {
                    callback.accept(v);
                }
            }
        });
    }

    public void setBillListener(final ValueCallback<View> listener) {
        mBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClicks.isFastClick()) {
                    // The bill button is disabled while the listener runs and re-enabled as soon
                    // as it returns, so it is clickable again once a synchronous listener
                    // finishes.
                    mBillButton.setEnabled(false);
                    listener.accept(v);
                    mBillButton.setEnabled(true);
                }
            }
        });
    }

    public void setMemberCardListener(final ValueCallback<View> listener) {
        mMemberCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClicks.isFastClick()) {
                    listener.accept(v);
                }
            }
        });
    }

    public void setDiscountOptions(List<DiscountMethodBean> options, final ValueCallback<Integer> callback) {
        // The callback receives the clicked item's index in options, not the bean itself.
        mDiscountButton.bindItems(options, (popup, position) -> callback.accept(position));
        mDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiscountButton.showPopup();
            }
        });
    }

    public void setPayOptions(boolean hasMemberCard, List<PayWayBean> paymentMethods, final ValueCallback<Integer> callback) {
        // INVISIBLE keeps the member-card button's space in the layout.
        mMemberCardButton.setVisibility(hasMemberCard ? View.VISIBLE : View.INVISIBLE);

        // With no payment methods the button is hidden, and no items or click listener are bound
        // to it.
        if (paymentMethods.size() == 0) {
            mOtherPaymentsButton.setVisibility(View.INVISIBLE);
        } else {
            mOtherPaymentsButton.bindItems(paymentMethods, (popup, position) -> callback.accept(position));
            mOtherPaymentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOtherPaymentsButton.showPopup();
                }
            });
        }
    }

    /**
     * Opens the discount popup directly, as a click on the discount button does once
     * setDiscountOptions has run.
     */
    void onDiscountClicked(View v) {
        mDiscountButton.showPopup();
    }

    void onPayOthersClicked(View v) {
        mOtherPaymentsButton.showPopup();
    }

    static void onDiscountSelected(ValueCallback callback, SpinnerAdapter adapter, int position) {
        callback.accept(position);
    }

    static void onPaySelected(ValueCallback callback, SpinnerAdapter adapter, int position) {
        callback.accept(position);
    }

    /**
     * The payment adapter fills the list on this screen; payAction goes to the secondary screen
     * only if a presentation is already attached, and is dropped otherwise.
     */
    public void setAdapters(BaseAdapter payment, BaseAdapter payAction) {
        mPaymentList.setAdapter(payment);
        if (mDisplayPresentation != null)
            mDisplayPresentation.setBillAdapter(payAction);
    }

    /**
     * 显示会员卡
     */
    public void showMemberCard(MemberBean member, boolean newCard) {
        // Each call re-registers the panel's close listener, which hides mMemberCardView again
        // without clearing the panel's contents.
        mMemberCardPreferential.showMember(member, newCard);
        mMemberCardPreferential.setCloseListener(new ValueCallback<View>() {
            @Override
            public void accept(View instance) {
                hideMemberCard(instance);
            }
        });
        mMemberCardView.setVisibility(View.VISIBLE);
    }

    private void hideMemberCard(View v) {
        mMemberCardView.setVisibility(View.INVISIBLE);
    }

}
