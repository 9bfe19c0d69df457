/*
 * Holds one system message as four strings and builds it from a response through parse, which
 * expects the body to be a single message object rather than a list.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

/**
 * System message (消息) sent by the management.
 */
public class NoticeManage implements Serializable {

	private String title;
	/**
	 * sendDate stays the server's text, so ordering messages by time means parsing it in the
	 * caller.
	 */
	private String sendDate;
	private String createrName;
	/**
	 * content holds the message body as sent; nothing here strips markup or limits its length.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Reads the whole stream as a JSON string and binds it with jsonToObject.
	 */
	public static NoticeManage parse(InputStream is) {
		String json = FileUtils.readInStream(is);
		// The top-level JSON must be one message object; how a list-shaped or broken body is
		// handled is left to jsonToObject.
		return JacksonUtil.jsonToObject(json, NoticeManage.class);
	}
}
