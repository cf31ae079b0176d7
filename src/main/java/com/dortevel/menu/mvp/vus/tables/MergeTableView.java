/*
 * Builds the merge-tables screen from merge_table_fragment and lets a presenter drive it through
 * setters and callbacks. inflate must run before any other method, because bindViews fills the
 * widget fields that every setter uses. User actions reach the presenter as ValueCallback values:
 * the clicked View for close, select all and merge, the grid position for a table tap, and the
 * full input text after each edit. State comes back in through setAdapter, setSelectAllState and
 * showSelectedTables.
 */
package com.dortevel.menu.mvp.vus.tables;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.Collection;

/**
 * 合并桌台View
 *
 */

public class MergeTableView implements InflatableView {

    private TextView selectedTablesText;
    private TextView selectAllText;
    private TextView mergeTableText;
    private EditText tableCodeInput;
    private GridView tableGrid;

    private DialogTitleBar titleBar;
    private View rootView;

    @Override
    public void inflate(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        // attachToRoot is false, so the container only supplies layout params and the caller adds
        // rootView. bindViews must run after this assignment because getView returns rootView.
        rootView = inflater.inflate(R.layout.merge_table_fragment, container, false);
        bindViews(getView());
    }

    /**
     * The layout must contain each of these ids; otherwise findViewById yields null and the
     * matching setter fails later.
     */
    private void bindViews(View view) {
        titleBar = ((DialogTitleBar) view.findViewById(R.id.dlg_title_bar));
        selectedTablesText = ((TextView) view.findViewById(R.id.tv_select_table));
        selectAllText = ((TextView) view.findViewById(R.id.tv_all_select));
        mergeTableText = ((TextView) view.findViewById(R.id.tv_merge_table));
        tableCodeInput = ((EditText) view.findViewById(R.id.et_input_table_code));
        tableGrid = ((GridView) view.findViewById(R.id.gv_tables));
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setAdapter(ListAdapter adapter) {
        tableGrid.setAdapter(adapter);
    }

    public void setOnCloseListener(ValueCallback<View> callback) {
        // callback::accept adapts the presenter's ValueCallback to the title bar's own listener
        // type.
        titleBar.setOnCloseListener(callback::accept);
    }

    public void setOnSelectAllListener(ValueCallback<View> callback) {
        selectAllText.setOnClickListener(callback::accept);
    }

    public void setOnMergeListener(ValueCallback<View> callback) {
        mergeTableText.setOnClickListener(callback::accept);
    }

    public void setOnTableItemClickListener(ValueCallback<Integer> callback) {
        // Only the position is forwarded, so the presenter must keep its table list in the same
        // order as the adapter to map it back.
        tableGrid.setOnItemClickListener((parent, view, position, id) ->
                callback.accept(position));
    }

    public void setOnCodeChangedListener(ValueCallback<String> callback) {
        tableCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start,
                    int count, int after
            ) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start,
                    int before, int count
            ) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, deletions included, with the whole current text rather
                // than the changed part, so clearing the field sends an empty string.
                callback.accept(s.toString());
            }
        });
    }

    /**
     * true shows the non_select label and false the select_all label.
     */
    public void setSelectAllState(boolean invert) {
        if (invert) {
            selectAllText.setText(R.string.non_select);
        } else {
            selectAllText.setText(R.string.select_all);
        }
    }

    public void showSelectedTables(Collection<TableBean> tables) {
        String names = joinTableNames(tables);
        selectedTablesText.setText(names);
    }

    /**
     * Appends ", " after each name, then cuts at the last comma: tables A and B give "A, B, ",
     * which is trimmed to "A, B".
     */
    private String joinTableNames(Collection<TableBean> tables) {
        String names = "";
        for (TableBean item : tables) {
            names += item.name + ", ";
        }
        // With an empty collection names stays "" and the cut is skipped, because lastIndexOf
        // would return -1 and substring(0, -1) would throw.
        if (!TextUtils.isEmpty(names)) {
            names = names.substring(0, names.lastIndexOf(","));
        }
        return names;
    }

}
