/*
 * Converts JSON text into plain Java collections with org.json: objects become HashMaps, arrays
 * become ArrayLists, and every other value is kept as org.json returns it. Nested objects and
 * arrays are written back to text and parsed again by the same two methods, so nesting of any
 * depth is converted. On invalid JSON, jsonToArray and jsonToMap print the error and return null,
 * while jsonToParams returns an empty container.
 */
package com.helper.params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamsHelper {

    /**
     * Example: [{"a":1},[2],"x"] gives a list holding the map {a=1}, the list [2] and "x".
     */
    public static ArrayList jsonToArray(String jsonArray) {

        try {
            JSONArray array = new JSONArray(jsonArray);

            ArrayList<Object> dataList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);

                if (obj instanceof JSONObject) {
                    dataList.add(jsonToMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    dataList.add(jsonToArray(obj.toString()));
                } else {
                    // Strings, numbers, booleans and JSONObject.NULL are stored unchanged; a JSON
                    // null is not turned into a Java null.
                    dataList.add(obj);
                }
            }

            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails; callers must handle a null result.
        return null;
    }

    public static Map<String, ?> jsonToMap(String jsonMap) {

        try {
            JSONObject jsonObject = new JSONObject(jsonMap);

            Map<String, Object> dataMap = new HashMap<>();

            // Keys come from the parsed object, so a key repeated in the text keeps a single
            // entry.
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();)
            {
                String key = iterator.next();
                Object obj = jsonObject.get(key);

                if (obj instanceof JSONObject) {
                    dataMap.put(key, jsonToMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    dataMap.put(key, jsonToArray(obj.toString()));
                } else {
                    dataMap.put(key, obj);
                }
            }

            return dataMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same conversion as jsonToMap, but it fills a ParamsContainer so later lookups of absent keys
     * give "" instead of null.
     */
    public static ParamsContainer jsonToParams(String json){
        ParamsContainer params = new ParamsContainer();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();)
            {
                String key = iterator.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONObject) {
                    params.put(key, jsonToMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    params.put(key, jsonToArray(obj.toString()));
                } else {
                    params.put(key, obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a parse error this is the empty container that was created before the try.
        return params;
    }

    public static String jsonFromMap(Map<String, ?> map)
    {
        return new JSONObject(map).toString();
    }
}
