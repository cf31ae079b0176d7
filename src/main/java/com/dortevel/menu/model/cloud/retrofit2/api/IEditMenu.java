package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.menu.ModifyMenuImageRequest;
import com.dortevel.menu.model.cloud.menu.ModifyMenuImageResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 菜谱
 * </pre>
 */
public interface IEditMenu {

    /**
     * 修改菜谱图片
     */
    @POST("v3/dishes/update_menu_image")
    Observable<ModifyMenuImageResponse> modifyMenuImage(@Body ModifyMenuImageRequest request);
}
