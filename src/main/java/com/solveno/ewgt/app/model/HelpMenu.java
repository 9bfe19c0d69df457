package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Help topic (HelpActivity reads a bare array of these with Gson).
 */
public class HelpMenu implements Serializable {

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
