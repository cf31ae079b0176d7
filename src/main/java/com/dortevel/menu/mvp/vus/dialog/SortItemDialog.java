/*
 * Hosts a drag-to-reorder grid with a title, a subtitle and a confirm button labelled with the
 * complete-order string. Callers supply the DraggableGridAdapter, the close callback and a
 * subscriber to confirmClicks, and each of these needs inflate to have bound the views first.
 * Closing does not dismiss the dialog by itself: the title bar's close click is forwarded to the
 * caller's listener.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.scroll.DragGridView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.adapter.DraggableGridAdapter;

import rx.Observable;

/**
 * 排序对话框。
 */
public class SortItemDialog extends BaseOverlayView {
    private DialogTitleBar titleBar;
    private DragGridView gridView;
    private Button confirmButton;
    private TextView subtitleView;

    public SortItemDialog(OverlayHost host) {
        super(host);
    }

    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.sort_item_dialog, parent);
        bindViews(root);
    }

    private void bindViews(View root) {
        titleBar = (DialogTitleBar)root.findViewById(R.id.dialog_title_bar);
        subtitleView = (TextView)root.findViewById(R.id.tv_subtitle);
        gridView = (DragGridView)root.findViewById(R.id.dg_sort_grid_view);
        confirmButton = (Button)root.findViewById(R.id.btn_bottom_right);
        confirmButton.setText(R.string.action_complete_order);
    }

    public void setSubtitle(int res) {
        subtitleView.setText(res);
    }

    public void setCloseListener(ValueCallback<View> listener) {
        // The clicked close view goes straight to the listener, and dismissing is left to it.
        titleBar.setOnCloseListener(listener::accept);
    }

    /**
     * Each subscriber receives a signal per confirm click; reading the new order from the adapter
     * is up to the caller.
     */
    public Observable<Void> confirmClicks() {
        return ViewClicks.clicks(confirmButton);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setAdapter(DraggableGridAdapter adapter) {
        // The fixed item size is set on the adapter before the grid receives it.
        adapter.setItemSize(new Rect(0, 0, 130, 50));
        gridView.setAdapter(adapter);
    }
}
