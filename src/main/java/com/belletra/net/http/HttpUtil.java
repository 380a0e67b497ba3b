/*
 * Holds the constants shared by the network layer, such as encodings, timeouts in milliseconds,
 * the service action, Intent extra keys, command values and the broadcast action prefix that
 * NetworkHelper puts in front of each tag. It also has helpers for the server base address, the
 * report URL for a request tag, and UTF-8 URL encoding of name-value lists and of an object's
 * String fields.
 */
package com.belletra.net.http;

import com.belletra.base.info.debug.ZLog;
import com.belletra.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * 网络常量
 * 
 */
public class HttpUtil {
	/** 日志TAG */
	private static final String LOG_TAG = "HttpUtil";
	/**
	 * 默认的字符编码(utf-8)
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final String UTF8_ENCODING = "UTF-8";
	public static final String GBK_ENCODING = "GBK";
	/**
	 * 请求超时时间
	 */
	public static final int REQUEST_TIMEOUT = 5 * 1000; // 设置请求超时5秒
	/**
	 * SO超时时间
	 */
	public static final int SO_TIMEOUT = 8 * 1000; // 设置等待数据超时时间8秒钟

	/**
	 * 网络请求方式GET
	 */
	public static final int GET_METHOD = 0;
	/**
	 * 网络请求方式POST
	 */
	public static final int POST_METHOD = 1;

	/** 网络服务名称 */
	public static final String NETWORK_SERVICE_INTENT_NAME = "com.belletra.net.service.NetworkService";
	/** 广播动作过滤器 */
	public static final String BROADCAST_ACTION_FILTER_PUBLIC_PREFIX = "com.belletra.jsbc.network.";
	/** 网络服务参数类型 */
	public static final String INTENT_SERVICE_PARAMETERS_TYPE = "type";
	/** 网络服务参数列表 */
	public static final String INTENT_SERVICE_PARAMETERS_LIST = "list";
	/** 网络服务参数JSON */
	public static final String INTENT_SERVICE_PARAMETERS_JSON = "json";
	/** 网络服务参数类 */
	public static final String INTENT_SERVICE_PARAMETERS_CLASS = "claz";
	/** 网络服务字段唯一标识 */
	public static final String INTENT_SERVICE_PARAMETERS_TAG = "tag";
	/** 广播信息 */
	public static final String INTENT_BROADCAST_PARAMETERS_MESSAGE = "msg";

	/** 网络服务创建 */
	public static final String NET_SERVICE_PARAMETERS_CREATE = "create";
	/** 网络服务停止 */
	public static final String NET_SERVICE_PARAMETERS_STOP = "stop";
	/** 网络服务参数列表 */
	public static final String NET_SERVICE_PARAMETERS_LIST = "list";
	/** 网络服务参数JSON */
	public static final String NET_SERVICE_PARAMETERS_JSON = "json";
	/** 网络服务参数类 */
	public static final String NET_SERVICE_PARAMETERS_CLASS = "claz";

	/** The game servers' base address: system property kxcar.server, by default the address the game ships with. */
	public static String getServer() {
		// The system property is read on every call, so setting it at run time changes the address
		// for later requests; without it, the built-in default is used.
		return System.getProperty("kxcar.server", "http://203.0.113.10:8080");
	}

	public static String getReportServerIP() {
		return getServer() + "/greport";
	}
	/**
	 * 根据tag返回上报用的地址
	 * @param tag
	 * @return
	 */
	public static String getUrlByTag(int tag) {
		String url = null;
		// Tags are grouped onto report endpoints, and any tag not listed returns null. Example:
		// 1005 maps to the behRep path and 11 to taskCmm.
		switch (tag) {
		case 1201:
			url = getReportServerIP() + "/getCfg?ver=V141110";
			break;
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
		case 1007:
		case 1008:
			url = getReportServerIP() + "/behRep?ver=V141110";
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 10:
		case 11:
		case 12:
			url = getReportServerIP() + "/taskCmm?ver=V141110";
			break;
		case 1301:
		case 1302:
			url = getReportServerIP() + "/noticeCmm?ver=V141110";
			break;
		case 1001:
			url = getReportServerIP() + "/regAcc?ver=V141110";
			break;
		case 1401:
			url = getReportServerIP() + "/payGift?ver=V141110";
			break;
		}
		return url;
	}

	/**
	 * 编码
	 * 
	 * @param nvps
	 * @return
	 */
	public static String encodeParameters(List<NameValuePair> nvps) throws HttpException {
		// Unlike HttpRequester.getParams, there is no leading "&": a=1 and b="x y" give
		// "a=1&b=x+y". An encoding failure is rethrown as an HttpException.
		if (null == nvps || 0 == nvps.size()) {
			return null;
		}

		StringBuffer sbParams = new StringBuffer();
		for (int i = 0; i < nvps.size(); i++) {
			if (0 != i) {
				sbParams.append("&");
			}
			try {
				sbParams.append(URLEncoder.encode(nvps.get(i).getName(), HttpUtil.UTF8_ENCODING))
						.append('=')
						.append(URLEncoder.encode(nvps.get(i).getValue(), HttpUtil.UTF8_ENCODING));
			} catch (UnsupportedEncodingException e) {
				throw new HttpException(e.getMessage(), e);
			}
		}
		return sbParams.toString();
	}

	/**
	 * utf8 type url encoded
	 * 
	 * @param obj
	 * @return
	 */
	public static Object urlEncodeClass(Object obj) {
		if (null != obj) {
			// Changes the object in place through reflection and returns the same object. Only
			// fields declared by the runtime class itself are visited, not inherited ones, and
			// only fields of exact type String with non-blank values are changed. An error on one
			// field is printed, and the loop moves on to the next field.
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				if(field.getType() == String.class){
					field.setAccessible(true);
					String value = null;
					try {
						value = (String) field.get(obj);
						if (!StringUtil.isBlank(value)) {
							field.set(obj, URLEncoder.encode(value, HttpUtil.UTF8_ENCODING));
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ZLog.d(LOG_TAG,"urlEncodeClass value:"+value);
				}
			}
		}
		return obj;
	}
	/**
	 * utf8 type url decode
	 * 
	 * @param obj
	 * @return
	 */
	public static Object urlDecodeClass(Object obj) {
		if (null != obj) {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				if(field.getType() == String.class){
					field.setAccessible(true);
					String value = null;
					try {
						value = (String) field.get(obj);
						if (!StringUtil.isBlank(value)) {
							// Mirrors urlEncodeClass, so decoding after encoding gives back the
							// original non-blank String fields.
							field.set(obj, URLDecoder.decode(value, HttpUtil.UTF8_ENCODING));
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ZLog.d(LOG_TAG,"urlDecodeClass value:"+value);
				}
			}
		}
		return obj;
	}
}
