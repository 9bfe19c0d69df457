/*
 * Holds an update's version code, description and download address, filled by parse from a JSON
 * response read in full as text and bound with JacksonUtil.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

/**
 * App update descriptor.
 */
public class UpdateInfo {

	private int versionCode;
	private String description;
	/** where the APK is downloaded from */
	private String url;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * readInStream reads the stream to its end and closes it before binding, so the caller cannot
	 * read that stream again; when reading fails it hands null on instead of text.
	 */
	public static UpdateInfo parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, UpdateInfo.class);
	}
}
