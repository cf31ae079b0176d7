/*
 * Builds a points operation record for one member: the factory fills the inherited operator,
 * operation, remark and points fields plus member_id. The operator is the current user ID turned
 * into a string.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.menu.dao.config.UserInfo;

/**
 * The operation code passed in is copied as is (MemberPointsBean.OperationType).
 */
public class PointsOperationBean extends MemberPointsBean {

	public String member_id;

	public static PointsOperationBean getPointsOperationBean(
			MemberBean memberBean, int operation, int points, String remark) {
		PointsOperationBean pointsOperationBean = new PointsOperationBean();
		pointsOperationBean.operator_id = UserInfo.getUserID() + "";
		pointsOperationBean.member_id = memberBean.id;

		pointsOperationBean.operation = operation;

		pointsOperationBean.remark = remark;
		pointsOperationBean.points = points;
		return pointsOperationBean;
	}
}
