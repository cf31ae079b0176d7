package com.dortevel.menu.model.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.lib.utils.common.ParamEncryptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 请求类
 */
@Deprecated
public abstract class Request {

    /**
     * These defaults only last until the constructor runs initRequest, which overwrites every
     * field except nonce.
     */
    private String str_client_os = "android";
    private String str_client_os_version = "";
    private String str_client_model_type = "";
    private String str_client_screen_resolution = "1024*768";
    private String str_client_mac = "";
    private String str_client_language = "zh-cn";
    private String str_client_app_version = "";
    /**
     * Null means setNonce was never called, and toParts then leaves the nonce parameter out.
     */
    private Long nonce = null;

    /**
     * initRequest is called from this constructor, so an override runs before the subclass's own
     * field initializers have been applied.
     */
    public Request() {
        initRequest();
    }

    protected void initRequest() {
        str_client_os = SystemInfo.getSystemName();
        str_client_os_version = SystemInfo.getSystemVersion();
        str_client_model_type = SystemInfo.getPhoneModel();
        // Model names longer than 45 characters are cut to their first 45. A 50-character name is
        // sent as its first 45 characters.
        if (str_client_model_type.length() > 45) {
            str_client_model_type = str_client_model_type.substring(0, 45);
        }
        str_client_screen_resolution = SystemInfo.getScreenResolution();
        str_client_mac = SystemInfo.getMacAddress();
        str_client_language = SystemInfo.getCurLanguage();
        str_client_app_version = SystemInfo.getVersionName();
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }


    /**
     * 转为JSON字符串
     *
     * @return JSON字符串
     */
    @Override
    public String toString() {
        // fastjson builds this string from public getters and public fields, so the private client
        // fields above do not appear in it.
        return JSON.toJSONString(this);
    }

    /**
     * 转为post请求
     *
     * @param url 请求地址
     * @return post请求
     */
    public PostMethod toPost(String url) {
        PostMethod post = new PostMethod(url);
        // Asks the server to close the connection after its response, so the connection is not
        // kept alive for reuse.
        post.setRequestHeader("Connection", "close");
        post.setRequestEntity(new MultipartRequestEntity(toPartArray(), post.getParams()));
        return post;
    }

    private Part[] toPartArray() {
        List<Part> parts = toParts();
        Part[] array = new Part[parts.size()];
        // Keeps the order from toParts: client fields, then nonce, then anything a subclass
        // appends.
        for (int i = 0; i < parts.size(); ++i) {
            array[i] = parts.get(i);
        }

        return array;
    }


    /**
     * 转为请求参数,子类重写该方法, 将字段和方法返回值转为请求参数
     *
     * @return 请求参数列表
     */
    protected List<Part> toParts() {
        // Overrides that call super.toParts() and append to it keep these common client parameters
        // first.
        List<Part> list = new ArrayList<>();
        list.add(toStringPart("str_client_os", str_client_os));
        list.add(toStringPart("str_client_os_version", str_client_os_version));
        list.add(toStringPart("str_client_model_type", str_client_model_type));
        list.add(toStringPart("str_client_screen_resolution", str_client_screen_resolution));
        list.add(toStringPart("str_client_mac", str_client_mac));
        list.add(toStringPart("str_client_language", str_client_language));
        list.add(toStringPart("str_client_app_version", str_client_app_version));
        if (nonce != null)
            list.add(toStringPart("nonce", nonce));

        return list;
    }

    /**
     * 转为字符串请求参数, 请求参数值为{@link String}类型
     *
     * @param key   参数键
     * @param value String值
     * @return 字符串请求参数
     */
    protected StringPart toStringPart(String key, String value) {
        return new StringPart(key, value, "UTF-8");
    }

    /**
     * 转为字符串请求参数, 请求参数为{@link Integer}类型
     *
     * @param key   参数键
     * @param value Integer值
     * @return 字符串请求参数
     * @see #toStringPart(String, String)
     */
    protected StringPart toStringPart(String key, int value) {
        return new StringPart(key, String.valueOf(value), "UTF-8");
    }

    /**
     * 转为字符串请求参数, 请求参数为{@link Long}类型
     *
     * @param key   参数键
     * @param value Long值
     * @return 字符串请求参数
     * @see #toStringPart(String, String)
     */
    protected StringPart toStringPart(String key, long value) {
        return new StringPart(key, String.valueOf(value), "UTF-8");
    }

    /**
     * 转为字符串请求参数, 请求参数为{@link Float}类型
     *
     * @param key   参数键
     * @param value Float值
     * @return 字符串请求参数
     * @see #toStringPart(String, String)
     */
    protected StringPart toStringPart(String key, float value) {
        return new StringPart(key, String.valueOf(value), "UTF-8");
    }

    /**
     * 转为字符串请求参数, 参数值为{@link Integer},1表示true,0表示false
     *
     * @param key   参数键
     * @param value Boolean值
     * @return 字符串请求参数
     * @see #toStringPart(String, String)
     */
    protected StringPart toStringPart(String key, boolean value) {
        // Booleans go through the int overload, so true is sent as "1" and false as "0".
        return toStringPart(key, value ? 1 : 0);
    }

    /**
     * 转为字符串请求参数, 请求参数值为{@link String}类型
     *
     * @param key     参数键
     * @param value   String值
     * @param encrypt 真为加密, 否为不加密
     * @return 字符串请求参数
     * @see #toStringPart(String, String)
     */
    protected StringPart toStringPart(String key, String value, boolean encrypt) {
        // A null or empty value is sent as it is, without encryption.
        if (encrypt && !TextUtils.isEmpty(value))
            value = ParamEncryptor.encrypt(value);

        // Like the other overloads, this one passes the UTF-8 charset.
        return new StringPart(key, value, "UTF-8");
    }

    public static void downFile(String url, GetTask.OnGetListener listener) {
        new GetTask(url, listener).execute();
    }

}
