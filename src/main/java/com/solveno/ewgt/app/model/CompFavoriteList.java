/*
 * Wraps a list of CompFavorite rows with no total count, parsed from a JSON stream and exposed
 * through ListEntity.getList as the same list getRows returns.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CompFavoriteList implements ListEntity {
	/**
	 * Empty by default, so callers get an empty list rather than null until setRows stores another
	 * reference.
	 */
	private List<CompFavorite> rows = new ArrayList<CompFavorite>();

	public List<CompFavorite> getRows() {
		return rows;
	}

	public void setRows(List<CompFavorite> rows) {
		this.rows = rows;
	}

	@Override
	public List<?> getList() {
		return rows;
	}

	public static CompFavoriteList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil
				.jsonToObject(json, CompFavoriteList.class);
	}
}
