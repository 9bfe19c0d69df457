/*
 * RequestParams subclass whose no-argument constructor starts empty and adds
 * dataSource=employmentAPP; the key-value and map constructors pass straight to the parent without
 * adding it.
 */
package com.solveno.ewgt.app.base;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 自定义RequestParams,增加自己需定义的参数
 */
public class CustomerRequestParams extends RequestParams {

	public CustomerRequestParams() {
		super((Map<String, String>) null);
		put("dataSource", "employmentAPP");
	}

	public CustomerRequestParams(String key, String value) {
		super(key, value);
	}

	public CustomerRequestParams(Map<String, String> source) {
		super(source);
	}

}
