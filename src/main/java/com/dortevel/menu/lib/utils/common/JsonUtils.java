/*
 * Serializes and parses JSON through fastjson's static JSON methods. Every alias forwards to
 * toJson, fromJson or parseArray, so behaviour is that of those three calls.
 */
package com.dortevel.menu.lib.utils.common;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through fastjson.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        // Takes a full java.lang.reflect.Type, so generic targets such as the getType() of a
        // fastjson TypeReference keep their type arguments; the result is cast to whatever T the
        // caller assigns.
        return JSON.parseObject(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return parseArray(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return parseArray(json, clazz);
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        return parseArray(json, clazz);
    }
}
