/*
 * Holds InterJobRes rows and a total, extending Base rather than Entity; parse reads the stream
 * and binds it with JacksonUtil.getObject, and getList returns the same rows list.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InterJobResList extends Base implements ListEntity{
	
	private int total;
	/**
	 * Starts empty so getList returns a list before setRows runs.
	 */
	private List<InterJobRes> rows =new ArrayList<InterJobRes>();
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<InterJobRes> getRows() {
		return rows;
	}
	public void setRows(List<InterJobRes> rows) {
		this.rows = rows;
	}
	@Override
	public List<?> getList() {
		return rows;
	}

	public static InterJobResList parse(final InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.getObject(json,
				InterJobResList.class);
	}
}
