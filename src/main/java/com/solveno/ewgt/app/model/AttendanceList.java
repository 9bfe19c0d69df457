/*
 * Holds one page of Attendance rows with a total count, built from a JSON stream by parse; getList
 * exposes the same rows list so generic code can read it through ListEntity.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AttendanceList extends Entity implements  ListEntity{

	private int total;
	/**
	 * Starts empty so getRows and getList return a list before any setRows call.
	 */
	private List<Attendance> rows =new ArrayList<>();
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<Attendance> getRows() {
		return rows;
	}

	public void setRows(List<Attendance> rows) {
		this.rows = rows;
	}

	@Override
	public List<?> getList() {
		return rows;
	}
	
	public static AttendanceList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, AttendanceList.class);
	}
}
