/*
 * Holds one favourited article record as six String properties with no behaviour of its own.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * A CMS article the user keeps in his favourites.
 */
public class InfoFavorite implements Serializable {

	private String id;
	/**
	 * cmsId refers to the article, while id identifies this favourite record; the class keeps both
	 * and never derives one from the other.
	 */
	private String cmsId;
	private String title;
	/**
	 * type is a readable label and typeCode a code for the same category; they are set separately
	 * and nothing keeps them matched.
	 */
	private String type;
	private String typeCode;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
