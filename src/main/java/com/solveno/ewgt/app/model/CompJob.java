/*
 * Holds one published job posting as plain String properties and builds it from a server response.
 * parse turns the whole InputStream into one string with FileUtils.readInStream and hands it to
 * JacksonUtil.jsonToObject, which fills the fields of a new CompJob. Every field is a String,
 * including ids, counts, dates and salary, so nothing is converted or validated here and callers
 * parse values themselves. The class is Serializable, so a whole posting can be written and read
 * back with Java serialization. Instances share no state, and parse may be called on any stream in
 * any order.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * A job a company publishes.
 */
public class CompJob implements Serializable {

	private String id;
	private String title;
	/**
	 * The employer comes as three flat strings rather than a nested Companies object; nothing here
	 * links them to a Companies record or keeps them in step with one.
	 */
	private String companyId;
	private String companyName;
	private String companyAddress;
	/**
	 * Industry, industry function and education are each stored as an id next to its display name;
	 * the two are set separately, so changing one leaves the other as it was.
	 */
	private String industryId;
	private String industryName;
	private String industryFuncId;
	private String industryFuncName;
	/** education id (spelled with a lower-case i, as the server sends it) */
	private String academicid;
	private String academicName;
	private String workPlace;
	/**
	 * salary, leastYear and reqNum stay text, so a range or a word is kept exactly as sent; code
	 * that needs a number must parse it and handle a null or non-numeric value itself.
	 */
	private String salary;
	private String leastYear;
	private String reqGender;
	private String reqNum;
	/** 全职/兼职 */
	private String workType;
	/**
	 * endDate, publishDate and updateDate keep the server's text unparsed, so comparing or sorting
	 * them is up to the caller, and plain string order matches time order only if the format is
	 * fixed-width.
	 */
	private String endDate;
	/**
	 * The three welfare texts are independent strings; one that is absent from the JSON stays null
	 * after binding.
	 */
	private String lodgingWelfare;
	private String socialWelfare;
	private String otherWelfare;
	/** requirements (HTML) */
	private String remark;
	private String publishDate;
	private String updateDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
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

	public String getAcademicid() {
		return academicid;
	}

	public void setAcademicid(String academicid) {
		this.academicid = academicid;
	}

	public String getAcademicName() {
		return academicName;
	}

	public void setAcademicName(String academicName) {
		this.academicName = academicName;
	}

	public String getWorkPlace() {
		return workPlace;
	}

	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getLeastYear() {
		return leastYear;
	}

	public void setLeastYear(String leastYear) {
		this.leastYear = leastYear;
	}

	public String getReqGender() {
		return reqGender;
	}

	public void setReqGender(String reqGender) {
		this.reqGender = reqGender;
	}

	public String getReqNum() {
		return reqNum;
	}

	public void setReqNum(String reqNum) {
		this.reqNum = reqNum;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Reads the whole stream as a JSON string and binds it with jsonToObject.
	 */
	public static CompJob parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		// The target is CompJob.class, so the top-level JSON must be a single posting object
		// rather than a page of rows; what an empty or malformed body yields is decided by
		// jsonToObject.
		return JacksonUtil.jsonToObject(json, CompJob.class);
	}
}
