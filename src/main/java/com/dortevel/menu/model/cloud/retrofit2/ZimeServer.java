/*
 * Builds one shared Retrofit client the first time it is needed, and hands out cached
 * implementations of each server API interface. Every getter goes through getRetrofit(), so the
 * first getter to run builds the OkHttp client, base URL and converters, and later getters reuse
 * them. Each interface proxy is created once and kept in a static field, so all callers in the
 * process share the same instance. Interface methods return RxJava Observables, and request and
 * response bodies are converted with Fastjson.
 */
package com.dortevel.menu.model.cloud.retrofit2;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dortevel.menu.ServerConfig;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.model.cloud.retrofit2.adapter.json.FastjsonConverterFactory;
import com.dortevel.menu.model.cloud.retrofit2.api.IAccount;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;
import com.dortevel.menu.model.cloud.retrofit2.api.IEditMenu;
import com.dortevel.menu.model.cloud.retrofit2.api.IFunction;
import com.dortevel.menu.model.cloud.retrofit2.api.IMember;
import com.dortevel.menu.model.cloud.retrofit2.api.IProduction;
import com.dortevel.menu.model.cloud.retrofit2.api.ISetting;
import com.dortevel.menu.model.cloud.retrofit2.api.ISnack;
import com.dortevel.menu.model.cloud.retrofit2.api.ITakeout;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 智能点餐服务器Retrofit2接口封装
 */
public class ZimeServer {

    /**
     * Shared by every API proxy. It stays null until the first getter call builds it and is not
     * rebuilt after that, so a later change to the server host or the debug flag has no effect on
     * it.
     */
    private static Retrofit retrofit;

    /**
     * Each proxy field here and below stays null until its getter first runs, and then holds the
     * Retrofit-generated implementation for the rest of the process.
     */
    private static IAccount iAccount;

    private static IDinner iDinner;

    private static ISnack iSnack;

    private static ITakeout iTakeout;

    private static IProduction iProduction;

    private static IFunction iFunction;

    private static ISetting iSetting;

    private static IMember iMember;

    private static IEditMenu iEditMenu;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only debug builds add Stetho as a network interceptor and a logger as an application
            // interceptor; release builds get a bare client.
            if (Config.isDebugVersion()) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // BODY level logs the headers and the full request and response bodies.
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(interceptor);
            }
            // Interface paths such as v3/account/login are relative and resolve against host plus
            // menusV3Path, and Retrofit rejects a base URL that does not end in a slash. The
            // RxJava adapter is what lets interface methods return Observable.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.serverHost + ServerConfig.menusV3Path)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(FastjsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofit;
    }

    /**
     * 账户相关API(登陆、注册、登出、密码、手机等)
     */
    public static IAccount getAccount() {
        // Created on the first request and reused after that; create returns a dynamic proxy that
        // turns each annotated method call into an HTTP request.
        if (iAccount == null) {
            iAccount = getRetrofit().create(IAccount.class);
        }
        return iAccount;
    }

    /**
     * 堂食相关API
     */
    public static IDinner getDinner() {
        if (iDinner == null) {
            iDinner = getRetrofit().create(IDinner.class);
        }
        return iDinner;
    }

    /**
     * 快餐相关API
     */
    public static ISnack getSnack() {
        if (iSnack == null) {
            iSnack = getRetrofit().create(ISnack.class);
        }
        return iSnack;
    }

    /**
     * 外卖相关API
     */
    public static ITakeout getTakeout() {
        if (iTakeout == null) {
            iTakeout = getRetrofit().create(ITakeout.class);
        }
        return iTakeout;
    }

    /**
     * 生产相关API
     */
    public static IProduction getProduction() {
        if (iProduction == null) {
            iProduction = getRetrofit().create(IProduction.class);
        }
        return iProduction;
    }

    /**
     * 功能相关API
     */
    public static IFunction getFunction() {
        if (iFunction == null) {
            iFunction = getRetrofit().create(IFunction.class);
        }
        return iFunction;
    }

    /**
     * 门店设置相关API
     */
    public static ISetting getSetting() {
        if (iSetting == null) {
            iSetting = getRetrofit().create(ISetting.class);
        }
        return iSetting;
    }

    /**
     * 会员相关
     */
    public static IMember getMember() {
        if (iMember == null) {
            iMember = getRetrofit().create(IMember.class);
        }
        return iMember;
    }

    /**
     * 修改菜谱
     */
    public static IEditMenu getEditMenu() {
        // Same lazy pattern as the other getters, so the first call also builds the shared
        // Retrofit instance if no other getter has run yet.
        if (iEditMenu == null) {
            iEditMenu = getRetrofit().create(IEditMenu.class);
        }
        return iEditMenu;
    }
}
