/*
 * Holds counters read from a JSON stream by parse: a message count, a version code and three
 * message-center counts, all ints that stay 0 when unset. It also declares String and int
 * constants that no method in the class reads.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.io.Serializable;

public class Notice implements Serializable {

	/**
	 * Fixed so serialized Notice objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1381630636872346854L;

	public static final String UTF8 = "UTF-8";
	public static final String NODE_ROOT="HJ";
	/**
	 * TYPE_MESSAGE and TYPE_VERSION are distinct int values, 1 and 2.
	 */
	public static final int TYPE_MESSAGE = 0x01;
	public static final int TYPE_VERSION = 0x02;

	private int msgCount;

	private int versionCode;

    private int personCount;//消息中心-人才推荐

    private int jobCount;//消息中心-招聘通知

    private int interCount;//消息中心-面试邀请

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public static Notice parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.jsonToObject(json,Notice.class);
	}

    public int getInterCount() {
        return interCount;
    }

    public void setInterCount(int interCount) {
        this.interCount = interCount;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }
}
