package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.account.CreateShopRequest;
import com.dortevel.menu.model.cloud.account.CreateShopResponse;
import com.dortevel.menu.model.cloud.account.FirstSetPwdRequest;
import com.dortevel.menu.model.cloud.account.GetAuthCodeRequest;
import com.dortevel.menu.model.cloud.account.GetAuthCodeResponse;
import com.dortevel.menu.model.cloud.account.LoginRequest;
import com.dortevel.menu.model.cloud.account.LoginResponse;
import com.dortevel.menu.model.cloud.account.LogoutRequest;
import com.dortevel.menu.model.cloud.account.ModPwdRequest;
import com.dortevel.menu.model.cloud.account.ResetPwdRequest;
import com.dortevel.menu.model.cloud.account.SelectShopRequest;
import com.dortevel.menu.model.cloud.account.SelectShopResponse;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardResponse;
import com.dortevel.menu.model.cloud.account.VerifyAccountPhoneRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountPhoneResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 账户相关请求
 * </pre>
 */
public interface IAccount {

    /**
     * 获取验证码
     */
    @POST("v3/verifycode/get")
    Observable<GetAuthCodeResponse> getAuthCode(@Body GetAuthCodeRequest request);

    /**
     * 登录
     */
    @POST("v3/account/login")
    Observable<LoginResponse> login(@Body LoginRequest request);

    /**
     * 登出
     */
    @POST("v3/account/exit")
    Observable<Response> logout(@Body LogoutRequest request);

    /**
     * 检查手机号
     */
    @POST("v3/account/check")
    Observable<VerifyAccountPhoneResponse> verifyAccountPhone(
            @Body VerifyAccountPhoneRequest request);

    /**
     * 检查手机号和对应的会员卡号
     */
    @POST("v3/account/card/check")
    Observable<VerifyAccountCardResponse> verifyAccountCard(@Body VerifyAccountCardRequest request);

    /**
     * 首次登录需要设置密码
     */
    @POST("v3/account/resetpwd")
    Observable<LoginResponse> setPwdAtFirstLogin(@Body FirstSetPwdRequest request);

    /**
     * 重置密码
     */
    @POST("v3/account/forgetpwd")
    Observable<Response> resetPwd(@Body ResetPwdRequest request);

    /**
     * 修改密码
     */
    @POST("v3/account/modifypwd")
    Observable<Response> modPwd(@Body ModPwdRequest request);

    /**
     * 创建门店
     */
    @POST("v3/shop/create")
    Observable<CreateShopResponse> createShop(@Body CreateShopRequest request);

    /**
     * 选择登录门店
     */
    @POST("v3/loginshop/select")
    Observable<SelectShopResponse> selectLoginShop(@Body SelectShopRequest request);
}
