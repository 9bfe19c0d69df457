package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Base of the models that may carry the unread-message counters (Notice) with the response.
 */
public class Base implements Serializable {

	private Notice notice;

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}
