/*
 * Wraps ServiceDep rows and a total decoded from a JSON stream, exposing the rows both as the
 * typed getRows and as the untyped getList of ListEntity.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ServiceDepList extends Entity implements ListEntity {

	private int total;
	private List<ServiceDep> rows = new ArrayList<ServiceDep>();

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

	public List<ServiceDep> getRows() {
		return rows;
	}

	/**
	 * Stores the given list itself; passing null makes getList and getRows return null rather than
	 * an empty list.
	 */
	public void setRows(List<ServiceDep> rows) {
		this.rows = rows;
	}

	public static ServiceDepList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				ServiceDepList.class);
	}

}
