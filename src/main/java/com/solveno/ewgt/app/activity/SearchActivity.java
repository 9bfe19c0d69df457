/*
 * Runs the search screen in one of two modes, chosen by the searchType intent extra: job seeking
 * (1) or recruiting (2). init wires the views, asks for a headline count and, for a logged-in
 * user, that user's search history, and starts location with the area label handed to AppContext.
 * Filter rows open picker activities, and their results in onActivityResult fill the shared params
 * map and the labels. The search click adds the keyword, records a history entry when allowed, and
 * opens the list for the mode. A reusable choice dialog backed by MyAdapter is filled by the list
 * handlers, which also drive emptyLayout's state.
 */
package com.solveno.ewgt.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.SearchHistoryAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.CustomerRequestParams;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.PubDatas;
import com.solveno.ewgt.app.model.PubdatasList;
import com.solveno.ewgt.app.model.SearchHistory;
import com.solveno.ewgt.app.model.SearchHistoryList;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.ui.CommonDialog;
import com.solveno.ewgt.app.ui.DialogHelper;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.SearchParams;
import com.solveno.ewgt.app.utils.StringUtils;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SearchActivity extends BaseActivity {

	/**
	 * Job-seeking mode: the company and job counts are shown and a search opens the jobs list.
	 */
	public static final int SEARCH_TYPE_ZGZ = 1;	//找工作
	public static final int SEARCH_TYPE_ZR = 2;		//招人

	/**
	 * Intent extra key; a missing extra reads as 0, which matches neither mode, so no count is
	 * fetched and the search click opens no list.
	 */
	public static final String SEARCH_TYPE_KEY = "searchType";

	EmptyLayout emptyLayout;

	/**
	 * One adapter is shared by the dialog list and every list handler; each handler replaces its
	 * whole item list.
	 */
	private MyAdapter adapter = new MyAdapter();
	ListView listview;
	CommonDialog dialog;

	private LinearLayout llArea;
	private LinearLayout llIndustryFunc;
	private LinearLayout llEdu;
	private LinearLayout llExp;
	private LinearLayout llSalary;
	private LinearLayout llCompJobCount;
	private LinearLayout llPersonJobCount;

	private TextView area;
	private TextView industryFunc;
	private TextView edu;
	private TextView exp;
	private TextView salary;
	private TextView companiesCount;
	private TextView compJobCount;
	private TextView personJobCount;
	private TextView areaCiy;
	private TextView industry;
	private EditText searchVal;

	private Button search;
	private TextView searchText;

	private LinearLayout llSearchHistory;
	ListView lvSearchHistory;

	SearchHistoryAdapter shAdapter;

	private int searchType;

	/**
	 * The first %s is filled with the job count and the second with the company count, each in
	 * large red HTML text.
	 */
	private String jobCountTempl1 = "这里有<font color='#ff0000'><big>%s</big></font>个职位<font color='#ff0000'><big>%s</big></font>家公司在等着你";
	private String jobCountTempl2 = "这里有<font color='#ff0000'><big>%s</big></font>份求职";


	/**
	 * 刷新确定固定职位数和公司数量
	 */
	private AsyncHttpResponseHandler countHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  byte[] responseBody) {

			// The body is plain text; in job-seeking mode it is "jobs,companies", so "120,35" puts
			// 35 in the company label and 120 in the job label, while recruiting mode shows the
			// whole text as the person count. An empty body, or a failure, leaves the labels as
			// they were.
			String ret = FileUtils.readInStream(new ByteArrayInputStream(
					responseBody));
			if (!StringUtils.isEmpty(ret)) {
				if (searchType == SearchActivity.SEARCH_TYPE_ZGZ) {
					String[] strs = ret.split(",");
					companiesCount.setText(strs[1]);
					compJobCount.setText(strs[0]);
				}
				if (searchType == SearchActivity.SEARCH_TYPE_ZR) {
					personJobCount.setText(ret);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBody, Throwable error) {
		}
	};

	/**
	 * Filter values gathered from picker results and the search click, keyed by id and name
	 * (eduId/eduName and so on). The object lives for the whole activity, so a later search reuses
	 * every earlier selection.
	 */
	SearchParams params = new SearchParams();

	private AsyncHttpResponseHandler searchHistoryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The history section is only revealed here, so it stays as laid out when the user is
			// not logged in or the request fails.
			SearchHistoryList list = SearchHistoryList.parse(new ByteArrayInputStream(responseBody));
			shAdapter.setData(list.getList());
			llSearchHistory.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	};

	private AsyncHttpResponseHandler searchHistoryAddHandler = new AsyncHttpResponseHandler() {
		// Recording history is fire-and-forget; neither outcome changes the screen.
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	};

	/**
	 * 刷新接口
	 */
	private AsyncHttpResponseHandler pubDataHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {

			// Each entry becomes an "id"/"title" map, the shape MyAdapter and the dialog's OK
			// button read. A null or empty list shows NODATA and keeps the adapter's previous
			// items.
			PubdatasList list = PubdatasList.parse(new ByteArrayInputStream(
					responseBody));
			List<PubDatas> pubDatas = list.getPubDatas();
			if (pubDatas != null && pubDatas.size() != 0) {
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (PubDatas pubData : pubDatas) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", pubData.getId());
					map.put("title", pubData.getItem());
					data.add(map);
				}
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				adapter.set_items(data);
			} else {
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	private AsyncHttpResponseHandler industryHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			List<Map<String, String>> data;
			Industry ins = Industry.getEntityList(new ByteArrayInputStream(
					responseBody));
			// A non-null result with an empty list still hides the empty layout but keeps the old
			// items; only a null parse result shows NODATA.
			if (ins!=null){
				List<Industry> insList = ins.getList();
				if (insList != null && insList.size() != 0) {
					data = new ArrayList<Map<String, String>>();
					for (Industry industry : insList) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", industry.getId());
						map.put("title", industry.getTitle());
						data.add(map);
					}
					adapter.set_items(data);

				}
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}else {
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};
	private AsyncHttpResponseHandler provinceHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Provinces provinces = Provinces.getEntityList(new ByteArrayInputStream(
					responseBody));
			if(provinces != null){
				List<Provinces> provincesList = provinces.getList();
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (Provinces province : provincesList) {
					Map<String, String> map = new HashMap<String, String>();
					// Numeric ids are turned into strings to fit the shared map shape.
					map.put("id", String.valueOf(province.getId()));
					map.put("title", province.getTitle());
					data.add(map);
				}
				adapter.set_items(data);
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}else{
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};
	private AsyncHttpResponseHandler citesHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			City cities = City.getEntityList(new ByteArrayInputStream(
					responseBody));
			if(cities != null){
				List<City> citiesList = cities.getList();
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (City city : citiesList) {
					Map<String, String> map = new HashMap<String, String>();
					// Numeric ids are stringified like the province ids, so either list can feed
					// the same adapter.
					map.put("id", String.valueOf(city.getId()));
					map.put("title", city.getTitle());
					data.add(map);
				}
				adapter.set_items(data);
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}else{
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		searchType = getIntent().getIntExtra(SEARCH_TYPE_KEY, 0);
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("搜索");

		// EmptyLayout must exist before initDialog, which puts it into the dialog content and sets
		// it to loading.
		emptyLayout = new EmptyLayout(this);
		initDialog();

		llArea = (LinearLayout) findViewById(R.id.ll_area);
		llIndustryFunc = (LinearLayout) findViewById(R.id.ll_industry_func);
		llEdu = (LinearLayout) findViewById(R.id.ll_edu);
		llExp = (LinearLayout) findViewById(R.id.ll_exp);
		llSalary = (LinearLayout) findViewById(R.id.ll_salary);
		llCompJobCount = (LinearLayout) findViewById(R.id.ll_comp_job_count);
		llPersonJobCount = (LinearLayout) findViewById(R.id.ll_person_job_count);

		area = (TextView) findViewById(R.id.tv_area);
		industryFunc = (TextView) findViewById(R.id.tv_industry_func);
		edu = (TextView) findViewById(R.id.tv_edu);
		exp = (TextView) findViewById(R.id.tv_exp);
		salary = (TextView) findViewById(R.id.tv_salary);
		companiesCount = (TextView) findViewById(R.id.tv_companies_count);
		compJobCount = (TextView) findViewById(R.id.tv_comp_job_count);
		personJobCount = (TextView) findViewById(R.id.tv_person_job_count);
		searchVal = (EditText) findViewById(R.id.et_search_val);
		search = (Button) findViewById(R.id.btn_search);
		searchText = (TextView) findViewById(R.id.tv_search_job_text);


		llArea.setOnClickListener(SearchActivity.this);
		llIndustryFunc.setOnClickListener(SearchActivity.this);
		llEdu.setOnClickListener(SearchActivity.this);
		llExp.setOnClickListener(SearchActivity.this);
		llSalary.setOnClickListener(SearchActivity.this);
		search.setOnClickListener(SearchActivity.this);
		searchText.setOnClickListener(SearchActivity.this);

		llSearchHistory = (LinearLayout) findViewById(R.id.search_history);


		lvSearchHistory = (ListView)findViewById(R.id.lv_search_history);
		shAdapter = new SearchHistoryAdapter(this);
		lvSearchHistory.setAdapter(shAdapter);
		User loginInfo = AppContext.instance().getLoginInfo();
		// History is requested only when logged in, passing the user id together with the current
		// searchType.
		if(AppContext.instance().isLogin()) {
			HomeApi.getSearchHistory(loginInfo.getUid(), searchType, searchHistoryHandler);
		}

		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A tapped history entry builds a fresh SearchParams from the stored values,
				// leaving the activity's params untouched, and always opens the jobs list, even in
				// recruiting mode. The title falls back to "搜索" when the stored keyword is empty.
				SearchHistory sh = shAdapter.getItem(position);
				if(sh != null){
					Bundle b= new Bundle();
					b.putString("title", StringUtils.isEmpty(sh.getSearchVal())?"搜索":sh.getSearchVal());

					SearchParams params = new SearchParams();
					params.put("jobcomname", sh.getSearchVal());
					params.put("area", sh.getWorkPlace());
					params.put("industryId", sh.getIndustryId());
					params.put("industryFuncId", sh.getIndustryFuncId());
					params.put("eduId", sh.getEduId());
					params.put("expId", sh.getExpId());
					params.put("salaryId", sh.getSalaryId());
					b.putSerializable("params", params);
					UIHelper.showJobsListActivity(SearchActivity.this, b);
				}
			}
		});

		// Mode setup: each mode shows its own count row, hides the other, and asks for its own
		// count with the shared countHandler.
		if(searchType == SEARCH_TYPE_ZGZ){
			title.setText("找工作搜索");
			llCompJobCount.setVisibility(View.VISIBLE);
			llPersonJobCount.setVisibility(View.GONE);
			HomeApi.getCompJobCount(countHandler);
		} else if(searchType == SEARCH_TYPE_ZR){
			title.setText("招人搜索");
			llPersonJobCount.setVisibility(View.VISIBLE);
			llCompJobCount.setVisibility(View.GONE);
			searchText.setText("职位");
			searchVal.setHint("请输入职位名称");
			HomeApi.getPersonJobCount(countHandler);
		}

		// The area label is handed to AppContext before location starts; onDestroy ends the
		// location that this call starts.
		AppContext.instance().mMainPositionCity = area;
		AppContext.instance().StartLocation();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
		// The button and the text label both run the search.
		case R.id.tv_search_job_text:
				String title = searchVal.getText().toString();

				// The field's text is always written, so an empty field replaces an earlier
				// keyword with "" rather than removing it.
				params.put("jobcomname", title);
				Bundle b= new Bundle();

				b.putString("title", StringUtils.isEmpty(title)?"职位搜索":title);
				b.putSerializable("params", params);

				User loginInfo = AppContext.instance().getLoginInfo();
				// History is recorded only when logged in and at least one param is non-empty. For
				// example, an empty keyword with an area picked is recorded, while an empty
				// keyword with nothing picked is not.
				if(AppContext.instance().isLogin() && validSearchParams(params)) {
					CustomerRequestParams crp = new CustomerRequestParams();
					crp.put("userId", loginInfo.getUid());
					crp.put("searchVal", params.get("jobcomname"));
					crp.put("workPlace", params.get("area"));
					crp.put("industryId", params.get("industryId"));
					crp.put("industryName", params.get("industryName"));
					crp.put("industryFuncId", params.get("industryFuncId"));
					crp.put("industryFuncName", params.get("industryFuncName"));
					crp.put("eduId", params.get("eduId"));
					crp.put("eduName", params.get("eduName"));
					crp.put("expId", params.get("expId"));
					crp.put("expName", params.get("expName"));
					crp.put("salaryId", params.get("salaryId"));
					crp.put("salaryName", params.get("salaryName"));
					crp.put("searchType", this.searchType);
					HomeApi.addSearchHistory(crp, searchHistoryAddHandler);
				}

				// The list opens whether or not history was recorded; the mode picks the jobs list
				// or the person list.
				if(searchType == SearchActivity.SEARCH_TYPE_ZGZ){
					UIHelper.showJobsListActivity(SearchActivity.this, b);
				}
				if(searchType == SearchActivity.SEARCH_TYPE_ZR) {
					UIHelper.showPersonJobActivity(SearchActivity.this, b);
				}

			break;
		case R.id.ll_area:
			UIHelper.showPositionActivity(this);
			break;

		case R.id.ll_industry_func:
			// Request code 200, type 2, and the current industryFuncId, which is null until one
			// has been picked.
			UIHelper.showPubDataSelectActivity(SearchActivity.this, 200,
					2,params.get("industryFuncId"));
			break;
		case R.id.ll_edu:
			// Request codes 300, 400 and 500 match the branches in onActivityResult.
			UIHelper.showPubDataListSelectActivity(SearchActivity.this, 300,
					3, null);
			break;
		case R.id.ll_exp:
			UIHelper.showPubDataListSelectActivity(SearchActivity.this, 400,
					4, null);
			break;
		case R.id.ll_salary:
			UIHelper.showPubDataListSelectActivity(SearchActivity.this, 500,
					5, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true if any value in the map is non-empty. An empty map, or values that are all
	 * empty such as only jobcomname "", gives false. The loop does not stop early, which does not
	 * change the result.
	 */
	private boolean validSearchParams(SearchParams sp){
		boolean result = false;

		Map<String, String> p = sp.getParams();
		Collection<String> values = p.values();
		for (String value: values) {
			if(!StringUtils.isEmpty(value)){
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code accepts one result code: 1000 with RESULT_CITY, 200 and 300 with 200,
		// 400 with 300, and 500 with 400. Any other pair, cancels included, leaves the label and
		// params unchanged.
		if (requestCode == 1000) {
			if (resultCode == PositionActivity.RESULT_CITY) {
				area.setText(data.getStringExtra("result"));
				params.put("area", data.getStringExtra("result"));
			}
		}
		if (requestCode == 200) {
			if (resultCode == 200) {
				industryFunc.setText(data.getStringExtra("title"));
				// The id ("val") and the display name ("title") are both stored, so the history
				// record can carry the names.
				params.put("industryFuncId", data.getStringExtra("val"));
				params.put("industryFuncName", data.getStringExtra("title"));
			}
		}
		if (requestCode == 300) {
			if (resultCode == 200) {
				edu.setText(data.getStringExtra("title"));
				params.put("eduId", data.getStringExtra("val"));
				params.put("eduName", data.getStringExtra("title"));
			}
		}
		if (requestCode == 400) {
			if (resultCode == 300) {
				exp.setText(data.getStringExtra("title"));
				params.put("expId", data.getStringExtra("val"));
				params.put("expName", data.getStringExtra("title"));
			}
		}
		if (requestCode == 500) {
			if (resultCode == 400) {
				salary.setText(data.getStringExtra("title"));
				params.put("salaryId", data.getStringExtra("val"));
				params.put("salaryName", data.getStringExtra("title"));
			}
		}

	}

	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		// The dialog is built once and reused. Its content is a vertical layout with the choice
		// list above emptyLayout.
		dialog = DialogHelper.getPinterestDialogCancelable(this);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);// 设置为垂直布局
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局宽高
		listview = new ListView(this);
		listview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		listview.setDivider(null);
		// The adapter keeps the list so updateView can reach the visible row views directly.
		adapter.setListView(listview);
		listview.setAdapter(adapter);
		// 加载时显示
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		linearLayout.addView(listview);
		linearLayout.addView(emptyLayout);
		dialog.setContent(linearLayout);

	}

	/**
	 * 显示dialog
	 *
	 * @param title
	 *            标题
	 * @param textView
	 * @param searchParams
	 */
	@SuppressWarnings("deprecation")
	private void showMyDialog(String title, final TextView textView,
			final SearchParams searchParams) {

		// Every opening resets the choice to the first row, so the previous choice is not carried
		// over.
		dialog.setTitle(title);
		adapter.setSelect(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.updateView(position);
			}
		});
		dialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, String> mapitem;
						// Both branches read the item at the current choice, since getSelect() is
						// 0 in the first branch.
						if (adapter.getSelect() == 0) {
							mapitem = adapter.getItem(0);
						} else {
							mapitem = adapter.getItem(adapter.getSelect());
						}
						textView.setText(mapitem.get("title"));
						// Only the salary, area, education and experience labels store an id,
						// under the url* keys. Any other label gets only its text.
						switch (textView.getId()) {
						case R.id.tv_salary:
							searchParams.put("urld", mapitem.get("id"));
							break;
						case R.id.tv_area:
							searchParams.put("urlc", mapitem.get("id"));
							break;
						case R.id.tv_edu:
							searchParams.put("urle", mapitem.get("id"));
							break;
						case R.id.tv_exp:
							searchParams.put("urlf", mapitem.get("id"));
							break;

						default:
							break;
						}
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.show();
	}

	/**
	 * A single-choice list of "id"/"title" maps; select holds the chosen position and starts at 0.
	 */
	class MyAdapter extends BaseAdapter {
		private ListView mListView;
		private int select = 0;
		private List<Map<String, String>> _items = new ArrayList<Map<String, String>>();

		public MyAdapter() {
		}

		/**
		 * Keeps the caller's list by reference and redraws.
		 */
		public void set_items(List<Map<String, String>> _items) {
			this._items = _items;
			notifyDataSetChanged();
		}

		public void setListView(ListView listView){
			mListView = listView;
		}

		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return _items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DialogHolder holder;
			if (convertView == null) {
				holder = new DialogHolder();

				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_cell_dialog, null, false);
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.divider = convertView.findViewById(R.id.list_divider);
				holder.checkIv = (RadioButton) convertView
						.findViewById(R.id.rb_select);

				convertView.setTag(holder);
			} else {
				holder = (DialogHolder) convertView.getTag();
			}

			Map<String, String> item = getItem(position);
			holder.titleTv.setText(item.get("title"));

			// The last row hides its divider.
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			// Non-chosen rows are only unchecked, and their visibility is left as is. A radio
			// hidden by updateView stays INVISIBLE until that row is chosen again.
			if (select == position) {
				holder.checkIv.setVisibility(View.VISIBLE);
				holder.checkIv.setChecked(true);
			} else {
				holder.checkIv.setChecked(false);
			}
			return convertView;
		}

		public void updateView(int itemIndex) {
			// 将选中标记从原选中项移到被点击的项
			if(mListView != null){
				// Moves the check between the two rows on screen without a full redraw. Child
				// index is position minus the first visible position: with row 3 first on screen,
				// a tap on row 5 uses child 2. If the old choice has scrolled off screen, it
				// returns before setSelect, so the choice does not move.
				if (itemIndex != select) {
					int visiblePosition = mListView.getFirstVisiblePosition();
					View itemView = mListView.getChildAt(itemIndex - visiblePosition);
					View thisView = mListView.getChildAt(select-visiblePosition);
					if (thisView == null) {
						return;
					}
					DialogHolder itemHolder = (DialogHolder) itemView.getTag();
					DialogHolder thisHolde = (DialogHolder) thisView.getTag();
					// The choice is recorded before the holder check, so it changes even if a row
					// has no holder.
					setSelect(itemIndex);
					if (itemHolder != null && thisHolde != null) {
						itemHolder.checkIv.setChecked(true);
						itemHolder.checkIv.setVisibility(View.VISIBLE);
						thisHolde.checkIv.setChecked(false);
						thisHolde.checkIv.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		public int getSelect() {
			return select;
		}

		public void setSelect(int select) {
			this.select = select;
		}

		private class DialogHolder {
			public TextView titleTv;
			public View divider;
			public RadioButton checkIv;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the location started in init before the base teardown.
		AppContext.instance().EndLocation();
		super.onDestroy();
	}

}
