/*
 * Declares the dine-in cloud operations, each returned as an RxJava Observable: shift and
 * business-day information, settling and reversing a business day, print tasks, log upload,
 * feedback and the offline-order upload. Parameter order differs between related calls.
 * reverseBusinessDay takes an int operator_id before the Calendar, while settleBusinessDay takes
 * the Calendar first and a long operator_id.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.function.GetPrintTaskRequest;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskRequest;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;
import com.dortevel.menu.model.cloud.others.FeedBackResponse;
import com.dortevel.menu.model.cloud.others.UploadLogResponse;

import java.io.File;
import java.util.Calendar;

import rx.Observable;

/**
 * 堂食相关的云端服务
 */
public interface CloudBusinessService {

	/**
	 * 获取营业日和交班日的信息
	 */
	Observable<ShiftCheckInfoBean> getShiftCheckInfo();

	/**
	 * 冲正营业日
	 */
	Observable<ReverseBusinessDayResponse> reverseBusinessDay(int operator_id, Calendar date, long operate_time, long shift_time);

	/**
	 * Unlike the other operations, this takes a prebuilt request object instead of plain arguments
	 * for the implementation to wrap.
	 */
	Observable<GetPrintTaskResponse> getPrintTask(GetPrintTaskRequest request);

	/**
	 * Like getPrintTask, the caller's request object is handed to the server client in the
	 * implementation as it is.
	 */
	Observable<UpdatePrintTaskResponse> updatePrintTask(UpdatePrintTaskRequest request);

	/**
	 * 上传客户端日志
	 *
	 * @param description 描述信息
	 * @param file        待上传的文件
	 */
	Observable<UploadLogResponse> uploadLog(String description, File file);

	/**
	 * 提交客户反馈信息
	 */
	Observable<FeedBackResponse> submitFeedBack(String feedback, String contact);

	/**
	 * 结算营业日
	 */
	Observable<BusinessDaySettleResponse> settleBusinessDay(Calendar date, long operator_id, long operate_time, long shift_time);
	
	/** 
	 * 查询营业日状态
	 */
	Observable<BusinessDayQueryResponse> queryBusinessDay();
	 /**
      * 上传离线订单
      */
   Observable<ResponseSuccess> uploadOfflineData();
}
