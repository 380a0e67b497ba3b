/*
 * Performs blocking HTTP GET and POST calls with the Apache HttpClient, using a fresh
 * DefaultHttpClient per call with the connect and read timeouts from HttpUtil. The GET variants
 * append URL-encoded parameters to the URL, while POST sends them as a form body. Failures and
 * non-200 statuses are logged and return null rather than throwing. The string variants shut the
 * client down in finally, but the stream variant keeps it open when it returns a stream.
 */
package com.belletra.net.http;

import com.belletra.base.info.debug.ZLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	private static final String LOG_TAG = "com.belletra.net.http.HttpRequester";

	/**
	 * Builds a query fragment in which every pair, including the first, is preceded by "&".
	 * Example: q="a b" and n="1" give "&q=a+b&n=1". A pair with a null name or value adds only the
	 * "&". A null or empty list returns null.
	 */
	private String getParams(List<NameValuePair> nvps) {
		if (null == nvps || 0 == nvps.size()) {
			return null;
		}

		StringBuffer sbParams = new StringBuffer();
		for (NameValuePair nvp : nvps) {
			sbParams.append("&");
			try {
				if (null != nvp.getName() && null != nvp.getValue()) {
					sbParams.append(URLEncoder.encode(nvp.getName(), HttpUtil.UTF8_ENCODING))
							.append('=')
							.append(URLEncoder.encode(nvp.getValue(), HttpUtil.UTF8_ENCODING));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sbParams.toString();
	}

	private void setClientParams(HttpClient client) {
		HttpParams params = client.getParams();
		// The connect timeout is 5000 ms, and the socket waits at most 8000 ms for data.
		HttpConnectionParams.setConnectionTimeout(params, HttpUtil.REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, HttpUtil.SO_TIMEOUT);
	}

	/**
	 * GET 方式请求
	 * 
	 * @param url
	 *            请求地址
	 * 
	 * @return Response
	 */
	public String requestByGet(String url) {
		return this.requestByGet(url, null);
	}

	/**
	 * GET 方式请求
	 * 
	 * @param url
	 *            请求地址
	 * @param nvps
	 *            参数
	 * 
	 * @return Response
	 */
	public String requestByGet(String url, List<NameValuePair> nvps) {
		String ret = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		setClientParams(client);
		try {
			String params = this.getParams(nvps);
			// The fragment is appended as is, so the url should already hold a query string that
			// "&q=1" can continue.
			if (null != params && params.length() > 0) {
				url += params;
			}
			ZLog.d(LOG_TAG, "requestByGet url:" + url);
			httpGet.setURI(new URI(url));
			ZLog.d(LOG_TAG, "httpGet:" + httpGet);
			HttpResponse response = client.execute(httpGet);
			ZLog.d(LOG_TAG, "response:" + response);
			// Only status 200 returns a body, decoded as UTF-8; any other code, including other
			// 2xx codes, leaves the result null.
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity(), HttpUtil.UTF8_ENCODING);
			} else {
				ZLog.d(LOG_TAG, "response.StatusCode:" + response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			ZLog.e(LOG_TAG, "requestByGet ClientProtocolException:" + e.getMessage());
		} catch (IOException e) {
			ZLog.e(LOG_TAG, "requestByGet IOException:" + e.getMessage());
		} catch (URISyntaxException e) {
			ZLog.e(LOG_TAG, "requestByGet URISyntaxException:" + e.getMessage());
		} finally {
			// Runs on every path, so the client's connections are released even when execute
			// throws.
			client.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * POST 方式请求
	 * 
	 * @param url
	 *            请求地址
	 * @param nvps
	 *            参数
	 * 
	 * @return Response
	 */
	public String requestByPost(String url, List<NameValuePair> nvps) {
		String ret = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost();
		// The parameters are sent as a UTF-8 form body of name=value pairs joined by "&"; the two
		// headers are set before the entity is attached.
		httpPost.addHeader("Content-Type", "text/html"); // setContentType
		httpPost.addHeader("charset", HttpUtil.UTF8_ENCODING);
		setClientParams(client);
		try {
			httpPost.setURI(new URI(url));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HttpUtil.UTF8_ENCODING));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity(), HttpUtil.UTF8_ENCODING);
			} else {
				ZLog.d(LOG_TAG, "response.StatusCode:" + response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			ZLog.e(LOG_TAG, "requestByPost ClientProtocolException:" + e.getMessage());
		} catch (IOException e) {
			ZLog.e(LOG_TAG, "requestByPost IOException:" + e.getMessage());
		} catch (URISyntaxException e) {
			ZLog.e(LOG_TAG, "requestByPost URISyntaxException:" + e.getMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * GET 方式请求
	 * 
	 * @param url
	 *            请求地址
	 * 
	 * @return InputStream
	 */
	public InputStream streamRequestByGet(String url) {
		return streamRequestByGet(url, null);
	}

	/**
	 * GET 方式请求
	 * 
	 * @param url
	 *            请求地址
	 * @param nvps
	 *            参数
	 * 
	 * @return InputStream
	 */
	public InputStream streamRequestByGet(String url, List<NameValuePair> nvps) {
		InputStream ret = null;
		ZLog.d(LOG_TAG, "url:" + url);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		setClientParams(client);
		try {
			String params = this.getParams(nvps);
			if (null != params && params.length() > 0) {
				url += params;
			}
			httpGet.setURI(new URI(url));
			ZLog.d(LOG_TAG, "httpGet:" + httpGet);
			HttpResponse response = client.execute(httpGet);
			ZLog.d(LOG_TAG, "response:" + response);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The stream reads from the live connection, so the caller owns it and must close
				// it; that is why finally skips the shutdown whenever a stream is returned.
				ret = response.getEntity().getContent();
			} else {
				ZLog.d(LOG_TAG, "response.StatusCode:" + response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			ZLog.e(LOG_TAG, "requestByGet ClientProtocolException:" + e.getMessage());
		} catch (IOException e) {
			ZLog.e(LOG_TAG, "requestByGet IOException:" + e.getMessage());
		} catch (URISyntaxException e) {
			ZLog.e(LOG_TAG, "requestByGet URISyntaxException:" + e.getMessage());
		} finally {
			if (null == ret) {
				client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}
}
