package com.dortevel.menu.bean.member;

import com.dortevel.menu.dao.config.UserInfo;

/**
 * Only operation 1 is copied; any other value leaves operation as the superclass initialises it.
 */
public class PointsOperationBean extends MemberPointsBean {

	public String member_id;

	public static PointsOperationBean getPointsOperationBean(
			MemberBean memberBean, int operation, int points, String remark) {
		PointsOperationBean pointsOperationBean = new PointsOperationBean();
		// Operator is the current user, stored as a string.
		pointsOperationBean.operator_id = UserInfo.getUserID() + "";
		pointsOperationBean.member_id = memberBean.id;

		if (operation == MemberPointsBean.OperationType.SUB_POINTS) {
			pointsOperationBean.operation = MemberPointsBean.OperationType.SUB_POINTS;
		}

		pointsOperationBean.remark = remark;
		pointsOperationBean.points = points;
		return pointsOperationBean;
	}
}
