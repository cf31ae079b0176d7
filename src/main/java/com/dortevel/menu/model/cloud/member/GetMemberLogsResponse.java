/*
 * Plain holder for a list of member log entries; it does not extend Response.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.bean.member.MemberLogBean;

import java.util.ArrayList;

public class GetMemberLogsResponse {
    public ArrayList<MemberLogBean> list;
}
