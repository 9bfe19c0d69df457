/*
 * Collects the app's server calls as static methods, each building a fresh CustomerRequestParams,
 * filling it with request fields and handing it with the caller's AsyncHttpResponseHandler to
 * ApiHttpClient, so results arrive only through that handler and never as return values. No method
 * keeps state of its own. Page sizes come from the inherited DEF_PAGE_SIZE or from fixed literals.
 * A few calls read the current user from AppContext or the inherited UID, so they depend on login
 * data being present when called. Most calls pass a path relative to ApiHttpClient's default base;
 * two build a full URL from ApiHttpClient.EWPS_HOST instead.
 */
package com.solveno.ewgt.app.api;

import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.CustomerRequestParams;
import com.solveno.ewgt.app.model.AttentionRecord;
import com.solveno.ewgt.app.model.CompFavorite;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.InfoFavorite;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.SearchParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Holds only static methods. BaseApi supplies DEF_PAGE_SIZE for several paged lists and UID for
 * getFeedbackNote; keys are string literals, so renaming a Java parameter never changes what is
 * sent.
 */
public class HomeApi extends BaseApi {

	/**
	 * 获取工资信息
	 * @param uid 用户Id
	 * @param ymonth 查询月份
	 * @param handler
	 */
	public static void getSalary(String uid,int ymonth,AsyncHttpResponseHandler handler){
		// Unlike most methods here, this goes through getHttpClient() with an absolute URL built
		// on EWPS_HOST rather than the relative-path ApiHttpClient.post helper, so it targets that
		// host.
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("userId", uid);
		// One action path serves several operations, and the command value picks which one runs;
		// the same pattern drives the NewsAction.do calls below.
		params.put("command", "salaryOfSelf");
		// ymonth is put as the int the caller passed; no formatting or range check happens here.
		params.put("ymonth", ymonth);
		params.put("mobile", "temp");
		ApiHttpClient.getHttpClient().post(ApiHttpClient.EWPS_HOST + "/T_EmployeeTempAction.do", params, handler);
	}
	
	/**
	 * 获取出勤信息
	 * @param page
	 * @param idCard 身份证号
	 * @param startTime
	 * @param endTime
	 */
	public static void getAttendanceList(int page,String idCard,String startTime,String endTime,String projectId,AsyncHttpResponseHandler handler){
		// Uses the same absolute EWPS_HOST routing as getSalary. The page size is always
		// DEF_PAGE_SIZE, so callers choose only the page number.
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("page", page);
		params.put("rows", DEF_PAGE_SIZE);
		params.put("idCard", idCard);
		// The date strings are sent exactly as given; this method does not parse them or check
		// that the start comes before the end.
		params.put("startDate", startTime);
		params.put("endDate", endTime);
		params.put("projectId", projectId);
		ApiHttpClient.getHttpClient().post(ApiHttpClient.EWPS_HOST + "/mobile_v2/empmanage/query_wgrykq", params, handler);
	}
	/**
	 * 建材信息
	 * @param handler
	 */
	public static void getBuildingMaterial(AsyncHttpResponseHandler handler){
		// Sends the same request shape as getNews with the type fixed to build_mate; both use the
		// titleList command on NewsAction.do.
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("mobile", true);
		params.put("command", "titleList");
		params.put("type", "build_mate");
		ApiHttpClient.post("NewsAction.do", params, handler);
	}
	
	/**
	 * 新闻列表
	 * @param type 新闻类型
	 * @param handler
	 */
	public static void getNews(String type,AsyncHttpResponseHandler handler){
		// Identical to getBuildingMaterial except that the caller picks the type value.
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("mobile", true);
		params.put("command", "titleList");
		params.put("type", type);
		ApiHttpClient.post("NewsAction.do", params, handler);
	}
	
	/**
	 * 获取新闻内容
	 * @param newsId 新闻Id
	 * @param handler
	 */
	public static void getnewsDetail(int newsId,AsyncHttpResponseHandler handler){
		CustomerRequestParams params = new CustomerRequestParams();
		params.put("mobile", true);
		// The newsContent command on the same NewsAction.do path returns one item selected by
		// newsId rather than a title list.
		params.put("command", "newsContent");
		params.put("newsId", newsId);
		ApiHttpClient.post("NewsAction.do", params, handler);
	}
	
	/**
     * 信息管理列表
     * @param page
     * @param type
     * @param handler
     */
    public static void getCmsList(int page,String type,String SubsetType,String title,AsyncHttpResponseHandler handler){
    	// The page size is fixed at DEF_PAGE_SIZE, so only the page number is caller-controlled.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", DEF_PAGE_SIZE);
    	// The parameter named type is sent under the plural key types, and SubsetType keeps its
    	// capital S in both the Java name and the key.
    	params.put("types", type);
    	params.put("SubsetType", SubsetType);
    	params.put("title", title);
    	ApiHttpClient.post("cms/list.do", params, handler);
    }
    
    /**
     * Posts a single id to cms/getById.do; getCmsById sends the same one-field shape to a
     * different path.
     */
    public static void getCmsDetail(String cmsId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("id", cmsId);
    	ApiHttpClient.post("cms/getById.do", params, handler);
    }
    
    /**
     * 当前最热招聘岗位
     * @param handler
     */
    public static void getHotJobs(AsyncHttpResponseHandler handler) {
    	// Uses the overload of post that takes no parameter object, so no CustomerRequestParams is
    	// built.
    	ApiHttpClient.post("compJob/getHotJobs.do", handler);
    }
    
    /**
     * 根据类型获取岗位列表
     * @param workType
     * @param handler
     */
    public static void getJobs(String workType,AsyncHttpResponseHandler handler) {
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("workType", workType);
    	ApiHttpClient.post("compJob/getJobs.do", params, handler);
    }
    
    /**
     * 细分新闻栏目查询
     * @param id
     * @param handler
     */
    public static void getCmsById(String id,AsyncHttpResponseHandler handler) {
    	// This path has no .do suffix, unlike getCmsDetail; every path is a literal and must keep
    	// its own suffix exactly as written.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("id", id);
    	ApiHttpClient.post("cms/getByIdForApp", params, handler);
    }
    
    /**
     * 根据二级专业类型获取招聘信息
     * @param indFuncId 二级专业类型id
     * @param currPage 当前页
     * @param rows 每页行数
     * @param handler
     */
    public static void getJobsList(String indFuncId,int currPage,int rows,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The argument indFuncId goes out under the key industryId. searchJobs posts to the same
    	// path without the .do suffix and sends industryFuncId instead.
    	params.put("industryId", indFuncId);
    	params.put("page", currPage);
		params.put("rows", rows);
		ApiHttpClient.post("compJob/getCompJobsByIndustryFuncIdMobile.do", params, handler);
    }
    
    /**
     * 根据企业id获取招聘信息
     * @param compId
     * @param handler
     */
    public static void getJobsListByCompId(String compId,AsyncHttpResponseHandler handler){
    	// Sends only the company id, with no page or rows, unlike getJobByCompId.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("compId", compId);
		ApiHttpClient.post("compJob/getCompJobByCompId.do", params, handler);
    }
    
    /**
     * 根据Id获取招聘信息详情
     * @param jobId 招聘信息Id
     * @param handler
     */
    public static void getJobDetail(String jobId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// getComJob sends the same id key to the same path without the .do suffix.
    	params.put("id", jobId);
    	ApiHttpClient.post("compJob/getCompJobById.do", params, handler);
    }
    
    /**
     * 企业招聘信息
     * @param id 企业ID
     * @param handler
     */
    public static void getJobByCompId(String id,int page,int rows,AsyncHttpResponseHandler handler){
    	// Here the company id travels under the generic key id, and the caller supplies both page
    	// and rows.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
		params.put("rows", rows);
    	params.put("id", id);
    	ApiHttpClient.post("compJob/getCompJob.do", params, handler);
    }
    
    /**
     * 获取企业简介信息
     * @param compId 企业ID
     * @param handler
     */
    public static void getCompany(String compId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("id", compId);
    	ApiHttpClient.post("companies/getCompanyById.do", params, handler);
    }
    
    /**
     * 获取简历基础信息
     * @param accountId 用户Id
     * @param handler
     */
    public static void getResumes(String accountId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The account id is sent under accountId, while getEducations and getPersonExpe send it
    	// under aid.
    	params.put("accountId", accountId);
    	ApiHttpClient.post("resume/listByAccountId", params, handler);
    }
    
    
    /**
     * The account id is sent under the key aid; getPersonExpe uses the same key.
     */
    public static void getEducations(String accountId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("aid", accountId);
    	ApiHttpClient.post("personEducate/getPersonEducateByResume", params, handler);
    }
    
    /**
     * 收藏招聘岗位
     * @param accountId 用户Id
     * @param compJobId 岗位Id
     * @param handler
     */
    public static void favoritesJobs(String accountId,String compJobId,AsyncHttpResponseHandler handler){
    	// Sends the same two fields as unfavoritesJobs; only the path decides whether the pair is
    	// added or removed.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accountId);
    	params.put("compJobId", compJobId);
    	ApiHttpClient.post("personFavorite/add.do", params, handler);
    }
    
    /**
     * 取消收藏招聘岗位
     * @param accountId 用户Id
     * @param compJobId 岗位Id
     * @param handler
     */
    public static void unfavoritesJobs(String accountId,String compJobId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accountId);
    	params.put("compJobId", compJobId);
    	ApiHttpClient.post("personFavorite/unfavoriteJob.do", params, handler);
    }
    
    /**
     * 收藏信息
     * @param UserId 用户Id
     * @param CmsId 新闻Id
     * @param handler
     */
    public static void favoritesInfo(String UserId,String CmsId,AsyncHttpResponseHandler handler){
    	// favoritesInfo takes the user id as an argument and posts to InfoFavorite/add.do, while
    	// FavoriteInfo reads the user from AppContext and posts to a different path.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("userId", UserId);
    	params.put("cmsId", CmsId);
    	ApiHttpClient.post("InfoFavorite/add.do", params, handler);
    }
    
    /**
     * 取消收藏信息
     * @param UserId
     * @param CmsId
     * @param handler
     */
    public static void unfavoritesInfo(String UserId,String CmsId,AsyncHttpResponseHandler handler){
    	// Sends the same userId and cmsId pair as favoritesInfo, to its own path.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("userId", UserId);
    	params.put("cmsId", CmsId);
    	ApiHttpClient.post("unFavoriteInfo/esc", params, handler);
    }
    
    
    /**
     * 获取所有省份
     * @param handler
     */
    public static void getProvince(AsyncHttpResponseHandler handler){
    	// Passes null as the parameter object to get, so no query fields are built;
    	// getProvinceByPage is the paged form.
    	ApiHttpClient.get("provinces/getProvincesByAppSearch", null, handler);
    }
    
    /**
     * Uses GET like the other region lookups; rows is fixed at 7, so callers choose only the page
     * number.
     */
    public static void getProvinceByPage(int page,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", 7);
    	ApiHttpClient.get("provinces/getProvincesApp", params, handler);
    }
    
    /**
     * 根据省份id获取地市地区
     * @param id
     * @param handler
     */
    public static void getCites(int id,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The province id is put as an int.
    	params.put("id", id);
    	ApiHttpClient.get("cities/getCitiesByAppSearch", params, handler);
    }
    
    /**
     * 地市分页
     * @param id
     * @param page
     * @param handler
     */
    public static void getCitesByPage(int id,int page,AsyncHttpResponseHandler handler){
    	// Fixed at 7 rows per page, matching getProvinceByPage.
    	CustomerRequestParams params = new CustomerRequestParams();
		params.put("page", page);
		params.put("rows", 7);
    	params.put("id", id);
    	ApiHttpClient.get("cities/getCitiesByApp", params, handler);
    }
    
    /**
     * 申请工作
     * @param account 用户Id
     * @param compJobId 岗位id
     * @param resumeId 简历id
     * @param personjobId 简历求职意向id
     * @param compId 公司id
     * @param handler
     */
    public static void applyForJob(String account,String compJobId,String resumeId,String personjobId,String compId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The account argument is sent as userId, and the resume id goes under the key resumsId,
    	// the same literal that inviteForJob uses.
    	params.put("userId", account);
    	params.put("compJobId", compJobId);
    	params.put("resumsId", resumeId);
    	params.put("personjobId", personjobId);
    	params.put("compId", compId);
    	ApiHttpClient.post("jobRes/applyForJob", params, handler);
    }
    
    /**
     * 关注企业
     * @param attentionRecord
     * @param handler
     */
    public static void compConcern(AttentionRecord attentionRecord,AsyncHttpResponseHandler handler){
    	// Reads three getters from the record, so a null attentionRecord throws
    	// NullPointerException before any request is sent.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("creatorId", attentionRecord.getCreatorId());
    	params.put("companyId", attentionRecord.getCompanyId());
    	params.put("type", attentionRecord.getType());
    	ApiHttpClient.post("attentionRecordHot/save", params, handler);
    }
    
    /**
     * 取消关注企业
     * @param ids 关注id
     * @param handler
     */
    public static void compUnConcern(String ids,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// ids is one string sent unchanged; this method neither splits nor joins it.
    	params.put("ids", ids);
    	ApiHttpClient.post("attentionRecordHot/delete", params, handler);
    }
    
    /**
     * 黑名单
     * @param attentionRecord
     * @param handler
     */
    public static void compBlackList(AttentionRecord attentionRecord,AsyncHttpResponseHandler handler){
    	// The request is identical in shape and path to compConcern; only the field values taken
    	// from the record differ.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("creatorId", attentionRecord.getCreatorId());
    	params.put("companyId", attentionRecord.getCompanyId());
    	params.put("type", attentionRecord.getType());
    	ApiHttpClient.post("attentionRecordHot/save", params, handler);
    }
    
    /**
     * 取消黑名单
     * @param ids
     * @param handler
     */
    public static void compUnBlackList(String ids,AsyncHttpResponseHandler handler){
    	// Same path and single ids field as compUnConcern.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("ids", ids);
    	ApiHttpClient.post("attentionRecordHot/delete", params, handler);
    }
    
    /**
     * 判断岗位是否符合申请条件
     * @param accountId 用户id
     * @param compJobId 岗位id
     * @param handler
     */
    public static void jobValid(String accountId,String compJobId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// Sends the account and job ids together, the same pair that favoritesJobs uses, to a
    	// different path.
    	params.put("accountId", accountId);
    	params.put("compJobId", compJobId);
    	ApiHttpClient.post("compJob/jobValid", params, handler);
    }
    
    /**
     * 用户是否关注该公司
     * @param accountId 用户id
     * @param compId 公司id
     * @param type 关注类型
     * @param handler
     */
    public static void compValid(String accountId,String compId,String type,AsyncHttpResponseHandler handler){
    	// Here the type comes as a plain string argument, whereas compConcern and compBlackList
    	// read it from an AttentionRecord.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accountId);
    	params.put("compId", compId);
    	params.put("type", type);
    	ApiHttpClient.post("attentionRecordHot/attentionRecordValid", params, handler);
    }
    
    /**
     * Uses GET with 20 rows per page, a size fixed here and not taken from DEF_PAGE_SIZE.
     */
    public static void getEducation(int page,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", 20);
    	ApiHttpClient.get("education/list", params, handler);
    }
    
    public static void getPersonJob(String accountId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accountId);
    	// The state value is a fixed literal, so every call filters by that same value.
    	params.put("state", "E");
    	ApiHttpClient.post("jobPerson/listByAccount", params, handler);
    }
    
    public static void getPersonExpe(String accountId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("aid", accountId);
    	ApiHttpClient.post("personExpe/getPersonExpeByResume", params, handler);
    }
    
    /**
     * Overloaded with the paged version below; this one passes null, so the request carries no
     * page or rows.
     */
    public static void getIndustry(AsyncHttpResponseHandler handler){
    	ApiHttpClient.post("industry/getAll", null, handler);
    }
    
    /**
     * Same path as the unpaged overload, with rows fixed at 10.
     */
    public static void getIndustry(int page,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", 10);
    	ApiHttpClient.post("industry/getAll", params, handler);
    }
    
    public static void getPubDatas(String category,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("category", category);
    	ApiHttpClient.post("pubDatas/getData.do", params, handler);
    }
    
    /**
     * sp must be non-null. Six fixed keys are read from it and copied one to one, and whatever
     * sp.get returns for an absent key is put as is.
     */
    public static void searchJobs(SearchParams sp,int currPage,int rows, AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", currPage);
		params.put("rows", rows);
    	params.put("jobcomname", sp.get("jobcomname"));
    	params.put("area", sp.get("area"));
    	params.put("industryFuncId", sp.get("industryFuncId"));
    	params.put("eduId", sp.get("eduId"));
    	params.put("expId", sp.get("expId"));
    	params.put("salaryId", sp.get("salaryId"));
    	// This path has no .do suffix, while getJobsList posts to the .do form of the same name
    	// with different keys.
    	ApiHttpClient.post("compJob/getCompJobsByIndustryFuncIdMobile", params, handler);
    }
    
    /**
     * The user id comes from the inherited UID rather than from an argument, and dataSource is a
     * fixed literal.
     */
    public static void getFeedbackNote(int page,int rows,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", rows);
    	params.put("dataSource", "employmentAPP");
    	params.put("userId", UID);
    	ApiHttpClient.post("feedbackNote/personQuery", params, handler);
    }
    
    public static void getAttentionRecord(AttentionRecord attentionRecord,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The record's type is sent under the key values and its creatorId under accountId, a
    	// different mapping from compConcern, which sends creatorId and type.
    	params.put("values", attentionRecord.getType());
    	params.put("accountId", attentionRecord.getCreatorId());
    	ApiHttpClient.post("attentionRecordHot/peopRecord", params, handler);
    }
    
    public static void getPersonFavorites(String accoundId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accoundId);
    	ApiHttpClient.post("personFavorite/mobileAll", params, handler);
    }
    
    /**
     * The parameter ststus is sent under the key status.
     */
    public static void getJobRes(String accountId,String ststus,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("accountId", accountId);
    	params.put("status", ststus);
    	ApiHttpClient.post("jobRes/interList", params, handler);
    }
    
    public static void getMapData(double lon,double lat, AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// lon is put before lat, the same pair shape used by getGzfwjgData and getGzFwjgDataList.
    	params.put("lon", lon);
    	params.put("lat", lat);
    	ApiHttpClient.post("companies/limitData", params, handler);
    }
    
    public static void getJobPersons(String resumeId,String accountId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// Both resumeId and accountId are sent; neither is checked for null here.
    	params.put("resumeId", resumeId);
    	params.put("accountId", accountId);
    	ApiHttpClient.post("jobPerson/getByResumeId", params,handler);
    }
    
    /**
     * Copies sixteen getters of personJob into same-named keys, including id, createDate,
     * delStatus and status. A field added to PersonJob is not sent unless a matching put is added
     * here.
     */
    public static void PulisPersonJob(PersonJob personJob,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("title", personJob.getTitle());
    	params.put("accountId", personJob.getAccountId());
    	params.put("leastYear", personJob.getLeastYear());
    	params.put("leastYearid", personJob.getLeastYearid());
    	params.put("salary", personJob.getSalary());
    	params.put("salaryid", personJob.getSalaryid());
    	params.put("industryId", personJob.getIndustryId());
    	params.put("industryFuncId", personJob.getIndustryFuncId());
    	params.put("requireFunc", personJob.getRequireFunc());
    	params.put("requireAreaId", personJob.getRequireAreaId());
    	params.put("requireAreaName", personJob.getRequireAreaName());
    	params.put("resumeId", personJob.getResumeId());
    	params.put("createDate", personJob.getCreateDate());
    	params.put("delStatus", personJob.getDelStatus());
    	params.put("status", personJob.getStatus());
    	params.put("id", personJob.getId());
    	ApiHttpClient.post("jobPerson/MobilejobAdd", params, handler);
    }
    
    public static void PulisCompJob(CompJob compJob, AsyncHttpResponseHandler handler){
    	// The first block copies job fields from compJob, and the identity fields after it come
    	// from the logged-in user, not from compJob.
    	CustomerRequestParams param = new CustomerRequestParams();
    	param.put("id", compJob.getId());
    	param.put("leastYear", compJob.getLeastYear());
    	param.put("salary", compJob.getSalary());
    	param.put("industryName", compJob.getIndustryName());
    	param.put("industryId", compJob.getIndustryId());
    	param.put("academicid", compJob.getAcademicid());
    	param.put("academicName", compJob.getAcademicName());
    	param.put("workPlace", compJob.getWorkPlace());
    	param.put("title", compJob.getTitle());
    	param.put("lodgingWelfare", compJob.getLodgingWelfare());
    	param.put("socialWelfare", compJob.getSocialWelfare());
    	param.put("otherWelfare", compJob.getOtherWelfare());
    	param.put("companyAddress", compJob.getCompanyAddress());
    	param.put("reqGender", compJob.getReqGender());
    	param.put("workType", compJob.getWorkType());
    	param.put("reqNum", compJob.getReqNum());
    	param.put("endDate", compJob.getEndDate());
    	param.put("industryFuncId", compJob.getIndustryFuncId());
    	param.put("industryFuncName", compJob.getIndustryFuncName());
    	param.put("remark", compJob.getRemark());
    	// getLoginInfo() must return a non-null User, or getSsdw() throws. accountId comes from a
    	// separate getLoginUid() call, not from this User object.
    	User user =AppContext.instance().getLoginInfo();
    	param.put("accountId", AppContext.instance().getLoginUid());
    	param.put("companyId", user.getSsdw());
    	param.put("companyName", user.getSsdwName());
    	param.put("accountName", user.getName());
    	ApiHttpClient.post("compJob/MobileCompSave", param, handler);
    }
    
    public static void getAllJob(int page,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page", page);
    	params.put("rows", 10);
    	ApiHttpClient.post("industryFunc/mobileAll", params, handler);
    }
    
    /**
     * Selects industryFunc entries by a numeric depth; getIndustryFuncByParentId selects them by a
     * parent id instead.
     */
    public static void getIndustryFuncByDepth(int depth,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("depth", depth);
    	ApiHttpClient.post("industryFunc/getIndustrysByDepthMobile", params, handler);
    }
    
    
    
    public static void getIndustryFuncByParentId(String parentId, AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The parent id string is sent unchanged, with no paging.
    	params.put("parentId", parentId);
    	ApiHttpClient.post("industryFunc/getIndustrysByParentMobile", params, handler);
    }
    
    public static void getMenu( AsyncHttpResponseHandler handler){
    	CustomerRequestParams param = new CustomerRequestParams();
    	// The system id is a fixed literal, so every call asks for the menu of that one id.
    	param.put("sysid", "A70168F7CB3049758BCE42C200F75494");
    	ApiHttpClient.post("sysMenu/getBySysId", param, handler);
    }
    
    public static void getHelpInfo(String menuId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams param = new CustomerRequestParams();
    	param.put("menuId", menuId);
    	// The menuId argument is the only field sent.
    	ApiHttpClient.post("sysHelp/MobuleHelp", param, handler);
    }
    
  	public static void getCompaniesList(int page, AsyncHttpResponseHandler handler) {
  		// Uses DEF_PAGE_SIZE for rows, so only the page number varies between calls.
  		CustomerRequestParams params = new CustomerRequestParams();
  		params.put("page", page);
  		params.put("rows", DEF_PAGE_SIZE);
  		ApiHttpClient.post("companies/getCompanyList", params, handler);
  	}
  	
    public static void getSearchHistory(String userId,int searchType, AsyncHttpResponseHandler handler){
    	// searchType is put as an int alongside the user id.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("userId", userId);
    	params.put("searchType", searchType);
    	ApiHttpClient.post("searchHistory/getByUser", params, handler);
    }
    
    /**
     * The only method here that takes a caller-built CustomerRequestParams; it is forwarded
     * unchanged, so the caller decides every field.
     */
    public static void addSearchHistory(CustomerRequestParams params,AsyncHttpResponseHandler handler){
    	ApiHttpClient.post("searchHistory/add", params, handler);
    }
    
    public static void getFavoriteResume(String companyId, AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The companyId argument is sent under the key comId.
    	params.put("comId", companyId);
    	ApiHttpClient.post("compFavorite/mobileFavor", params, handler);
    }
    
    /**
     * Chains compFavorite.getJobPerson().getResume().getId(), so a null favorite, job person or
     * resume throws NullPointerException before posting.
     */
    public static void inviteForJob(CompFavorite compFavorite,String message,String userid,String comjobId,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("userId", userid);
    	params.put("compId", compFavorite.getComId());
    	params.put("resumsId", compFavorite.getJobPerson().getResume().getId());
    	params.put("personjobId", compFavorite.getJobPerson().getId());
    	params.put("retroaction", message);
    	params.put("comJobId", comjobId);
    	// The status is always the literal I; the personjobId and resumsId keys are the same ones
    	// applyForJob sends.
    	params.put("status", "I");
    	ApiHttpClient.post("jobRes/inviteForJob", params, handler);
    }
    
    public static void DelForivateJob(String ids,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// Deletes by an ids string sent as is, like the other delete calls here.
    	params.put("ids", ids);
    	ApiHttpClient.post("compFavorite/delete", params, handler);
    }
    
    public static void getPersonJobList(int page,SearchParams sp, AsyncHttpResponseHandler handler){
  		// Reads the same six SearchParams keys as searchJobs, but with rows fixed to DEF_PAGE_SIZE
  		// and a different path, so sp must be non-null here too.
  		CustomerRequestParams params = new CustomerRequestParams();
  		params.put("page", page);
  		params.put("rows", DEF_PAGE_SIZE);
  		params.put("jobcomname", sp.get("jobcomname"));
    	params.put("area", sp.get("area"));
    	params.put("industryFuncId", sp.get("industryFuncId"));
    	params.put("eduId", sp.get("eduId"));
    	params.put("expId", sp.get("expId"));
    	params.put("salaryId", sp.get("salaryId"));
  		ApiHttpClient.post("jobPerson/getPersonJobList", params, handler);
  	}
    
    public static void interHis(String comId,int page, AsyncHttpResponseHandler handler){
  		// The page size is fixed at 7, matching the region lists.
  		CustomerRequestParams params = new CustomerRequestParams();
  		params.put("comId", comId);
  		params.put("page", page);
  		params.put("rows", 7);
  		ApiHttpClient.post("jobRes/interHis", params, handler);
  	}
    
    public static void delInterhis(String ids, AsyncHttpResponseHandler handler){
    	// One ids string is passed through unchanged.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("ids", ids);
    	ApiHttpClient.post("jobRes/delete", params, handler);
    }
    
    public static void delPersonExp(String id, AsyncHttpResponseHandler handler){
    	// Sends a single id, not an ids list.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("id", id);
    	ApiHttpClient.post("personExpe/delete", params, handler);
    }
    
    public static void getCompanyInfo(String userId, AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// Looks up by userId alone, with no paging.
    	params.put("userId", userId);
    	ApiHttpClient.post("companies/getCompanyByUserId", params, handler);
    }
    
    /**
     * 获取收到简历
     * @param comjobId 招聘信息Id
     * @param handler
     */
    public static void getRecResume(String comjobId,AsyncHttpResponseHandler handler){
    	// The key is comJobId, with a capital J, the same spelling inviteForJob uses.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("comJobId", comjobId);
    	ApiHttpClient.post("jobRes/RecResume", params, handler);
    }
    
    /**
     * 收到简历，邀请面试
     * @param jobResId 返回面试Id
     * @param message 面试结果信息
     * @param handler
     */
    public static void RecinviteForJob(String jobResId,String message,AsyncHttpResponseHandler handler){
    	// Unlike inviteForJob, this sends only the jobResId and the message, with no status
    	// literal or company and resume ids.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("jobResId", jobResId);
    	params.put("retroaction", message);
    	ApiHttpClient.post("jobRes/RecinviteForJob", params, handler);
    }
    public static void getPersonJobByUserId(String userId, AsyncHttpResponseHandler handler){
    	// A userId lookup with no paging.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("userId", userId);
    	ApiHttpClient.post("jobPerson/getJobPersonByUserId", params, handler);
    }
    
    public static void getCompJobCount( AsyncHttpResponseHandler handler){
    	// Uses the overload of post with no parameters, as getHotJobs does.
    	ApiHttpClient.post("compJob/compJobCount", handler);
    }
    
    public static void getPersonJobCount( AsyncHttpResponseHandler handler){
    	// Also uses the overload of post with no parameters.
    	ApiHttpClient.post("jobPerson/getJobPersonCount", handler);
    }
    
    public static void DeleteComJob(String ids,AsyncHttpResponseHandler handler){
    	// Sends the ids string unchanged to the compJob delete path.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("ids", ids);
    	ApiHttpClient.post("compJob/delete", params, handler);
    }
    
    public static void getComJob(String id,AsyncHttpResponseHandler handler){
    	// Same id key and path as getJobDetail, but without the .do suffix.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("id", id);
    	ApiHttpClient.post("compJob/getCompJobById", params, handler);
    }
    
    public static void getReceiveInter(AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The account id comes from AppContext at call time, so a request sent before login
    	// carries whatever getLoginUid() returns then.
    	params.put("accountId", AppContext.instance().getLoginUid());
    	ApiHttpClient.post("jobRes/ReceiveInter", params, handler);
    }
    
    /**
     * 根据经纬度获取服务机构信息
     * @param longitude 经度
     * @param latitude 纬度
     * @param handler
     */
    public static void getGzfwjgData(double longitude, double latitude,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The latitude argument is sent as lat and longitude as lon, the same keys getMapData
    	// uses.
    	params.put("lon", longitude);
    	params.put("lat", latitude);
    	ApiHttpClient.post("serviceDep/limitData", params, handler);
    }
    
    public static void getGzFwjgDataList(int page,int rows,double longitude, double latitude, AsyncHttpResponseHandler handler){
    	// The paged form of getGzfwjgData: the caller supplies both page and rows along with the
    	// same lon and lat pair.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("page",page);
    	params.put("rows",rows);
    	params.put("lon", longitude);
    	params.put("lat", latitude);
    	ApiHttpClient.post("serviceDep/getGzFwjgDataList", params, handler);
    }
    
    public static void DeletePersonJob(String ids,AsyncHttpResponseHandler handler){
    	// Deletes by an ids string sent unchanged.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("ids", ids);
    	ApiHttpClient.post("jobPerson/delete", params, handler);
    }
    
    public static void getInfo(int page,int rows,AsyncHttpResponseHandler handler){
    	CustomerRequestParams param = new CustomerRequestParams();
    	param.put("page", page);
    	param.put("rows", rows);
    	// The key is the lowercase userid, filled from AppContext rather than from an argument.
    	param.put("userid", AppContext.instance().getLoginUid());
    	ApiHttpClient.post("infoFavorite/recruitList", param, handler);
    }
    
    public static void getNoticeMessage(String content,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// sysId is a fixed literal, and type comes from getLoginInfo().getUserType(), so a null
    	// login info throws NullPointerException.
    	params.put("sysId", "wgtd");
    	params.put("type", AppContext.instance().getLoginInfo().getUserType());
    	params.put("content", content);
    	ApiHttpClient.post("message/query", params, handler);
    }
    
    public static void checkComName(String name,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// The name argument is sent under the key cname.
    	params.put("cname", name);
    	ApiHttpClient.post("companies/getCompanyByComName", params, handler);
    }
    
    public static void FavoriteInfo(InfoFavorite infoFavorite,AsyncHttpResponseHandler handler){
    	// Only the title, cmsId, typeCode and type come from infoFavorite; userId always comes
    	// from the logged-in user.
    	CustomerRequestParams params = new CustomerRequestParams();
    	params.put("title", infoFavorite.getTitle());
    	params.put("userId", AppContext.instance().getLoginUid());
    	params.put("cmsId", infoFavorite.getCmsId());
    	params.put("typeCode", infoFavorite.getTypeCode());
    	params.put("type", infoFavorite.getType());
    	ApiHttpClient.post("infoFavorite/FavoriteInfo", params, handler);
    }
    
    public static void deleteFavoriteInfo(String ids,AsyncHttpResponseHandler handler){
    	CustomerRequestParams params = new CustomerRequestParams();
    	// Posts the ids string to the infoFavorite delete path, the counterpart of FavoriteInfo.
    	params.put("ids", ids);
    	ApiHttpClient.post("infoFavorite/delete", params, handler);
    }
}
