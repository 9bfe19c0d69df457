/*
 * Stand-in for the app's backend server (not this product's real server): resumes with their
 * education and work entries, job-seeking posts (jobPerson) and the resumes companies keep.
 */
package com.solveno.ewgt.stubserver;

import static com.solveno.ewgt.stubserver.Store.s;

import com.solveno.ewgt.stubserver.StubServer.Handler;
import com.solveno.ewgt.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ResumeRoutes {

	/** Resume fields the app sends on save (createDate, counts and updateDate are the server's). */
	private static final String RESUME_IN = "parentId title name gender birthday address areaId areaName"
			+ " permanentResidence nationalityName academicId academicName workExp inWorkDate email cellphone"
			+ " evaluation expectPost workType workingPlace industryId industryName pay jobstatus path coordinates";

	private ResumeRoutes() {
	}

	static void register(StubServer srv, final Store d) {
		srv.api("resume/listByAccountId", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("resumes", "parentId", q.s("accountId")), "updateDate")) {
					rows.add(d.resume(r));
				}
				return StubServer.paged(rows, q);
			}
		});
		srv.api("resume/mobileAdd", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> r = d.insert("resumes");
				r.put("parentId", q.s("accountId"));
				r.put("createDate", Store.now());
				r.put("updateDate", r.get("createDate"));
				return d.resume(r);
			}
		});
		// insert or update by the client's id
		srv.api("resume/mobileUpdate", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> r = d.upsert("resumes", q.s("id"));
				Store.copy(q, r, RESUME_IN);
				if (s(r, "parentId").isEmpty()) {
					r.put("parentId", q.s("accountId"));
				}
				if (s(r, "createDate").isEmpty()) {
					r.put("createDate", Store.now());
				}
				r.put("updateDate", Store.now());
				return d.resume(r);
			}
		});
		// refresh: the resume counts as updated now
		srv.api("resume/getResume", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> r = d.byId("resumes", q.s("id"));
				if (r == null) {
					return Collections.emptyMap();
				}
				r.put("updateDate", Store.now());
				return StubServer.wrap("resume", d.resume(r));
			}
		});
		srv.api("resume/resumeDel", new Handler() {
			public Object handle(Req q) {
				List<String> id = Collections.singletonList(q.s("id"));
				d.remove("educations", "resumeId", id);
				d.remove("expes", "resumeId", id);
				d.remove("jobPersons", "resumeId", id);
				return d.remove("resumes", "id", id) > 0 ? "true" : "false";
			}
		});
		srv.api("resume/mobileStatus", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> r = d.byId("resumes", q.s("_id"));
				if (r == null) {
					return "false";
				}
				r.put("status", q.s("status"));
				return "true";
			}
		});

		srv.api("personEducate/moblieSave", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> e = d.upsert("educations", q.s("_id"));
				Store.copy(q, e, "compName training remark accountId timeQuantum resumeId");
				if (s(e, "createDate").isEmpty()) {
					e.put("createDate", Store.now());
					e.put("delStatus", "0");
				}
				touch(d, s(e, "resumeId"));
				return Store.pick(e, Store.EDUCATION);
			}
		});
		srv.api("personEducate/getPersonEducateByResume", new Handler() {
			public Object handle(Req q) {
				return StubServer.wrap("rows", Store.pickAll(d.where("educations", "resumeId", q.s("aid")), Store.EDUCATION));
			}
		});
		srv.api("personExpe/moblieSave", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> e = d.upsert("expes", q.s("_id"));
				Store.copy(q, e, "compName job remark accountId timeQuantum resumeId");
				touch(d, s(e, "resumeId"));
				return Store.pick(e, Store.EXPE);
			}
		});
		srv.api("personExpe/getPersonExpeByResume", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.where("expes", "resumeId", q.s("aid")), Store.EXPE), q);
			}
		});
		srv.api("personExpe/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("expes", "id", q.ids("id")) > 0 ? "true" : "false";
			}
		});

		// job-seeking posts
		srv.api("jobPerson/MobilejobAdd", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> p = d.upsert("jobPersons", q.s("id"));
				Store.copy(q, p, "title accountId leastYear leastYearid salary salaryid industryId industryFuncId"
						+ " requireFunc requireAreaId requireAreaName resumeId createDate delStatus status");
				if (s(p, "status").isEmpty()) {
					p.put("status", "E");
				}
				if (s(p, "createDate").isEmpty()) {
					p.put("createDate", Store.now());
				}
				p.put("publishDate", Store.now());
				p.put("updateDate", p.get("publishDate"));
				return d.personJob(p);
			}
		});
		srv.api("jobPerson/getPersonJobList", new Handler() {
			public Object handle(Req q) {
				List<String> funcs = q.ids("industryFuncId");
				String salary = q.s("salaryId"), exp = q.s("expId"), edu = q.s("eduId");
				String key = q.s("jobcomname"), area = q.s("area");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : active(d)) {
					if ((key.isEmpty() || s(p, "title").contains(key) || s(p, "requireFunc").contains(key))
							&& s(p, "requireAreaName").contains(area)
							&& (funcs.isEmpty() || JobRoutes.inFuncs(d, s(p, "industryFuncId"), funcs))
							&& (exp.isEmpty() || exp.equals(s(p, "leastYearid")))
							&& (salary.isEmpty() || salary.equals(s(p, "salaryid")))
							&& (edu.isEmpty() || edu.equals(s(d.byId("resumes", s(p, "resumeId")), "academicId")))) {
						rows.add(p);
					}
				}
				return StubServer.paged(d.personJobs(rows), q);
			}
		});
		srv.api("jobPerson/getJobPersonByUserId", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : active(d)) {
					if (s(p, "accountId").equals(q.s("userId"))) {
						rows.add(p);
					}
				}
				return StubServer.paged(d.personJobs(rows), q);
			}
		});
		srv.api("jobPerson/getByResumeId", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : Store.newest(d.where("jobPersons", "accountId", q.s("accountId")), "publishDate")) {
					if (q.s("resumeId").isEmpty() || q.s("resumeId").equals(s(p, "resumeId"))) {
						rows.add(p);
					}
				}
				return StubServer.paged(d.personJobs(rows), q);
			}
		});
		srv.api("jobPerson/listByAccount", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : Store.newest(d.where("jobPersons", "accountId", q.s("accountId")), "publishDate")) {
					if (q.s("state").isEmpty() || q.s("state").equals(s(p, "status"))) {
						rows.add(p);
					}
				}
				return StubServer.paged(d.personJobs(rows), q);
			}
		});
		srv.api("jobPerson/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("jobPersons", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});
		srv.api("jobPerson/getJobPersonCount", new Handler() {
			public Object handle(Req q) {
				return String.valueOf(active(d).size());
			}
		});

		// resumes (job-seeking posts) a company keeps
		srv.api("compFavorite/mobileFavor", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : Store.newest(d.where("compFavorites", "comId", q.s("comId")), "createDate")) {
					Map<String, Object> p = d.byId("jobPersons", s(f, "jobPersonId"));
					if (p != null) {
						Map<String, Object> m = Store.pick(f, "id comId createDate");
						m.put("jobPerson", d.personJob(p));
						rows.add(m);
					}
				}
				return StubServer.wrap("rows", rows);
			}
		});
		srv.api("compFavorite/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("compFavorites", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});
	}

	/** Open posts (status E, not deleted), newest first. */
	static List<Map<String, Object>> active(Store d) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : d.t("jobPersons")) {
			if ("E".equals(s(p, "status")) && !Arrays.asList("1", "Y").contains(s(p, "delStatus"))) {
				rows.add(p);
			}
		}
		return Store.newest(rows, "updateDate");
	}

	/** A change to an entry counts as an update of its resume. */
	private static void touch(Store d, String resumeId) {
		Map<String, Object> r = d.byId("resumes", resumeId);
		if (r != null) {
			r.put("updateDate", Store.now());
		}
	}
}
