package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份. Serves both as a list item and as the page wrapper that getEntityList returns
 * ({"total":n,"rows":[{"id":53,"title":"云南省"}]}).
 */
public class Provinces implements ListEntity {

	private int id;
	private String title;
	private int total;
	private List<Provinces> rows = new ArrayList<Provinces>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Provinces> getRows() {
		return rows;
	}

	public void setRows(List<Provinces> rows) {
		this.rows = rows;
	}

	@Override
	public List<Provinces> getList() {
		return rows;
	}

	/**
	 * Reads the whole stream as a JSON string ({"total":n,"rows":[...]}) and binds it with jsonToObject.
	 */
	public static Provinces getEntityList(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, Provinces.class);
	}
}
