package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

public class Result extends Entity {

	/**
	 * Parses a response stream into a Result that has no fields of its own beyond what it inherits
	 * from Entity.
	 */
	public static Result parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, Result.class);
	}
}
