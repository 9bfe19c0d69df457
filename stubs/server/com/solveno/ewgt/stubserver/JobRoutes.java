/*
 * Stand-in for the app's backend server (not this product's real server): company jobs (compJob),
 * applications and interview invitations (jobRes), companies, favourite jobs, and the follow /
 * blacklist records of companies.
 */
package com.solveno.ewgt.stubserver;

import static com.solveno.ewgt.stubserver.Store.s;

import com.solveno.ewgt.stubserver.StubServer.Handler;
import com.solveno.ewgt.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JobRoutes {

	/** Companies and agencies within this distance (km) of a map centre are "nearby". */
	static final double NEAR_KM = 30;

	private static final String COMP_JOB_IN = "title salary leastYear industryName industryId academicid academicName"
			+ " workPlace lodgingWelfare socialWelfare otherWelfare companyAddress reqGender workType reqNum endDate"
			+ " industryFuncId industryFuncName remark accountId companyId companyName accountName";

	private JobRoutes() {
	}

	static void register(StubServer srv, final Store d) {
		// insert or update by the client's id
		srv.api("compJob/MobileCompSave", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> j = d.upsert("compJobs", q.s("id"));
				Store.copy(q, j, COMP_JOB_IN);
				Map<String, Object> c = d.byId("companies", s(j, "companyId"));
				if (c != null && s(j, "companyName").isEmpty()) {
					j.put("companyName", s(c, "comName"));
				}
				if (c != null && s(j, "companyAddress").isEmpty()) {
					j.put("companyAddress", s(c, "address"));
				}
				j.put("publishDate", Store.now());
				j.put("updateDate", j.get("publishDate"));
				return Store.pick(j, Store.COMP_JOB);
			}
		});
		srv.api("compJob/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("compJobs", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});
		srv.api("compJob/getCompJobById.do", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> j = d.byId("compJobs", q.s("id"));
				return j == null ? Collections.emptyMap() : StubServer.wrap("compJob", Store.pick(j, Store.COMP_JOB));
			}
		});
		// refresh: the job counts as published again now
		srv.api("compJob/getCompJobById", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> j = d.byId("compJobs", q.s("id"));
				if (j == null) {
					return Collections.emptyMap();
				}
				j.put("publishDate", Store.now());
				j.put("updateDate", j.get("publishDate"));
				return StubServer.wrap("compJob", Store.pick(j, Store.COMP_JOB));
			}
		});
		srv.api("compJob/getCompJobByCompId.do", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(jobs(d.where("compJobs", "companyId", q.s("compId"))), q);
			}
		});
		srv.api("compJob/getCompJob.do", new Handler() {
			public Object handle(Req q) {
				return StubServer.wrap("compJob", StubServer.page(jobs(d.where("compJobs", "companyId", q.s("id"))), q));
			}
		});
		srv.api("compJob/getCompJobsByIndustryFuncIdMobile.do", new Handler() {
			public Object handle(Req q) {
				List<String> funcs = q.ids("industryId");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> j : d.t("compJobs")) {
					if (funcs.isEmpty() || inFuncs(d, s(j, "industryFuncId"), funcs)) {
						rows.add(j);
					}
				}
				return StubServer.paged(jobs(rows), q);
			}
		});
		// the job search: keyword, area (a city name; empty is any), job functions, education, experience, salary
		srv.api("compJob/getCompJobsByIndustryFuncIdMobile", new Handler() {
			public Object handle(Req q) {
				List<String> funcs = q.ids("industryFuncId");
				String key = q.s("jobcomname"), area = q.s("area"), edu = q.s("eduId");
				String exp = q.s("expId"), salary = q.s("salaryId");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> j : d.t("compJobs")) {
					if ((key.isEmpty() || s(j, "title").contains(key) || s(j, "companyName").contains(key))
							&& s(j, "workPlace").contains(area)
							&& (funcs.isEmpty() || inFuncs(d, s(j, "industryFuncId"), funcs))
							&& (edu.isEmpty() || edu.equals(s(j, "academicid")))
							&& (exp.isEmpty() || sameItem(d, exp, s(j, "leastYear")))
							&& (salary.isEmpty() || sameItem(d, salary, s(j, "salary")))) {
						rows.add(j);
					}
				}
				return StubServer.paged(jobs(rows), q);
			}
		});
		// the job functions with the most jobs
		srv.api("compJob/getHotJobs.do", new Handler() {
			public Object handle(Req q) {
				return StubServer.wrap("jobs", funcsOf(d, d.t("compJobs"), 8));
			}
		});
		srv.api("compJob/getJobs.do", new Handler() {
			public Object handle(Req q) {
				return StubServer.wrap("jobs", funcsOf(d, d.where("compJobs", "workType", q.s("workType")), 0));
			}
		});
		srv.api("compJob/jobValid", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("isFavoriteJob", favorite(d, q.s("accountId"), q.s("compJobId")) != null);
				m.put("isApplyForJob", application(d, q.s("accountId"), q.s("compJobId")) != null);
				return m;
			}
		});
		// "<jobs>,<companies with jobs>"
		srv.api("compJob/compJobCount", new Handler() {
			public Object handle(Req q) {
				Set<String> comps = new HashSet<String>();
				for (Map<String, Object> j : d.t("compJobs")) {
					comps.add(s(j, "companyId"));
				}
				return d.t("compJobs").size() + "," + comps.size();
			}
		});
		srv.api("compJob/mobileAddRecruit", new Handler() {
			public Object handle(Req q) {
				return d.byId("compJobs", q.s("Id")) != null ? "true" : "false";
			}
		});

		// applications (source "apply", status R, then I once invited) and invitations (source "invite", status I)
		srv.api("jobRes/applyForJob", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> j = d.byId("compJobs", q.s("compJobId"));
				if (j == null || application(d, q.s("userId"), q.s("compJobId")) != null) {
					return "false";
				}
				Map<String, Object> r = d.insert("jobRes");
				r.put("source", "apply");
				r.put("status", "R");
				r.put("seekerId", q.s("userId"));
				r.put("compJobId", q.s("compJobId"));
				r.put("resumeId", q.s("resumsId"));
				r.put("personjobId", q.s("personjobId"));
				r.put("compId", q.s("compId").isEmpty() ? s(j, "companyId") : q.s("compId"));
				r.put("applyDate", Store.now());
				return "true";
			}
		});
		// a company invites the owner of a job-seeking post; "false" when already invited for that job
		srv.api("jobRes/inviteForJob", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> p = d.byId("jobPersons", q.s("personjobId"));
				if (p == null || d.byId("compJobs", q.s("comJobId")) == null) {
					return "false";
				}
				Map<String, Object> r = null;
				for (Map<String, Object> x : d.where("jobRes", "compJobId", q.s("comJobId"))) {
					if (s(x, "personjobId").equals(q.s("personjobId"))) {
						r = x;
					}
				}
				if (r != null && "I".equals(s(r, "status"))) {
					return "false";
				}
				if (r == null) {
					r = d.insert("jobRes");
					r.put("source", "invite");
					r.put("seekerId", s(p, "accountId"));
					r.put("compJobId", q.s("comJobId"));
					r.put("resumeId", q.s("resumsId"));
					r.put("personjobId", q.s("personjobId"));
					r.put("compId", q.s("compId"));
					r.put("applyDate", Store.now());
				}
				r.put("compUserId", q.s("userId"));
				invite(r, q.s("retroaction"));
				return "true";
			}
		});
		srv.api("jobRes/RecinviteForJob", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> r = d.byId("jobRes", q.s("jobResId"));
				if (r == null || "I".equals(s(r, "status"))) {
					return "false";
				}
				invite(r, q.s("retroaction"));
				return "true";
			}
		});
		// applications received for one job
		srv.api("jobRes/RecResume", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("jobRes", "compJobId", q.s("comJobId")), "applyDate")) {
					if ("apply".equals(s(r, "source"))) {
						rows.add(r);
					}
				}
				return StubServer.paged(interRows(d, rows), q);
			}
		});
		// invitations a company sent, newest first
		srv.api("jobRes/interHis", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("jobRes", "compId", q.s("comId")), "inviteDate")) {
					if ("I".equals(s(r, "status"))) {
						rows.add(r);
					}
				}
				return StubServer.paged(interRows(d, rows), q);
			}
		});
		// a seeker's own applications with the company's answer
		srv.api("jobRes/interList", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("jobRes", "seekerId", q.s("accountId")), "applyDate")) {
					if ("apply".equals(s(r, "source"))) {
						rows.add(r);
					}
				}
				return StubServer.paged(jobResRows(d, rows), q);
			}
		});
		// invitations a seeker received
		srv.api("jobRes/ReceiveInter", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("jobRes", "seekerId", q.s("accountId")), "inviteDate")) {
					if ("I".equals(s(r, "status"))) {
						rows.add(r);
					}
				}
				return StubServer.paged(jobResRows(d, rows), q);
			}
		});
		srv.api("jobRes/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("jobRes", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});

		// companies
		srv.api("companies/getCompanyList", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> all = Store.newest(new ArrayList<Map<String, Object>>(d.t("companies")), "createDate");
				return StubServer.wrap("companiesList", Store.pickAll(StubServer.page(all, q), Store.COMPANY));
			}
		});
		srv.api("companies/getCompanyById.do", new Handler() {
			public Object handle(Req q) {
				return comp(d.byId("companies", q.s("id")));
			}
		});
		srv.api("companies/limitData", new Handler() {
			public Object handle(Req q) {
				return StubServer.wrap("companiesList", Store.pickAll(near(d.t("companies"), "lat", "lon", q), Store.COMPANY));
			}
		});
		srv.api("companies/getCompanyByUserId", new Handler() {
			public Object handle(Req q) {
				return comp(d.byId("companies", s(d.find("users", "uid", q.s("userId")), "ssdw")));
			}
		});
		// "true" when a company of that name exists
		srv.api("companies/getCompanyByComName", new Handler() {
			public Object handle(Req q) {
				return d.find("companies", "comName", q.s("cname")) != null ? "true" : "false";
			}
		});

		// favourite jobs of a seeker
		srv.api("personFavorite/add.do", new Handler() {
			public Object handle(Req q) {
				if (d.byId("compJobs", q.s("compJobId")) == null) {
					return "false";
				}
				if (favorite(d, q.s("accountId"), q.s("compJobId")) == null) {
					Map<String, Object> f = d.insert("personFavorites");
					f.put("accountId", q.s("accountId"));
					f.put("compJobId", q.s("compJobId"));
					f.put("createdate", Store.now());
				}
				return "true";
			}
		});
		srv.api("personFavorite/unfavoriteJob.do", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> f = favorite(d, q.s("accountId"), q.s("compJobId"));
				if (f != null) {
					d.t("personFavorites").remove(f);
				}
				return "true";
			}
		});
		srv.api("personFavorite/mobileAll", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : Store.newest(d.where("personFavorites", "accountId", q.s("accountId")), "createdate")) {
					Map<String, Object> j = d.byId("compJobs", s(f, "compJobId"));
					if (j != null) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("id", s(f, "id"));
						m.put("compjobId", s(j, "id"));
						m.put("createdate", s(f, "createdate"));
						rows.add(Store.flatJob(j, m));
					}
				}
				return StubServer.paged(rows, q);
			}
		});

		// follow ("attention") and blacklist records of companies
		srv.api("attentionRecordHot/attentionRecordValid", new Handler() {
			public Object handle(Req q) {
				return attention(d, q.s("accountId"), q.s("compId"), q.s("type")) != null ? "true" : "false";
			}
		});
		srv.api("attentionRecordHot/save", new Handler() {
			public Object handle(Req q) {
				if (d.byId("companies", q.s("companyId")) == null) {
					return "false";
				}
				if (attention(d, q.s("creatorId"), q.s("companyId"), q.s("type")) == null) {
					Map<String, Object> a = d.insert("attentions");
					Store.copy(q, a, "creatorId companyId type");
					a.put("createDate", Store.now());
				}
				return "true";
			}
		});
		srv.api("attentionRecordHot/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("attentions", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});
		srv.api("attentionRecordHot/peopRecord", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : Store.newest(d.where("attentions", "creatorId", q.s("accountId")), "createDate")) {
					Map<String, Object> c = d.byId("companies", s(a, "companyId"));
					if (c != null && s(a, "type").equals(q.s("values"))) {
						Map<String, Object> m = Store.pick(a, "id creatorId companyId type");
						m.put("company", Store.pick(c, Store.COMPANY));
						rows.add(m);
					}
				}
				return StubServer.paged(rows, q);
			}
		});
	}

	/** CompJobs, newest first. */
	private static List<Map<String, Object>> jobs(List<Map<String, Object>> rows) {
		return Store.pickAll(Store.newest(new ArrayList<Map<String, Object>>(rows), "updateDate"), Store.COMP_JOB);
	}

	/** True when the job function or one of its ancestors is in the list. */
	static boolean inFuncs(Store d, String funcId, List<String> funcs) {
		for (int depth = 0; !funcId.isEmpty() && depth < 5; depth++) {
			if (funcs.contains(funcId)) {
				return true;
			}
			funcId = s(d.find("industryFuncs", "indFuncId", funcId), "parentId");
		}
		return false;
	}

	/** True when the lookup item with this id has the given text. */
	private static boolean sameItem(Store d, String id, String text) {
		String item = d.item(id);
		return !item.isEmpty() && item.equals(text);
	}

	/** The job functions of the jobs, most jobs first (limit 0 = all). */
	private static List<Map<String, Object>> funcsOf(Store d, List<Map<String, Object>> jobs, int limit) {
		final Map<String, Integer> count = new HashMap<String, Integer>();
		for (Map<String, Object> j : jobs) {
			String f = s(j, "industryFuncId");
			count.put(f, count.containsKey(f) ? count.get(f) + 1 : 1);
		}
		List<Map<String, Object>> funcs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : d.t("industryFuncs")) {
			if (count.containsKey(s(f, "indFuncId"))) {
				funcs.add(f);
			}
		}
		Collections.sort(funcs, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return count.get(s(b, "indFuncId")) - count.get(s(a, "indFuncId"));
			}
		});
		if (limit > 0 && funcs.size() > limit) {
			funcs = funcs.subList(0, limit);
		}
		return Store.pickAll(funcs, Store.IND_FUNC);
	}

	private static Map<String, Object> favorite(Store d, String accountId, String compJobId) {
		for (Map<String, Object> f : d.where("personFavorites", "accountId", accountId)) {
			if (s(f, "compJobId").equals(compJobId)) {
				return f;
			}
		}
		return null;
	}

	private static Map<String, Object> application(Store d, String seekerId, String compJobId) {
		for (Map<String, Object> r : d.where("jobRes", "seekerId", seekerId)) {
			if (s(r, "compJobId").equals(compJobId) && "apply".equals(s(r, "source"))) {
				return r;
			}
		}
		return null;
	}

	private static Map<String, Object> attention(Store d, String creatorId, String companyId, String type) {
		for (Map<String, Object> a : d.where("attentions", "creatorId", creatorId)) {
			if (s(a, "companyId").equals(companyId) && s(a, "type").equals(type)) {
				return a;
			}
		}
		return null;
	}

	private static void invite(Map<String, Object> r, String text) {
		r.put("status", "I");
		r.put("retroaction", text);
		r.put("inviteDate", Store.now());
	}

	/** Flat JobRes rows (the seeker's side). */
	private static List<Map<String, Object>> jobResRows(Store d, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> j = d.byId("compJobs", s(r, "compJobId"));
			if (j != null) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", s(r, "id"));
				m.put("jobId", s(j, "id"));
				Store.flatJob(j, m);
				m.put("invitedate", s(r, s(r, "inviteDate").isEmpty() ? "applyDate" : "inviteDate"));
				m.put("retroaction", s(r, "retroaction"));
				out.add(m);
			}
		}
		return out;
	}

	/** InterJobRes rows (the company's side): the job-seeking post with its resume. */
	private static List<Map<String, Object>> interRows(Store d, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> p = d.byId("jobPersons", s(r, "personjobId"));
			if (p != null) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", s(r, "id"));
				m.put("inviteDate", s(r, s(r, "inviteDate").isEmpty() ? "applyDate" : "inviteDate"));
				m.put("jobPerson", d.personJob(p));
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, Object> comp(Map<String, Object> c) {
		return c == null ? Collections.<String, Object>emptyMap() : StubServer.wrap("comp", Store.pick(c, Store.COMPANY));
	}

	/** The rows within NEAR_KM of the request's lat/lon, nearest first. */
	static List<Map<String, Object>> near(List<Map<String, Object>> rows, final String latKey, final String lonKey, Req q) {
		final double lat = q.d("lat"), lon = q.d("lon");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if (dist(r, latKey, lonKey, lat, lon) <= NEAR_KM) {
				out.add(r);
			}
		}
		sortByDistance(out, latKey, lonKey, lat, lon);
		return out;
	}

	static void sortByDistance(List<Map<String, Object>> rows, final String latKey, final String lonKey,
			final double lat, final double lon) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(dist(a, latKey, lonKey, lat, lon), dist(b, latKey, lonKey, lat, lon));
			}
		});
	}

	private static double dist(Map<String, Object> r, String latKey, String lonKey, double lat, double lon) {
		try {
			return Store.km(lat, lon, Double.parseDouble(s(r, latKey)), Double.parseDouble(s(r, lonKey)));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}
}
