/*
 * Groups HelpMenu rows behind ListEntity; it has neither a total nor a parse method, so it is
 * filled through setRows or by adding to getRows().
 */
package com.solveno.ewgt.app.model;

import java.util.ArrayList;
import java.util.List;

public class HelpList implements ListEntity {
	
	private List<HelpMenu> rows = new ArrayList<HelpMenu>();

	public List<HelpMenu> getRows() {
		return rows;
	}

	public void setRows(List<HelpMenu> rows) {
		this.rows = rows;
	}

	@Override
	public List<?> getList() {
		return rows;
	}

}
