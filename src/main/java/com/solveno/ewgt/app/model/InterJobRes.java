/*
 * Describes one entry with an id, an invite date and a nested PersonJob, parsed from JSON by parse
 * through JacksonUtil.getObject; equality between two InterJobRes objects goes by id alone.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public class InterJobRes extends Base {

	private String id;
	private String inviteDate;
	private PersonJob jobPerson;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInviteDate() {
		return inviteDate;
	}

	public void setInviteDate(String inviteDate) {
		this.inviteDate = inviteDate;
	}

	public PersonJob getJobPerson() {
		return jobPerson;
	}

	public void setJobPerson(PersonJob jobPerson) {
		this.jobPerson = jobPerson;
	}

    @Override
    public boolean equals(Object o) {
        // For two InterJobRes, StringUtils.equals compares ids null-safely: ids "5" and "5" match,
        // two null ids also match, and null against "5" does not; any other argument falls back to
        // Base.equals.
        if (o instanceof InterJobRes) {
        	InterJobRes other = (InterJobRes) o;
            return StringUtils.equals(this.getId(), other.getId());
        } else {
            return super.equals(o);
        }
    }

	public static InterJobRes parse(InputStream inputStream) {
		String json = FileUtils.readInStream(inputStream);
		return JacksonUtil.getObject(json,
				InterJobRes.class);
	}
}
