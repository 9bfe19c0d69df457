/*
 * Wraps PersonExpe rows plus a total count decoded from JSON, exposing the rows through
 * ListEntity.getList as well as getRows.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonExpeList extends Entity implements ListEntity{

	/**
	 * Set independently of rows, so nothing keeps it equal to rows.size().
	 */
	private int total;
	private List<PersonExpe> rows = new ArrayList<PersonExpe>();
	@Override
	public List<?> getList() {
		return rows;
	}
	public List<PersonExpe> getRows() {
		return rows;
	}
	public void setRows(List<PersonExpe> rows) {
		this.rows = rows;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	public static PersonExpeList parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json,
				PersonExpeList.class);
	}
}
