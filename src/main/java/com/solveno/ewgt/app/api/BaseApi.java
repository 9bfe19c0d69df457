/*
 * Wraps the app's server calls as static methods: most fill a CustomerRequestParams, which already
 * holds dataSource=employmentAPP, and hand a relative path plus the caller's handler to
 * ApiHttpClient.get or post. Results arrive asynchronously on the AsyncHttpResponseHandler;
 * nothing is returned or stored here. getUpdateInfo is the exception, posting through its own
 * AsyncHttpClient to a full URL. Identity comes from one of three places: an explicit argument,
 * AppContext's login uid, or the shared static UID that AppContext keeps in step with login state.
 */
package com.solveno.ewgt.app.api;

import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.CustomerRequestParams;
import com.solveno.ewgt.app.model.PeopinfoEducation;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.TDevice;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 描述： app接口
 */
public class BaseApi {
	/**
	 * Read once when the class is initialised, so later changes behind TDevice.getPageSize() are
	 * not picked up; getSysMessage sends it as rows.
	 */
	public static final int DEF_PAGE_SIZE = TDevice.getPageSize();

	/**
	 * 登录用户的 uid（AppContext 在读取、保存、清除登录信息时设置，未登录为空）；submitFeedbackNote
	 * 以它作为 userId 和 creatorId。
	 */
	public static String UID = "";

	/**
	 * APP获取更新信息
	 *
	 * @param handler
	 */
	public static void getUpdateInfo(AsyncHttpResponseHandler handler) {
		// Unlike the other calls, this one uses a fresh client and a full URL built on EWPS_HOST
		// rather than a path passed to ApiHttpClient.
		AsyncHttpClient client = new AsyncHttpClient();
		// The no-argument constructor has already put dataSource, so this request carries both
		// dataSource and type.
		CustomerRequestParams params = new CustomerRequestParams();// dataSource
		params.put("type", "wgetApp");
		client.post(ApiHttpClient.EWPS_HOST + "/productMain/getAppUpdateInfo", params, handler);
	}

	/**
	 * Convenience overload that asks for a page of system messages with an empty id.
	 */
	public static void getSysMessage(int page, AsyncHttpResponseHandler handler) {
		getSysMessage(page, "", handler);
	}

	/**
	 * 获取系统消息
	 *
	 * @param page
	 * @param id
	 * @param handler
	 */
	public static void getSysMessage(int page, String id, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("page", page);
		params.put("rows", DEF_PAGE_SIZE);// 每页条数
		// id is put even when it is empty, so the key is present on every system-message request.
		params.put("id", id);
		ApiHttpClient.get("system/sys_message", params, handler);
	}

	public static void getNotices(String uid, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// Unlike clearNotice, the uid comes from the caller rather than from AppContext.
		params.put("uid", uid);
		ApiHttpClient.get("sys/NoticeCount", params, handler);
	}

	public static void clearNotice(int type, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// The uid is read from AppContext at call time, so it reflects whoever is logged in at
		// that moment.
		params.put("uid", AppContext.instance().getLoginUid());
		params.put("type", type);
		ApiHttpClient.get("system/notice_clear", params, handler);
	}

	/**
	 * 登录
	 *
	 * @param username
	 * @param password
	 * @param handler
	 */
	public static void userLogin(String username, String password, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("username", username);
		params.put("password", password);
		// Sent by POST, so the credentials travel in the request body rather than the query
		// string.
		ApiHttpClient.post("sys/moblieLogin", params, handler);
	}

	/**
	 * 修改密码
	 *
	 * @param oldPwdStr
	 * @param newPwdStr
	 * @param handler
	 */
	public static void updatePwd(String oldPwdStr, String newPwdStr, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("oldPwd", oldPwdStr);
		params.put("newPwd", newPwdStr);
		// loginId comes from AppContext, not from an argument; both passwords are passed on
		// exactly as given, with no hashing here.
		params.put("loginId", AppContext.instance().getLoginUid());
		ApiHttpClient.post("employee/ModifyPassword", params, handler);
	}

	/**
	 * 添加或编辑教育经历
	 *
	 * @param peopinfoEducation
	 * @param handler
	 */
	public static void updateEducation(PeopinfoEducation peopinfoEducation, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("compName", peopinfoEducation.getCompName());
		params.put("training", peopinfoEducation.getTraining());
		params.put("remark", peopinfoEducation.getRemark());
		// The record's own id goes under _id, while accountId and resumeId tie it to its account
		// and resume.
		params.put("_id", peopinfoEducation.getId());
		params.put("accountId", peopinfoEducation.getAccountId());
		params.put("timeQuantum", peopinfoEducation.getTimeQuantum());
		params.put("resumeId", peopinfoEducation.getResumeId());
		ApiHttpClient.post("personEducate/moblieSave", params, handler);
	}

	/**
	 * Mirrors updateEducation field for field, with job in place of training, and posts to the
	 * personExpe path.
	 */
	public static void updatePersonExpe(PersonExpe personExpe, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("compName", personExpe.getCompName());
		params.put("job", personExpe.getJob());
		params.put("remark", personExpe.getRemark());
		params.put("_id", personExpe.getId());
		params.put("accountId", personExpe.getAccountId());
		params.put("timeQuantum", personExpe.getTimeQuantum());
		params.put("resumeId", personExpe.getResumeId());
		ApiHttpClient.post("personExpe/moblieSave", params, handler);
	}

	/**
	 * 添加简历
	 *
	 * @param accounId
	 * @param handler
	 */
	public static void AddResume(String accounId, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("accountId", accounId);
		ApiHttpClient.post("resume/mobileAdd", params, handler);
	}

	public static void AddRecruit(String Id, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// The key is Id with a capital I, unlike the id and _id keys used by the other calls, so
		// keep it exactly as written.
		params.put("Id", Id);
		ApiHttpClient.post("compJob/mobileAddRecruit", params, handler);
	}

	/**
	 * 修改简历
	 *
	 * @param resume
	 * @param handler
	 */
	public static void UpdateResume(Resume resume, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// Both accountId and parentId are filled from getParentId(), so the resume's parent id is
		// what the server receives as the account id.
		params.put("accountId", resume.getParentId());
		params.put("parentId", resume.getParentId());
		params.put("birthday", resume.getBirthday());
		params.put("gender", resume.getGender());
		params.put("address", resume.getAddress());
		params.put("permanentResidence", resume.getPermanentResidence());
		params.put("workExp", resume.getWorkExp());
		params.put("pay", resume.getPay());
		params.put("areaId", resume.getAreaId());
		params.put("areaName", resume.getAreaName());
		params.put("expectPost", resume.getExpectPost());
		params.put("name", resume.getName());
		params.put("academicName", resume.getAcademicName());
		params.put("academicId", resume.getAcademicId());
		params.put("title", resume.getTitle());
		params.put("email", resume.getEmail());
		params.put("cellphone", resume.getCellphone());
		params.put("evaluation", resume.getEvaluation());
		params.put("workingPlace", resume.getWorkingPlace());
		params.put("workType", resume.getWorkType());
		params.put("jobstatus", resume.getJobstatus());
		params.put("industryId", resume.getIndustryId());
		params.put("industryName", resume.getIndustryName());
		params.put("updateDate", resume.getUpdateDate());
		params.put("inWorkDate", resume.getInWorkDate());
		params.put("path", resume.getPath());
		params.put("nationalityName", resume.getNationalityName());
		// reside repeats permanentResidence; both are filled from getPermanentResidence().
		params.put("reside", resume.getPermanentResidence());
		params.put("coordinates", resume.getCoordinates());
		// The resume is identified under id here, whereas UpdateStatus sends a resume id under
		// _id.
		params.put("id", resume.getId());
		ApiHttpClient.post("resume/mobileUpdate", params, handler);
	}

	/**
	 * 删除简历
	 *
	 * @param id
	 * @param handler
	 */
	public static void DelResume(String id, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("id", id);
		ApiHttpClient.post("resume/resumeDel", params, handler);
	}

	/**
	 * 刷新简历
	 *
	 * @param id
	 * @param handler
	 */
	public static void RefreshResume(String id, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("id", id);
		// Posts only the id to resume/getResume; the caller reads the returned resume from the
		// handler.
		ApiHttpClient.post("resume/getResume", params, handler);
	}

	public static void RegisterUser(User user, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// The User's pwd and loginId are sent as password and username, the same keys userLogin
		// uses, and userAuthLevel is a fixed code.
		params.put("password", user.getPwd());
		params.put("username", user.getLoginId());
		params.put("email", user.getEmail());
		params.put("userAuthLevel", "PERS01");
		params.put("name", user.getName());
		params.put("cellphone", user.getCellphone());
		ApiHttpClient.post("employee/regter", params, handler);
	}

	/**
	 * 提交反馈意见
	 *
	 * @param note
	 * @param handler
	 */
	public static void submitFeedbackNote(String note, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// dataSource is set again to the value the constructor already put, so the request ends up
		// the same.
		params.put("dataSource", "employmentAPP");
		// UID is read at call time, so the note carries whatever UID holds then, which is empty
		// when no one is logged in.
		params.put("userId", UID);
		params.put("creatorId", UID);
		// manageCode, status and direction are fixed codes sent with every feedback note.
		params.put("manageCode", "ynhj");
		params.put("note", note);
		params.put("status", "N");
		params.put("direction", "U");
		ApiHttpClient.post("feedbackNote/save", params, handler);
	}

	/**
	 * 修改简历状态
	 *
	 * @param id
	 * @param status
	 * @param handler
	 */
	public static void UpdateStatus(String id, String status, AsyncHttpResponseHandler handler) {
		CustomerRequestParams params = new CustomerRequestParams();
		// The resume id goes under _id here, unlike DelResume and UpdateResume, which use id.
		params.put("_id", id);
		params.put("status", status);
		ApiHttpClient.post("resume/mobileStatus", params, handler);
	}
}
