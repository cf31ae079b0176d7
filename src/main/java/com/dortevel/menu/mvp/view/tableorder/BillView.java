/*
 * Builds the bill dialog from the bill_fragment layout and hands its controls to a caller through
 * ValueCallback hooks. inflate binds every view once, so every other method needs it to have run
 * first. After that, the set and bind methods attach callbacks. Spinner selections and clicks pass
 * through the small listener classes back to the given callbacks. Button clicks pass through
 * ViewClicks streams into the Action1 wrappers. The member info panel is filled and shown by
 * showMemberInfo and hidden again by its close icon through hideMemberInfo.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;

import java.util.List;

public class BillView extends DialogView {
  private SpinnerTextView<DiscountMethodBean> discountSpinner;
  private SpinnerTextView<PayWayBean> payWaySpinner;
  private Button printAdvanceButton;
  private Button eraseSwitchButton;
  private Button bankcardPayButton;
  private Button memberCardButton;
  private Button payCashButton;
  private LinearLayout memberInfoContainer;
  private TextView memberNameView;
  private TextView memberTypeView;
  private TextView memberDiscountsView;

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    // Base inflation must run first. setContentLayout then has to come before getView, or
    // initViews would find none of the bill_fragment views.
    super.inflate(inflater, container);
    disableTitleBar();
    setContentLayout(R.layout.bill_fragment);
    View view = getView();
    initViews(view);
  }

  private void initViews(View view) {
    // Bind views.
    discountSpinner = (SpinnerTextView<DiscountMethodBean>) view.findViewById(R.id.tv_discount_bill);
    // Both spinners open a popup list; their selection and click handling is attached later by
    // setDiscounts and setPayWays.
    payWaySpinner = (SpinnerTextView<PayWayBean>) view.findViewById(R.id.tv_pay_method_others);
    printAdvanceButton = (Button) view.findViewById(R.id.btn_print_advance);
    eraseSwitchButton = (Button) view.findViewById(R.id.btn_erase_switch);
    bankcardPayButton = (Button) view.findViewById(R.id.btn_bankcard_pay);
    memberCardButton = (Button) view.findViewById(R.id.btn_member_card);
    payCashButton = (Button) view.findViewById(R.id.btn_pay_cash);
    memberInfoContainer = (LinearLayout) view.findViewById(R.id.ll_member_info_container);
    memberNameView = (TextView) view.findViewById(R.id.tv_member_name);
    memberTypeView = (TextView) view.findViewById(R.id.tv_member_type);
    memberDiscountsView = (TextView) view.findViewById(R.id.tv_member_discounts);
    // The close icon is kept only as a local because nothing but its click listener needs it.
    ImageView memberCloseView = (ImageView) view.findViewById(R.id.iv_close_member_info);

    // Default settings.
    discountSpinner.setPopup(true);
    discountSpinner.setUpdateText(false);
    discountSpinner.setPopupBackground(R.drawable.shape_round_corner_stroke_green);
    payWaySpinner.setPopup(true);
    payWaySpinner.setUpdateText(false);
    payWaySpinner.setPopupBackground(R.drawable.shape_round_corner_stroke_green);
    // Clicks on the close icon go through CloseMemberInfoListener, which calls hideMemberInfo on
    // this view.
    memberCloseView.setOnClickListener(CloseMemberInfoListener.create(this));
  }

  /**
   * The View argument is the clicked close icon; it is not used, and the whole member panel is
   * hidden.
   */
  void hideMemberInfo(View s) {
    memberInfoContainer.setVisibility(View.GONE);
  }

  /**
   * Hides the bank card and member card buttons when their pay way is absent from the map or
   * marked DISABLE. This method never makes a button visible again, so a later call with an
   * enabled entry leaves an already hidden button hidden.
   */
  public void updatePayWayVisibility(SparseArray<PayWayBean> map) {
    PayWayBean payWayBean = map.get(PayWayBean.ID_BANK);
    if (payWayBean == null || payWayBean.enable == PayWayBean.DISABLE) {
      bankcardPayButton.setVisibility(View.GONE);
    }
    payWayBean = map.get(PayWayBean.ID_MEMBER);
    if (payWayBean == null || payWayBean.enable == PayWayBean.DISABLE) {
      memberCardButton.setVisibility(View.GONE);
    }
  }

  /**
   * Invoke `callback.accept(selected)` when one of the discount items is selected.
   */
  static void onDiscountSelected(ValueCallback callback, SpinnerAdapter adapter,
                                 int selectedItemIndex) {
    // The adapter is ignored; only the selected position reaches the callback, so the caller must
    // map it back to its own list.
    callback.accept(selectedItemIndex);
  }

  public void setDiscounts(List<DiscountMethodBean> discounts,
                           ValueCallback<Integer> selectCallback,
                           ValueCallback<View> clickCallback) {
    // The select listener routes through onDiscountSelected, and the click listener hands the
    // clicked View to clickCallback.
    discountSpinner.setItems(discounts,
        DiscountSelectListener.create(selectCallback));
    discountSpinner.setOnClickListener(DiscountClickListener.create(clickCallback));
  }

  public void setPayWays(List<PayWayBean> payWays,
                         ValueCallback<Integer> selectCallback,
                         ValueCallback<View> clickCallback) {
    // With an empty list the spinner becomes INVISIBLE, which keeps its layout space, and no
    // listeners are attached. A non-empty list does not reset the visibility. A null list throws
    // on size().
    if (payWays.size() == 0) {
      payWaySpinner.setVisibility(View.INVISIBLE);
      return;
    }
    payWaySpinner.setItems(payWays,
        PayWaySelectListener.create(selectCallback));
    payWaySpinner.setOnClickListener(PayWayClickListener.create(clickCallback));
  }

  /**
   * Invoke `callback.accept(selected)` when one of the pay way items is selected.
   */
  static void onPayWaySelected(ValueCallback callback, SpinnerAdapter adapter,
                               int selectedItemIndex) {
    callback.accept(selectedItemIndex);
  }

  public void showDiscountPopup() {
    discountSpinner.showPopup();
  }

  public void showPayWayPopup() {
    payWaySpinner.showPopup();
  }

  public void bindPrintAdvance(ValueCallback<Void> callback) {
    ViewClicks.clicks(printAdvanceButton).subscribe(PrintAdvanceAction.create(callback));
  }

  public void setRoundSwitchText(boolean enabled) {
    // The label names the action the button will take: when rounding is enabled it shows
    // round_off, otherwise round_on.
    eraseSwitchButton.setText(enabled ? R.string.round_off : R.string.round_on);
  }

  public void bindEraseSwitch(ValueCallback<Void> callback) {
    ViewClicks.clicks(eraseSwitchButton).subscribe(EraseSwitchAction.create(callback));
  }

  public void bindBankcardPay(ValueCallback<Void> callback) {
    ViewClicks.clicks(bankcardPayButton).subscribe(BankcardPayAction.create(callback));
  }

  public void bindPayCash(ValueCallback<Void> callback) {
    ViewClicks.clicks(payCashButton).subscribe(PayCashAction.create(callback));
  }

  public void bindMemberCard(ValueCallback<Void> callback) {
    ViewClicks.clicks(memberCardButton).subscribe(MemberCardClickAction.create(callback));
  }

  /**
   * The four getters return ids of container frames inside bill_fragment.
   */
  public int getTableInfoContainerId() {
    return R.id.fl_table_info;
  }

  public int getSentDishesContainerId() {
    return R.id.fl_sent_dishes;
  }

  public int getPaidDetailsContainerId() {
    return R.id.fl_paid_details;
  }

  public int getPayInputContainerId() {
    return R.id.fl_pay_input;
  }

  /**
   * Makes the member panel visible and fills its three lines. Each line is a label resource, two
   * spaces and a value. For example, the first line is member_colon, two spaces, the phone, then
   * the name formatted into parentheses_parameter_one.
   */
  public void showMemberInfo(MemberBean memberBean) {
    memberInfoContainer.setVisibility(View.VISIBLE);
    // ##内容动态设置
    String memberString = ResourceUtils.getString(R.string.member_colon)
        + "  " + memberBean.phone
        + String.format(ResourceUtils.getString(R.string.parentheses_parameter_one), memberBean.name);
    memberNameView.setText(memberString);

    String typeString = ResourceUtils.getString(R.string.type_colon)
        + "  " + memberBean.type_name
        + String.format(ResourceUtils.getString(R.string.parentheses_parameter_one),
        MemberCategoryBean.CardType.getCardTypeName(memberBean.type));
    memberTypeView.setText(typeString);

    // This literal stays only when way matches none of the three cases below.
    String preferentialString = "unknown discount way";
    switch (memberBean.way) {
      case MemberCategoryBean.DISCOUNT_NONE:
        preferentialString = ResourceUtils.getString(R.string.preferential_colon) + "  "
            + ResourceUtils.getString(R.string.no_discount);
        break;
      case MemberCategoryBean.DISCOUNT_FIXED:
        // A fixed discount shows the discount label, then the raw rate, then the percent string.
        preferentialString = ResourceUtils.getString(R.string.preferential_colon) + "  "
            + ResourceUtils.getString(R.string.discount) + memberBean.rate
            + ResourceUtils.getString(R.string.percent);
        break;
      case MemberCategoryBean.DISCOUNT_PLAN:
        // For a discount plan, only the plan's name is shown, so discount_plan must be non-null
        // for this way.
        preferentialString = ResourceUtils.getString(R.string.preferential_colon) + "  "
            + memberBean.discount_plan.name;
        break;
    }
    memberDiscountsView.setText(preferentialString);
  }
}
