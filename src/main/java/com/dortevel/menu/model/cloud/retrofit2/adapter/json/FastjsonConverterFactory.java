/*
 * Plugs fastjson into Retrofit in both directions. The factory returns a new converter for every
 * type. Requests are serialized straight to UTF-8 JSON bytes. Responses are checked against the
 * envelope's resultCode before the same body text is parsed a second time into the declared type,
 * and a failed check surfaces as an unchecked ResponseException from convert.
 */
package com.dortevel.menu.model.cloud.retrofit2.adapter.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.ZimeTask;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters over fastjson. Request bodies go as application/json; a response body is a
 * flat envelope {resultCode, errorMsg, timestamp, ...}: resultCode 1 is read into the declared type,
 * any other code is raised as a {@link ResponseException}.
 */
public class FastjsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastjsonConverterFactory create() {
        return new FastjsonConverterFactory();
    }

    private FastjsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Accepts every type, so this factory answers all calls, and any converter factory added
        // after it is never asked.
        return new ResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Likewise never declines a request type.
        return new RequestConverter<>();
    }

    static final class RequestConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) throws IOException {
            // DisableCircularReferenceDetect makes fastjson write a repeated object in full each
            // time instead of a "$ref" reference.
            return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body into memory; the finally closes it even when
                // parsing throws.
                String body = value.string();
                JSONObject envelope = JSON.parseObject(body);
                if (envelope == null) {
                    // A body that fastjson parses to null becomes RESPONSE_ERROR with the
                    // abnormal-response text.
                    throw new ResponseException(ZimeTask.RESPONSE_ERROR, ResourceUtils.getString(R.string.response_abnormal), body);
                }
                // getInteger also converts numeric text, so "1" and 1 both pass, while
                // {"resultCode":1009} throws with code 1009.
                Integer code = envelope.getInteger("resultCode");
                if (code == null || code != 1) {
                    // A missing resultCode is reported as RESPONSE_ERROR, any other value keeps
                    // its own code, and errorMsg is null when that key is absent.
                    throw new ResponseException(code == null ? ZimeTask.RESPONSE_ERROR : code, envelope.getString("errorMsg"), body);
                }
                // The full body, envelope fields included, is parsed into the declared type, so
                // that type can read resultCode too.
                return JSON.parseObject(body, type);
            } finally {
                value.close();
            }
        }
    }
}
