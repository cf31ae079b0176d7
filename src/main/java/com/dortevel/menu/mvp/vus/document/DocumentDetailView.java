/*
 * Shows a dine-in document's detail in a dialog with no title bar. It holds a header with table,
 * diner count, manual id and waiter, the order and payment-sum lists, three money amounts, and
 * print and reverse-bill buttons. inflate binds every field, so all setters must come after it.
 * Button clicks reach ValueCallback handlers through small forwarder listeners that pass the
 * clicked button to the callback. Scrolling either horizontal scroll view moves the other to the
 * same offsets.
 */
package com.dortevel.menu.mvp.vus.document;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.ZimeScrollView;

public class DocumentDetailView extends DialogView implements ZimeScrollView.OnScrollListener {
  private TextView tableNameText;
  private TextView dinnerCountText;
  private TextView manualIdText;
  private TextView waiterNameText;
  private ZimeScrollView leftScrollView;
  private ZimeScrollView rightScrollView;
  private ListView orderList;
  private ListView paymentSumList;
  private TextView payText;
  private TextView proceedsText;
  private TextView changeText;
  private Button reverseBillButton;
  private Button printButton;

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    // super.inflate runs first so the dialog root exists. bindViews follows setContentLayout
    // because it looks up ids from the detail layout.
    super.inflate(inflater, container);

    disableTitleBar();
    setContentLayout(R.layout.business_document_detail);
    bindViews(getView());
  }

  private void bindViews(View view) {
    tableNameText = (TextView) view.findViewById(R.id.tv_table_name);
    dinnerCountText = (TextView) view.findViewById(R.id.tv_dinner_count);
    manualIdText = (TextView) view.findViewById(R.id.tv_manual_id);
    waiterNameText = (TextView) view.findViewById(R.id.tv_waiter_name);

    leftScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll1);
    rightScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll2);

    orderList = (ListView) view.findViewById(R.id.lv_order);
    paymentSumList = (ListView) view.findViewById(R.id.lv_payment_sum);

    payText = (TextView) view.findViewById(R.id.tv_pay);
    proceedsText = (TextView) view.findViewById(R.id.tv_proceeds);
    changeText = (TextView) view.findViewById(R.id.tv_change);

    reverseBillButton = (Button) view.findViewById(R.id.btn_reverse_bill);
    printButton = (Button) view.findViewById(R.id.btn_print);

    leftScrollView.setScrollViewListener(this);
    rightScrollView.setScrollViewListener(this);
  }

  @Override
  public void onScrolled(ZimeScrollView scrollView, int x, int y, int oldx, int oldy) {
    // Mirrors the moved scroll view onto its partner: the right view at x=80 makes the left one
    // call scrollTo(80, y). Any other view is ignored.
    if (scrollView == leftScrollView) {
      rightScrollView.scrollTo(x, y);
    } else if (scrollView == rightScrollView) {
      leftScrollView.scrollTo(x, y);
    }
  }

  /**
   * The diner count goes through String.valueOf because TextView.setText(int) would treat the
   * number as a string resource id; a count of 4 becomes the text "4".
   */
  public void setHeader(String tableName, int dinnerCount, String manualId, String waiterName) {
    tableNameText.setText(tableName);
    dinnerCountText.setText(String.valueOf(dinnerCount));
    manualIdText.setText(manualId);
    waiterNameText.setText(waiterName);
  }

  public void setAmounts(float pay, float proceeds, float change) {
    payText.setText(MoneyFormatter.format(pay));
    proceedsText.setText(MoneyFormatter.format(proceeds));
    changeText.setText(MoneyFormatter.format(change));
  }

  public void setOrderAdapter(BaseAdapter adapter) {
    orderList.setAdapter(adapter);
  }

  public void setPaymentSumAdapter(BaseAdapter adapter) {
    paymentSumList.setAdapter(adapter);
  }

  /**
   * A View keeps one click listener, so calling this again replaces the earlier handler. A null
   * callback is stored as is and fails only when the button is clicked.
   */
  public void setPrintClickHandler(ValueCallback<View> printClickConsumer) {
    printButton.setOnClickListener(PrintClickForwarder.createListener(printClickConsumer));
  }

  public void setReverseBillClickHandler(ValueCallback<View> reverseBillClickConsumer) {
    // The button's label is set only here, so it shows the reverse-bill text only once a handler
    // has been installed.
    reverseBillButton.setText(R.string.action_reverse_bill);
    reverseBillButton.setOnClickListener(
        ReverseBillClickForwarder.createListener(reverseBillClickConsumer));
  }

}
