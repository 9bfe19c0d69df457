package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Page of Resume ({"total":n,"rows":[...]}).
 */
public class ResumeList extends Base implements ListEntity {

	private int total;
	private List<Resume> rows = new ArrayList<Resume>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Resume> getRows() {
		return rows;
	}

	public void setRows(List<Resume> rows) {
		this.rows = rows;
	}

	@Override
	public List<Resume> getList() {
		return rows;
	}

	/**
	 * Reads the whole stream as a JSON string ({"total":n,"rows":[...]}) and binds it with jsonToObject.
	 */
	public static ResumeList parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, ResumeList.class);
	}
}
