package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * A company the user follows (type "attention") or has blacklisted (type "blacklist").
 */
public class AttentionRecord implements Serializable {

	private String id;
	/** uid of the user who made the record */
	private String creatorId;
	private String companyId;
	private String type;
	/** The company itself, joined in by the server */
	private Companies company;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Companies getCompany() {
		return company;
	}

	public void setCompany(Companies company) {
		this.company = company;
	}
}
