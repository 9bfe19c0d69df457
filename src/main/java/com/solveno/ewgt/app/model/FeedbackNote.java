package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈 message. Serves both as a list item and as the page wrapper that getEntityList
 * returns ({"total":n,"rows":[...]}).
 */
public class FeedbackNote implements ListEntity {

	private String note;
	/** "M" = reply from the management, anything else = written by the user */
	private String direction;
	private String createDate;
	private int total;
	private List<FeedbackNote> rows = new ArrayList<FeedbackNote>();

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<FeedbackNote> getRows() {
		return rows;
	}

	public void setRows(List<FeedbackNote> rows) {
		this.rows = rows;
	}

	@Override
	public List<FeedbackNote> getList() {
		return rows;
	}

	/**
	 * Reads the whole stream as a JSON string ({"total":n,"rows":[...]}) and binds it with jsonToObject.
	 */
	public static FeedbackNote getEntityList(InputStream is) {
		String json = FileUtils.readInStream(is);
		return JacksonUtil.jsonToObject(json, FeedbackNote.class);
	}
}
