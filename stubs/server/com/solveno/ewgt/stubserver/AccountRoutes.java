/*
 * Stand-in for the app's backend server (not this product's real server): accounts, system
 * messages and notice counters, feedback, help, and the EWPS host (salary, attendance, update info).
 */
package com.solveno.ewgt.stubserver;

import static com.solveno.ewgt.stubserver.Store.s;

import com.solveno.ewgt.stubserver.StubServer.Handler;
import com.solveno.ewgt.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

	private AccountRoutes() {
	}

	static void register(StubServer srv, final Store d) {
		// login: the User on success, "false" on a wrong name, password or (when sent) user type
		srv.api("sys/moblieLogin", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> u = d.find("users", "loginId", q.s("username"));
				if (u == null || !s(u, "pwd").equals(q.s("password"))
						|| (!q.s("userType").isEmpty() && !q.s("userType").equals(s(u, "userType")))) {
					return "false";
				}
				return Store.pick(u, Store.USER);
			}
		});
		srv.api("employee/regter", new Handler() {
			public Object handle(Req q) {
				String login = q.s("username").trim(), email = q.s("email").trim();
				boolean ok = !login.isEmpty() && d.find("users", "loginId", login) == null
						&& (email.isEmpty() || d.find("users", "email", email) == null);
				if (ok) {
					Map<String, Object> u = d.insert("users");
					u.put("uid", u.get("id"));
					u.put("loginId", login);
					u.put("pwd", q.s("password"));
					u.put("name", q.s("name"));
					u.put("email", email);
					u.put("cellphone", q.s("cellphone"));
					u.put("userType", q.s("userAuthLevel").isEmpty() ? "PERS01" : q.s("userAuthLevel"));
				}
				return StubServer.wrap("success", ok);
			}
		});
		// loginId carries the uid; the login name is accepted too
		srv.api("employee/ModifyPassword", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> u = d.find("users", "uid", q.s("loginId"));
				if (u == null) {
					u = d.find("users", "loginId", q.s("loginId"));
				}
				if (u == null || !s(u, "pwd").equals(q.s("oldPwd"))) {
					return "false";
				}
				u.put("pwd", q.s("newPwd"));
				return "true";
			}
		});

		// system messages addressed to a user type (or to everyone: type "ALL")
		srv.api("message/query", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> m : messages(d, q.s("type"))) {
					if (s(m, "content").contains(q.s("content")) || s(m, "title").contains(q.s("content"))) {
						rows.add(m);
					}
				}
				return StubServer.paged(Store.pickAll(rows, Store.NOTICE_MANAGE), q);
			}
		});
		srv.api("system/sys_message", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> m : Store.newest(new ArrayList<Map<String, Object>>(d.t("messages")), "sendDate")) {
					if (q.s("id").isEmpty() || q.s("id").equals(s(m, "id"))) {
						rows.add(m);
					}
				}
				return StubServer.paged(Store.pickAll(rows, Store.NOTICE_MANAGE), q);
			}
		});
		// badge counters: system messages since the last clear of TYPE_MESSAGE (bit 1), applications a
		// company received, a seeker's answered applications and interview invitations
		srv.api("sys/NoticeCount", new Handler() {
			public Object handle(Req q) {
				String uid = q.s("uid");
				Map<String, Object> u = d.find("users", "uid", uid);
				int msg = 0, person = 0, job = 0, inter = 0;
				String cleared = s(d.find("noticeRead", "uid", uid), "message");
				for (Map<String, Object> m : messages(d, s(u, "userType"))) {
					if (s(m, "sendDate").compareTo(cleared) > 0) {
						msg++;
					}
				}
				for (Map<String, Object> r : d.t("jobRes")) {
					boolean applied = "apply".equals(s(r, "source"));
					if (applied && !s(u, "ssdw").isEmpty() && s(u, "ssdw").equals(s(r, "compId"))) {
						person++;
					}
					if (uid.equals(s(r, "seekerId"))) {
						job += applied && !"R".equals(s(r, "status")) ? 1 : 0;
						inter += "I".equals(s(r, "status")) ? 1 : 0;
					}
				}
				Map<String, Object> n = new LinkedHashMap<String, Object>();
				n.put("msgCount", msg);
				n.put("versionCode", d.t("updateInfo").isEmpty() ? 0 : Integer.parseInt(s(d.t("updateInfo").get(0), "versionCode")));
				n.put("personCount", person);
				n.put("jobCount", job);
				n.put("interCount", inter);
				return n;
			}
		});
		// type is a bit set (Notice.TYPE_MESSAGE = 1, TYPE_VERSION = 2); messages count as read now
		srv.api("system/notice_clear", new Handler() {
			public Object handle(Req q) {
				if ((q.i("type", 0) & 1) != 0) {
					Map<String, Object> r = d.find("noticeRead", "uid", q.s("uid"));
					if (r == null) {
						r = d.insert("noticeRead");
						r.put("uid", q.s("uid"));
					}
					r.put("message", Store.now());
				}
				return "true";
			}
		});

		srv.api("feedbackNote/save", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> f = d.insert("feedbackNotes");
				Store.copy(q, f, "userId creatorId manageCode note status direction");
				f.put("createDate", Store.now());
				return "true";
			}
		});
		// a user's notes and the replies to them, oldest first
		srv.api("feedbackNote/personQuery", new Handler() {
			public Object handle(Req q) {
				// stored in the order written (createDate has whole seconds only)
				List<Map<String, Object>> rows = d.where("feedbackNotes", "userId", q.s("userId"));
				return StubServer.paged(Store.pickAll(rows, Store.FEEDBACK), q);
			}
		});
		srv.api("sysMenu/getBySysId", new Handler() {
			public Object handle(Req q) {
				return Store.pickAll(d.t("helpMenus"), Store.ID_NAME);
			}
		});
		srv.api("sysHelp/MobuleHelp", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> h = d.byId("helpMenus", q.s("menuId"));
				return h == null ? "" : Store.pick(h, "id name content");
			}
		});

		// EWPS host: salary rows of a user for the month sent as ymonth (yyyyMM)
		srv.ewps("T_EmployeeTempAction.do", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : d.where("salaries", "userId", q.s("userId"))) {
					String ymonth = String.format("%s%02d", s(r, "startYear"), Integer.parseInt(s(r, "startMonth")));
					if (q.s("ymonth").isEmpty() || q.s("ymonth").equals(ymonth)) {
						rows.add(r);
					}
				}
				return StubServer.paged(Store.pickAll(rows, Store.SALARY), q);
			}
		});
		srv.ewps("mobile_v2/empmanage/query_wgrykq", new Handler() {
			public Object handle(Req q) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : Store.newest(d.where("attendances", "idCard", q.s("idCard")), "attDatetime")) {
					String day = s(r, "attDatetime");
					if ((q.s("startDate").isEmpty() || day.compareTo(q.s("startDate")) >= 0)
							&& (q.s("endDate").isEmpty() || day.substring(0, 10).compareTo(q.s("endDate")) <= 0)
							&& (q.s("projectId").isEmpty() || q.s("projectId").equals(s(r, "projectId")))) {
						rows.add(r);
					}
				}
				return StubServer.paged(Store.pickAll(rows, Store.ATTENDANCE), q);
			}
		});
		srv.ewps("productMain/getAppUpdateInfo", new Handler() {
			public Object handle(Req q) {
				Map<String, Object> u = d.find("updateInfo", "type", q.s("type"));
				if (u == null) {
					return "";
				}
				// the package is a file of this server: its path becomes a full address
				Map<String, Object> m = Store.pick(u, Store.UPDATE_INFO);
				m.put("url", q.host + s(u, "url"));
				return m;
			}
		});
	}

	/** System messages for a user type, newest first. */
	private static List<Map<String, Object>> messages(Store d, String userType) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : d.t("messages")) {
			if ("ALL".equals(s(m, "userType")) || s(m, "userType").equals(userType)) {
				rows.add(m);
			}
		}
		return Store.newest(rows, "sendDate");
	}
}
