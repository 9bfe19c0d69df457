/*
 * Plain serializable bean for one attendance record: a name, the clock time text, the direction
 * text and the project and company names, each with a getter and setter and no logic. Being
 * Serializable, it can be put into a Bundle or written by Java serialization.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * 考勤记录 (one clock-in/out row of AttendanceList).
 */
public class Attendance implements Serializable {

	private String name;
	/** "yyyy-MM-dd HH:mm:ss"; the list splits it at the last space */
	private String attDatetime;
	/** 进/出 text */
	private String dir;
	private String projectName;
	private String companyName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttDatetime() {
		return attDatetime;
	}

	public void setAttDatetime(String attDatetime) {
		this.attDatetime = attDatetime;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
