/*
 * Carries CompJob rows and a total from a JSON response read by parse; getList and getRows hand
 * out the same list object.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CompJobList extends Entity implements ListEntity {
	/**
	 * Set independently of rows, so nothing keeps it equal to rows.size().
	 */
	private int total;
	private List<CompJob> rows = new ArrayList<CompJob>();

	public List<CompJob> getRows() {
		return rows;
	}

	public void setRows(List<CompJob> rows) {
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

	public static CompJobList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				CompJobList.class);
	}
}
