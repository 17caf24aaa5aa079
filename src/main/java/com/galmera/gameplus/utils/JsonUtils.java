package com.galmera.gameplus.utils;

import com.galmera.gameplus.utils.json.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON helpers over utils.json.ObjectMapper. Bad or null JSON gives null (or "" from getValue).
 */
public class JsonUtils {

    /**
     * The reply envelope as the four String keys code, message, data and nextAction.
     */
    public static Map<?, ?> bindDataToModel(String json) {
        if (json == null) {
            return null;
        }
        // HttpClient treats the null returned for bad JSON as no answer.
        return ObjectMapper.bindDataToMap(json);
    }

    public static <T> T bindData(String json, Class<T> classType) {
        if (json == null) {
            // Null JSON gives null without calling ObjectMapper; bindDataList below does the same.
            return null;
        }
        return ObjectMapper.bindModel(json, classType);
    }

    public static <T> List<T> bindDataList(String json, Class<T> classType) {
        if (json == null) {
            return null;
        }
        return ObjectMapper.bindModelList(json, classType);
    }

    /**
     * The value of a top-level key as text; "" when the key is missing or the JSON is bad.
     */
    public static String getValue(String json, String key) {
        if (json == null || key == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A JSON null counts as missing, so the text "null" is never returned.
            if (!jsonObject.has(key) || jsonObject.isNull(key)) {
                return "";
            }
            // Numbers and nested objects come back as text, e.g. 5 gives "5" and {"a":1} gives its
            // JSON text.
            return jsonObject.get(key).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
