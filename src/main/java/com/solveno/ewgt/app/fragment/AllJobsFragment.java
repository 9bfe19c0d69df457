/*
 * Shows a paged list of jobs loaded through HomeApi, and lets the user narrow it with dropdown
 * filters for job type, area, salary, experience and education. Tapping a filter bar opens one
 * shared PopupWindow, and a handler bound to a fresh Lv1Adapter fills it with the options. The
 * area filter adds a second level, where a province's cities load into an Lv2Adapter. Each pick
 * writes an id or title into searchParams and then sets the bar's value TextView. The fragment
 * watches those TextViews as a TextWatcher, so every text change sends a page-1 search with
 * searchParams, and later refreshes and pages stay on that search.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.JobsListAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.PubDatas;
import com.solveno.ewgt.app.model.PubdatasList;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.SearchParams;
import com.solveno.ewgt.app.utils.StringUtils;
import com.solveno.ewgt.app.utils.TDevice;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllJobsFragment extends BaseListFragment implements TextWatcher {

	/**
	 * Bars that open the filter popup; onClick matches their view ids to choose which filter
	 * loads.
	 */
	private RelativeLayout jobCategory;
	private RelativeLayout jobArea;
	private RelativeLayout jobSalary;
	private RelativeLayout jobExp;
	private RelativeLayout jobMore;

	/**
	 * Level-1 list adapter for the filter that is open now; showPopupWindow replaces it on every
	 * open, and the item-click listener reads this field when a row is tapped.
	 */
	private Lv1Adapter adapter;
	/**
	 * City adapter for the province last tapped; non-null only between a province tap and a city
	 * tap, and a non-null value keeps the popup open for a second pick.
	 */
	private Lv2Adapter subAdapter;

	/**
	 * Created once on first open and reused for every filter after that.
	 */
	private PopupWindow popupWindow;
	private ListView lv1;
	private ListView lv2;
	private View filterView;
	private LinearLayout lv1_layout;

	// 用于判断选择的是哪一个条件
	private int idx;

	/**
	 * Filter values the user has picked; keys are "industryFuncId", "area", "salaryId", "expId"
	 * and "eduId", and each pick overwrites only its own key.
	 */
	private SearchParams searchParams;
	/** 筛选栏选过条件后，翻页和刷新也按筛选条件查询 */
	private boolean filtered;
	/**
	 * Copied from the arguments in sendRequestData and also read by getCacheKeyPrefix.
	 */
	private String indFuncId;

	/**
	 * Show the chosen option under each bar; a change to their text starts a new search through
	 * onTextChanged.
	 */
	private TextView jobCategoryVal;
	private TextView jobAreaVal;
	private TextView jobSalaryVal;
	private TextView jobExpVal;

	/************** 更多筛选条件 ****************/
	private PopupWindow morePopupWindow;
	private Button moreSearch;
	private View moreFilterView;
	private LinearLayout eduLayout;
	private ListView moreList;
	private TextView jobEduVal;
	private TranslateAnimation animation;

	@Override
	protected int getLayoutRes() {
		return R.layout.frgment_all_jobs;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new JobsListAdapter();
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		// One SearchParams lives for the whole view, so picks on different bars add up into one
		// combined search.
		searchParams = new SearchParams();
		jobCategory = (RelativeLayout) view.findViewById(R.id.job_category);
		jobArea = (RelativeLayout) view.findViewById(R.id.job_area);
		jobSalary = (RelativeLayout) view.findViewById(R.id.job_salary);
		jobExp = (RelativeLayout) view.findViewById(R.id.job_exp);
		jobMore = (RelativeLayout) view.findViewById(R.id.job_more);

		jobCategoryVal = (TextView) view.findViewById(R.id.tv_job_category_val);
		jobAreaVal = (TextView) view.findViewById(R.id.tv_job_area_val);
		jobSalaryVal = (TextView) view.findViewById(R.id.tv_job_salary_val);
		jobExpVal = (TextView) view.findViewById(R.id.tv_job_exp_val);
		jobEduVal = (TextView) view.findViewById(R.id.tv_job_edu_val);

		jobCategory.setOnClickListener(this);
		jobArea.setOnClickListener(this);
		jobSalary.setOnClickListener(this);
		jobExp.setOnClickListener(this);
		jobMore.setOnClickListener(this);

		// Every value TextView feeds this fragment's TextWatcher, so setHeadText is what starts a
		// filtered search.
		jobCategoryVal.addTextChangedListener(this);
		jobAreaVal.addTextChangedListener(this);
		jobSalaryVal.addTextChangedListener(this);
		jobExpVal.addTextChangedListener(this);
		jobEduVal.addTextChangedListener(this);

		// 用户向下的平移动画
		// -700表示相对自身向上偏移
		int[] location = new int[2];
		jobCategory.getLocationOnScreen(location);
		// location[1]Y轴的数据
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		// 移动所需要的时间
		animation.setDuration(500);

	}

	@Override
	protected String getCacheKeyPrefix() {
		// 类别的列表、企业的职位、搜索结果各用自己的键：类别 id、企业 id 或搜索条件
		Bundle args = getArguments();
		SearchParams params = (SearchParams) args.getSerializable("params");
		// With search params in the arguments, the key is built from their hash; otherwise it
		// joins indFuncId and compId, e.g. "12" and "7" give "All_JOBS_LIST_12_7". indFuncId is
		// whatever sendRequestData stored last, so before that first call it is null and the key
		// holds "null".
		return "All_JOBS_LIST_" + (params != null ? "search" + params.getParams().hashCode()
				: indFuncId + "_" + args.getString("compId"));
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return CompJobList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {
		// 初始化搜索状态
		initSearchState();
		// Once a filter has been picked, refresh and paging run as a search rather than a plain
		// list load.
		isSearch = filtered;
		Bundle args = getArguments();
		// Priority: picked filters, then search params from the arguments, then a company id, then
		// the job-type id.
		SearchParams params = filtered ? searchParams : (SearchParams) args.getSerializable("params");
		indFuncId = args.getString("indFuncId");
		String compId = args.getString("compId");

		if (params != null) {
			HomeApi.searchJobs(params, mCurrentPage, BaseApi.DEF_PAGE_SIZE,
					mHandler);
		} else if (!StringUtils.isEmpty(compId)) {
			// The company query sends no page number or size.
			HomeApi.getJobsListByCompId(compId, mHandler);
		} else {
			// 发送请求数据
			HomeApi.getJobsList(indFuncId, mCurrentPage, BaseApi.DEF_PAGE_SIZE,
					mHandler);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CompJob job = (CompJob) mAdapter.getItem(position - 1);
		if (job != null) {
			Bundle args = new Bundle();
			args.putSerializable("compJob", job);
			UIHelper.showJobsDetailActivity(getActivity(), args);
		}
	}

	@Override
	public void onClick(View v) {
		// idx records which filter is open; the popup's row listener and setHeadText read it
		// later.
		switch (v.getId()) {

		case R.id.job_category:
			idx = 1;
			showPopupWindow(jobCategory, idx);
			break;

		case R.id.job_area:
			idx = 2;
			showPopupWindow(jobArea, idx);
			break;

		case R.id.job_salary:
			idx = 3;
			showPopupWindow(jobSalary, idx);
			break;

		case R.id.job_exp:
			idx = 4;
			showPopupWindow(jobExp, idx);
			break;

		case R.id.job_more:
			idx = 5;
			showPopupWindow(jobMore, idx);
			break;

		}
	}

	/**
	 * Full screen width and half the screen height; the background drawable together with
	 * outside-touchable lets a tap outside the popup close it.
	 */
	private void initPopupWindow(View parent) {
		// 获取屏幕高度和宽度
		popupWindow = new PopupWindow(parent, (int) TDevice.getScreenWidth(),
				(int) (TDevice.getScreenHeight() / 2));

		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		// 允许外部点击
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// 可以点击
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		parent.setFocusableInTouchMode(true);

	}

	private void initMorePopupWindow(View parent) {
		// 获取屏幕高度和宽度
		morePopupWindow = new PopupWindow(parent,
				(int) TDevice.getScreenWidth(),
				(int) (TDevice.getScreenHeight() / 2));

		// 设置背景
		morePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		// 允许外部点击
		morePopupWindow.setOutsideTouchable(true);
		morePopupWindow.update();
		// 可以点击
		morePopupWindow.setTouchable(true);
		morePopupWindow.setFocusable(true);

		parent.setFocusableInTouchMode(true);

	}

	/**
	 * 
	 * 选择的POPUPWINDOW 包含一级和二级目录
	 * 
	 * @param anchor
	 *            父view
	 * @param flag
	 *            通过flag来判断一级何二级目录的adapter呈现
	 */
	private void showPopupWindow(final View anchor, final int flag) {

		// Inflates the layout and looks up both lists only on the first open; later opens reuse
		// these views.
		if (popupWindow == null) {
			filterView = mLayoutInflater.inflate(
					R.layout.jobs_filter_popupwindow, null);
			initPopupWindow(filterView);

			lv1 = (ListView) filterView.findViewById(R.id.lv1);
			lv2 = (ListView) filterView.findViewById(R.id.lv2);
			lv1_layout = (LinearLayout) filterView.findViewById(R.id.lv_layout);

		}
		// The level-1 list is reset to full width, with no city list, on each open, because picking
		// an area shrinks it to zero width and makes one.
		lv1_layout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		// Dropping any leftover city adapter means a non-area pick closes the popup at once,
		// instead of waiting for a city tap.
		subAdapter = null;
		// 根据传递的参数去异步请求所需要的数据
		switch (flag) {
		// Each filter gets a fresh empty adapter before its data arrives; the response handler
		// fills that adapter, even if another filter is open when the reply comes back.
		case 1:
			adapter = new Lv1Adapter(getActivity());
			HomeApi.getIndustryFuncByDepth(3, industryFuncHandler(adapter));
			break;

		case 2:
			adapter = new Lv1Adapter(getActivity());
			HomeApi.getProvince(provinceHandler(adapter));
			break;

		case 3:
			adapter = new Lv1Adapter(getActivity());
			HomeApi.getPubDatas("salary", pubDataHandler(adapter));
			break;

		case 4:
			adapter = new Lv1Adapter(getActivity());
			HomeApi.getPubDatas("jobexp", pubDataHandler(adapter));
			break;

		case 5:
			adapter = new Lv1Adapter(getActivity());
			HomeApi.getPubDatas("education", pubDataHandler(adapter));
			break;

		}

		// The new adapter has no data until its handler returns, so the list stays empty until the
		// reply arrives.
		lv1.setAdapter(adapter);
		popupWindow.showAsDropDown(anchor, -5, 10);

		// The listener is set again on every open, but it reads the adapter, idx and subAdapter
		// fields when a row is tapped, not when it was set.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				if (adapterView.getAdapter() instanceof Lv1Adapter) {// 选中了lv1

					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
					Map<String, String> map = adapter.getItem(position);

					lv2.setVisibility(View.INVISIBLE);

					boolean canGo = false;

					if (lv2.getVisibility() == View.INVISIBLE) {

						lv2.setVisibility(View.VISIBLE);
						canGo = true;

					}

					if (canGo) {
						// 判断选中第几项，从而判断是否需要真正处理占地
						switch (idx) {

						// 职位类型
						case 1:
							lv1_layout
									.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
							// The value is stored before setHeadText runs, because setHeadText
							// triggers the search that reads it; a "不限" row stores an empty
							// string.
							searchParams.put("industryFuncId",
									map != null ? map.get("id") : "");
							break;

						// 全国地区具体处理
						case 2:
							// Zero width hides the province list so the city list fills the popup.
							lv1_layout
									.getLayoutParams().width = 0;

							if (map != null) {
								String proId = map.get("id");

								// The province id must be a numeric string; parseInt throws
								// NumberFormatException otherwise.
								// citesHandler fills this adapter, even if another province is
								// picked before the city reply arrives.
								subAdapter = new Lv2Adapter(getActivity());
								HomeApi.getCites(Integer.parseInt(proId),
										citesHandler(subAdapter));

							} else {
								subAdapter = null;
							}

							break;

						// 月薪
						case 3:
							lv1_layout
									.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
							searchParams.put("salaryId",
									map != null ? map.get("id") : "");
							break;

						// 工作经验
						case 4:
							lv1_layout
									.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
							searchParams.put("expId", map != null ? map
									.get("id") : "");
							break;
						case 5:
							lv1_layout
									.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
							searchParams.put("eduId", map != null ? map
									.get("id") : "");
							break;

						}

						// For an area pick the popup stays open and waits for a city; for every
						// other filter the row title goes into the bar and the popup closes.
						if (subAdapter != null) {
							lv2.setAdapter(subAdapter);
							subAdapter.notifyDataSetChanged();

							lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterView, View view,
										int selPosition, long id) {

									Map<String, String> subMap = subAdapter
											.getItem(selPosition);

									// The area is stored by its title, not its id; the "不限" row
									// (empty id) stores an empty string.
									searchParams
											.put("area",
													subMap != null && !"".equals(subMap.get("id")) ? subMap
															.get("title") : "");

									// Storing the area first and setting the text after it means
									// the search started by the text change already includes the
									// new area.
									setHeadText(idx, subMap != null ? subMap
											.get("title") : "");

									popupWindow.dismiss();

									// Clearing it means the next open of the popup starts without
									// a city list.
									subAdapter = null;
								}
							});
						} else {
							setHeadText(idx, map != null ? map.get("title")
									: "");
							popupWindow.dismiss();
						}

					}

				}

			}
		});
	}

	/**
	 * 
	 * @param anchor
	 */
	private void showMorePopupWindow(View anchor) {

		if (morePopupWindow == null) {
			moreFilterView = mLayoutInflater.inflate(
					R.layout.jobs_filter_more_popupwindow, null);
			initMorePopupWindow(moreFilterView);

			eduLayout = (LinearLayout) moreFilterView.findViewById(R.id.ll_edu);
			moreList = (ListView) moreFilterView
					.findViewById(R.id.lv_more_list);
			jobEduVal = (TextView) moreFilterView.findViewById(R.id.tv_edu_val);
			moreSearch = (Button) moreFilterView
					.findViewById(R.id.btn_more_search);

			adapter = new Lv1Adapter(getActivity());
			moreList.setAdapter(adapter);

		}
		// 获取教育程度数据
		HomeApi.getPubDatas("education", pubDataHandler(adapter));
		moreList.setVisibility(View.GONE);

		eduLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreList.setVisibility(View.VISIBLE);
			}
		});

		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Map<String, String> map = adapter.getItem(position);

				searchParams.put("urle", map != null ? map.get("id") : "");
				jobEduVal.setText(map != null ? map.get("title") : "");
				moreList.setVisibility(View.GONE);
			}
		});

		moreSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实现搜索功能
				initSearchState();
				HomeApi.searchJobs(searchParams, mCurrentPage,
						BaseApi.DEF_PAGE_SIZE, mHandler);
				morePopupWindow.dismiss();
			}
		});
		// 参数-5意思表示核相对于指定view向左边偏移，10意思正整个PopupWindow向下偏移
		morePopupWindow.showAsDropDown(anchor, -5, 10);
	}

	/**
	 * 异步网络请求公共的数据信息回调函数
	 */
	private AsyncHttpResponseHandler pubDataHandler(final Lv1Adapter adapter) {
		// Turns a public-data reply into rows of id and title for the given adapter, with a "不限"
		// row that has an empty id placed first. For example, two salary ranges give three rows,
		// and picking row 0 stores an empty id.
		return new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody) {

				// 解析数据
				PubdatasList pubdatasList = PubdatasList
						.parse(new ByteArrayInputStream(responseBody));
				List<PubDatas> rows = pubdatasList.getPubDatas();

				// An empty or missing reply leaves the adapter without data, so the list shows no
				// rows and no "不限" entry.
				if (rows != null && rows.size() != 0) {
					List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
					Map<String, String> bxMap = new HashMap<String, String>();
					bxMap.put("id", "");
					bxMap.put("title", "不限");
					mDatas.add(bxMap);

					for (PubDatas item : rows) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", item.getId());
						map.put("title", item.getItem());
						mDatas.add(map);
					}

					adapter.setmData(mDatas);
				}

			};

			// A failed request changes nothing, so the popup list stays empty.
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody, Throwable error) {

			};
		};
	}

	/**
	 * 异步网络请求省信息回调函数
	 */
	private AsyncHttpResponseHandler provinceHandler(final Lv1Adapter adapter) {
		return new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody) {

				// 解析数据
				Provinces pros = Provinces.getEntityList(new ByteArrayInputStream(responseBody));

				// Unlike the other handlers, no "不限" row is added, so every province row has a
				// real id for the city request.
				if (pros != null) {
					List<Provinces> rows = pros.getList();
					List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();

					for (Provinces item : rows) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", String.valueOf(item.getId()));
						map.put("title", item.getTitle());
						mDatas.add(map);
					}

					adapter.setmData(mDatas);
				}

			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody, Throwable error) {

			};
		};
	}

	/**
	 * 城市异步消息反馈
	 */
	private AsyncHttpResponseHandler citesHandler(final Lv2Adapter subAdapter) {
		return new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody) {

				// 解析数据
				City cities = City.getEntityList(new ByteArrayInputStream(responseBody));

				// Builds the city rows with a leading "不限" row whose empty id makes the lv2
				// listener store an empty area.
				if (cities != null) {
					List<City> rows = cities.getList();
					List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();

					Map<String, String> bxMap = new HashMap<String, String>();
					bxMap.put("id", "");
					bxMap.put("title", "不限");
					mDatas.add(bxMap);

					for (City item : rows) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", String.valueOf(item.getId()));
						map.put("title", item.getTitle());
						mDatas.add(map);
					}

					// This fills the city list made for the tapped province, even if another province
					// or filter was picked since.
					subAdapter.setMlv2Data(mDatas);
				}

			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody, Throwable error) {

			};
		};
	}

	/**
	 * 行业信息
	 */
	private AsyncHttpResponseHandler industryHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(int statusCode, org.apache.http.Header[] headers,
				byte[] responseBody) {
			Industry industry = Industry.getEntityList(new ByteArrayInputStream(responseBody));

			if (industry != null) {
				// 解析数据
				List<Industry> rows = industry.getList();

				if (rows == null || rows.size() == 0) {
					return;
				}

				List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();

				Map<String, String> bxMap = new HashMap<String, String>();
				bxMap.put("id", "");
				bxMap.put("title", "不限");
				mDatas.add(bxMap);

				for (Industry item : rows) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", item.getId());
					map.put("title", item.getTitle());
					mDatas.add(map);
				}

				adapter.setmData(mDatas);
			}

		};

		public void onFailure(int statusCode, org.apache.http.Header[] headers,
				byte[] responseBody, Throwable error) {

		};
	};

	/**
	 * 行业职位信息
	 */
	private AsyncHttpResponseHandler industryFuncHandler(final Lv1Adapter adapter) {
		// Fills a job-type list, asked for at depth 3, with a leading "不限" row, using each item's
		// function id and name.
		return new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody) {

				// 解析数据
				IndustryFunList industryFunList = IndustryFunList
						.parse(new ByteArrayInputStream(responseBody));

				if (industryFunList != null) {
					List<IndustryFunc> industryFuncListdepth3 = industryFunList
							.getRows();

					List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();

					Map<String, String> bxMap = new HashMap<String, String>();
					bxMap.put("id", "");
					bxMap.put("title", "不限");
					mDatas.add(bxMap);

					for (IndustryFunc item : industryFuncListdepth3) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", item.getIndFuncId());
						map.put("title", item.getIndFuncName());
						mDatas.add(map);
					}

					adapter.setmData(mDatas);
				}

			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					byte[] responseBody, Throwable error) {

			};
		};
	}

	/**
	 * 设置首部文本
	 * 
	 * @param idx
	 * @param title
	 */
	private void setHeadText(int idx, String title) {
		// Puts the title into the TextView for filter idx (1 to 5); any other idx changes nothing.
		// Each change starts a search through onTextChanged.
		switch (idx) {
		case 1:
			jobCategoryVal.setText(title);
			break;

		case 2:
			jobAreaVal.setText(title);
			break;

		case 3:
			jobSalaryVal.setText(title);
			break;
		case 4:
			jobExpVal.setText(title);
			break;
		case 5:
			jobEduVal.setText(title);
			break;

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Marks the fragment as filtered, goes back to page 1 and shows the loading state, then
		// searches with all picks so far. Because filtered stays true, sendRequestData uses
		// searchParams for later refreshes and pages.
		filtered = true;
		mCurrentPage = 1;
		isSearch = true;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		HomeApi.searchJobs(searchParams, mCurrentPage, BaseApi.DEF_PAGE_SIZE,
				mHandler);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Level-1 filter list over maps with "id" and "title" keys; it can highlight one selected row.
	 */
	public class Lv1Adapter extends BaseAdapter {

		List<Map<String, String>> mData;
		Context mContext;
		/**
		 * -1 means no row is highlighted.
		 */
		int selectItem = -1;

		public Lv1Adapter(Context context) {
			mContext = context;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		/**
		 * Swaps in the whole list and redraws; the handlers call this once their reply is parsed.
		 */
		public void setmData(List<Map<String, String>> mData) {
			this.mData = mData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Map<String, String> getItem(int position) {
			// Returns null when no data has arrived, which is why the click code checks map for
			// null.
			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_filter_list_item, null);
				holder = new Holder();
				holder.name = (TextView) convertView
						.findViewById(R.id.dtv_filter_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// getView only runs while getCount is above zero, so mData is not null here.
			Map<String, String> map = mData.get(position);
			holder.name.setText(map.get("title"));

			// Each row's background is set on both branches, because a recycled row may still
			// carry the highlight from another position.
			if (position == selectItem) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.whiteff));
			}

			return convertView;
		}

	}

	/**
	 * City list for the area filter; same map shape as Lv1Adapter but with no highlight.
	 */
	public class Lv2Adapter extends BaseAdapter {

		List<Map<String, String>> mlv2Data;
		Context mContext;

		public Lv2Adapter(Context context) {
			mContext = context;
		}

		public void setMlv2Data(List<Map<String, String>> mlv2Data) {
			this.mlv2Data = mlv2Data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlv2Data != null ? mlv2Data.size() : 0;
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mlv2Data != null ? mlv2Data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_filter_list_item, null);

				holder = new Holder();
				holder.name = (TextView) convertView
						.findViewById(R.id.dtv_filter_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Map<String, String> map = mlv2Data.get(position);
			holder.name.setText(map.get("title"));

			return convertView;
		}
	}

	/**
	 * Caches the row's TextView in the view tag so a recycled row skips findViewById.
	 */
	class Holder {
		TextView name;
	}

}
