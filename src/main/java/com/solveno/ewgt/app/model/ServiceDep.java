/*
 * Holds a public employment service office's name, address, phone and map position as five plain
 * strings with no behaviour.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * 公共就业服务机构.
 */
public class ServiceDep implements Serializable {

	private String name;
	private String address;
	private String telephone;
	/**
	 * latitude and longitude are separate text values; code that plots the office must parse each,
	 * e.g. "25.04" to 25.04, and handle null or non-numeric text.
	 */
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
