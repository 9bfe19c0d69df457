/*
 * Holds IndustryFunc rows and a total, parsed from a JSON stream and exposed to generic list code
 * through ListEntity.getList.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表
 */
public class IndustryFunList implements ListEntity {
	/**
	 * Independent of rows.size(); setTotal and setRows are separate calls, so callers must not
	 * assume the two match.
	 */
	private int total;
	private List<IndustryFunc> rows = new ArrayList<IndustryFunc>();

	public List<IndustryFunc> getRows() {
		return rows;
	}

	public void setRows(List<IndustryFunc> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public List<?> getList() {
		return rows;
	}

	public static IndustryFunList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				IndustryFunList.class);
	}
}
