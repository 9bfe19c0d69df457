package com.solveno.ewgt.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 接口请求客户端：所有接口共用一个 AsyncHttpClient，路径相对于 HOST + "/ewgt/"。
 */
public class ApiHttpClient {

	/** 服务器地址，可用系统属性 ewgt.server 指定 */
	public static String HOST = System.getProperty("ewgt.server", "http://127.0.0.1:8089");

	/** 第二个服务（更新、工资、考勤）的地址，调用方在后面加 "/路径" */
	public static String EWPS_HOST = HOST + "/ewps";

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// AsyncHttpClient hands one HttpContext to every request, and requests running at the same
		// time then read each other's connection from it ("Connection has been shut down"); each
		// request gets a context of its own over the shared one (cookies stay shared).
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
					contentType, responseHandler, context);
		}
	};

	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	/** 接口的完整地址：API 根地址 + 相对路径（原样拼接） */
	private static String getAbsoluteApiUrl(String partUrl) {
		return HOST + "/ewgt/" + partUrl;
	}

	public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteApiUrl(partUrl), params, handler);
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
	}

	public static void post(String partUrl, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), handler);
	}
}
