/*
 * Holds PersonJob rows and a total count decoded from JSON; it implements ListEntity without
 * extending Entity, and getList hands out the same rows list that getRows returns.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonJobList implements ListEntity {

	/**
	 * Set separately from rows, so nothing keeps it equal to rows.size().
	 */
	private int total;
	private List<PersonJob> rows = new ArrayList<PersonJob>();

	public List<PersonJob> getRows() {
		return rows;
	}

	public void setRows(List<PersonJob> rows) {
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

	public static PersonJobList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				PersonJobList.class);
	}

}
