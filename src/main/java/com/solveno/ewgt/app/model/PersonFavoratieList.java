/*
 * Carries PersonFavoraties rows and a total decoded from a JSON stream; unlike most list classes
 * here it does not extend Entity, so its only state is total and rows.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonFavoratieList implements ListEntity {

	private int total;
	
	private List<PersonFavoraties> rows = new ArrayList<PersonFavoraties>();

	public List<PersonFavoraties> getRows() {
		return rows;
	}

	public void setRows(List<PersonFavoraties> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Returns the rows field itself, so changes made through either accessor are visible in both.
	 */
	@Override
	public List<?> getList() {
		return rows;
	}
	
	public static PersonFavoratieList parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json,
				PersonFavoratieList.class);
	}

}
