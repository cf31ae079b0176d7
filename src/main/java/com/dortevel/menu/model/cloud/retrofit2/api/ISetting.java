package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.basic.dish.ModifyDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.ModifyDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.SetDishsetDetailsRequest;
import com.dortevel.menu.model.cloud.basic.dish.SetDishsetDetailsResponse;
import com.dortevel.menu.model.cloud.basic.dish.SortDishesRequest;
import com.dortevel.menu.model.cloud.basic.dish.SortDishesResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.ModifyDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.ModifyDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.SortCategoriesRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.SortCategoriesResponse;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.setting.GetBusinessSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetDiscountMarkingActivityResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatRequest;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeRequest;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;
import com.dortevel.menu.model.cloud.setting.ModifyBusinessSettingRequest;
import com.dortevel.menu.model.cloud.setting.ModifyBusinessSettingResponse;
import com.dortevel.menu.model.cloud.setting.SetPrintFormatRequest;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * <pre>
 * description: 门店设置相关请求
 * </pre>
 */
public interface ISetting {

    /**
     * 获取商户信息
     */
    @POST("v3/shop/info/get")
    Observable<GetShopInfoResponse> getShopSetting(@Body BaseShopRequest request);

    /**
     * 更新商户信息
     */
    @POST("v3/shop/info/update")
    Observable<ModifyShopInfoResponse> modShopSetting(@Body ModifyShopInfoRequest request);

    /**
     * 获取营业设置
     */
    @POST("v3/settings/business/get")
    Observable<GetBusinessSettingResponse> getBusinessSetting(@Body BaseShopRequest request);

    /**
     * 修改营业设置
     */
    @POST("v3/settings/business/set")
    Observable<ModifyBusinessSettingResponse> modBusinessSetting(
            @Body ModifyBusinessSettingRequest request);

    /**
     * 添加菜品分类
     */
    @POST("v3/category/add")
    Observable<AddDishCategoryResponse> addDishCategory(@Body AddDishCategoryRequest addRequest);

    /**
     * 修改菜品分类
     */
    @POST("v3/category/modify")
    Observable<ModifyDishCategoryResponse> modifyDishCategory(
            @Body ModifyDishCategoryRequest modifyRequest);

    /**
     * 菜品分类排序
     */
    @POST("v3/category/rank")
    Observable<SortCategoriesResponse> sortDishCategories(@Body SortCategoriesRequest sortRequest);

    /**
     * 菜品排序
     */
    @POST("v3/dish/rank")
    Observable<SortDishesResponse> sortDishes(@Body SortDishesRequest sortRequest);

    /**
     * 添加、修改、删除菜品
     */
    @POST("v3/dishes/modify")
    Observable<ModifyDishResponse> modifyDish(@Body ModifyDishRequest modifyRequest);

    /**
     * 添加、修改、删除套餐详情
     */
    @POST("v3/meal/set")
    Observable<SetDishsetDetailsResponse> setDishsetDetails(
            @Body SetDishsetDetailsRequest detailsRequest);

    /**
     * 第n件打折
     */
    @POST("v3/marketing_activity/current_nth_discount")
    Observable<GetDiscountMarkingActivityResponse> getNthDiscountMarkingActivity(
            @Body BaseShopRequest request);

    /**
     * 获取打印方案
     */
    @POST("v3/printscheme/get")
    Observable<GetPrintSchemeResponse> getPrintSchemes(@Body GetPrintSchemeRequest request);

    /**
     * 上传打印小票logo图片
     */
    @Multipart
    @POST("v3/print_format/upload_bill_logo")
    Observable<String> uploadBillLogo(@PartMap() Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> parts);

    /**
     * 终端打印格式设置 - 获取终端打印格式
     */
    @POST("v3/print_format/get")
    Observable<GetPrintFormatResponse> getPrintFormatList(@Body GetPrintFormatRequest request);

    /**
     * 终端打印格式设置
     */
    @POST("v3/print_format/set")
    Observable<GetPrintFormatResponse> setPrintFormatList(@Body SetPrintFormatRequest request);

}
