/*
 * Dictionary entry pairing an education level's id with its display name, used as the row type of
 * EducationList pages.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * 学历 dictionary entry (item of EducationList).
 */
public class Education implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
