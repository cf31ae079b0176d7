/*
 * A dialog for confirming a dish return, with a quantity and a reason. After inflate, the caller
 * shows either a single-dish block (name, ordered quantity, unit price and a plus/minus stepper)
 * or a multi-dish summary (item count and amount), each inflated once into container and reused.
 * The confirm button is wired by either setOnConfirmListener, which checks the quantity against
 * maxQty and requires a reason, or setOnReasonConfirmListener, which requires only a reason; a
 * view holds one click listener, so the later call wins. Tapping a preset reason copies it into
 * reasonEdit, which both confirm paths read. The quantity path reads singleViews, so
 * showSingleReturn must run first.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.snack.ReasonAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

/**
 * 退菜数确认弹出框。
 */
public class ReturnItemsDialog extends BaseOverlayView {

    private DialogTitleBar titleBar;

    private Button confirmButton;

    private LinearLayout container;

    private EditText reasonEdit;

    /**
     * Created on the first showSingleReturn call and reused afterwards, so later calls refresh the
     * texts instead of adding a second block.
     */
    private SingleReturnViews singleViews;

    /**
     * The largest quantity that may be returned, set to the ordered quantity in showSingleReturn;
     * it stays 0 until then.
     */
    private float maxQty;

    private MultiReturnViews multiViews;

    private GridView reasonGrid;

    public ReturnItemsDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.mobile_self_help_return_items_alert, root);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        reasonEdit = (EditText) view.findViewById(R.id.et_return_reason);
        reasonGrid = (GridView) view.findViewById(R.id.gv_return_reason);
        container = (LinearLayout) view.findViewById(R.id.ll_return_container);
    }

    public void setOnConfirmListener(final ReturnQtyCallback callback) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(callback, v);
            }
        });
    }

    /**
     * Rapid repeat taps are dropped first, then checks run in order: zero quantity, quantity above
     * maxQty, empty reason, and the callback fires only when all pass. Example: maxQty 3 and input
     * "5" gives the too-big toast; input "abc" parses as 0 and gives the zero toast.
     */
    private void onConfirmClick(ReturnQtyCallback callback, View v) {
        if (!ViewClicks.isFastClick()) {
            float qty = readQty();
            if (qty == 0) {
                ToastUtils.showShortToast(R.string.toast_return_qty_cant_zero);
            } else if (qty > maxQty) {
                ToastUtils.showShortToast(R.string.toast_return_qty_cant_bigger_than_qty);
            } else if (reasonEdit.length() == 0) {
                ToastUtils.showShortToast(R.string.toast_input_reason_of_return_dish);
            } else {
                callback.onConfirm(qty, reasonEdit.getText().toString());
            }
        }
    }

    /**
     * Float.parseFloat throws NumberFormatException for empty or non-numeric text, so both come
     * back as 0 and are then rejected as zero by the confirm check.
     */
    private float readQty() {
        float qty = 0;
        try {
            qty = Float.parseFloat(singleViews.qtyEdit.getText().toString());
        } catch (NumberFormatException e) {
            // an unparsable quantity counts as zero
        }
        return qty;
    }

    /**
     * Replaces any listener set by setOnConfirmListener, so only reason validation runs on
     * confirm.
     */
    public void setOnReasonConfirmListener(final ReturnReasonCallback callback) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReasonConfirmClick(callback, v);
            }
        });
    }

    private void onReasonConfirmClick(ReturnReasonCallback callback, View v) {
        if (!ViewClicks.isFastClick()) {
            if (reasonEdit.length() == 0) {
                ToastUtils.showShortToast(R.string.toast_input_reason_of_return_dish);
            } else {
                callback.onReasonSelected(reasonEdit.getText().toString());
            }
        }
    }

    public void setOnCloseListener(final ValueCallback<View> callback) {
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(callback, v);
            }
        });
    }

    /**
     * Filters rapid repeat taps and hands the tapped close view to the callback; the dialog itself
     * is not dismissed here.
     */
    private static void onCloseClick(ValueCallback callback, View v) {
        if (!ViewClicks.isFastClick()) {
            callback.accept(v);
        }
    }

    /**
     * The plus and minus listeners capture unit only when the block is first built; later calls
     * update the texts and maxQty, but the stepper keeps formatting with the unit from that first
     * call.
     */
    public void showSingleReturn(String dishName, float qty, final UnitPriceBean unit) {
        if (singleViews == null) {
            // Inflated without a parent and then added to container explicitly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mobile_self_help_return_single, null);
            container.addView(view);

            singleViews = new SingleReturnViews();
            singleViews.nameView = (TextView) view.findViewById(R.id.tv_dish_name);
            singleViews.qtyView = (TextView) view.findViewById(R.id.tv_dish_qty);
            singleViews.unitView = (TextView) view.findViewById(R.id.tv_unit);
            singleViews.qtyEdit = (EditText) view.findViewById(R.id.et_return_qty);
            singleViews.addView = (TextView) view.findViewById(R.id.tv_add);
            singleViews.subView = (TextView) view.findViewById(R.id.tv_sub);

            singleViews.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick(unit, v);
                }
            });

            singleViews.subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubClick(unit, v);
                }
            });
        }

        singleViews.nameView.setText(dishName);
        // The edit box is filled with the full ordered quantity, so confirming without changes
        // returns everything.
        singleViews.qtyView.setText("x" + unit.formatQty(qty));
        singleViews.unitView.setText(ResourceUtils.getFormattedString(R.string.format_unit_price, MoneyFormatter.format(unit.price),
                unit.name));
        singleViews.qtyEdit.setText(unit.formatQty(qty));

        maxQty = qty;
    }

    /**
     * Steps up by 1 only while the result stays within maxQty. Example: maxQty 3 and current 2
     * gives 3; current 2.5 would give 3.5, so a toast shows and the value stays.
     */
    private void onAddClick(UnitPriceBean unit,View v) {
        float qty = readQty();
        if (qty + 1 <= maxQty) {
            singleViews.qtyEdit.setText(unit.formatQty(qty + 1));
        } else {
            ToastUtils.showShortToast(R.string.toast_return_qty_cant_bigger_than_qty);
        }
    }

    /**
     * Steps down by 1 only while the result stays above 0. Example: current 1 gives 0, which is
     * rejected with a toast; current 1.5 gives 0.5.
     */
    private void onSubClick(UnitPriceBean unit, View v) {
        float qty = readQty();
        if (qty - 1 > 0) {
            singleViews.qtyEdit.setText(unit.formatQty(qty - 1));
        } else {
            ToastUtils.showShortToast(R.string.toast_return_qty_cant_zero);
        }
    }

    /**
     * Shows only text summaries with no quantity field; the quantity confirm path reads
     * singleViews, which only showSingleReturn creates.
     */
    public void showMultiReturn(int itemCount, float amount) {
        if (multiViews == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mobile_self_help_return_multi, null);
            container.addView(view);

            multiViews = new MultiReturnViews();
            multiViews.itemCountView = (TextView) view.findViewById(R.id.tv_return_item_count);
            multiViews.amountView = (TextView) view.findViewById(R.id.tv_return_dish_amount);
        }

        multiViews.itemCountView.setText(String.valueOf(itemCount) + getContext().getString(R.string.label_dish_item));
        multiViews.amountView.setText(getContext().getString(R.string.money_unit) +  MoneyFormatter.format(amount));
    }

    /**
     * Each call builds a new adapter and replaces the click listener, so any earlier selection
     * highlight is lost.
     */
    public void setReasons(String[] reasons) {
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
     * The grid marks the chosen position and redraws, and the label is copied into reasonEdit,
     * where it can still be edited; confirm reads the edit text, not the grid selection.
     */
    void onReasonItemClick(ReasonAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetInvalidated();
        String label = adapter.getReasonAt(position);
        reasonEdit.setText(label);
    }

    /**
     * 单品退单的视图容器
     */
    private static class SingleReturnViews {
        TextView nameView;
        TextView qtyView;
        TextView unitView;
        EditText qtyEdit;
        TextView addView;
        TextView subView;
    }

    /**
     * 多品退单的视图容器
     */
    private static class MultiReturnViews {
        TextView itemCountView;
        TextView amountView;
    }

    /**
     * 所有退菜品数后提交事件。
     */
    public interface ReturnQtyCallback {
        void onConfirm(float qty, String reason);
    }

    /**
     * 所有退菜理由后提交事件
     */
    public interface ReturnReasonCallback {
        void onReasonSelected(String reason);
    }
}
