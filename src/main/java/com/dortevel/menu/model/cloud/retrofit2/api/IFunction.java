package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.function.GetPrintTaskRequest;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskRequest;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 功能API
 * </pre>
 */

public interface IFunction {

    /**
     * 获取打印任务信息
     */
    @POST("v3/print_task/list")
    Observable<GetPrintTaskResponse> getPrintTaskList(@Body GetPrintTaskRequest request);

    /**
     * 批量更新打印任务信息
     */
    @POST("v3/print_task/modify")
    Observable<UpdatePrintTaskResponse> updatePrintTask(@Body UpdatePrintTaskRequest request);

}
