package com.belletra.jsbc.save.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * JsonUtil通过google的gson工具包实现将json字符串转换成java对象
 * 以及java对象转换成json字符串
 * 
 * @param <T>
 */
public class JsonUtil<T> {
	/**需要转换成java对象的类型**/
	private Class<T> clazz;
	/**需要转换成json字符串的java对象**/
	private Object object;
	/**转换的json字符串**/
	private String jsonstring;

	/**
	 * 有参的构造函数
	 * 
	 * @param clazz
	 *            需要转换成java对象的类型
	 * @param jsonstring 需要转换的json字符串
	 */
	public JsonUtil(Class<T> clazz, String jsonstring) {
		// Constructor for parsing; object stays null, so parseTtoJson serializes null.
		this.clazz = clazz;
		this.jsonstring = jsonstring;
	}

	/**
	 * 有参的构造函数
	 * 
	 * @param object
	 *            需要转换成json字符串的java对象
	 */
	public JsonUtil(Object object) {
		// Constructor for serializing; clazz and jsonstring stay null, so the parse methods have
		// no input.
		this.object = object;
	}

	/**
	 * json解析string对象，返回集合Ts(该字符串中包含的是多个传入的类型的对象)
	 * 
	 * @return LinkedList<T>
	 */
	public LinkedList<T> parseJsonToTs() {
		// The element type comes from clazz, built into this type token.
		Type type = TypeToken.getParameterized(LinkedList.class, clazz).getType();
		return new Gson().fromJson(jsonstring, type);
	}

	/**
	 * json解析string对象，返回对象T(该字符串中包含的是一个传入的类型的对象)
	 * 
	 * @return T
	 */
	public T parseJsontoT() {
		// Gson returns null when jsonstring is null or empty.
		return new Gson().fromJson(jsonstring, clazz);
	}

	/**
	 * 将传入的对象转换成json字符串
	 * 
	 * @return String
	 */
	public String parseTtoJson() {
		return new Gson().toJson(object);
	}
}
