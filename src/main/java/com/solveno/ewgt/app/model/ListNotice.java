/*
 * Holds NoticeManage rows and a total parsed from a JSON stream; it extends Entity, and getList
 * returns the rows field that getRows and setRows use.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ListNotice extends Entity implements ListEntity {
	
	private int total;
	/**
	 * Starts empty so getList returns a list before parse or setRows.
	 */
	private List<NoticeManage> rows = new ArrayList<NoticeManage>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<NoticeManage> getRows() {
		return rows;
	}
	public void setRows(List<NoticeManage> rows) {
		this.rows = rows;
	}
	
	@Override
	public List<?> getList() {
		return rows;
	}
	public static ListNotice parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,ListNotice.class);
	}

}
