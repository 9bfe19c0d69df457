/*
 * Holds Cms rows and a total from a JSON stream read by parse, and exposes the rows to generic
 * code through ListEntity.getList.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ListCms implements ListEntity {

	private int total;
	/**
	 * Empty until setRows or parse supplies a list, so getList is not null by default.
	 */
	private List<Cms> rows = new ArrayList<Cms>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Cms> getRows() {
		return rows;
	}

	public void setRows(List<Cms> rows) {
		this.rows = rows;
	}

	@Override
	public List<?> getList() {
		return rows;
	}

	public static ListCms parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, ListCms.class);
	}

}
