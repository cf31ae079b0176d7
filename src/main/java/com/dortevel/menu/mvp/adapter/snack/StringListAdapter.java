/*
 * Shows one page of strings in a PagedSelectorAdapter, padding short pages with empty strings so
 * that every page has pageSize rows.
 */
package com.dortevel.menu.mvp.adapter.snack;

import java.util.ArrayList;
import java.util.List;

/**
 * 点餐页 String列表 适配器
 */
public class StringListAdapter extends PagedSelectorAdapter {

    private List<String> items;

    public StringListAdapter(List<String> items, int page, int pageSize) {
        super(page, pageSize);
        // Working on a copy keeps the padding out of the caller's list.
        List<String> fixedItems = new ArrayList<>();
        fixedItems.addAll(items);
        // Example: 5 items with pageSize 8 get 3 empty strings added; a list of pageSize items or
        // more is kept whole, without trimming.
        if (items.size() < pageSize) {
            // 填充用空项目
            final int diffCount = pageSize - items.size();
            for (int i = 0; i < diffCount; i++) {
                fixedItems.add("");
            }
        }
        this.items = fixedItems;
    }

    @Override
    protected void bindView(int position, ItemHolder holder) {
        final String item = itemAt(position);
        holder.label.setText(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String itemAt(int index) {
        return items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }
}
