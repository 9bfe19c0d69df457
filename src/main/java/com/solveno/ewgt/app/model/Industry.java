package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行业. Serves both as a list item and as the page wrapper that getEntityList returns
 * ({"total":n,"rows":[...]}).
 */
public class Industry implements ListEntity {

	private String id;
	private String title;
	/** "root" marks a top-level group */
	private String parentId;
	private int total;
	private List<Industry> rows = new ArrayList<Industry>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Industry> getRows() {
		return rows;
	}

	public void setRows(List<Industry> rows) {
		this.rows = rows;
	}

	@Override
	public List<Industry> getList() {
		return rows;
	}

	/**
	 * Reads the whole stream as a JSON string ({"total":n,"rows":[...]}) and binds it with jsonToObject.
	 */
	public static Industry getEntityList(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, Industry.class);
	}
}
