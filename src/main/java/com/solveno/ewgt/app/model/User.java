/*
 * Holds one account's data as plain getters and setters with no checks, so any field may be null.
 * The class implements Serializable, so a whole account can be written and restored with Java
 * serialization. userType decides which of the company fields matter: ssdw and ssdwName describe
 * the unit that a CORP01 account belongs to. When the object is used as the registration form, pwd
 * carries the password the user typed.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Logged-in account (also the registration form).
 */
public class User implements Serializable {

	/**
	 * Server-side id of the account, separate from loginId, which is the name the user logs in
	 * with.
	 */
	private String uid;
	private String loginId;
	private String pwd;
	private String name;
	private String email;
	private String cellphone;
	/** PERS01 = job seeker, CORP01 = company */
	private String userType;
	/** 所属单位: company id of a CORP01 user */
	private String ssdw;
	/** 所属单位 name */
	private String ssdwName;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getSsdw() {
		return ssdw;
	}

	public void setSsdw(String ssdw) {
		this.ssdw = ssdw;
	}

	public String getSsdwName() {
		return ssdwName;
	}

	public void setSsdwName(String ssdwName) {
		this.ssdwName = ssdwName;
	}
}
