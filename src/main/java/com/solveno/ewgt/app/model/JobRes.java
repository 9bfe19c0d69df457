/*
 * Flat bean for one job record, built from a JSON stream by parse, holding company, title, salary,
 * welfare, workplace and date fields as Strings plus an int errorCode. Two JobRes are equal when
 * they are exactly the same class and their id fields match, ignoring every other field. Dates and
 * leastYear are stored as raw Strings, so no parsing or validation happens here and callers
 * interpret them.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

public class JobRes extends Base {

    /**
     * Every String field starts null and stays null unless its setter runs or parse fills it.
     */
    private String academicname;

    private String companyId;

    private String companyname;

    /**
     * The only numeric field; it stays 0 when never set.
     */
    private int errorCode;

    /**
     * The sole field that equals compares.
     */
    private String id;

    private String industryname;

    private String invitedate;

    /**
     * Distinct from id: equals ignores jobId, so two records with the same jobId but different ids
     * are unequal.
     */
    private String jobId;

    private String leastYear;

    private String lodgingwelfare;

    private String message;

    private String otherwelfare;

    private String reqgender;

    private String retroaction;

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

    public String getInvitedate() {
        return invitedate;
    }

    public void setInvitedate(String invitedate) {
        this.invitedate = invitedate;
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

    public String getRetroaction() {
        return retroaction;
    }

    public void setRetroaction(String retroaction) {
        this.retroaction = retroaction;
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

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true before any field is read.
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
        // JobRes even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        JobRes jobRes = (JobRes) o;

        // Null-aware id check: ids "7" and "7" are equal, null and null are equal, and "7" against
        // null is not.
        if (id != null ? !id.equals(jobRes.id) : jobRes.id != null) return false;

        return true;
    }

    /**
     * Reads the whole stream into a String, then binds it to JobRes with JacksonUtil.jsonToObject.
     */
    public static JobRes parse(final InputStream is) {
        String json = FileUtils.readInStream(is);
        return JacksonUtil.jsonToObject(json, JobRes.class);
    }
}
