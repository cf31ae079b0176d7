/*
 * Edits the list of takeout business-hour periods in an overlay, with at most three rows. Each row
 * is a TimePeriodView kept both in periodViews and in periodContainer. inflate must run first,
 * because it binds the container, title bar and add button that setPeriods, setConfirmListener and
 * setCloseListener use. setPeriods seeds the rows, the add and delete click listeners grow and
 * shrink them, and updatePeriodControls keeps the buttons in step after each change. Confirm
 * collects the rows and rejects any invalid or overlapping period with a toast; only then does it
 * pass the sorted list to the callback and dismiss.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.HourMinuteBean;
import com.dortevel.menu.bean.business.takeout.setting.TimePeriodBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TimeSelectDialog;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.TimePeriodView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 外卖营业时间段视图
 */
public class BusinessTimePeriodView extends BaseOverlayView {

    /**
     * 营业时间段最大个数
     */
    private static final int MAX_TIME_PERIODS = 3;

    /**
     * Rows in display order. This list must mirror the children of periodContainer, so every add
     * and remove touches both.
     */
    private List<TimePeriodView> periodViews = new LinkedList<>();

    private DialogTitleBar titleBar;
    private LinearLayout periodContainer;
    private View addTimePeriodButton;

    /**
     * Shared by every row. It opens a time picker for the tapped time view and writes the chosen
     * time back into that view.
     */
    private TimePeriodView.OnActionListener periodClickListener =
            new TimePeriodView.OnActionListener() {
                @Override
                public void onActionClick(View actionView) {
                    HourMinuteBean time;
                    // The view's tag holds the last chosen HourMinuteBean. A view that was never
                    // set has no tag, so the picker starts at 0:00.
                    if (actionView.getTag() != null) {
                        time = (HourMinuteBean) actionView.getTag();
                    } else {
                        time = new HourMinuteBean(0, 0);
                    }

                    // parent is read at click time, after the constructor has assigned it.
                    TimeSelectDialog dialog = new TimeSelectDialog(parent);
                    dialog.create();
                    dialog.setCurrentTime(time.hour, time.minute);
                    // The picked time reaches the view only when the dialog is confirmed.
                    dialog.setOnConfirmListener(selected -> bindHourMinute(actionView, selected));
                    dialog.show();
                }

                private void bindHourMinute(View actionView, HourMinuteBean time) {
                    // The tag is stored so that the next picker opens at this time; the text is
                    // formatted through R.string.hour_minute_format.
                    actionView.setTag(time);
                    ((TextView) actionView).setText(
                            ResourceUtils.getFormattedString(R.string.hour_minute_format,
                                    time.hour, time.minute));
                }
            };
    OverlayHost parent;

    public BusinessTimePeriodView(OverlayHost parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup overlay) {
        View view = inflater.inflate(R.layout.takeout_add_business_time_period, overlay);

        periodContainer = (LinearLayout) view.findViewById(R.id.ll_segment_time_container);
        titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.label_set_time_segment);

        addTimePeriodButton = view.findViewById(R.id.add_time_period);
        addTimePeriodButton.setOnClickListener(AddPeriodClickListener.create(this));
    }

    /**
     * Adds one empty row, then updatePeriodControls hides the add button once three rows exist.
     */
    void onAddClick(View v) {
        addPeriodView();
        updatePeriodControls();
    }

    private void addPeriodView() {
        TimePeriodView view = createPeriodView();
        periodViews.add(view);
        periodContainer.addView(view);
    }

    private TimePeriodView createPeriodView() {
        TimePeriodView view = new TimePeriodView(getContext());
        // Each row gets its own delete listener that carries that row, so onDeleteClick knows
        // which row to drop; the time-picking listener is shared by all rows.
        view.setOnDeleteIconClick(DeletePeriodClickListener.create(this, view));
        view.setOnActionListener(periodClickListener);
        return view;
    }


    void onDeleteClick(TimePeriodView view, View v) {
        removePeriod(view);
    }

    /**
     * Removal is reachable only from a visible delete icon. updatePeriodControls shows those icons
     * only when more than one row exists, so at least one row remains.
     */
    private void removePeriod(TimePeriodView view) {
        periodViews.remove(view);
        periodContainer.removeView(view);
        updatePeriodControls();
    }

    /**
     * Example with three rows: the add button is gone and every delete icon is shown. After one
     * row is deleted, add is shown again. With a single row, its delete icon is hidden.
     */
    private void updatePeriodControls() {
        int size = periodViews.size();
        if (size < MAX_TIME_PERIODS) {
            addTimePeriodButton.setVisibility(View.VISIBLE);
        } else {
            addTimePeriodButton.setVisibility(View.GONE);
        }

        if (size > 1) {
            for (TimePeriodView view : periodViews) {
                view.setDeleteVisible(true);
            }
        } else {
            // Assumes at least one row. setPeriods adds one before calling this, and removePeriod
            // leaves one behind.
            TimePeriodView view = periodViews.get(0);
            view.setDeleteVisible(false);
        }
    }

    /**
     * Call once after inflate. A null or empty list still yields one blank row. Rows are appended
     * to any existing ones, not replaced.
     */
    public void setPeriods(List<TimePeriodBean> timePeriods) {
        if (timePeriods == null || timePeriods.isEmpty()) {
            TimePeriodView view = createPeriodView();
            periodViews.add(view);
            periodContainer.addView(view);
        } else {
            for (TimePeriodBean period : timePeriods) {
                TimePeriodView view = createPeriodView();
                // The row receives clone() of each bean instead of the caller's instance.
                view.setTimePeriod(period.clone());
                periodViews.add(view);
                periodContainer.addView(view);
            }
        }

        updatePeriodControls();
    }

    /**
     * Must run after inflate, since the confirm button is looked up in the inflated view.
     */
    public void setConfirmListener(ValueCallback<List<TimePeriodBean>> callback) {
        View confirm = getView().findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(ConfirmPeriodClickListener.create(this, callback));
    }

    /**
     * Stops at the first row whose period is invalid. It shows a toast and leaves the overlay
     * open, and the callback is not called.
     */
    final void confirmPeriods(ValueCallback callback, View v) {
        List<TimePeriodBean> times = new ArrayList<>();
        for (TimePeriodView view : periodViews) {
            if (!view.isPeriodValid()) {
                ToastUtils.showShortToast(R.string.toast_end_time_should_be_later_than_start_time);
                return;
            } else {
                times.add(view.getTimePeriod());
            }
        }

        // Sorting by TimePeriodBean's natural order means overlap only needs checking between
        // neighbours.
        Collections.sort(times);
        // With two periods, touching counts as overlap: 9:00-12:00 and 12:00-14:00 give
        // end.compareTo(begin) of 0, which is >= 0, so they are rejected. With three periods, the
        // first pair is checked the same way, and the second pair is rejected only when the end is
        // strictly after the next begin. A single period skips both checks.
        if (times.size() == 2 && times.get(0).end.compareTo(times.get(1).begin) >= 0) {
            ToastUtils.showShortToast(R.string.toast_business_time_period_overlap);
            return;
        } else if (times.size() == 3 && (times.get(0).end.compareTo(times.get(1).begin) >= 0
                || times.get(1).end.compareTo(times.get(2).begin) > 0)) {
            ToastUtils.showShortToast(R.string.toast_business_time_period_overlap);
            return;
        }

        // The callback receives the sorted list before the overlay is dismissed.
        callback.accept(times);
        dismiss();
    }

    /**
     * Needs inflate first, because titleBar is bound there.
     */
    public void setCloseListener(ValueCallback<View> callback) {
        titleBar.setOnCloseListener(ClosePeriodClickListener.create(this, callback));
    }

    /**
     * The callback receives the clicked close view, then the overlay closes.
     */
    void onCloseClick(ValueCallback callback, View v) {
        callback.accept(v);
        dismiss();
    }
}
