/*
 * A dialog that collects a return reason. setContent fills the title, subtitle and a grid of
 * preset reasons, and tapping a preset copies it into the editable reason field. The close button
 * dismisses the dialog. confirmedReasons turns confirm-button taps into a stream of the reason
 * text current at each tap; it neither checks for empty text nor dismisses, so both are left to
 * the subscriber. Every public method touches views bound in inflate, so they must be called after
 * it.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;

import rx.Observable;
import rx.functions.Func1;

/**
 * 退菜理由界面
 */
public class ReturnReasonDialog extends BaseOverlayView {
    private DialogTitleBar titleBar;

    private TextView subtitleView;

    private EditText reasonEdit;

    private GridView reasonGrid;

    private Button confirmButton;

    public ReturnReasonDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.dlg_return_reason, root);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        reasonEdit = (EditText) view.findViewById(R.id.et_reason);
        reasonGrid = (GridView) view.findViewById(R.id.gv_reasons);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
    }

    private void onCancelClick(View v){
        dismiss();
    }

    /**
     * Each call creates a new adapter and listener, so any earlier selection is reset.
     */
    public void setContent(String title, String subtitle, String[] reasons) {
        titleBar.setTitle(title);
        subtitleView.setText(subtitle);

        final ReasonAdapter adapter = new ReasonAdapter(reasons);
        reasonGrid.setAdapter(adapter);
        reasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onReasonItemClick(adapter, parent, view, position, id);
            }
        });
    }

    /**
     * Highlights the tapped preset, forces the grid to redraw, and copies its text into the edit
     * field, which the confirm stream reads.
     */
    void onReasonItemClick(ReasonAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetInvalidated();
        reasonEdit.setText(adapter.getReasonAt(position));
    }

    /**
     * Called once per click inside flatMap, so the text is read at click time, not when the stream
     * is subscribed.
     */
    private Observable<String> getReasonText(Void v) {
        return Observable.just(reasonEdit.getText().toString());
    }

    /**
     * Emits the entered reason each time the confirm button is clicked.
     */
    public Observable<String> confirmedReasons() {
        // Each click becomes a one-item Observable holding the current text, and flatMap merges
        // these into one stream of reasons.
        return ViewClicks.clicks(confirmButton).flatMap(new Func1<Void, Observable<String>>() {

            @Override
            public Observable<String> call(Void aVoid) {
                return getReasonText(aVoid);
            }
        });
    }
}
