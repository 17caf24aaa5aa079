/*
 * Turns JSON text into Java values. bindModel creates an instance through the no-argument
 * constructor and hands each top-level key, with its value as text, to ModelReflector.setProperty.
 * bindModelList does the same for each element of a JSON array. bindDataToMap reduces a response
 * envelope to four string entries. Malformed JSON yields null instead of an exception.
 */
package com.galmera.gameplus.utils.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {
	
	/**
	 * 把JsonObject对象转换为Map，字段均为String
	 * 
	 * @param postStr
	 */
	public static Map bindDataToMap(String postStr) {
		try {
			JSONObject jsonObject = new JSONObject(postStr);
			Map map = new HashMap();
			
			// Each entry falls back along a chain: "return_code" wins over "code", which defaults
			// to "0", and "return_message" wins over "message", which wins over "msg". For
			// example, {"code":"5","msg":"bad"} gives code "5" and message "bad".
			String code = jsonObject.has("code") ? jsonObject.getString("code") : "0";
			String newCode = jsonObject.has("return_code") ? jsonObject.getString("return_code") : code;
			String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
			String msgOther = jsonObject.has("message") ? jsonObject.getString("message") : msg;
			String message = jsonObject.has("return_message") ? jsonObject.getString("return_message") : msgOther ;
			String data = jsonObject.has("data") ? jsonObject.getString("data") :  "";
			String nextAction = jsonObject.has("nextAction") ? jsonObject.getString("nextAction") : "";
			
			map.put("code", newCode);
			map.put("message", message);
			map.put("data", data);
			map.put("nextAction", nextAction);

			return map;
		} catch (JSONException e) {
		}
		
		// Reached only when parsing or reading a present key throws JSONException, which is
		// swallowed above.
		return null;
	}

	/**
	 * 从Json的Object转化为某Model对象
	 */
	public static <T> T bindModel(String postStr,Class<T> classType) {
		T item = null;
		try {
			JSONObject jsonObject = new JSONObject(postStr);
			try {
				// newInstance needs an accessible no-argument constructor; when it is missing or
				// private, the catches below return null.
				item = classType.newInstance();
				Iterator itr = jsonObject.keys();
				String fieldName = "";
				while (itr.hasNext()) {
					fieldName = itr.next().toString();
					// Every value is passed as text, so a nested object becomes its JSON string
					// and setProperty does the conversion; keys with no matching field are skipped
					// there, and setProperty's failures never stop the loop.
					ModelReflector.setProperty(item, fieldName, jsonObject.get(fieldName).toString());
				}
			} catch (IllegalAccessException e) {
				return null;
			} catch (InstantiationException e) {
				return null;
			}

		} catch (JSONException e1) {
			return null;
		}

		return item;
	}

	/**
	 * 从Json字符串转化为某模型Model列表对象
	 */
	
	public static <T> List<T> bindModelList(String postStr,Class<T> classType) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(postStr);
			List<T> items = new ArrayList<T>();
			int index = 0;
			T item = null;
			while (index < jsonArray.length()) {
				// An element that fails to bind, such as a bare number that is not a JSON object,
				// is dropped, so the list may be shorter than the array.
				item = bindModel(jsonArray.get(index).toString(), classType);
				if (item != null) {
					items.add(item);
				}
				index++;
			}
			return items;

		} catch (JSONException e) {
			// Malformed array text gives null rather than an empty list; "[]" gives an empty list.
			return null;
		}

	}

}
