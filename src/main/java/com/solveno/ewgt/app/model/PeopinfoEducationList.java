/*
 * Holds a list of PeopinfoEducation rows decoded from a JSON stream; parse reads the whole stream
 * as text and maps it onto this class, and getList gives the same rows to code working through
 * ListEntity.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PeopinfoEducationList extends Entity implements ListEntity {

	private List<PeopinfoEducation> rows = new ArrayList<PeopinfoEducation>();

	public List<PeopinfoEducation> getRows() {
		return rows;
	}

	public void setRows(List<PeopinfoEducation> rows) {
		this.rows = rows;
	}

	@Override
	public List<?> getList() {
		return rows;
	}

	public static PeopinfoEducationList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,
				PeopinfoEducationList.class);
	}
}
