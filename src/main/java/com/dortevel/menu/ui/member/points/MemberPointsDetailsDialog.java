/*
 * Lists a member's points history. When the window is attached, it reads the MemberBean from
 * "memberBean", puts the phone and name into the title and requests the history with
 * GetPointsListRequest. A successful reply's list is shown through a MemberPointsAdapter, while a
 * failed one replaces the progress message with the error text.
 */
package com.dortevel.menu.ui.member.points;

import android.os.Bundle;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberPointsBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.points.GetPointsListRequest;
import com.dortevel.menu.model.cloud.member.points.GetPointsListResponse;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.adapter.MemberPointsAdapter;

import java.util.ArrayList;

/**
 * 会员积分对话框
 *
 */
public class MemberPointsDetailsDialog extends PopupActivity {

    private ListView pointsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.member_points_details_dialog);
        bindViews();
    }

    private void bindViews() {
        pointsListView = (ListView) findViewById(R.id.lv_member_points_list);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MemberBean bean = (MemberBean) getIntent()
                .getSerializableExtra("memberBean");
        // The points_operation_title string is used as a format pattern that receives the phone
        // and then the name; appending "" turns each into a String.
        String title = String.format(getText(R.string.points_operation_title).toString(), bean.phone + "", bean.name + "");
        setTitleWithSize(title, 18);
        loadPoints(bean);
    }

    /**
     * Runs each time the window is attached, and every successful run installs a fresh adapter.
     */
    public void loadPoints(MemberBean bean) {
        showMessage("正在加载数据...");
        GetPointsListRequest.execute(bean, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                if(response.isSuccess()){
                    dismissMessage();
                    // The cast relies on this request answering with a GetPointsListResponse.
                    GetPointsListResponse result = (GetPointsListResponse)response;
                    ArrayList<MemberPointsBean> list = result.list;
                    // A null list leaves the list view as it was, while an empty list still
                    // installs an adapter with no rows.
                    if(list != null){
                        MemberPointsAdapter adapter = new MemberPointsAdapter(MemberPointsDetailsDialog.this, list);
                        pointsListView.setAdapter(adapter);
                    }
                } else {
                    hideMessageWithText(response.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }
        });
    }

}
