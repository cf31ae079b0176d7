/*
 * Shows the detail of one document in a dialog with no title bar. The dialog has a table and
 * waiter header, an order list, a payment-sum list, three money amounts and print, return-dish and
 * return-order buttons. inflate binds every widget field, so each setter and click stream must be
 * called after it or it hits a null field. The caller fills the lists with its own adapters and
 * subscribes to the three button streams. Two horizontal scroll views are kept at the same offset
 * through onScrolled.
 */
package com.dortevel.menu.mvp.vus.document;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.support.widget.ZimeScrollView;

import rx.Observable;

public class DocumentDetailSnackView extends DialogView implements ZimeScrollView.OnScrollListener {
  private TextView tableNameText;
  private TextView waiterNameText;
  private ZimeScrollView leftScrollView;
  private ZimeScrollView rightScrollView;
  private ListView orderList;
  private ListView paymentSumList;
  private TextView payText;
  private TextView proceedsText;
  private TextView changeText;
  private Button printButton;
  private Button returnDishButton;
  private Button returnOrderButton;

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    // super.inflate runs first so the dialog root exists. bindViews comes after setContentLayout
    // because it looks up ids from the snack layout.
    super.inflate(inflater, container);

    disableTitleBar();
    setContentLayout(R.layout.business_document_detail_snack);
    bindViews(getView());
  }

  /**
   * Each lookup is cast to the widget type the layout is expected to hold. An id absent from the
   * inflated layout yields null, which fails only later when the field is used. An id bound to
   * another widget type throws ClassCastException here.
   */
  private void bindViews(View view) {
    tableNameText = (TextView) view.findViewById(R.id.tv_table_name);
    waiterNameText = (TextView) view.findViewById(R.id.tv_waiter_name);

    leftScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll1);
    rightScrollView = (ZimeScrollView) view.findViewById(R.id.horizon_scroll2);

    orderList = (ListView) view.findViewById(R.id.lv_order);
    paymentSumList = (ListView) view.findViewById(R.id.lv_payment_sum);

    payText = (TextView) view.findViewById(R.id.tv_pay);
    proceedsText = (TextView) view.findViewById(R.id.tv_proceeds);
    changeText = (TextView) view.findViewById(R.id.tv_change);

    printButton = (Button) view.findViewById(R.id.btn_print);
    returnDishButton = (Button) view.findViewById(R.id.btn_return_dish);
    returnOrderButton = (Button) view.findViewById(R.id.btn_return_order);

    // Both scroll views report to this one listener, and onScrolled tells them apart by comparing
    // references against these two fields.
    leftScrollView.setScrollViewListener(this);
    rightScrollView.setScrollViewListener(this);
  }

  @Override
  public void onScrolled(ZimeScrollView scrollView, int x, int y, int oldx, int oldy) {
    // Copies the moved view's offsets onto the other one: scrolling the left view to x=120, y=0
    // calls rightScrollView.scrollTo(120, 0). A view that is neither field is ignored.
    if (scrollView == leftScrollView) {
      rightScrollView.scrollTo(x, y);
    } else if (scrollView == rightScrollView) {
      leftScrollView.scrollTo(x, y);
    }
  }

  public void setHeader(String tableName, String waiterName) {
    tableNameText.setText(tableName);
    waiterNameText.setText(waiterName);
  }

  /**
   * Only formats and shows the three values; change is not derived from pay and proceeds here, so
   * the caller must pass all three.
   */
  public void setAmounts(float pay, float proceeds, float change) {
    payText.setText(MoneyFormatter.format(pay));
    proceedsText.setText(MoneyFormatter.format(proceeds));
    changeText.setText(MoneyFormatter.format(change));
  }

  public void setOrderAdapter(BaseAdapter adapter) {
    orderList.setAdapter(adapter);
  }

  /**
   * Only order rows get an item click listener; the payment-sum list has none.
   */
  public void setOrderItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    orderList.setOnItemClickListener(itemClickListener);
  }

  public void setPaymentSumAdapter(BaseAdapter adapter) {
    paymentSumList.setAdapter(adapter);
  }

  /**
   * These click streams read the button fields, so they can only be requested after inflate.
   */
  public Observable<Void> printClicks() {
    return ViewClicks.clicks(printButton);
  }

  public Observable<Void> returnDishClicks() {
    return ViewClicks.clicks(returnDishButton);
  }

  public Observable<Void> returnOrderClicks() {
    return ViewClicks.clicks(returnOrderButton);
  }

}
