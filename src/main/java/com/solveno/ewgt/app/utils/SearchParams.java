package com.solveno.ewgt.app.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Job-search criteria (jobcomname, area, industryFuncId, eduId, expId, salaryId, ...), handed between
 * the search screens in a Bundle and read back by HomeApi.
 */
public class SearchParams implements Serializable {

	private HashMap<String, String> params = new HashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * The value for key, or null when it was never put.
	 */
	public String get(String key) {
		return params.get(key);
	}

	public Map<String, String> getParams() {
		return params;
	}
}
