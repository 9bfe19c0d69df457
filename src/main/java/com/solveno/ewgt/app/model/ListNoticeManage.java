/*
 * Holds NoticeManage items and a total parsed from JSON; the backing field is named list, yet
 * getRows and setRows read and write it, so rows and list name the same object.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ListNoticeManage implements ListEntity {
	
	private int total;
	/**
	 * getList returns this same field, so all three accessors share one list.
	 */
	private List<NoticeManage> list = new ArrayList<NoticeManage>();
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<NoticeManage> getRows() {
		return list;
	}
	public void setRows(List<NoticeManage> rows) {
		this.list = rows;
	}
	
	@Override
	public List<?> getList() {
		return list;
	}
	public static ListNoticeManage parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,ListNoticeManage.class);
	}

}
