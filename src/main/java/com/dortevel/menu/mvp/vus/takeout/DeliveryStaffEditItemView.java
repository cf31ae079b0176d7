/*
 * Renders one cell of the delivery staff editing grid, which is either a staff entry with name and
 * mobile or, when bound with null data, a single action cell showing "+" or "-". inflate builds
 * the cell and caches its sub-views. bind chooses which part is visible and wires click handlers
 * for the given position and mode. Each click is reported to the StaffItemListener from
 * setListener, which must be set before any click.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.mvp.view.InflatableView;

public class DeliveryStaffEditItemView implements InflatableView {
    private View view;
    private ImageButton deleteButton;
    private TextView nameText;
    private TextView mobileText;

    private View staffLayout;
    private TextView addOrDeleteText;

    // Listener
    private StaffItemListener listener;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_delivery_staff_edit_item, container, false);
        bindViews(view);
    }

    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.tv_name);
        mobileText = (TextView) view.findViewById(R.id.ll_mobile);
        deleteButton = (ImageButton) view.findViewById(R.id.ib_delete);
        staffLayout = view.findViewById(R.id.rl_staff);
        addOrDeleteText = (TextView) view.findViewById(R.id.tv_add_or_delete);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Each branch sets the visibility of both the staff layout and the action text, so a cell
     * bound again with different data does not keep the previous layout; data that is neither null
     * nor a bean leaves the cell unchanged.
     */
    public void bind(final int position, Object data, boolean editMode, boolean showAdd) {
        // null即为用来操作的view
        if (data == null) {
            staffLayout.setVisibility(View.GONE);
            addOrDeleteText.setVisibility(View.VISIBLE);
            // showAdd picks the action: true shows "+" and reports onAdd, false shows "-" and
            // reports onRemove.
            if (showAdd) {
                addOrDeleteText.setText("+");
                addOrDeleteText.setOnClickListener(v -> onAddClick(v));
            } else {
                addOrDeleteText.setText("-");
                addOrDeleteText.setOnClickListener(v -> onRemoveClick(v));
            }
        } else if (data instanceof TakeoutDeliveryStaffBean) {
            staffLayout.setVisibility(View.VISIBLE);
            addOrDeleteText.setVisibility(View.GONE);
            final TakeoutDeliveryStaffBean bean = (TakeoutDeliveryStaffBean) data;
            nameText.setText(bean.getName());
            mobileText.setText(bean.getMobile());

            // In edit mode only the delete button takes clicks; otherwise the button is hidden and
            // the whole cell takes them, and both paths report the bound position.
            if (editMode) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(v -> onSelectClick(position, v));
                // 关闭View的点击事件
                view.setOnClickListener(null);
            } else {
                deleteButton.setVisibility(View.GONE);
                view.setOnClickListener(v -> onDeleteClick(position, v));
            }
        }
    }

    final void onAddClick(View v) {
        listener.onAdd();
    }

    final void onRemoveClick(View v) {
        listener.onRemove();
    }

    final void onSelectClick(final int position, View v) {
        listener.onSelect(position);
    }

    private void onDeleteClick(final int position, View v) {
        listener.onDelete(position);
    }

    public void setListener(final StaffItemListener listener) {
        this.listener = listener;
    }

    public interface StaffItemListener {
        void onAdd();

        void onRemove();

        void onSelect(int index);

        void onDelete(int index);
    }
}
