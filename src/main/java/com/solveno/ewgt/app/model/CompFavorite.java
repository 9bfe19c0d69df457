/*
 * Plain serializable bean for one favourite record held by a company: its own id, the company id,
 * the creation date text and the saved PersonJob, each with a getter and setter and no logic.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * A job seeker's post that a company keeps in its favourites.
 */
public class CompFavorite implements Serializable {

	private String id;
	/** company id */
	private String comId;
	/**
	 * Kept as the text received; no date parsing happens here.
	 */
	private String createDate;
	private PersonJob jobPerson;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public PersonJob getJobPerson() {
		return jobPerson;
	}

	public void setJobPerson(PersonJob jobPerson) {
		this.jobPerson = jobPerson;
	}
}
