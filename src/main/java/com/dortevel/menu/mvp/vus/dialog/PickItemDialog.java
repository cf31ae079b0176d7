/*
 * A centered overlay that lists items and reports the tapped one to a callback, then closes
 * itself. inflate builds the views, creates the row adapter and an empty item list, so setTitle
 * and setItems work only after it has run. setItems swaps the list that the inner adapter reads,
 * and each row shows the item's toSpinnerName text. A tap looks up the item by its position in
 * that same list, so the rows shown and the item handed to the callback always come from one list
 * object.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.text.SpinnerItem;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PickItemDialog <E extends SpinnerItem> extends BaseOverlayView {

    /**
     * Read by both the adapter and onOptionClick, so row positions and list indices match;
     * setItems replaces the whole list.
     */
    private List<E> items;

    private DialogTitleBar titleBar;

    /**
     * An inner, non-static class, so it reads the enclosing items field directly and sees each
     * list that setItems installs.
     */
    private PickItemDialog<E>.OptionAdapter adapter;

    /**
     * Must be set before any row can be tapped, since onOptionClick calls it without a check.
     */
    private ValueCallback<E> itemSelectListener;

    public PickItemDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        setGravity(Gravity.CENTER);

        View view = inflater.inflate(R.layout.pick_item_dialog, root);
        bindView(view);

        ListView lvOptions = (ListView) view.findViewById(R.id.lv_options);

        // The list is created before setAdapter runs, so the first getCount call sees an empty
        // list and returns 0 until setItems is called.
        adapter = new OptionAdapter(getContext());
        items = new ArrayList<>();

        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOptionClick(parent, view, position, id);
            }
        });
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    void onOptionClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position indexes straight into items; the callback runs before dismiss, so
        // it still sees the dialog open.
        itemSelectListener.accept(items.get(position));
        dismiss();
    }

    private void bindView(View rootView) {
        titleBar = (DialogTitleBar) rootView.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
    }

    /**
     * Only valid after inflate, because titleBar is bound there.
     */
    public void setTitle(int resId) {
        titleBar.setTitle(resId);
    }

    public void setItems(List<E> items) {
        // The caller's list is kept by reference, and notifyDataSetChanged makes the ListView
        // query getCount and getView again against it.
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectListener(ValueCallback<E> itemListener) {
        this.itemSelectListener = itemListener;
    }

    public class OptionAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public OptionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        /**
         * Typed as SpinnerItem so getView can call toSpinnerName whatever E is.
         */
        public SpinnerItem getOption(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, the same value used to index items on click.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A new row is inflated only when there is no recycled one; the TextView is stored in
            // the row's tag, so recycled rows skip the lookup and AutoLayoutUtils.adjustView runs
            // once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.text_view, parent, false);
                tv = (TextView) convertView.findViewById(R.id.tv_item_name);
                convertView.setTag(tv);
                AutoLayoutUtils.adjustView(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            tv.setText(getOption(position).toSpinnerName());
            return convertView;
        }
    }
}
