/*
 * Holds a list of Companies read from JSON by parse; unlike the rows-based list models, its field
 * is named companiesList and getList returns it directly.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CompaniesList extends Entity implements ListEntity{

	/**
	 * Initialised empty, so getList yields a list rather than null unless setCompaniesList is
	 * given null.
	 */
	private List<Companies> companiesList = new ArrayList<Companies>();


	@Override
	public List<?> getList() {
		return companiesList;
	}

	public List<Companies> getCompaniesList() {
		return companiesList;
	}

	public void setCompaniesList(List<Companies> companiesList) {
		this.companiesList = companiesList;
	}

	public static CompaniesList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, CompaniesList.class);
	}

}
