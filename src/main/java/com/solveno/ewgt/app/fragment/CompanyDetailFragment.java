/*
 * Shows one company's details and up to two of its jobs, with buttons to follow or blacklist the
 * company. onCreateView takes either a serialized CompJob under "compJob" or a company id under
 * ARGUMENT, binds the views in init and sends two async requests. companyHandler fills the header
 * fields through initData. relatedJobHandler stores the returned jobs in relatedJob and fills the
 * two job cards. Following and blacklisting are two chained requests: compValid must answer with
 * text containing "false", then compConcern posts an AttentionRecord and the reply is shown as a
 * toast. Both chains read compJob, which is set only in the "compJob" entry mode; in the id-only
 * mode init hides both buttons.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseTabFragment;
import com.solveno.ewgt.app.model.AttentionRecord;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.TLog;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CompanyDetailFragment extends BaseTabFragment {

	/**
	 * Bundle key for the company id; onCreateView reads it only when no "compJob" argument is
	 * present.
	 */
	public static final String ARGUMENT = "argument";
	public static final int COMPANY_DETAIL_REQUEST_CODE = 1;
	
	/**
	 * Company id when the fragment was built by newInstance; stays null in the "compJob" mode.
	 */
	private String mArgument;
	
	private ImageView compLogo;
	
	private TextView companyName;
	private TextView compNature;
	private TextView compIndustry;
	private TextView compScale;
	private TextView jobRequire;
	private TextView compDesc;
	/**
	 * The two job-card views; each is also passed to initRelatedJob as the root, so its
	 * findViewById lookups stay inside that card.
	 */
	private View include1;
	private View include2;
	private Button compConcern;
	private Button compBlackList;
	
	/**
	 * Job handed in under "compJob"; its company id drives both requests and the follow/blacklist
	 * records. Null when opened by id.
	 */
	private CompJob compJob;
	/**
	 * Jobs in server order, appended by relatedJobHandler; index 0 backs include1 and index 1
	 * backs include2 in onClick.
	 */
	private List<CompJob> relatedJob = new ArrayList<CompJob>();
	
	/**
	 * Format string with four %s slots, filled in order: phone, contact person, address, website.
	 * Each is replaced with "" when null.
	 */
	private String jobRequireTemp = "<div>联系电话:<span style='margin-left:20px;'>%s</span></div>"+
		"<div>联 系 人:<span style='margin-left:20px;'>%s</span></div>"+
		"<div>联系地址:<span style='margin-left:20px;'>%s</span></div>"+
		"<div>公司网址:<span style='margin-left:20px;'>%s</span></div>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_company_detail, container, false);
		// getArguments must be non-null here; newInstance always sets it, and a "compJob" caller
		// must supply its own Bundle.
		Bundle args = getArguments();
		
		// Read before init, because init decides from compJob whether the follow/blacklist buttons
		// are shown.
		compJob = (CompJob) args.getSerializable("compJob");
		
		// Views are bound before the requests go out, so the async handlers find the fields
		// already set when they fill them.
		init(rootView);
		if(compJob != null){
			HomeApi.getCompany(compJob.getCompanyId(), companyHandler);
			// The literals 1 and 2 are passed as they stand; relatedJobHandler displays at most
			// the first two items it receives.
			HomeApi.getJobByCompId(compJob.getCompanyId(),1,2, relatedJobHandler);
		}else{
			mArgument = args.getString(ARGUMENT);
			HomeApi.getCompany(mArgument, companyHandler);
			HomeApi.getJobByCompId(mArgument,1,2, relatedJobHandler);
		}
		return rootView;
	}
	
	/**
	 * Builds the id-only mode: no "compJob" is put in the Bundle, so init hides the follow and
	 * blacklist buttons.
	 */
	public static CompanyDetailFragment newInstance(String argument){
		Bundle bundle = new Bundle();
		bundle.putString(ARGUMENT, argument);
		CompanyDetailFragment companyDetailFragment = new CompanyDetailFragment();
		companyDetailFragment.setArguments(bundle);
		return companyDetailFragment;
	}
	
	/**
	 * 初始化视图组件与按钮监听
	 * @param rootView
	 */
	private void init(View rootView){
		compLogo = (ImageView) rootView.findViewById(R.id.iv_comp_logo);
		companyName = (TextView) rootView.findViewById(R.id.tv_company_name);
		compNature = (TextView) rootView.findViewById(R.id.tv_comp_nature);
		compIndustry = (TextView) rootView.findViewById(R.id.tv_comp_industry);
		compScale = (TextView) rootView.findViewById(R.id.tv_comp_scale);
		jobRequire = (TextView) rootView.findViewById(R.id.tv_job_require);
		compDesc = (TextView) rootView.findViewById(R.id.tv_comp_desc);
		
		include1 = (View) rootView.findViewById(R.id.comp_detail_include1);
		include2 = (View) rootView.findViewById(R.id.comp_detail_include2);
		compConcern = (Button) rootView.findViewById(R.id.iv_comp_concern);
		compBlackList = (Button) rootView.findViewById(R.id.iv_comp_blacklist);
		// Follow and blacklist both need compJob.getCompanyId(), so they are removed (GONE) when
		// there is no compJob.
		if(compJob == null){
			compConcern.setVisibility(View.GONE);
			compBlackList.setVisibility(View.GONE);
		}
		include1.setOnClickListener(this);
		include2.setOnClickListener(this);
		compConcern.setOnClickListener(this);
		compBlackList.setOnClickListener(this);
		
		//如果不是个人用户则隐藏以下两个按钮
		User user = AppContext.instance().getLoginInfo();
		// INVISIBLE keeps the buttons' layout space, unlike GONE above. When no one is logged in,
		// the buttons stay visible and a tap leads to the login screen.
		if(AppContext.instance().isLogin() && !"PERS01".equals(user.getUserType())){
			compConcern.setVisibility(View.INVISIBLE);
			compBlackList.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initData(Companies comp){
		// A null comp leaves every view as inflated.
		if(comp != null){
			companyName.setText(comp.getComName());
			compNature.setText(comp.getNatureName());
			compIndustry.setText(comp.getIndustryName());
			compScale.setText(comp.getComSizeName());
			// Null contact fields become "" so that String.format does not print "null"; e.g. tel
			// "123" with the other three null gives four rows, only the first of which has a
			// value.
			jobRequire.setText(Html.fromHtml(String.format(jobRequireTemp, 
					comp.getContactTel() == null ? "" : comp.getContactTel(),
					comp.getContactPerson() == null ? "" : comp.getContactPerson(),
					comp.getAddress() == null ? "" : comp.getAddress(),
					comp.getComurl() == null ? "" : comp.getComurl())));
			// The scrolling movement method lets a long HTML summary scroll inside its TextView; a
			// null summary renders as empty text.
			compDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
			compDesc.setText(Html.fromHtml(comp.getSummary()==null?"":comp.getSummary()));
		}
	}
	/**
	 * 初始化职位信息显示部分
	 */
	private void initRelatedJob(View rootView, CompJob job){
		// Lookups are scoped to the card root, so the same ids resolve separately in include1 and
		// include2.
		ImageView img = (ImageView) rootView.findViewById(R.id.iv_comp_logo);
		TextView jobName = (TextView) rootView.findViewById(R.id.tv_job_name);
		TextView companyName = (TextView) rootView.findViewById(R.id.tv_company_name);
		TextView salary = (TextView) rootView.findViewById(R.id.tv_salary);
		TextView area = (TextView) rootView.findViewById(R.id.tv_area);
		TextView edu = (TextView) rootView.findViewById(R.id.tv_edu);
		TextView exp = (TextView) rootView.findViewById(R.id.tv_exp);
		TextView distance = (TextView) rootView.findViewById(R.id.tv_distance);
		TextView pubdate = (TextView) rootView.findViewById(R.id.tv_pubdate);
		
		jobName.setText(job.getTitle());
		companyName.setText(job.getCompanyName());
		salary.setText(job.getSalary());
		area.setText(job.getWorkPlace());
		edu.setText(job.getAcademicName());
		exp.setText(job.getLeastYear());
		// The job's update date goes through DateUtil.getFormatTime before display.
		pubdate.setText(DateUtil.getFormatTime(job.getUpdateDate()));
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// relatedJob is filled only by relatedJobHandler; a card tapped before that does nothing.
		case R.id.comp_detail_include1:
			// Only opens the job detail when at least one job has arrived; the tapped job is
			// passed under "compJob", the same key this fragment reads.
			if (relatedJob.size() > 0) {
				bundle.putSerializable("compJob", relatedJob.get(0));
				UIHelper.showJobsDetailActivity(getActivity(), bundle, true);
			}
			break;
		case R.id.comp_detail_include2:
			// Needs a second job; with only one job this card is already GONE.
			if (relatedJob.size() > 1) {
				bundle.putSerializable("compJob", relatedJob.get(1));
				UIHelper.showJobsDetailActivity(getActivity(), bundle, true);
			}
			break;
		case R.id.iv_comp_concern:
			compConcern();
			break;
		case R.id.iv_comp_blacklist:
			compBlackList();
			break;
		default:
			break;
		}
	}
	
	private AsyncHttpResponseHandler companyHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// The body is parsed to a map, then the "comp" entry is turned back into JSON text and
			// bound to Companies.
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			Map<String, Object> map = JacksonUtil.jsonToMap(responseStr);
			Companies company = JacksonUtil.jsonToObject(JacksonUtil.objectsToJSONString(map.get("comp")), Companies.class);
			initData(company);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Only logs; the header fields keep their inflated values.
			TLog.log("CompanyDetailFragment", error.getMessage());
		}
	};
	
	private AsyncHttpResponseHandler relatedJobHandler = new AsyncHttpResponseHandler() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			Map<String, Object> map = JacksonUtil.jsonToMap(responseStr);
			
			// Each element of the "compJob" list is turned back into JSON and bound to CompJob.
			// Elements past the second are still appended to relatedJob but shown in no card.
			List<Object> jobObjectList = (List<Object>) map.get("compJob");
			for(int i=0; i < jobObjectList.size(); i++){
				CompJob job = JacksonUtil.jsonToObject(JacksonUtil.objectsToJSONString(jobObjectList.get(i)), CompJob.class);
				relatedJob.add(job);
				if(i == 0){
					initRelatedJob(include1, job);
				}else if(i == 1){
					initRelatedJob(include2, job);
				}
			}
			// Example: an empty list hides both cards; a list of one fills include1 and hides
			// include2; two or more fill both.
			if(jobObjectList.size() == 0){
				include1.setVisibility(View.GONE);
				include2.setVisibility(View.GONE);
			}else if(jobObjectList.size() < 2){
				include2.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			TLog.log("CompanyDetailFragment", error.getMessage());
		}
	};
	
	private AsyncHttpResponseHandler compConcernHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			// The toast depends only on whether the reply text contains "true"; a null reply
			// counts as failure.
			if(responseStr != null && responseStr.contains("true")){
				AppContext.showToastShort("关注成功");
			}else {
				AppContext.showToastShort("关注失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// The failure toast appends the HTTP status code.
			AppContext.showToastShort("操作失败。" + statusCode);
			TLog.log("compConcern", error.getMessage());
		}
	};
	
	private AsyncHttpResponseHandler compBlackHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			if(responseStr != null && responseStr.contains("true")){
				AppContext.showToastShort("加入黑名单成功");
			}else {
				AppContext.showToastShort("加入黑名单失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			AppContext.showToastShort("操作失败。" + statusCode);
			TLog.log("compBlackList", error.getMessage());
		}
	};

	/**
	 * 关注公司
	 */
	private void compConcern(){
		// Not logged in opens the login screen; a logged-in user of another type than "PERS01"
		// gets a toast; only "PERS01" users go on to the existence check.
		AppContext context = AppContext.instance();
		if(context.isLogin()){
			if("PERS01".equals(context.getLoginInfo().getUserType())){
				compConcernValid();
			}else {
				AppContext.showToastShort("不是个人用户，不能关注公司");
			}
		}else {
			UIHelper.showLoginActivity(getActivity());
		}
	}
	
	/**
	 * 加入黑名单
	 */
	private void compBlackList(){
		AppContext context = AppContext.instance();
		if(context.isLogin()){
			User user = context.getLoginInfo();
			// Unlike compConcern, this also checks that the login info is non-null before reading
			// its type.
			if(user != null && "PERS01".equals(user.getUserType())){
				compBlackListValid();
			}else {
				AppContext.showToastShort("不是个人用户，不能加入黑名单");
			}
		}else {
			UIHelper.showLoginActivity(getActivity());
		}
	}
	
	public void compBlackListValid(){
		// Asks the server about a "blacklist" record for this user and company; reads compJob,
		// which is set only in the "compJob" entry mode.
		HomeApi.compValid(AppContext.instance().getLoginInfo().getUid(), 
						  compJob.getCompanyId(), "blacklist", compBlackListValidHandler);
		
	}
	
	private AsyncHttpResponseHandler compBlackListValidHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			// As in the follow check, a reply containing "false" means no record exists yet. Only
			// then is a "blacklist" AttentionRecord posted, through the same HomeApi.compConcern
			// call used for following. Any other reply, null included, shows the
			// already-blacklisted toast.
			if(responseStr != null && responseStr.contains("false")){
				AppContext context = AppContext.instance();
				AttentionRecord attentionRecord = new AttentionRecord();
				attentionRecord.setCreatorId(context.getLoginInfo().getUid());
				attentionRecord.setType("blacklist");
				attentionRecord.setCompanyId(compJob.getCompanyId());
				HomeApi.compConcern(attentionRecord, compBlackHandler);
			}else {
				AppContext.showToastShort("已经加入过黑名单了");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Only logs; the user sees no toast when the check request fails.
			TLog.log("companyValidHandler",error.getMessage());
		}
	};
	
	public void compConcernValid(){
		
		// Same check as compBlackListValid, but for an "attention" record.
		HomeApi.compValid(AppContext.instance().getLoginInfo().getUid(), 
						  compJob.getCompanyId(), "attention", compConcernValidHandler);
	}
	
	private AsyncHttpResponseHandler compConcernValidHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String responseStr = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			//不存在为false才能关注
			if(responseStr != null && responseStr.contains("false")){
				// The record is built from the logged-in uid and compJob's company id, then posted
				// with compConcernHandler, which reports the result.
				AppContext context = AppContext.instance();
				AttentionRecord attentionRecord = new AttentionRecord();
				attentionRecord.setCreatorId(context.getLoginInfo().getUid());
				attentionRecord.setType("attention");
				attentionRecord.setCompanyId(compJob.getCompanyId());
				HomeApi.compConcern(attentionRecord, compConcernHandler);
			}else {
				AppContext.showToastShort("已经关注过了");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			TLog.log("companyValidHandler",error.getMessage());
		}
	};
}
