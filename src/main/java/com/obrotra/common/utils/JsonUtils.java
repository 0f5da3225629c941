package com.obrotra.common.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {
    /**
     * map转换成json字符串
     */
    public static String parseMapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
