/*
 * Stand-in for the app's backend server (not this product's real server): the in-memory tables,
 * filled at start from seed.json and changed by the app's calls, and the JSON shapes of the app's
 * models (the app reads replies with Jackson 1.x, which fails on unknown keys, so only the model's
 * keys are sent).
 */
package com.solveno.ewgt.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	// JSON keys of the app's models
	static final String USER = "uid loginId name email cellphone userType ssdw ssdwName";
	static final String RESUME = "id parentId title name gender birthday address areaId areaName permanentResidence"
			+ " nationalityName academicId academicName workExp inWorkDate email cellphone evaluation expectPost"
			+ " workType workingPlace industryId industryName pay jobstatus path coordinates createDate updateDate";
	static final String EDUCATION = "id accountId resumeId compName training remark timeQuantum createDate delStatus";
	static final String EXPE = "id accountId resumeId compName job remark timeQuantum";
	static final String PERSON_JOB = "id title accountId resumeId requireFunc industryFuncId industryId requireAreaId"
			+ " requireAreaName leastYear leastYearid salary salaryid status delStatus createDate updateDate publishDate";
	static final String COMP_JOB = "id title companyId companyName companyAddress industryId industryName industryFuncId"
			+ " industryFuncName academicid academicName workPlace salary leastYear reqGender reqNum workType endDate"
			+ " lodgingWelfare socialWelfare otherWelfare remark publishDate updateDate";
	static final String COMPANY = "id comName comAlias address contactTel contactPerson comEmail comurl natureName"
			+ " industryName comSizeName summary lodgingWelfare socialWelfare otherWelfare createDate lat lon";
	static final String CMS = "id title userName sourceName pubDate type url content";
	static final String NOTICE_MANAGE = "title sendDate createrName content";
	static final String INFO_FAVORITE = "id cmsId title type typeCode createDate";
	static final String SEARCH_HISTORY = "searchVal workPlace industryId industryName industryFuncId industryFuncName"
			+ " eduId eduName expId expName salaryId salaryName";
	static final String SERVICE_DEP = "name address telephone latitude longitude";
	static final String ATTENDANCE = "name attDatetime dir projectName companyName";
	static final String SALARY = "startYear startMonth shouLdpay actpay banlance issign";
	static final String IND_FUNC = "indFuncId indFuncName parentId";
	static final String INDUSTRY = "id title parentId";
	static final String ID_TITLE = "id title";
	static final String ID_NAME = "id name";
	static final String PUB_DATA = "id item";
	static final String FEEDBACK = "note direction createDate";
	static final String UPDATE_INFO = "versionCode description url";

	private final Map<String, List<Map<String, Object>>> tables;

	private Store(Map<String, List<Map<String, Object>>> tables) {
		this.tables = tables;
	}

	/** Reads /com/solveno/ewgt/stubserver/seed.json from the class path. */
	static Store load() {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json not on the class path");
		}
		Map<String, List<Map<String, Object>>> t = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<HashMap<String, List<Map<String, Object>>>>() {
				}.getType());
		Store store = new Store(t);
		// a salary row may give "monthsAgo" instead of startYear/startMonth: dated back from today
		for (Map<String, Object> r : store.t("salaries")) {
			if (r.containsKey("monthsAgo")) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, -((Number) r.remove("monthsAgo")).intValue());
				r.put("startYear", String.valueOf(c.get(Calendar.YEAR)));
				r.put("startMonth", String.valueOf(c.get(Calendar.MONTH) + 1));
			}
		}
		return store;
	}

	/** A table (created empty when the seed has none). */
	List<Map<String, Object>> t(String name) {
		List<Map<String, Object>> l = tables.get(name);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			tables.put(name, l);
		}
		return l;
	}

	Map<String, Object> byId(String table, String id) {
		return find(table, "id", id);
	}

	/** The first row whose key equals the value (as text). */
	Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> r : t(table)) {
			if (s(r, key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The rows whose key equals the value (as text). */
	List<Map<String, Object>> where(String table, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : t(table)) {
			if (s(r, key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Removes the rows whose key is one of the values; returns how many. */
	int remove(String table, String key, List<String> values) {
		int n = 0;
		for (Iterator<Map<String, Object>> it = t(table).iterator(); it.hasNext();) {
			if (values.contains(s(it.next(), key))) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** A new row with a fresh id, added to the table. */
	Map<String, Object> insert(String table) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", UUID.randomUUID().toString().replace("-", ""));
		t(table).add(r);
		return r;
	}

	/** The row with this id, or a new row carrying it (a fresh id when empty). */
	Map<String, Object> upsert(String table, String id) {
		Map<String, Object> r = id.isEmpty() ? null : byId(table, id);
		if (r == null) {
			r = insert(table);
			if (!id.isEmpty()) {
				r.put("id", id);
			}
		}
		return r;
	}

	/**
	 * The bytes of a file: a training file (the text of the cms item whose url is this path) or an
	 * update package (stood in for by its version and description).
	 */
	byte[] file(String path) {
		Map<String, Object> c = find("cms", "url", path);
		if (c != null) {
			return (s(c, "title") + "\r\n\r\n" + s(c, "content") + "\r\n").getBytes(StandardCharsets.UTF_8);
		}
		Map<String, Object> u = find("updateInfo", "url", path);
		if (u == null) {
			return null;
		}
		return (s(u, "type") + " " + s(u, "versionCode") + "\r\n" + s(u, "description")).getBytes(StandardCharsets.UTF_8);
	}

	// ---- value helpers

	static String s(Map<String, Object> r, String key) {
		Object v = r == null ? null : r.get(key);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : String.valueOf(v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Copies the named request parameters that are present into the row. */
	static void copy(StubServer.Req q, Map<String, Object> r, String keys) {
		for (String k : keys.split(" ")) {
			if (q.p.containsKey(k)) {
				r.put(k, q.p.get(k));
			}
		}
	}

	/** The row reduced to the model's keys (absent values as ""). */
	static Map<String, Object> pick(Map<String, Object> r, String keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys.split(" ")) {
			Object v = r.get(k);
			m.put(k, v == null ? "" : v);
		}
		return m;
	}

	static List<Map<String, Object>> pickAll(List<Map<String, Object>> rows, String keys) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			out.add(pick(r, keys));
		}
		return out;
	}

	/** Sorts the rows by a date key, newest first. */
	static List<Map<String, Object>> newest(List<Map<String, Object>> rows, final String key) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return s(b, key).compareTo(s(a, key));
			}
		});
		return rows;
	}

	/** Distance in km between two points. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- model shapes built from several tables

	/** A Resume with its education and experience counts. */
	Map<String, Object> resume(Map<String, Object> r) {
		Map<String, Object> m = pick(r, RESUME);
		m.put("expCount", where("expes", "resumeId", s(r, "id")).size());
		m.put("edCount", where("educations", "resumeId", s(r, "id")).size());
		return m;
	}

	/** A PersonJob with its resume nested. */
	Map<String, Object> personJob(Map<String, Object> r) {
		Map<String, Object> m = pick(r, PERSON_JOB);
		Map<String, Object> resume = byId("resumes", s(r, "resumeId"));
		if (resume != null) {
			m.put("resume", resume(resume));
		}
		return m;
	}

	List<Map<String, Object>> personJobs(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			out.add(personJob(r));
		}
		return out;
	}

	/** The flat job columns (lower-case keys) shared by JobRes and PersonFavoraties. */
	static Map<String, Object> flatJob(Map<String, Object> job, Map<String, Object> into) {
		into.put("companyId", s(job, "companyId"));
		into.put("companyname", s(job, "companyName"));
		into.put("title", s(job, "title"));
		into.put("salary", s(job, "salary"));
		into.put("workplace", s(job, "workPlace"));
		into.put("academicname", s(job, "academicName"));
		into.put("leastYear", s(job, "leastYear"));
		into.put("industryname", s(job, "industryName"));
		into.put("worktype", s(job, "workType"));
		into.put("reqgender", s(job, "reqGender"));
		into.put("lodgingwelfare", s(job, "lodgingWelfare"));
		into.put("socialwelfare", s(job, "socialWelfare"));
		into.put("otherwelfare", s(job, "otherWelfare"));
		into.put("updatedate", s(job, "updateDate"));
		return into;
	}

	/** The text of a lookup item (pubDatas) by id, or "" when unknown. */
	String item(String id) {
		return s(byId("pubDatas", id), "item");
	}
}
