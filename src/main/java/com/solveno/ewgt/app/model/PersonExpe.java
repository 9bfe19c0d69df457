/*
 * Holds one work-experience entry of a resume and builds it from a response through parse. The
 * entry points back to its owner through accountId and resumeId, both plain strings, so nothing
 * here checks that they name an existing account or resume.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Work-experience entry of a resume.
 */
public class PersonExpe implements Serializable {

	private String id;
	private String accountId;
	/**
	 * resumeId ties the entry to one Resume; that Resume's expCount is a separate number and is
	 * not changed by anything in this class.
	 */
	private String resumeId;
	private String compName;
	private String job;
	private String remark;
	/** "begin,end" */
	private String timeQuantum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the combined text unchanged; splitting it on the comma gives begin at index 0 and
	 * end at index 1, and a value without a comma yields only one part.
	 */
	public String getTimeQuantum() {
		return timeQuantum;
	}

	public void setTimeQuantum(String timeQuantum) {
		this.timeQuantum = timeQuantum;
	}

	/**
	 * Reads the whole stream as a JSON string and binds it with jsonToObject.
	 */
	public static PersonExpe parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, PersonExpe.class);
	}
}
