/*
 * A TextView acting as a dropdown: binding items creates a SpinnerAdapter, and showPopup opens a
 * ListView in a SpinnerPopupWindow either below the view or, in popup mode, just above it.
 * Choosing a row records the index, may update the displayed text, dismisses the window and then
 * notifies the ItemSelectedListener. An optional XML style picks arrow drawables, divider colour
 * and backgrounds; the arrow flips down while the window is open and back up on dismiss. The popup
 * is also dismissed when the view leaves its window.
 */
package com.dortevel.menu.support.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 下拉框控件，针对不同风格（主要是drawable资源）,可以在layout文件中指定样式
 *
 * @see #STYLE_GREEN
 * @see #STYLE_BLUE
 * @see #STYLE_DEFAULT
 */
public class SpinnerTextView<E extends SpinnerItem> extends TextView
{
    /**
     * description: 描述支持的不同的皮肤样式
     *
     */
    private static final int STYLE_GREEN = 0;
    private static final int STYLE_BLUE = 1;
    private static final int STYLE_DEFAULT = 2;

    private Drawable arrowUp, arrowDown;
    private int pressBackground;
    /**
     * Not reset when items are rebound, so it can point past the end of a shorter list;
     * getSelectedItem handles that.
     */
    private int selectedIndex = 0;
    /**
     * Holds a colour resource id, not a colour value; it is resolved in setupListView.
     */
    private int dividerColor;
    private int popupBackground;
    /**
     * Recomputed on every show in popup mode and unused otherwise.
     */
    private int popupX, popupY;
    /**
     * True places the list above the view instead of dropping it below.
     */
    private boolean popup = false;
    private boolean updateText = true;

    private ListView listView;
    private PopupWindow popupWindow;
    private SpinnerAdapter<E> adapter;
    private ItemSelectedListener itemSelectedListener;

    public SpinnerTextView(Context context)
    {
        super(context);
        applyStyle(null);
    }

    public SpinnerTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle(attrs);
    }

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyStyle(attrs);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Dismissing here keeps an open popup from outliving the view's window.
        dismissPopup();
    }

    private void applyStyle(AttributeSet attrs)
    {
        // Set before reading attributes so views built without XML also get a divider colour.
        dividerColor = R.color.light_gray;
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, MenuR.ViewStyleables.SpinnerTextView);
            // Attribute index 0 selects the skin; missing or unknown values keep the default,
            // leaving arrows null and both backgrounds zero, so setupListView falls back to the
            // gray list background.
            switch (a.getInteger(0, STYLE_DEFAULT))
            {
                case STYLE_GREEN:
                    arrowUp = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_green);
                    arrowDown = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_green);
                    // The up arrow is the closed-state icon; showPopup swaps in the down arrow.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                    dividerColor = R.color.soft_green;
                    pressBackground = R.drawable.sel_btn_green;
                    popupBackground = R.drawable.shape_round_corner_stroke_green;
                    break;
                case STYLE_BLUE:
                    arrowUp = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_blue);
                    arrowDown = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_blue);
                    setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                    dividerColor = R.color.soft_blue_2;
                    pressBackground = R.drawable.sel_btn_blue;
                    popupBackground = R.drawable.shape_round_corner_blue;
                    break;
                case STYLE_DEFAULT:
                    // do nothing
                default:
                    break;
            }
            a.recycle();
        }
    }

    public void setPopup(boolean popup)
    {
        this.popup = popup;
    }

    /**
     * true auto update text when item clicked; otherwise, false not update text.
     */
    public void setUpdateText(boolean updateText)
    {
        this.updateText = updateText;
    }

    public void setPopupBackground(int popupBackground)
    {
        this.popupBackground = popupBackground;
    }

    public void setDividerColor(int dividerColor)
    {
        this.dividerColor = dividerColor;
    }

    public void setPressBackground(int pressBackground)
    {
        this.pressBackground = pressBackground;
    }

    /**
     * 用字符串数组资源创建下拉选项并设置监听事件
     */
    @Deprecated
    public void setItemsFromResource(int arrayId, ItemSelectedListener itemSelectedListener)
    {
        String[] array = getResources().getStringArray(arrayId);
        // A raw list lets StringItem values fill an adapter typed on E.
        List items = new ArrayList<>();
        for (String s : array)
        {
            items.add(new SpinnerAdapter.StringItem(s));
        }
        adapter = new SpinnerAdapter<>(getContext(), items);
        this.itemSelectedListener = itemSelectedListener;
        setOnClickListener(this::onSpinnerClick);
    }

    final void onSpinnerClick(View spinnerItem)
    {
        showPopup();
    }

    /**
     * 设置下拉选项及监听，点击时展开弹窗
     */
    @Deprecated
    public void setItems(List<E> list, ItemSelectedListener itemSelectedListener)
    {
        // updateText is read now, so setUpdateText(false) must come before this call to keep the
        // current text.
        if (list.size() > 0 && updateText)
        {
            setText(list.get(0).toSpinnerName());
        }
        adapter = new SpinnerAdapter<>(getContext(), list);
        this.itemSelectedListener = itemSelectedListener;
        setOnClickListener(this::handleClick);
    }

    private void handleClick(View spinnerItem)
    {
        showPopup();
    }

    /**
     * 只绑定下拉选项和监听，不设置点击事件，需自行调用{@link #showPopup()}
     */
    public void bindItems(List<E> list, ItemSelectedListener itemSelectedListener)
    {
        if (list.size() > 0 && updateText)
        {
            setText(list.get(0).toSpinnerName());
        }
        adapter = new SpinnerAdapter<>(getContext(), list);
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * 展开弹窗
     */
    public void showPopup()
    {
        if (null == adapter)
        {
            // Nothing to show until items are bound.
            return;
        }
        // The popup and list are created once, at the first show; the popup width is fixed to this
        // view's width at that moment. A newly bound adapter is wired into the list on the next show.
        if (null == popupWindow)
        {
            setupListView(adapter);
            popupWindow = new SpinnerPopupWindow(getContext(), listView, getWidth());
            popupWindow.setOnDismissListener(this::resetArrow);
            adapter.setOnItemClickListener(this::onItemChosen);
        }
        else if (listView.getAdapter() != adapter)
        {
            // Applied to the new adapter here, since setupListView only styled the first one.
            if (pressBackground != 0)
            {
                adapter.setSelectedBackground(pressBackground);
            }
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(this::onItemChosen);
        }
        if (popup)
        {
            // Example: the view's top at y 800 in the window, a list measuring 300 px and 10dp
            // equal to 20 px give popupY 800 - 320 = 480, so the popup's bottom meets the view's
            // top.
            int[] location = new int[2];
            getLocationInWindow(location);
            popupX = location[0];
            popupY = location[1] - getPopupHeight();
        }
        if (popup)
        {
            // Coordinates are window-relative, matching getLocationInWindow above.
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY);
        }
        else
        {
            // Without popup mode the window opens below the view, anchored to it.
            popupWindow.showAsDropDown(this);
        }
        // Arrows stay null with the default style or no attributes, leaving the compound drawable
        // untouched.
        if (arrowDown != null)
        {
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        }
    }

    final void resetArrow()
    {
        if (arrowUp != null)
        {
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
        }
    }

    /**
     * 子项被点击后的分发
     */
    final void onItemChosen(AdapterView parent, View view, int position, long id)
    {
        // Recorded before any callback, so getSelectedItem already returns this row inside
        // onItemSelected.
        selectedIndex = position;
        if (updateText)
        {
            setText(adapter.getItemAt(position).toSpinnerName());
        }
        // Dismissing runs resetArrow through the dismiss listener before the selection listener is
        // called.
        popupWindow.dismiss();
        if (itemSelectedListener != null)
        {
            itemSelectedListener.onItemSelected(adapter, position);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopup()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    /**
     * 匹配选择器中的选项，并展示到title中
     */
    public void selectMatching(E thisItem, EqualityChecker<E> equalityChecker)
    {
        // Linear scan where the first match wins; without a match the index and text stay
        // unchanged. Text is set even when updateText is false, and items must already be bound.
        for (int i = 0; i < adapter.getCount(); i++)
        {
            E currentItem = adapter.getItemAt(i);
            if (equalityChecker.matches(currentItem, thisItem))
            {
                selectedIndex = i;
                setText(currentItem.toSpinnerName());
                break;
            }
        }
    }

    /**
     * 设置相等判断规则，见{@link #selectMatching(SpinnerItem, EqualityChecker)}
     */
    public interface EqualityChecker<T>
    {
        /**
         * el is an item from the bound list, newEl the value passed to selectMatching.
         */
        boolean matches(T el, T newEl);
    }

    /**
     * description: 当前选中的项，没有时返回null
     */
    public E getSelectedItem()
    {
        // Returns null when nothing is bound or selectedIndex lies past the end, for example index
        // 4 after rebinding a three-item list.
        return null != adapter && selectedIndex < adapter.getCount() ? adapter.getItemAt(selectedIndex) : null;
    }

    /**
     * 创建下拉列表并设置样式风格
     */
    private void setupListView(SpinnerAdapter<E> spinnerAdapter)
    {
        listView = new ListView(getContext());
        // Zero means no press background, so rows keep the layout's own.
        if (pressBackground != 0)
        {
            spinnerAdapter.setSelectedBackground(pressBackground);
        }
        listView.setAdapter(spinnerAdapter);
        if (popupBackground == 0)
        {
            listView.setBackgroundResource(R.drawable.bg_pop_list_gray);
        }
        else
        {
            listView.setBackgroundResource(popupBackground);
        }
        // dividerColor is resolved as a colour resource here; the divider is 1dp tall.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), dividerColor)));
        listView.setDividerHeight(DensityUtils.dp2px(getContext(), 1.0F));
        listView.setPadding(DensityUtils.dp2px(getContext(), 1.0F), DensityUtils.dp2px(getContext(), 5.0F),
                DensityUtils.dp2px(getContext(), 1.0F), DensityUtils.dp2px(getContext(), 5.0F));
    }

    private int getPopupHeight()
    {
        // The added 10dp equals the 5dp top plus 5dp bottom padding set in setupListView; the
        // result places the popup in popup mode.
        return ViewClicks.measureHeight(listView) + DensityUtils.dp2px(getContext(), 10.0F);
    }

    /**
     * 描述：Spinner的item点击处理监听
     *
     */
    public interface ItemSelectedListener
    {
        /**
         * Called after the popup is dismissed, with the adapter so the chosen item can be read by
         * position.
         */
        void onItemSelected(SpinnerAdapter<?> adapter, int position);
    }
}
