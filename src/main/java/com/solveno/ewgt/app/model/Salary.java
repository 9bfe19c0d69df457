/*
 * Holds one salary record decoded from JSON through parse, with every value, numeric ones
 * included, kept as a string.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

/**用于工资查询列表
 * */
public class Salary extends Entity {
	/**
	 * Year and month are separate strings, so ordering records by period needs both parsed as
	 * numbers; compared as text, "10" sorts before "9".
	 */
	private String startYear;
	private String startMonth;
	/**
	 * Amounts stay as received text; convert them before doing arithmetic.
	 */
	private String shouLdpay;
	private String actpay;
	private String banlance;
	private String issign;
	
	public String getStartYear() {
		return startYear;
	}

	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getShouLdpay() {
		return shouLdpay;
	}

	public void setShouLdpay(String shouLdpay) {
		this.shouLdpay = shouLdpay;
	}

	public String getActpay() {
		return actpay;
	}

	public void setActpay(String actpay) {
		this.actpay = actpay;
	}

	public String getBanlance() {
		return banlance;
	}

	public void setBanlance(String banlance) {
		this.banlance = banlance;
	}

	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}
	
	public static Salary parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, Salary.class);
	}
}
