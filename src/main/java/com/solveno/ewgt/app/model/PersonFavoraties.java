/*
 * Represents one favorited job entry decoded from JSON, holding company, job and welfare details
 * as plain strings. parse reads the whole stream and maps it onto this class. equals makes two
 * entries match by id alone, so collections that search with equals, such as List.contains or
 * List.remove, treat entries with the same id as one.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public class PersonFavoraties extends Base {

	private String academicname;

	private String companyId;

	private String companyname;

	private String compjobId;

	/**
	 * Dates are stored as the strings received; no format is checked or converted here.
	 */
	private String createdate;

	/**
	 * Kept next to the record fields, so a parsed entry can carry a status code and message
	 * together with its data.
	 */
	private int errorCode;

	private String id;

	private String industryname;

	private String leastYear;

	private String lodgingwelfare;

	private String message;

	private String otherwelfare;

	private String reqgender;

	/**
	 * Salary is text rather than a number, so callers must parse it before comparing or summing.
	 */
	private String salary;

	private String socialwelfare;

	private String title;

	private String updatedate;

	private String workplace;

	private String worktype;

	public String getAcademicname() {
		return academicname;
	}

	public void setAcademicname(String academicname) {
		this.academicname = academicname;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompjobId() {
		return compjobId;
	}

	public void setCompjobId(String compjobId) {
		this.compjobId = compjobId;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndustryname() {
		return industryname;
	}

	public void setIndustryname(String industryname) {
		this.industryname = industryname;
	}

	public String getLeastYear() {
		return leastYear;
	}

	public void setLeastYear(String leastYear) {
		this.leastYear = leastYear;
	}

	public String getLodgingwelfare() {
		return lodgingwelfare;
	}

	public void setLodgingwelfare(String lodgingwelfare) {
		this.lodgingwelfare = lodgingwelfare;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOtherwelfare() {
		return otherwelfare;
	}

	public void setOtherwelfare(String otherwelfare) {
		this.otherwelfare = otherwelfare;
	}

	public String getReqgender() {
		return reqgender;
	}

	public void setReqgender(String reqgender) {
		this.reqgender = reqgender;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSocialwelfare() {
		return socialwelfare;
	}

	public void setSocialwelfare(String socialwelfare) {
		this.socialwelfare = socialwelfare;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getWorktype() {
		return worktype;
	}

	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}

	/**
	 * 重写equals()方法，id相同的两个对象相等
	 */
	@Override
	public boolean equals(Object object) {
		// Only another PersonFavoraties is compared by id: ids "12" and "12" match even when
		// titles differ, and StringUtils.equals also treats two null ids as equal.
		if (object instanceof PersonFavoraties) {
			PersonFavoraties obj = (PersonFavoraties) object;
			return StringUtils.equals(this.getId(), obj.getId());
		}
		// Any other type, including null, goes to Base's equals.
		return super.equals(object);
	}

	/**
	 * Reads the whole stream into a string first, then maps it onto this class with
	 * JacksonUtil.jsonToObject.
	 */
	public static PersonFavoraties parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json,
				PersonFavoraties.class);
	}

}
