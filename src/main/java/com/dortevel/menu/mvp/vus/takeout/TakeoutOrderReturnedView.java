/*
 * Shows a returned takeout order. The shared order detail view is embedded in a frame, and the
 * returning user, the return time and the reason are shown in separate text fields. inflate must
 * run before setOrder, which fills the embedded detail and the return fields from one
 * TakeoutOrderBean.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.mvp.view.InflatableView;

public class TakeoutOrderReturnedView implements InflatableView {
    private View view;
    private FrameLayout flOrderDetail;
    private TakeoutOrderDetailView orderDetailView;

    // 退单显示相关信息
    private TextView userText;
    private TextView timeText;
    private TextView reasonText;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.takeout_order_detail_returned, container, false);
        // bindViews must come first because it sets flOrderDetail, which receives the detail
        // view's root.
        bindViews(view);
        orderDetailView = new TakeoutOrderDetailView();
        orderDetailView.inflate(inflater, container);
        flOrderDetail.addView(orderDetailView.getView());
    }

    @Override
    public View getView() {
        return view;
    }

    private void bindViews(View view) {
        flOrderDetail = (FrameLayout) view.findViewById(R.id.fl_order_detail);
        userText = (TextView) view.findViewById(R.id.tv_user_of_returned);
        timeText = (TextView) view.findViewById(R.id.tv_time_of_returned);
        reasonText = (TextView) view.findViewById(R.id.tv_returned_reason);
    }

    /**
     * Only valid after inflate; a null returned_user leaves the user text empty.
     */
    public void setOrder(TakeoutOrderBean bean) {
        orderDetailView.showOrder(bean);
        userText.setText(bean.returned_user == null ? null : bean.returned_user.name);
        // The return time is shown through TakeoutOrderBean.formatTime, while the reason text is
        // set as it is.
        timeText.setText(TakeoutOrderBean.formatTime(bean.returned_at));
        reasonText.setText(bean.returned_reason);
    }
}
