/*
 * Renders one self-help order as a list row. inflate builds the row from mobile_self_help_item and
 * binds each child view, then bindOrder fills them from an MpSelfOrderBean. bindOrder first picks
 * a returned or paid presentation from status, then a card or table label from mode, and last sets
 * the fields every order shares. Some branches leave views untouched, so a row reused for another
 * order can keep text from the previous one.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * One row of the self-help order list. inflate must run before bindOrder, because every view
 * field stays null until bindViews has run.
 */
public class SelfOrderListItemView implements InflatableView {
  /**
   * Returned by getView. It stays null until inflate runs.
   */
  private View rootView;
  private TextView statusText;
  private TextView tableNameText;
  private TextView orderSnText;
  private TextView paidTimeText;
  private TextView memberText;

  /**
   * Holds the customer count. It is shown in table-capacity mode and in the fallback mode, and
   * removed in the others.
   */
  private LinearLayout dinnerCountLayout;
  private TextView dinnerCountText;

  private TextView dishesQtyText;
  private TextView totalText;
  private TextView printStatusText;

  /**
   * Returned-order details. Paid rows hide them with INVISIBLE, so their space stays reserved.
   */
  private LinearLayout returnedLayout;
  private TextView returnedUserText;
  private TextView returnedTimeText;

  /**
   * Shown only when the order's isRelated flag is set.
   */
  private ImageView relatedIcon;

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false, so the caller decides where the row is added. The container only
    // supplies layout params.
    rootView = inflater.inflate(R.layout.mobile_self_help_item, container, false);
    bindViews(rootView);
  }

  @Override
  public View getView() {
    return rootView;
  }

  private void bindViews(View view) {
    // Each cast throws ClassCastException if the layout has a different widget type under that id.
    // A missing id leaves the field null.
    statusText = (TextView) view.findViewById(R.id.tv_order_status);
    tableNameText = (TextView) view.findViewById(R.id.tv_table_name);
    orderSnText = (TextView) view.findViewById(R.id.tv_order_sn);
    paidTimeText = (TextView) view.findViewById(R.id.tv_paid_time);
    memberText = (TextView) view.findViewById(R.id.tv_order_mp_member);

    dinnerCountLayout = (LinearLayout) view.findViewById(R.id.ll_dinner_count);
    dinnerCountText = (TextView) view.findViewById(R.id.tv_dinner_count);

    dishesQtyText = (TextView) view.findViewById(R.id.tv_order_dishes_qty);
    totalText = (TextView) view.findViewById(R.id.tv_order_total);
    printStatusText = (TextView) view.findViewById(R.id.tv_print_status);

    returnedLayout = (LinearLayout) view.findViewById(R.id.ll_returned);
    returnedUserText = (TextView) view.findViewById(R.id.tv_user_of_returned);
    returnedTimeText = (TextView) view.findViewById(R.id.tv_returned_time);

    relatedIcon = (ImageView) view.findViewById(R.id.iv_related);
  }

  /**
   * 填充数据, 根据退货情况, 显示不同的状态
   */
  public void bindOrder(MpSelfOrderBean bean) {
    // Status 3 takes the returned branch. It shows returned_qty and returned_amount instead of
    // dish_qty and total, and hides the print status.
    if (bean.status == MpSelfOrderBean.ORDER_RETURNED_ALL) {
      statusText.setText(R.string.subtitle_order_returned);
      statusText.setBackgroundResource(R.drawable.shape_round_corner_solid_blue);

      // With no returned_user, the returned time and user texts keep whatever they held before,
      // yet the returned layout is still shown.
      if (bean.returned_user != null) {
        returnedTimeText.setText(
            DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", bean.returned_at));
        returnedUserText.setText(bean.returned_user.name);
      }
      returnedLayout.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the print status space, so the row layout does not shift
      // between the two states.
      printStatusText.setVisibility(View.INVISIBLE);
      dishesQtyText.setText(
          MoneyFormatter.formatWithScale(bean.returned_qty, 1));
      // Both branches build the total the same way, with the money unit string before the
      // formatted amount; only the source field differs.
      totalText.setText(
          ResourceUtils.getString(R.string.money_unit)
              + MoneyFormatter.format(bean.returned_amount));
    } else {
      // Every status other than ORDER_RETURNED_ALL gets the paid label and the green badge.
      statusText.setText(R.string.label_order_paid);
      statusText.setBackgroundResource(R.drawable.shape_round_corner_solid_green);

      returnedLayout.setVisibility(View.INVISIBLE);
      // The print status must be made visible again because a reused row may have been hidden by
      // the returned branch.
      printStatusText.setVisibility(View.VISIBLE);

      // Codes 3 and 4 are drawn in soft red and codes 0 to 2 in dark gray. Any other code leaves
      // the previous text and color in place.
      switch (bean.print_status) {
        case MpSelfOrderBean.PRINT_NONE:
          printStatusText.setText(R.string.toast_self_order_print_none);
          printStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
          break;
        case MpSelfOrderBean.PRINTING:
          printStatusText.setText(R.string.toast_self_order_printing);
          printStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
          break;
        case MpSelfOrderBean.PRINT_SUCCESS:
          printStatusText.setText(R.string.toast_self_order_print_success);
          printStatusText.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
          break;
        case MpSelfOrderBean.PRINT_FAILED:
          printStatusText.setText(R.string.toast_self_order_print_failed);
          printStatusText.setTextColor(ResourceUtils.getColor(R.color.soft_red));
          break;
        case MpSelfOrderBean.PRINT_TIMEOUT:
          printStatusText.setText(R.string.toast_self_order_print_timeout);
          printStatusText.setTextColor(ResourceUtils.getColor(R.color.soft_red));
          break;
        default:
          break;
      }

      dishesQtyText.setText(
          MoneyFormatter.formatWithScale(bean.dish_qty, 1));
      totalText.setText(
          ResourceUtils.getString(R.string.money_unit)
              + MoneyFormatter.format(bean.total));
    }

    // Modes 1 and 2 show card_no. Modes 3 and 4 need a non-null table, and only mode 3 shows the
    // customer count. Any other mode shows the unselected label with an empty count.
    switch (bean.mode) {
      case MpSelfOrderBean.MODE_CARD_NO:
      case MpSelfOrderBean.MODE_SERIAL_NO:
        // Card-number and serial-number modes both show card_no. The count layout is removed with
        // GONE, not just hidden.
        tableNameText.setText(bean.card_no);
        dinnerCountLayout.setVisibility(View.GONE);
        break;

      case MpSelfOrderBean.MODE_TABLE_CAPACITY:
        tableNameText.setText(bean.table.name);
        dinnerCountLayout.setVisibility(View.VISIBLE);
        // String.valueOf keeps setText from reading the int count as a string resource id.
        dinnerCountText.setText(String.valueOf(bean.customer_count));
        break;

      case MpSelfOrderBean.MODE_TABLE_NAME:
        tableNameText.setText(bean.table.name);
        dinnerCountLayout.setVisibility(View.GONE);
        break;

      default: {
        // Unlike the card modes, the count layout stays visible but with empty text.
        tableNameText.setText(R.string.subtitle_table_unselected);
        dinnerCountLayout.setVisibility(View.VISIBLE);
        dinnerCountText.setText("");
        break;
      }
    }

    // These fields are set after both switches, so they apply to every status and mode.
    orderSnText.setText(bean.sn);
    // The paid time shown comes from created_at, formatted with the same pattern used for the
    // returned time.
    paidTimeText.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", bean.created_at));
    // mp_member must be non-null for every order, whatever its status or mode.
    memberText.setText(bean.mp_member.name);

    // Both branches set the visibility, so a reused row never keeps the previous order's icon
    // state.
    if (bean.isRelated) {
      relatedIcon.setVisibility(View.VISIBLE);
    } else {
      relatedIcon.setVisibility(View.GONE);
    }
  }

}
