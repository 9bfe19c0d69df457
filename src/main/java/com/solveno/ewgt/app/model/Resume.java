/*
 * Holds one resume as bean properties and builds it from a response through parse. Most values are
 * text, including dates, pay, coordinates and ids, while expCount and edCount are ints that stay 0
 * when the JSON omits them. Resume is the row type of ResumeList pages and is nested inside
 * PersonJob, so changing its fields also changes what those classes bind and serialize. No method
 * here checks or converts any value.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 简历.
 */
public class Resume implements Serializable {

	private String id;
	/** uid of the owner */
	private String parentId;
	private String title;
	private String name;
	private String gender;
	private String birthday;
	private String address;
	/**
	 * areaId/areaName, academicId/academicName and industryId/industryName are key/text pairs set
	 * one at a time; nothing here keeps a name in step with its id.
	 */
	private String areaId;
	private String areaName;
	private String permanentResidence;
	private String nationalityName;
	/**
	 * The property here is academicId with a capital I, while CompJob uses academicid, so the two
	 * classes expect different JSON keys for the education id.
	 */
	private String academicId;
	private String academicName;
	private String workExp;
	private String inWorkDate;
	private String email;
	private String cellphone;
	private String evaluation;
	private String expectPost;
	private String workType;
	private String workingPlace;
	private String industryId;
	private String industryName;
	/**
	 * pay stays text, like salary on CompJob, so a range or a word survives binding unchanged.
	 */
	private String pay;
	private String jobstatus;
	/** local photo path */
	private String path;
	/** "lon,lat" */
	private String coordinates;
	private String createDate;
	private String updateDate;
	/** number of work-experience entries */
	private int expCount;
	/** number of education entries */
	private int edCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPermanentResidence() {
		return permanentResidence;
	}

	public void setPermanentResidence(String permanentResidence) {
		this.permanentResidence = permanentResidence;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

	public String getAcademicId() {
		return academicId;
	}

	public void setAcademicId(String academicId) {
		this.academicId = academicId;
	}

	public String getAcademicName() {
		return academicName;
	}

	public void setAcademicName(String academicName) {
		this.academicName = academicName;
	}

	public String getWorkExp() {
		return workExp;
	}

	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}

	public String getInWorkDate() {
		return inWorkDate;
	}

	public void setInWorkDate(String inWorkDate) {
		this.inWorkDate = inWorkDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getExpectPost() {
		return expectPost;
	}

	public void setExpectPost(String expectPost) {
		this.expectPost = expectPost;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getWorkingPlace() {
		return workingPlace;
	}

	public void setWorkingPlace(String workingPlace) {
		this.workingPlace = workingPlace;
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

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getJobstatus() {
		return jobstatus;
	}

	public void setJobstatus(String jobstatus) {
		this.jobstatus = jobstatus;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Longitude comes first: for "102.71,25.04" splitting on the comma gives lon 102.71 at index 0
	 * and lat 25.04 at index 1, the reverse of the usual lat,lon order and unlike Companies, which
	 * keeps the two in separate fields.
	 */
	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Returns 0 both when the resume has no entries and when the JSON leaves the count out, since
	 * an int field defaults to 0; the class cannot tell the two apart.
	 */
	public int getExpCount() {
		return expCount;
	}

	public void setExpCount(int expCount) {
		this.expCount = expCount;
	}

	public int getEdCount() {
		return edCount;
	}

	public void setEdCount(int edCount) {
		this.edCount = edCount;
	}

	/**
	 * Reads the whole stream as a JSON string and binds it with jsonToObject.
	 */
	public static Resume parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		// Binds a single Resume object; a page of resumes goes through ResumeList.parse instead,
		// whose rows hold Resume items.
		return JacksonUtil.jsonToObject(json, Resume.class);
	}
}
