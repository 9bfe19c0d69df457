/*
 * Bean of nine String fields, among them id, accountId and resumeId, built from a JSON stream by
 * parse. equals compares two PeopinfoEducation objects by id alone using Android's
 * TextUtils.equals, and defers to Object.equals for anything else.
 */
package com.solveno.ewgt.app.model;

import android.text.TextUtils;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

public class PeopinfoEducation implements Serializable {
	private String accountId;
	private String compName;
	private String createDate;
	/**
	 * Kept as a String, so no status values are checked here.
	 */
	private String delStatus;
	private String id;
	private String remark;
	private String timeQuantum;
	private String training;
	private String resumeId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTimeQuantum() {
		return timeQuantum;
	}

	public void setTimeQuantum(String timeQuantum) {
		this.timeQuantum = timeQuantum;
	}

	public String getTraining() {
		return training;
	}

	public void setTraining(String training) {
		this.training = training;
	}

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * Reads the stream into a String, then binds it to this class through
	 * JacksonUtil.jsonToObject.
	 */
	public static PeopinfoEducation parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				PeopinfoEducation.class);
	}

    @Override
    public boolean equals(Object o) {
        if (o instanceof PeopinfoEducation) {
            PeopinfoEducation other = (PeopinfoEducation) o;
            // TextUtils.equals is null-safe: ids "3" and "3" match, two null ids match, and null
            // against "3" does not; other fields such as remark are ignored.
            return TextUtils.equals(this.getId(), other.getId());
        } else {
            // Any argument that is not a PeopinfoEducation, including null, goes to Object.equals,
            // which is true only for the same reference, so the result here is false.
            return super.equals(o);
        }
    }
}
