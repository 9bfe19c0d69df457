/*
 * Holds SearchHistory rows decoded from JSON via parse, with no total count.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryList extends Entity implements ListEntity {

	private List<SearchHistory> rows = new ArrayList<SearchHistory>();

	/**
	 * Narrows ListEntity's List<?> return to List<SearchHistory>, so callers holding this class
	 * get typed elements without casting; it is the same list as getRows.
	 */
	@Override
	public List<SearchHistory> getList() {
		return rows;
	}

	public List<SearchHistory> getRows() {
		return rows;
	}

	public void setRows(List<SearchHistory> rows) {
		this.rows = rows;
	}

	public static SearchHistoryList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				SearchHistoryList.class);
	}

}
