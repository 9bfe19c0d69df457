/*
 * Builds a list of PubDatas from JSON that holds the items directly; unlike the other list
 * classes, parse does not map onto this class but converts the text with JacksonUtil.jsonToList
 * and stores the result in a new instance.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PubdatasList extends Entity implements ListEntity {

	private List<PubDatas> pubDatas = new ArrayList<PubDatas>();

	@Override
	public List<?> getList() {
		return pubDatas;
	}

	public List<PubDatas> getPubDatas() {
		return pubDatas;
	}

	public void setPubDatas(List<PubDatas> pubDatas) {
		this.pubDatas = pubDatas;
	}

	public static PubdatasList parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		PubdatasList pubdatasList = new PubdatasList();
		pubdatasList.setPubDatas(JacksonUtil.jsonToList(json, PubDatas.class));
		return pubdatasList;
	}

}
