package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Public dictionary datum (salary, work experience, education) for the filter pickers.
 */
public class PubDatas implements Serializable {

	private String id;
	private String item;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
