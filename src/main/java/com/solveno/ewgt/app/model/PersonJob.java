/*
 * Holds a job seeker's post together with the resume it is built on, and builds it from a response
 * through parse. The resume is referenced twice: by resumeId and by a nested Resume that the
 * binder fills from the JSON's resume value; the two are set independently and nothing here keeps
 * them equal. Several choices come as id/text pairs, and status and delStatus are free strings
 * whose meaning is not fixed in this class. Since Resume is Serializable too, Java serialization
 * of a PersonJob carries its nested Resume with it.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * A job seeker's post (求职信息), linked to one of his resumes.
 */
public class PersonJob implements Serializable {

	private String id;
	private String title;
	private String accountId;
	private String resumeId;
	/** wanted post */
	private String requireFunc;
	private String industryFuncId;
	private String industryId;
	private String requireAreaId;
	private String requireAreaName;
	private String leastYear;
	/**
	 * leastYearid is the chosen dictionary key and leastYear its text; salaryid and salary, like
	 * requireAreaId and requireAreaName, follow the same split and are set one at a time.
	 */
	private String leastYearid;
	private String salary;
	private String salaryid;
	/**
	 * status and delStatus are opaque strings; no allowed values are defined or checked in this
	 * class.
	 */
	private String status;
	private String delStatus;
	private String createDate;
	private String updateDate;
	private String publishDate;
	/**
	 * A resume that is missing or null in the JSON leaves this null, so callers must check it
	 * before reading the resume's fields.
	 */
	private Resume resume;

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

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getRequireFunc() {
		return requireFunc;
	}

	public void setRequireFunc(String requireFunc) {
		this.requireFunc = requireFunc;
	}

	public String getIndustryFuncId() {
		return industryFuncId;
	}

	public void setIndustryFuncId(String industryFuncId) {
		this.industryFuncId = industryFuncId;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getRequireAreaId() {
		return requireAreaId;
	}

	public void setRequireAreaId(String requireAreaId) {
		this.requireAreaId = requireAreaId;
	}

	public String getRequireAreaName() {
		return requireAreaName;
	}

	public void setRequireAreaName(String requireAreaName) {
		this.requireAreaName = requireAreaName;
	}

	public String getLeastYear() {
		return leastYear;
	}

	public void setLeastYear(String leastYear) {
		this.leastYear = leastYear;
	}

	public String getLeastYearid() {
		return leastYearid;
	}

	public void setLeastYearid(String leastYearid) {
		this.leastYearid = leastYearid;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalaryid() {
		return salaryid;
	}

	public void setSalaryid(String salaryid) {
		this.salaryid = salaryid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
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

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public Resume getResume() {
		return resume;
	}

	public void setResume(Resume resume) {
		this.resume = resume;
	}

	/**
	 * Reads the whole stream as a JSON string and binds it with jsonToObject.
	 */
	public static PersonJob parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		// Binding PersonJob.class also binds the nested resume object into a Resume in the same
		// pass.
		return JacksonUtil.jsonToObject(json, PersonJob.class);
	}
}
