/*
 * Shows a takeout document's detail in a dialog with no title bar. It holds the serial number,
 * delivery fee, baling charges and order source, the order and payment-sum lists, three money
 * amounts and a return-order button. inflate binds every field, so setters must follow it. A
 * return-order click goes from the button to ReturnOrderClickForwarder, then to
 * dispatchReturnOrderClick here, which calls the installed ValueCallback with the clicked view.
 * The two horizontal scroll views follow each other through onScrolled.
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

public class TakeoutDetailView extends DialogView implements ZimeScrollView.OnScrollListener {
  private TextView serialNumberText;
  private TextView balingChargesText;
  private TextView deliveryFeeText;
  private TextView orderSourceText;
  private ZimeScrollView leftScrollView;
  private ZimeScrollView rightScrollView;
  private ListView orderList;
  private ListView paymentSumList;
  private TextView payText;
  private TextView proceedsText;
  private TextView changeText;
  private Button returnOrderButton;

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    // super.inflate runs first so the dialog root exists. bindViews follows setContentLayout
    // because it looks up ids from the takeout layout.
    super.inflate(inflater, container);

    disableTitleBar();
    setContentLayout(R.layout.business_document_detail_takeout);
    bindViews(getView());
  }

  private void bindViews(View view) {
    serialNumberText = (TextView) view.findViewById(R.id.tv_serial_number);
    deliveryFeeText = (TextView) view.findViewById(R.id.tv_delivery_fee);
    balingChargesText = (TextView) view.findViewById(R.id.tv_baling_charges);
    orderSourceText = (TextView) view.findViewById(R.id.tv_order_source);

    leftScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll1);
    rightScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll2);

    orderList = (ListView) view.findViewById(R.id.lv_order);
    paymentSumList = (ListView) view.findViewById(R.id.lv_payment_sum);

    payText = (TextView) view.findViewById(R.id.tv_pay);
    proceedsText = (TextView) view.findViewById(R.id.tv_proceeds);
    changeText = (TextView) view.findViewById(R.id.tv_change);

    returnOrderButton = (Button) view.findViewById(R.id.btn_return_order);

    leftScrollView.setScrollViewListener(this);
    rightScrollView.setScrollViewListener(this);
  }

  @Override
  public void onScrolled(ZimeScrollView scrollView, int x, int y, int oldx, int oldy) {
    // Scrolling one view scrolls the other to the same x and y: the left view at x=60 moves the
    // right one to x=60.
    if (scrollView == leftScrollView) {
      rightScrollView.scrollTo(x, y);
    } else if (scrollView == rightScrollView) {
      leftScrollView.scrollTo(x, y);
    }
  }

  public void setTakeoutHeader(String serialNumber, float deliveryFee, float balingCharges, int source) {
    serialNumberText.setText(serialNumber);
    deliveryFeeText.setText(MoneyFormatter.format(deliveryFee));
    balingChargesText.setText(MoneyFormatter.format(balingCharges));

    // Only a source of exactly 1 shows the WeChat label; every other value, such as 0 or 2, shows
    // the telephone label.
    if (source == 1) {
      orderSourceText.setText(R.string.label_takeout_wechat);
    } else {
      orderSourceText.setText(R.string.label_takeout_telephone);
    }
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

  // Called by ReturnOrderClickForwarder when the return-order button is clicked.
  static void dispatchReturnOrderClick(ValueCallback consumer, View view) {
    // Package-private and static so the forwarder can reach it without a view instance; it only
    // calls accept on the given consumer.
    consumer.accept(view);
  }

  public void setReturnOrderClickHandler(
      ValueCallback<View> returnOrderClickConsumer) {
    // Replaces any earlier click listener on the button. Unlike the reverse-bill setter in
    // DocumentDetailView, this leaves the button label as the layout defines it.
    returnOrderButton.setOnClickListener(
        ReturnOrderClickForwarder.createListener(
            returnOrderClickConsumer));
  }

}
