/*
 * Wraps Salary rows and a total from a JSON stream; getList and getRows return the same list, so
 * edits through one show through the other.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SalaryList extends Entity implements ListEntity {
	
	/**
	 * Set separately from rows and never checked against rows.size().
	 */
	private int total;
	private List<Salary> rows = new ArrayList<Salary>();
	@Override
	public List<?> getList() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Salary> getRows() {
		return rows;
	}

	public void setRows(List<Salary> rows) {
		this.rows = rows;
	}

	public static SalaryList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, SalaryList.class);
	}
}
