/*
 * Runs the table-transfer screen: two SelectTableFragment children let the user pick a source
 * table in use and a free target table, and the change button sends the transfer. A successful
 * transfer is chained into a table-list request. When that list arrives, both pickers are rebuilt,
 * TableOrderCache.moveTable is called and the screen is marked changed. Closing reports RESULT_OK
 * to the caller only after such a success.
 */
package com.dortevel.menu.ui.business.table.transfer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle.FragmentEvent;
import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cache.TableOrderCache;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.TransferTableResponse;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TransferTableFragment extends BaseFragment {
    @Inject
    TableRepository tableService;
    @Inject
    com.dortevel.menu.model.cache.table.TableRepository tableCache;
    private SelectTableFragment fromFragment;
    private SelectTableFragment toFragment;
    /**
     * Kept as fields because the subscriber's onNext reads them after the requests return; a later
     * click overwrites them.
     */
    private TableBean fromTable;
    private TableBean toTable;
    /**
     * Set once a transfer's table-list response arrives, and finishActivity reads it to choose the
     * result.
     */
    private boolean changed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_table_fragment, container, false);
        bindViews(view);
        setupFragments();
        // The injected fields stay null until this line runs after the children are set up;
        // tableService is used only later, on a click.
        getService(ActivityComponent.class).inject(this);
        return view;
    }

    private void bindViews(View view) {
        DialogTitleBar titleBar = (DialogTitleBar)view.findViewById(R.id.dlg_title_bar);
        TextView tvChangeTable = (TextView)view.findViewById(R.id.tv_changeTable);
        titleBar.setOnCloseListener(CloseClickListener.create(this));
        tvChangeTable.setOnClickListener(ChangeClickListener.create(this));
    }

    void onCloseClick(View v) {
        this.finishActivity();
    }

    void onChangeClick(View v) {
        this.changeTable();
    }

    private void setupFragments() {
        this.setupFromFragment();
        this.setupToFragment();
    }

    private void setupToFragment() {
        // true selects the target pool, which holds free tables.
        this.toFragment = SelectTableFragment.newInstance(true, this.getText(R.string.select_table_fragment_hint_to).toString());
        this.replaceChildFragment(this.toFragment, R.id.fl_tableContainer_to);
    }

    private void setupFromFragment() {
        this.fromFragment = SelectTableFragment.newInstance(false, this.getText(R.string.select_table_fragment_hint_from).toString());
        this.replaceChildFragment(this.fromFragment, R.id.fl_tableContainer_self);
    }

    private void changeTable() {
        this.fromTable = this.fromFragment.getSelectedTable();
        this.toTable = this.toFragment.getSelectedTable();
        // The source is checked first, so with neither table picked only the source-missing toast
        // shows.
        if(this.fromTable == null) {
            this.showToastRes(R.string.business_table_from_empty);
        } else if(this.toTable == null) {
            this.showToastRes(R.string.business_table_target_empty);
        } else {
            this.showMessageRes(R.string.table_changing);
            // The transfer response is flat-mapped into a table-list request, so the subscriber
            // receives the list response; both stages stop when the view is destroyed.
            this.tableService.transferTable(this.fromTable.id, this.toTable.id).compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).flatMap(new Func1() {
                @Override
                public Object call(Object transferTableResponse) {
                    return this.refreshTables((TransferTableResponse) transferTableResponse);
                }

                public Observable<?> refreshTables(TransferTableResponse response) {
                    // Updates the progress message before the second request starts.
                    showMessageRes(R.string.refreshing_table_status);
                    return tableService.getTables();
                }
            }).compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    showTitle(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    // Only a GetTableListResponse counts as success; any other item is logged and
                    // does not set changed.
                    if(o instanceof GetTableListResponse) {
                        // New child fragments replace the old ones, which drops both picks and
                        // reloads each pool from the table cache.
                        setupFromFragment();
                        setupToFragment();
                        TableOrderCache.getInstance().moveTable(fromTable, toTable);
                        changed = true;
                    } else {
                        LogUtils.logError("rx onNext error:" + o);
                    }

                }
            });
        }
    }

    @Override
    protected void finishActivity() {
        // RESULT_OK is set only after a successful transfer; otherwise no result is set here
        // before finishing.
        if(this.changed) {
            this.getActivity().setResult(Activity.RESULT_OK);
        }
        super.finishActivity();

    }
}
