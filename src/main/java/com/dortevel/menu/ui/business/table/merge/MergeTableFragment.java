/*
 * Drives the table-merge screen, where the user picks tables, filters them by name, selects or
 * clears all of them, and submits the selection. The presenter receives listener objects that call
 * back into this fragment, and each selection change updates the shared selectedTables map, the
 * select-all state and the adapter. The list and the map are handed to the adapter once and are
 * then mutated in place. A successful merge replaces the list with the returned tables, clears the
 * selection and closes the activity with RESULT_OK.
 */
package com.dortevel.menu.ui.business.table.merge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.tables.MergeTableView;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.business.adapter.TableSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class MergeTableFragment extends BasePresenterFragment<MergeTableView> {
    /**
     * The adapter holds this same instance, so filterTables and applyTables clear and refill it
     * rather than assigning a new list.
     */
    private List<TableBean> tables;
    /**
     * Keyed by table id, so adding a table twice keeps one entry; entries stay here while a filter
     * hides them.
     */
    private HashMap<Long, TableBean> selectedTables;
    private TableSelectAdapter adapter;
    /**
     * True only when every visible table is selected and at least one table is visible.
     */
    private boolean allSelected = false;
    @Inject
    TableRepository tableService;

    public MergeTableFragment() {
    }

    @Override
    protected Class<MergeTableView> getPresenterClass() {
        return MergeTableView.class;
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // Injection must come before setupPresenter, which reads tableService at once.
        this.getService(ActivityComponent.class).inject(this);
        this.setupPresenter();
    }

    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();
    }

    @Override
    protected void onPresenterPause() {
        super.onPresenterPause();
    }

    private void setupPresenter() {
        this.selectedTables = new HashMap();
        this.tables = this.tableService.getTableList();
        this.adapter = new TableSelectAdapter(this.getActivity(), this.tables, this.selectedTables);
        this.presenter.setOnCloseListener(CloseClickListener.create(this));
        this.presenter.setOnSelectAllListener(SelectAllClickListener.create(this));
        this.presenter.setOnTableItemClickListener(TableToggleListener.create(this));
        this.presenter.setOnCodeChangedListener(SearchListener.create(this));
        this.presenter.setOnMergeListener(MergeClickListener.create(this));
        this.presenter.setAdapter(this.adapter);
    }

    void closeDialog(View v) {
        this.finishActivity();
    }

    void onSelectAllClick(View v) {
        // Works as a toggle: when everything visible is selected it clears the whole selection,
        // including filtered-out tables; otherwise it adds every visible table.
        if(this.allSelected) {
            this.selectedTables.clear();
        } else {
            Iterator it = this.tables.iterator();

            while(it.hasNext()) {
                TableBean bean = (TableBean)it.next();
                this.selectedTables.put(Long.valueOf(bean.id), bean);
            }
        }

        this.updateSelectAll();
        this.presenter.showSelectedTables(this.selectedTables.values());
        this.adapter.notifyDataSetChanged();
    }

    void onTableClicked(Integer position) {
        this.toggleTable(position.intValue());
    }

    void filterTables(String keyword) {
        // A null keyword throws here; a keyword of only whitespace counts as empty and restores
        // the full repository list.
        keyword = keyword.trim();
        List tableBeanList = this.tableService.getTableList();
        ArrayList filterList = new ArrayList();
        if(TextUtils.isEmpty(keyword)) {
            this.tables.clear();
            this.tables.addAll(tableBeanList);
        } else {
            Iterator it = tableBeanList.iterator();

            while(it.hasNext()) {
                TableBean bean = (TableBean)it.next();
                // The match is a case-sensitive substring test, e.g. "A1" matches "A12" but not
                // "a1".
                if(bean.name.contains(keyword)) {
                    filterList.add(bean);
                }
            }

            this.tables.clear();
            this.tables.addAll(filterList);
        }

        this.updateSelectAll();
        this.adapter.notifyDataSetChanged();
    }

    void onMergeClick(View v) {
        if(this.validateSelection()) {
            this.showMessage(this.getString(R.string.merging_table));
            // Sends every selected table, including any hidden by the filter; the request is bound
            // to this fragment's lifecycle.
            this.tableService.mergeTables(this.selectedTables.values()).compose(this.bindToLifecycle()).subscribe(new MergeSubscriber());
        }

    }

    private void updateSelectAll() {
        // Only the counts are compared: 4 visible and 4 selected gives true, and 0 visible with 0
        // selected stays false.
        this.allSelected = this.selectedTables.size() == this.tables.size() && this.selectedTables.size() != 0;
        this.presenter.setSelectAllState(this.allSelected);
    }

    // At least two tables are needed, and they must not all belong to the same merge group.
    private boolean validateSelection() {
        if(this.selectedTables.size() < 2) {
            this.showToast(this.getString(R.string.select_two_table));
            return false;
        } else {
            // Any ungrouped table, or two tables from different merge groups, makes the selection
            // valid, e.g. groups 5, 5, 7 return true on reaching 7, while groups 5, 5 fall through
            // to the toast.
            TableBean last = null;
            Iterator it = this.selectedTables.values().iterator();

            while(it.hasNext()) {
                TableBean item = (TableBean)it.next();
                if(item.merged_table == null) {
                    return true;
                }

                if(last != null) {
                    if(last.merged_table.id != item.merged_table.id) {
                        return true;
                    }

                    // This keeps last on the earlier table; both share a group id here, so later
                    // comparisons give the same result.
                    item = last;
                }

                last = item;
            }

            this.showToast(this.getString(R.string.select_two_group_table));
            return false;
        }
    }

    private void toggleTable(int position) {
        TableBean item = this.tables.get(position);
        // Deselecting a grouped table removes every selected member of its group, even members the
        // filter hides.
        if(this.selectedTables.containsKey(Long.valueOf(item.id))) {
            if(item.merged_table != null) {
                // Members are collected first and removed in a second loop, because removing from
                // the map while iterating its values would throw ConcurrentModificationException.
                ArrayList groupTables = new ArrayList();
                Iterator it = this.selectedTables.values().iterator();

                TableBean child;
                while(it.hasNext()) {
                    child = (TableBean)it.next();
                    if(child.merged_table != null && child.merged_table.id == item.merged_table.id) {
                        groupTables.add(child);
                    }
                }

                it = groupTables.iterator();

                while(it.hasNext()) {
                    child = (TableBean)it.next();
                    this.selectedTables.remove(Long.valueOf(child.id));
                }
            } else {
                this.selectedTables.remove(Long.valueOf(item.id));
            }
        } else if(item.merged_table != null) {
            Iterator it = this.tables.iterator();

            while(it.hasNext()) {
                TableBean child = (TableBean)it.next();
                if(child.merged_table != null && child.merged_table.id == item.merged_table.id) {
                    this.selectedTables.put(Long.valueOf(child.id), child);
                }
            }
        } else {
            this.selectedTables.put(Long.valueOf(item.id), item);
        }

        this.updateSelectAll();
        this.presenter.showSelectedTables(this.selectedTables.values());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * onNext swaps in the returned tables, onCompleted refreshes the UI and closes the activity
     * with RESULT_OK, and onError shows the message in the title.
     */
    private class MergeSubscriber extends ResponseSubscriber {
        private MergeSubscriber() {
        }

        @Override
        public void onNext(Object o) {
            this.applyTables((List)o);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // After onNext this shows an empty selection and the new list, and the select-all flag
            // becomes false.
            MergeTableFragment.this.presenter.showSelectedTables(MergeTableFragment.this.selectedTables.values());
            MergeTableFragment.this.adapter.notifyDataSetChanged();
            MergeTableFragment.this.updateSelectAll();
            MergeTableFragment.this.dismissLoading();
            MergeTableFragment.this.getActivity().setResult(Activity.RESULT_OK);
            MergeTableFragment.this.finishActivity();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            MergeTableFragment.this.showTitle(e.getMessage());
        }

        public void applyTables(List<TableBean> tables) {
            super.onNext(tables);
            // The adapter is not notified here; onCompleted does that.
            MergeTableFragment.this.selectedTables.clear();
            MergeTableFragment.this.tables.clear();
            MergeTableFragment.this.tables.addAll(tables);
        }
    }
}
