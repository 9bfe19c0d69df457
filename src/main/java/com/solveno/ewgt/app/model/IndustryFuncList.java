/*
 * Wraps IndustryFunc entries in a field named jobs; it extends Entity but does not implement
 * ListEntity, so code taking a ListEntity cannot accept it, and parse builds it from a JSON
 * stream.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IndustryFuncList extends Entity {
	private List<IndustryFunc> jobs = new ArrayList<IndustryFunc>();

	public List<IndustryFunc> getJobs() {
		return jobs;
	}

	public void setJobs(List<IndustryFunc> jobs) {
		this.jobs = jobs;
	}

	public static IndustryFuncList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json, IndustryFuncList.class);
	}

}
