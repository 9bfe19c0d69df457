/*
 * Holds a company profile as plain String properties with getters and setters and no other logic,
 * so its values come only from whoever sets them or binds JSON onto it. Contact details, dates and
 * map coordinates all stay as text, and no field is checked or normalised here.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Company profile.
 */
public class Companies implements Serializable {

	private String id;
	private String comName;
	private String comAlias;
	private String address;
	private String contactTel;
	/**
	 * Contact person, phone and e-mail are free strings; nothing here checks their format, and any
	 * of them may be null.
	 */
	private String contactPerson;
	private String comEmail;
	/**
	 * comurl is stored as given; nothing here checks that it is a well-formed URL.
	 */
	private String comurl;
	private String natureName;
	private String industryName;
	private String comSizeName;
	/** HTML */
	private String summary;
	/**
	 * These welfare strings mirror the ones on CompJob but are set independently, so a posting's
	 * values need not match its company's.
	 */
	private String lodgingWelfare;
	private String socialWelfare;
	private String otherWelfare;
	private String createDate;
	/** bd09ll latitude as text */
	private String lat;
	/** bd09ll longitude as text */
	private String lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComAlias() {
		return comAlias;
	}

	public void setComAlias(String comAlias) {
		this.comAlias = comAlias;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getComEmail() {
		return comEmail;
	}

	public void setComEmail(String comEmail) {
		this.comEmail = comEmail;
	}

	public String getComurl() {
		return comurl;
	}

	public void setComurl(String comurl) {
		this.comurl = comurl;
	}

	public String getNatureName() {
		return natureName;
	}

	public void setNatureName(String natureName) {
		this.natureName = natureName;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getComSizeName() {
		return comSizeName;
	}

	public void setComSizeName(String comSizeName) {
		this.comSizeName = comSizeName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLodgingWelfare() {
		return lodgingWelfare;
	}

	public void setLodgingWelfare(String lodgingWelfare) {
		this.lodgingWelfare = lodgingWelfare;
	}

	public String getSocialWelfare() {
		return socialWelfare;
	}

	public void setSocialWelfare(String socialWelfare) {
		this.socialWelfare = socialWelfare;
	}

	public String getOtherWelfare() {
		return otherWelfare;
	}

	public void setOtherWelfare(String otherWelfare) {
		this.otherWelfare = otherWelfare;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Latitude and longitude are separate strings here, unlike Resume's single "lon,lat" field; to
	 * get a point, parse each with Double.parseDouble, e.g. "25.04" becomes 25.04, and expect an
	 * exception on null or non-numeric text.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
