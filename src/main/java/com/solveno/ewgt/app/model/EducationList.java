package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Page of Education entries.
 */
public class EducationList extends Entity implements ListEntity {

	private int total;
	private List<Education> rows = new ArrayList<Education>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Education> getRows() {
		return rows;
	}

	public void setRows(List<Education> rows) {
		this.rows = rows;
	}

	@Override
	public List<Education> getList() {
		return rows;
	}

	/**
	 * Reads the whole stream as a JSON string ({"total":n,"rows":[...]}) and binds it with jsonToObject.
	 */
	public static EducationList parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, EducationList.class);
	}
}
