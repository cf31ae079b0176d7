/*
 * Shows a table's name, waiter, manual bill number, remark and customer count, and lets the user
 * save edits or close the table through TableRepository. onCreateView binds the views, fills them
 * from the table argument, wires the two buttons and then builds the repository; the buttons can
 * only fire after the view is returned, so the repository is set by then. Both actions show a
 * loading message and send one request bound to the fragment lifecycle. Success is reported to the
 * optional TableInfoListener, and errors are shown as a title.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cloud.basic.table.ChangeTableInfoResponse;
import com.dortevel.menu.model.cloud.basic.table.CloseTableResponse;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.support.widget.ChooseNumberView;
import com.dortevel.menu.ui.BaseFragment;

public class TableInfoFragment extends BaseFragment {

    private TextView nameText;
    private TextView waiterText;
    private EditText handBillEdit;
    private EditText remarkEdit;
    private ChooseNumberView numberView;

    private TableBean table;
    private TableInfoListener listener;
    private TableRepository service;

    /**
     * The table is required: loadTable throws when the argument is missing.
     */
    public static TableInfoFragment newInstance(TableBean table) {
        TableInfoFragment infoFragment = new TableInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("table", table);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    public void setListener(TableInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_options_table_info, container, false);
        // Views must be found before loadTable writes into them.
        bindViews(rootView);
        loadTable();
        bindButtons(rootView);
        // The repository is built here through a component builder, not injected into a field.
        service = ActivityComponentBuilder.builder().repository(getRepository()).presenterModule(new PresenterModule())
                .build().tableRepository();
        return rootView;
    }

    private void bindViews(View rootView) {
        nameText = (TextView) rootView.findViewById(R.id.tv_table_info_name);
        waiterText = (TextView) rootView.findViewById(R.id.tv_table_info_waiter);
        handBillEdit = (EditText) rootView.findViewById(R.id.et_hand_bill);
        remarkEdit = (EditText) rootView.findViewById(R.id.et_remark);
        numberView = (ChooseNumberView) rootView.findViewById(R.id.choose_number);
    }

    private void loadTable() {
        // Besides this null check, table.user must be set as well, because the waiter name is read
        // from it.
        table = (TableBean) getArguments().getSerializable("table");
        if (table == null) {
            throw new RuntimeException("table is null");
        }
        nameText.setText(table.name);
        waiterText.setText(table.user.name);
        handBillEdit.setText(table.manual_id);
        remarkEdit.setText(table.remark);
        // The counter's capacity comes from the table's maximum dinner count, and its starting
        // value from the stored customer count.
        numberView.setCapacity(table.getMaxDinnerCount());
        numberView.setCurValue(table.customer_count);
    }

    private void bindButtons(View rootView) {
        rootView.findViewById(R.id.btn_table_info_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeTable();
            }
        });
        rootView.findViewById(R.id.btn_table_info_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClicks.hideSoftInput(getActivity(), v);
                saveTableInfo();
            }
        });
    }

    /**
     * Copies the edited values into the table object before sending, so the local table keeps them
     * whether or not the request succeeds. The strings are held in finals so the success callback
     * reports the same bill number and remark that were sent.
     */
    private void saveTableInfo() {
        final String handBill = handBillEdit.getText().toString();
        final String remark = remarkEdit.getText().toString();
        table.manual_id = handBill;
        table.remark = remark;
        table.customer_count = numberView.getCurValue();

        showMessageRes(R.string.toast_table_info_modifying);
        service.changeTableInfo(table.id, table.customer_count, table.manual_id, table.remark)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<ChangeTableInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onNext(ChangeTableInfoResponse response) {
                        super.onNext(response);
                        if (listener != null) {
                            // The customer count is read from the counter again here, when the
                            // response arrives.
                            listener.onTableInfoChanged(numberView.getCurValue(), handBill, remark);
                        }
                    }
                });
    }

    /**
     * Closing is refused with a toast, and no request is sent, while OrderCart holds any item;
     * only an empty cart lets the close request go out.
     */
    private void closeTable() {
        int itemCount = OrderCart.itemCount();
        if (itemCount > 0) {
            showToastRes(R.string.toast_cant_close_table);
            return;
        }

        showMessageRes(R.string.table_closing);
        service.closeTable(table.id)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<CloseTableResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Loading is dismissed on completion; the error path shows the message as
                        // a title instead.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onNext(CloseTableResponse response) {
                        super.onNext(response);
                        if (listener != null) {
                            listener.onTableClosed();
                        }
                    }
                });

    }

    /**
     * Implemented by the host to learn of a saved edit or a closed table; both methods are called
     * only from onNext, after the server replies.
     */
    public interface TableInfoListener {

        void onTableInfoChanged(int cusCount, String handBill, String remark);
        void onTableClosed();
    }
}
