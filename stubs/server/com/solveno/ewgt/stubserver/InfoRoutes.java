/*
 * Stand-in for the app's backend server (not this product's real server): news and cms articles,
 * favourite articles, search history, the lookup lists (regions, industries, job functions,
 * education, experience, salary) and the public service agencies.
 */
package com.solveno.ewgt.stubserver;

import static com.solveno.ewgt.stubserver.Store.s;

import com.solveno.ewgt.stubserver.StubServer.Handler;
import com.solveno.ewgt.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InfoRoutes {

	private static final String HISTORY_IN = "searchVal workPlace industryId industryName industryFuncId"
			+ " industryFuncName eduId eduName expId expName salaryId salaryName searchType";

	private InfoRoutes() {
	}

	static void register(StubServer srv, final Store d) {
		// articles of a type (its code, or a sub-type code), optional sub-type and title text, newest first
		srv.api("cms/list.do", new Handler() {
			public Object handle(Req q) {
				String type = q.s("types"), sub = q.s("SubsetType"), title = q.s("title");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : d.t("cms")) {
					if ((type.equals(s(c, "type")) || type.equals(s(c, "subType")))
							&& (sub.isEmpty() || sub.equals(s(c, "subType"))) && s(c, "title").contains(title)) {
						rows.add(c);
					}
				}
				return StubServer.paged(Store.pickAll(Store.newest(rows, "pubDate"), Store.CMS), q);
			}
		});
		Handler cmsById = new Handler() {
			public Object handle(Req q) {
				Map<String, Object> c = d.byId("cms", q.s("id"));
				return c == null ? "" : Store.pick(c, Store.CMS);
			}
		};
		srv.api("cms/getByIdForApp", cmsById);
		srv.api("cms/getById.do", cmsById);
		srv.api("NewsAction.do", new Handler() {
			public Object handle(Req q) {
				if ("newsContent".equals(q.s("command"))) {
					Map<String, Object> n = d.byId("news", q.s("newsId"));
					return n == null ? "" : Store.pick(n, Store.CMS);
				}
				List<Map<String, Object>> rows = Store.newest(d.where("news", "type", q.s("type")), "pubDate");
				return StubServer.paged(Store.pickAll(rows, Store.CMS), q);
			}
		});

		// favourite articles
		srv.api("infoFavorite/recruitList", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = Store.newest(d.where("infoFavorites", "userId", q.s("userid")), "createDate");
				return StubServer.paged(Store.pickAll(rows, Store.INFO_FAVORITE), q);
			}
		});
		srv.api("infoFavorite/delete", new Handler() {
			public Object handle(Req q) {
				return d.remove("infoFavorites", "id", q.ids("ids")) > 0 ? "true" : "false";
			}
		});
		srv.api("infoFavorite/FavoriteInfo", new Handler() {
			public Object handle(Req q) {
				return addInfoFavorite(d, q.s("userId"), q.s("cmsId"), q.s("title"), q.s("type"), q.s("typeCode"));
			}
		});
		srv.api("InfoFavorite/add.do", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> c = d.byId("cms", q.s("cmsId"));
				return addInfoFavorite(d, q.s("userId"), q.s("cmsId"), s(c, "title"), s(c, "subType"), s(c, "type"));
			}
		});
		srv.api("unFavoriteInfo/esc", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> f = infoFavorite(d, q.s("userId"), q.s("cmsId"));
				if (f != null) {
					d.t("infoFavorites").remove(f);
				}
				return "true";
			}
		});

		// search history: the user's latest searches of one kind (1 jobs, 2 job-seekers)
		srv.api("searchHistory/getByUser", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> h : Store.newest(d.where("searchHistory", "userId", q.s("userId")), "createDate")) {
					if (rows.size() < 10 && (q.s("searchType").equals(s(h, "searchType")))) {
						rows.add(h);
					}
				}
				return StubServer.wrap("rows", Store.pickAll(rows, Store.SEARCH_HISTORY));
			}
		});
		srv.api("searchHistory/add", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> h = d.insert("searchHistory");
				h.put("userId", q.s("userId"));
				Store.copy(q, h, HISTORY_IN);
				if (s(h, "searchType").isEmpty()) {
					h.put("searchType", "0");
				}
				h.put("createDate", Store.now());
				return "true";
			}
		});

		// regions
		srv.api("provinces/getProvincesByAppSearch", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.t("provinces"), Store.ID_TITLE), q);
			}
		});
		srv.api("provinces/getProvincesApp", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.t("provinces"), Store.ID_TITLE), q);
			}
		});
		Handler cities = new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.where("cities", "provinceId", q.s("id")), Store.ID_TITLE), q);
			}
		};
		srv.api("cities/getCitiesByAppSearch", cities);
		srv.api("cities/getCitiesByApp", cities);

		// industries (groups with parentId "root", then their members) and job functions (3 levels)
		srv.api("industry/getAll", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.t("industries"), Store.INDUSTRY), q);
			}
		});
		srv.api("industryFunc/getIndustrysByDepthMobile", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : d.t("industryFuncs")) {
					if (depth(d, f) == q.i("depth", 1)) {
						rows.add(f);
					}
				}
				return StubServer.paged(Store.pickAll(rows, Store.IND_FUNC), q);
			}
		});
		srv.api("industryFunc/getIndustrysByParentMobile", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.where("industryFuncs", "parentId", q.s("parentId")), Store.IND_FUNC), q);
			}
		});
		srv.api("industryFunc/mobileAll", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(d.t("industryFuncs"), Store.IND_FUNC), q);
			}
		});

		// lookup lists (salary, jobexp, education); education/list has the education items as id/name
		srv.api("pubDatas/getData.do", new Handler() {
			public Object handle(Req q) {
				return Store.pickAll(d.where("pubDatas", "category", q.s("category")), Store.PUB_DATA);
			}
		});
		srv.api("education/list", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : d.where("pubDatas", "category", "education")) {
					Map<String, Object> m = Store.pick(e, Store.ID_NAME);
					m.put("name", s(e, "item"));
					rows.add(m);
				}
				return StubServer.paged(rows, q);
			}
		});

		// public service agencies near the map centre, or all of them by distance
		srv.api("serviceDep/limitData", new Handler() {
			public Object handle(Req q) {
				return StubServer.paged(Store.pickAll(JobRoutes.near(d.t("serviceDeps"), "latitude", "longitude", q),
						Store.SERVICE_DEP), q);
			}
		});
		srv.api("serviceDep/getGzFwjgDataList", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(d.t("serviceDeps"));
				JobRoutes.sortByDistance(rows, "latitude", "longitude", q.d("lat"), q.d("lon"));
				return StubServer.paged(Store.pickAll(rows, Store.SERVICE_DEP), q);
			}
		});
	}

	/** 1 for a top-level job function ("root" parent), 2 for its children, ... */
	private static int depth(Store d, Map<String, Object> f) {
		int depth = 1;
		while (f != null && !"root".equals(s(f, "parentId")) && depth < 5) {
			f = d.find("industryFuncs", "indFuncId", s(f, "parentId"));
			depth++;
		}
		return depth;
	}

	private static Map<String, Object> infoFavorite(Store d, String userId, String cmsId) {
		for (Map<String, Object> f : d.where("infoFavorites", "userId", userId)) {
			if (s(f, "cmsId").equals(cmsId)) {
				return f;
			}
		}
		return null;
	}

	private static String addInfoFavorite(Store d, String userId, String cmsId, String title, String type, String typeCode) {
		if (userId.isEmpty() || d.byId("cms", cmsId) == null) {
			return "false";
		}
		if (infoFavorite(d, userId, cmsId) == null) {
			Map<String, Object> f = d.insert("infoFavorites");
			f.put("userId", userId);
			f.put("cmsId", cmsId);
			f.put("title", title);
			f.put("type", type);
			f.put("typeCode", typeCode);
			f.put("createDate", Store.now());
		}
		return "true";
	}
}
