/*
 * Holds one saved job search: the typed keyword, the work place and five filters, each stored as
 * an id next to its display name. It has no parse method and does not override equals, so two
 * saved searches with identical values are distinct objects, and a list can hold duplicates unless
 * the caller compares fields.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * A saved job search (keyword plus filter ids and names).
 */
public class SearchHistory implements Serializable {

	/**
	 * searchVal is the free keyword and is kept exactly as given, whether null, empty or text.
	 */
	private String searchVal;
	private String workPlace;
	/**
	 * Each filter is an id/name pair set separately; writing one leaves the other unchanged, so
	 * both must be set together to keep them matching.
	 */
	private String industryId;
	private String industryName;
	private String industryFuncId;
	private String industryFuncName;
	/**
	 * eduId/eduName, expId/expName and salaryId/salaryName use different property names from
	 * CompJob's academicid and leastYear, so values cannot be copied between the two classes by
	 * property name.
	 */
	private String eduId;
	private String eduName;
	private String expId;
	private String expName;
	private String salaryId;
	private String salaryName;

	public String getSearchVal() {
		return searchVal;
	}

	public void setSearchVal(String searchVal) {
		this.searchVal = searchVal;
	}

	public String getWorkPlace() {
		return workPlace;
	}

	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getIndustryFuncId() {
		return industryFuncId;
	}

	public void setIndustryFuncId(String industryFuncId) {
		this.industryFuncId = industryFuncId;
	}

	public String getIndustryFuncName() {
		return industryFuncName;
	}

	public void setIndustryFuncName(String industryFuncName) {
		this.industryFuncName = industryFuncName;
	}

	public String getEduId() {
		return eduId;
	}

	public void setEduId(String eduId) {
		this.eduId = eduId;
	}

	public String getEduName() {
		return eduName;
	}

	public void setEduName(String eduName) {
		this.eduName = eduName;
	}

	public String getExpId() {
		return expId;
	}

	public void setExpId(String expId) {
		this.expId = expId;
	}

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public String getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(String salaryId) {
		this.salaryId = salaryId;
	}

	public String getSalaryName() {
		return salaryName;
	}

	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}
}
