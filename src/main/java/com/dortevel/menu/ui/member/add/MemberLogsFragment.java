/*
 * Shows one member's log entries in a list. newInstance stores the member in the arguments under
 * "member", and onCreateView inflates the layout, reads the member back and starts loadLogs.
 * loadLogs asks the server for that member's logs through an io scheduler transform and shows a
 * loading message. A response with a non-null list replaces the list's adapter with one over the
 * returned entries, and a failure shows the error message as the title.
 */
package com.dortevel.menu.ui.member.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberLogBean;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.member.GetMemberLogsRequest;
import com.dortevel.menu.model.cloud.member.GetMemberLogsResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.member.adapter.MemberLogAdapter;

import java.util.ArrayList;

/**
 * 会员日志
 */
public class MemberLogsFragment extends BaseFragment {

    private MemberBean member;
    private ListView logListView;

    /**
     * Use this factory instead of the constructor, because onCreateView reads the member from the
     * arguments under the same "member" key, and fragment arguments are kept when Android
     * recreates the fragment.
     */
    public static MemberLogsFragment newInstance(MemberBean member) {
        MemberLogsFragment fragment = new MemberLogsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", member);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_logs_fragment, container, false);
        logListView = (ListView) view.findViewById(R.id.lv_log_list);

        // The member has to be read before loadLogs runs, because the request is built from
        // member.id.
        member = (MemberBean) getArguments().getSerializable("member");
        loadLogs();
        return view;
    }

    private void showLogs(ArrayList<MemberLogBean> logs) {
        // Each successful load builds a new adapter over the returned list and replaces the
        // previous one.
        MemberLogAdapter memberLogAdapter = new MemberLogAdapter(getContext(), logs);
        logListView.setAdapter(memberLogAdapter);
    }

    public void loadLogs() {
        // The loading message shown here is dismissed in handleResponse once a response arrives.
        showMessageRes(R.string.net_in_get);
        ZimeServer.getMember()
                .getMemberLogs(new GetMemberLogsRequest(member.id))
                .compose(SchedulerTransformers.io())
                .subscribe(new NetworkSubscriber() {

                    @Override
                    public void onResponse(Object response) {
                        // The cast expects the getMemberLogs call to deliver a
                        // GetMemberLogsResponse.
                        handleResponse((GetMemberLogsResponse) response);
                    }

                    public void handleResponse(GetMemberLogsResponse response) {
                        // The loading message is dismissed even when the list is null, and in that
                        // case the list keeps whatever it already showed.
                        dismissLoading();
                        //更新UI
                        if (response.list != null) {
                            showLogs(response.list);
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        showTitle(error.getMessage());
                    }
                });
    }

}
