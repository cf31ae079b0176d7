/*
 * A quantity picker that shows the numbers 1 to capacity in a scrolling Gallery and echoes the
 * selected number in a text view. Gallery position p stands for the value p + 1. The selection
 * listener stores that value in curValue, and getCurValue returns it. setCapacity installs the
 * adapter, so it must run before setCurValue can select anything.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoFrameLayout;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

/**
 * 选择数量的滚动条控件
 */
public class ChooseNumberView extends AutoFrameLayout {
    private Gallery gallery;
    private TextView curValueText;

    /**
     * Last value reported by the selection listener; it stays 0 until the Gallery reports a
     * selection.
     */
    private int curValue;
    /**
     * Item count read live by NumberAdapter.getCount.
     */
    private int capacity;

    /**
     * Kept so the adapter can inflate its rows.
     */
    private Context context;

    /**
     * 创建一个选择数量的控件
     * @param context
     */
    public ChooseNumberView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 创建一个选择数量的控件
     * @param context
     * @param attrs
     */
    public ChooseNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建一个选择数量的控件
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ChooseNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.choose_number, this);
        curValueText = (TextView) findViewById(R.id.tv_cur_number);
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at 0 and values at 1: position 0 shows 1, position 4 shows 5.
                int value = position + 1;
                curValue = value;
                curValueText.setText(String.valueOf(value));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * 获取当前选择的数量
     * @return
     */
    public int getCurValue() {
        return curValue;
    }

    /**
     * 设置当前数量
     * @param value
     */
    public void setCurValue(int value) {
        // The value is turned back into a position, so 3 selects position 2. curValue and the
        // label change only when the Gallery calls the selection listener.
        gallery.setSelection(value - 1);
    }

    /**
     * 设置可以选择的最大值
     * @param capacity
     */
    public void setCapacity(int capacity) {
        // Stored before the new adapter is created so that getCount sees it. Each call replaces
        // the old adapter, and a capacity of 0 gives an empty list.
        this.capacity = capacity;

        gallery.setAdapter(new NumberAdapter());
    }

    class NumberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return capacity;
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both the position itself; nothing reads them for the value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView author;
            // Holder pattern: a new row is inflated, auto-sized once and has its TextView cached
            // in its tag, while a recycled row reuses the cached view.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.choose_number_item, parent, false);
                author = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(author);
                AutoLayoutUtils.autoSize(convertView);
            } else {
                author = (TextView) convertView.getTag();
            }
            // Labels use position + 1 to match the mapping in the selection listener.
            author.setText(String.valueOf(position + 1));
            return convertView;
        }

    }

}
