/*
 * Converts between Java objects and JSON text. It uses one shared Jackson ObjectMapper for most
 * conversions and a shared Gson for getObject and getObjects. Every serializer goes through
 * objectToJSONString, which turns null into an empty string and logs failures. The parsers log
 * errors and return null instead of throwing. The collection helpers decide the result for empty
 * input before calling the serializer.
 */
package com.solveno.ewgt.app.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class JacksonUtil {

	protected static final String EMPTY_STRING = "";

	public static final String DEFAULT_CHARSET_NAME = "utf-8";

	public static final String TAG = JacksonUtil.class.getSimpleName();

	private static ObjectMapper mapper;

	private static Gson gson;

	static {
		mapper = new ObjectMapper();
		gson = new Gson();
	}

	private static String objectToJSONString(Object pojo) {
		String restr = EMPTY_STRING;

		if (pojo == null) {
			return EMPTY_STRING;
		}

		// Locks on the object being written, so other code that synchronizes on the same object
		// cannot change it mid-write. A failure is logged and the empty string is returned.
		synchronized (pojo) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// The generator writes UTF-8 bytes, which are decoded with the same charset.
				mapper.getJsonFactory().createJsonGenerator(baos, JsonEncoding.UTF8).writeObject(pojo);
				restr = new String(baos.toByteArray(), DEFAULT_CHARSET_NAME);
			} catch (IOException e) {
				Log.e(TAG, "把对象: " + pojo + "转换成json格式的字符串时发生异常:" + e.getMessage());
			}
		}

		return restr;
	}

	/**
	 * 将Map对象转化为JSON格式的字符串表示法. <br>
	 * 此方法通过 {@link #objectToJSONString(Object pojo)}实现转化.
	 * 
	 * @param map
	 *            Map对象
	 * @return JSON格式的字符串表示法. <br>
	 *         如果 map 为空, 则返回 空字符串.
	 */
	public static String mapToJSONString(Map<String, Object> map) {
		// A null or empty map gives the empty string, not "{}".
		return (map == null || map.isEmpty()) ? EMPTY_STRING : objectToJSONString(map);
	}

	public static String listToJSONString(List<Map<String, Object>> list) {
		return listToJSONString(list, EMPTY_STRING);
	}
	
	/**
	 * 将List对象转化为JSON格式的字符串表示法.
	 * 
	 * @param list
	 *            List对象,其内部包含map对象
	 * @param jsonIfEmpty
	 *            当list为空时返回的值
	 * @return JSON格式的字符串表示法. <br>
	 *         如果 list 为空, 则返回 jsonIfEmpty.
	 */
	public static String listToJSONString(List<Map<String, Object>> list, String jsonIfEmpty) {
		// The caller chooses what empty input returns, for example "[]"; the one-argument overload
		// uses the empty string.
		return (list == null || list.isEmpty()) ? jsonIfEmpty : objectToJSONString(list);
	}
	

	public static String setToJson(Set<?> set) {
		StringBuilder json = new StringBuilder();
		json.append("[");
		// Each element is followed by a comma, and the last comma is then overwritten with ']'.
		// Two elements a and b give [a,b], while a null or empty set gives [].
		if (set != null && set.size() > 0) {
			for (Object obj : set) {
				json.append(objectToJSONString(obj));
				json.append(",");
			}
			json.setCharAt(json.length() - 1, ']');
		} else {
			json.append("]");
		}
		return json.toString();
	}

	/**
	 * 把参数中的各java bean对象转换成json格式的字符串. 注意, 此方法调用 {@link #objectToJSONString(Object pojo)}
	 * 来单独把每一个java bean对象转换成字符串后再拼接成结果. 如果有多个java bean对象, 则会返回一个json 数组, 即返回结果会在首尾加上中括号.
	 * 
	 * @param pojos
	 *            多个java bean对象
	 * @return json格式的字符串表示形式.
	 */
	public static String objectsToJSONString(Object... pojos) {
		if (pojos == null || pojos.length < 1) {
			return EMPTY_STRING;
		}

		// 只有一个对象时不加中括号
		boolean isSingle = pojos.length == 1;
		StringBuilder sb = new StringBuilder(isSingle ? EMPTY_STRING : "[");

		for (Object pojo : pojos) {
			sb.append(objectToJSONString(pojo)).append(",");
		}

		if (sb.length() > 0) {
			// Drops the comma added after the last object.
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(isSingle ? EMPTY_STRING : "]");
		return sb.toString();
	}

	public static <T> T jsonToObject(String json, Class<T> clz) {
		T obj = null;

		try {
			JsonFactory f = mapper.getJsonFactory();
			// These features are enabled on the factory owned by the shared mapper. After the
			// first call, every parse through mapper also accepts unquoted field names and single
			// quotes.
			f.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
			f.enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES);
			// Any exception is logged and leaves obj null.
			obj = mapper.readValue(json, clz);
		} catch (Exception e) {
			Log.e(TAG, "不能将json字符串: " + json + "转换成对象: " + clz + "\n" + e.getMessage());
		}

		return obj;
	}

	/**
	 * 将json字符串转化为Java的POJO对象.
	 * 
	 * @param <T>
	 *            Java对象的类型
	 * @param json
	 *            json字符串
	 * @param pojoTemplate
	 *            Java的POJO对象, 结果对象的类型取自该对象的类.
	 * @return Java的POJO对象. <br>
	 *         如果转换过程中有异常, 则返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T jsonToObject(String json, T pojoTemplate) {

		// Only the template's runtime class is used, so generic arguments are lost. A HashMap
		// template yields a HashMap whose value types Jackson chooses.
		return (T) JacksonUtil.jsonToObject(json, pojoTemplate.getClass());
	}

	/**
	 * 将Json格式的字符串转化为HashMap对象.
	 * 
	 * @param json
	 *            Json格式的字符串. <br>
	 * @return HashMap对象, 其中的值为Json字符串中的值.
	 */
	public static Map<String, Object> jsonToMap(String json) {
		// Text without content returns null before any parsing.
		if (!StringUtils.hasContent(json)) {
			return null;
		}

		return JacksonUtil.jsonToObject(json, new HashMap<String, Object>());
	}

	/**
	 * 从Json格式的字符串中取出指定字段的字符串值.
	 * 
	 * @param allJson
	 *            Json格式的字符串. <br>
	 * @param jsonNames
	 *            字段名
	 * @return 字段的值, 不存在或解析失败时返回空字符串.
	 */
	public static String jsonToString(String allJson, String jsonNames) {
		String json = "";
		try {
			// Parsed with org.json rather than Jackson. A missing key or unparsable text both
			// leave the empty string.
			JSONObject jobj = new JSONObject(allJson);
			if (jobj.has(jsonNames))
				json = jobj.getString(jsonNames);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 将json字符串转化为POJO对象列表.
	 * 
	 * @param <T>
	 *            Java对象的类型
	 * @param json
	 *            json字符串
	 * @param pojoClass
	 *            Java POJO对象的类或者Class对象
	 * @return Java POJO对象的列表. <br>
	 *         如果转换过程中有异常, 则返回null
	 */
	public static <T> List<T> jsonToList(String json, Class<T> pojoClass) {
		List<T> list;
		try {

			JsonParser jp = mapper.getJsonFactory().createJsonParser(json);
			// The text is read into a tree, and each child of the root node is then converted
			// separately to pojoClass.
			JsonNode jn = jp.readValueAsTree();

			list = new ArrayList<T>(jn.size());

			for (JsonNode node : jn) {
				list.add(mapper.readValue(node, pojoClass));
			}

		} catch (Exception e) {
			// A failure on any element discards the whole list and returns null.
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * 使用Gson 从json数据中获取需要的Bean对象
	 * 
	 * @param json
	 * @param clazz
	 * @return Bean对象
	 */
	public static <T> T getObject(String json, Class<T> clazz) {
		T t = null;
		try {
			// Any Gson exception is logged and leaves t null.
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "不能将json字符串: " + json + "转换成对象: " + clazz + "\n" + e.getMessage());
		}

		return t;
	}

	/**
	 * 使用Gson 从json数据中获取需要的Object对象
	 * 
	 * @param json
	 * @param type
	 * @return Bean对象
	 */
	public static <T> List<T> getObjects(String json, Type type) {
		// This empty list is returned only when Gson throws; a successful parse replaces it with
		// Gson's result, which is null for null input.
		List<T> objects = new ArrayList<T>();
		try {
			objects = gson.fromJson(json, type);
		} catch (Exception e) {
			Log.e(TAG, "不能将json字符串: " + json + "转换成对象: " + type + "\n" + e.getMessage());
		}
		return objects;
	}

}
