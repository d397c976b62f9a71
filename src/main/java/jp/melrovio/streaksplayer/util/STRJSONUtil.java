/*
 * Converts org.json values into plain Java collections and reads trimmed strings from JSON
 * objects. optList and optMap call each other recursively, turning nested objects into maps,
 * arrays into lists and JSONObject.NULL into Java null, while other values pass through unchanged.
 * optStringList and optStringMap keep only string-like values, trimming each one.
 */
package jp.melrovio.streaksplayer.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class STRJSONUtil {

	/**
	 * Returns null for a null array; otherwise every element is kept at its index, including JSON
	 * nulls, which become Java null.
	 */
	public static List<Object> optList(final JSONArray jsonArray){
		if(jsonArray == null){
			return null;
		}
		final List<Object> list = new ArrayList<>();
		int jsonArraySize = jsonArray.length();
		for(int ii = 0; ii < jsonArraySize; ii++){
			Object value = jsonArray.opt(ii);
			if (value instanceof JSONObject ){
				list.add(optMap((JSONObject) value));
			}else if(value instanceof JSONArray){
				list.add(optList((JSONArray) value));
			}else if(value == JSONObject.NULL){
				list.add(null);
			}else{
				// String, Integer, Double Long, Boolean
				list.add(value);
			}
		}
		return list;
	}

	public static Map<String, Object> optMap(final JSONObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		// A HashMap, so key order is not preserved, unlike the LinkedHashMap in optStringMap.
		final Map<String, Object> map = new HashMap<String, Object>();
		final Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			final String key = (String) iterator.next();
			Object value = jsonObject.opt(key);
			if (value instanceof JSONObject ){
				map.put(key, optMap((JSONObject) value));
			}else if(value instanceof JSONArray){
				map.put(key, optList((JSONArray) value));
			}else if(value == JSONObject.NULL){
				map.put(key, null);
			}else{
				map.put(key, value);
			}
		}
		return map;
	}

	public static String optString(final JSONObject jsonObject, final String key){
		return optString(jsonObject, key, null);
	}

	/**
	 * Returns defaultValue when the object or key is null, the key is absent, or the value is JSON
	 * null. Otherwise org.json coerces the value to text and it is trimmed; for example {"a":" x
	 * "} gives "x" and {"a":5} gives "5".
	 */
	public static String optString(final JSONObject jsonObject, final String key, final String defaultValue){
		if(jsonObject != null &&
				key != null &&
				jsonObject.has(key) &&
				!jsonObject.isNull(key)){
			final String value = jsonObject.optString(key, defaultValue == null ? "" : defaultValue);
			return value == null ? null : value.trim();
		}
		return defaultValue;
	}

	/**
	 * Returns null when the key is missing or its value is not an array. Elements that are not
	 * strings, or that are blank after trimming, are dropped; for example [" a ", "", 3] gives
	 * ["a"].
	 */
	public static List<String> optStringList(final JSONObject jsonObject, final String key){
		if(jsonObject == null || key == null || !jsonObject.has(key)){
			return null;
		}
		final JSONArray tagArray = jsonObject.optJSONArray(key);
		if(tagArray == null){
			return null;
		}
		// JSONArray -> List<String>
		final int tagSize = tagArray.length();
		final List<String> tags = new ArrayList<>();
		for(int ii = 0; ii < tagSize; ii++){
			final Object object = tagArray.opt(ii);
			if(object instanceof String == false){
				continue;
			}
			final String array = ((String) object).trim();
			if (TextUtils.isEmpty(array)) {
				// empty
				continue;
			}
			tags.add(array.trim());
		}
		return tags;
	}

	public static Map<String, String> optStringMap(final JSONObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		final Map<String, String> map = new LinkedHashMap<>();
		final Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			final Object key = iterator.next();
			if (key == null) {
				continue;
			}
			final String keyString = String.valueOf(key);
			final Object object = jsonObject.opt(keyString);
			// Only String, Integer, Float and Double values are kept, so Long, Boolean, nested
			// objects and JSON null are dropped. For example {"a":1,"b":true} gives {"a":"1"}.
			if ( !(object instanceof String) &&
					!(object instanceof Integer) &&
					!(object instanceof Float) &&
					!(object instanceof Double)
					) {
				continue;
			}
			final String valueString = String.valueOf(object).trim();
			map.put(keyString, valueString);
		}
		return map;
	}
}
