/*
 * A horizontal row for entering one dish unit with its price and member price, plus a delete
 * button. The row holds a UnitPriceBean, which either setUnitPrice overload installs.
 * getUnitPriceItem copies the parsed text of both price fields back into that bean. Clicks on the
 * unit label or the delete button go to the registered UnitSelectListener, which receives this row
 * so the caller can pick a unit or remove the row.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.common.FileUtils;

/**
 * 添加菜品单位的条目项控件（包括单位，价格，会员价）
 */
public class AddUnitView extends AutoLinearLayout implements View.OnClickListener {

    private TextView unitText;
    private EditText priceEdit;
    private EditText memberPriceEdit;
    private LinearLayout memberPriceBar;
    private ImageButton deleteButton;

    /**
     * Null until a setUnitPrice overload runs; isInputValid, isUnitId and getUnitPriceItem treat
     * null as "no unit chosen".
     */
    private UnitPriceBean unitPrice;

    /**
     * May stay null, in which case onClick ignores both clicks.
     */
    private UnitSelectListener listener;

    /**
     * 设置单位选择的监听对象
     * @param listener
     */
    public void setListener(UnitSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 单位选择监听器
     */
    public interface UnitSelectListener {

        public void onUnitClick(AddUnitView view);

        public void onDelete(AddUnitView view);
    }

    public AddUnitView(Context context) {
        super(context);
        initViews(context);
    }

    public AddUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Inflating with this as the root attaches the layout's children directly to the row,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.basic_data_add_unit_item, this);
        unitText = (TextView) findViewById(R.id.unit);
        priceEdit = (EditText) findViewById(R.id.price);
        memberPriceEdit = (EditText) findViewById(R.id.member_price);
        memberPriceBar = (LinearLayout) findViewById(R.id.member_price_bar);
        deleteButton = (ImageButton) findViewById(R.id.delete);

        // Only the unit label and the delete button are wired; onClick tells them apart by view
        // id.
        unitText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 设置显示会员价
     * @param visibility 是否可见
     */
    public void setMemberPriceVisibility(int visibility) {
        memberPriceBar.setVisibility(visibility);
    }

    /**
     * 设置已选模式显示
     * @param unitPrice
     */
    public void setUnitPrice(UnitPriceBean unitPrice) {
        // The reference passed in is the one stored, so a later getUnitPriceItem writes the edited
        // prices into this same object.
        this.unitPrice = unitPrice;
        unitText.setText(this.unitPrice.name);
        // The number is shown as String.valueOf prints it, so a whole price appears with a decimal
        // part, such as "12.0" for a float 12.
        priceEdit.setText(String.valueOf(this.unitPrice.price));
        memberPriceEdit.setText(String.valueOf(this.unitPrice.member_price));
    }

    /**
     * 设置未选择模式的显示
     * @param unit
     */
    public void setUnitPrice(UnitBean unit) {
        // The price fields are left as they are, so any text already typed stays and is read back
        // by getUnitPriceItem.
        this.unitPrice = new UnitPriceBean(unit);
        unitText.setText(this.unitPrice.name);
    }

    /**
     * 判断当前条目的输入数据是否正确 准则：单位不为空，价格不为空，价格与会员价为数字
     * @return boolean true表示输入正确，false表示有数据输入错误
     */
    public boolean isInputValid() {
        // Checks run in order: no unit gives false, an empty price gives false, then both texts
        // must pass isNumeric. An empty member price gets no separate check and depends on what
        // isNumeric returns for empty text.
        String price = priceEdit.getText().toString().trim();
        String memberPrice = memberPriceEdit.getText().toString().trim();

        if (unitPrice == null) {
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        if (FileUtils.isNumeric(price) && FileUtils.isNumeric(memberPrice)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前item是否是某一个单位ID
     * @param unitId
     * @return
     */
    public boolean isUnitId(int unitId) {
        // False when no unit is set, so an empty row never matches an id.
        return unitPrice != null && unitPrice.id == unitId;
    }

    /**
     * 获取当前条目包含的单位相关数据对象
     * @return
     */
    public UnitPriceBean getUnitPriceItem() {
        // The fields are re-read on every call, so the returned bean reflects the current text.
        // With no unit set, null comes back unchanged.
        if (unitPrice != null) {
            unitPrice.price = getPrice();
            unitPrice.member_price = getMemberPrice();
        }
        return unitPrice;
    }

    private float getPrice() {
        String price = priceEdit.getText().toString().trim();
        // Empty or non-numeric text falls back to 0, so "abc" yields a price of 0.
        if (TextUtils.isEmpty(price) || !FileUtils.isNumeric(price)) {
            return 0;
        }
        return Float.parseFloat(price);
    }

    private float getMemberPrice() {
        String memberPrice = memberPriceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(memberPrice) || !FileUtils.isNumeric(memberPrice)) {
            return 0;
        }
        return Float.parseFloat(memberPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.unit:
            if (listener != null) {
                listener.onUnitClick(this);
            }
            break;
        case R.id.delete:
            if (listener != null) {
                listener.onDelete(this);
            }
            break;
        }
    }

    /**
     * 隐藏删除按钮
     */
    public void hideDeleteButton() {
        // INVISIBLE rather than GONE keeps the button's space, so this row keeps the same width as
        // rows that still show it.
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
