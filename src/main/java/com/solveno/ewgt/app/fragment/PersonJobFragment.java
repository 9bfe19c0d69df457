/*
 * Shows a paged list of job postings under a filter bar of five buttons: category, area, salary,
 * experience and education. The five buttons share one popup of option lists. Each button fetches
 * its options into a fresh Lv1Adapter. Picking a row writes an id into searchParams and sets that
 * button's value text; for area, a second list of cities is fetched and picked first. Setting the
 * text fires the TextWatcher, which reloads page 1 with searchParams and sets filtered, so later
 * paging and refreshes reuse the chosen filters instead of the "params" argument.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.adapter.PersonJobAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.PersonJobList;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.PubDatas;
import com.solveno.ewgt.app.model.PubdatasList;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.SearchParams;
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

import org.apache.http.Header;

/**
 * 求职页面
 */
public class PersonJobFragment extends BaseListFragment implements TextWatcher {

	/**
	 * Which filter button opened the popup: 1 category, 2 area, 3 salary, 4 experience, 5
	 * education (the "more" button); the lv1 click listener and setHeadText both switch on it.
	 */
	private int idx; // 筛选组件的下标
	private RelativeLayout jobCategory, jobArea, jobSalary, jobExp, jobMore; // 筛选的组件按钮
	/**
	 * jobEduVal is the value view of the jobMore button; all five value views report text changes
	 * to this fragment.
	 */
	private TextView jobCategoryVal, jobAreaVal, jobSalaryVal, jobExpVal, jobEduVal; // 组件显示
																													// 所选项的文本视图
	private PopupWindow popupWindow; // 显示筛选列表
	/**
	 * lv1 holds the current filter's options; lv2 holds cities and only gets an adapter after a
	 * province is tapped in the area filter.
	 */
	private ListView lv1, lv2;
	/**
	 * Container of lv1; its width is set to 0 while a city list is shown and to MATCH_PARENT
	 * otherwise.
	 */
	private LinearLayout lv1_layout;
	private View filterView;
	private TranslateAnimation animation;
	/**
	 * adapter is replaced on every popup opening; subAdapter is non-null only while a city list is
	 * pending or showing.
	 */
	private Lv1Adapter adapter;
	private Lv2Adapter subAdapter;

	/**
	 * Filter values chosen so far, under the keys industryFuncId, area, salaryId, expId and eduId;
	 * values stay between popup openings, so picks on different buttons combine.
	 */
	private SearchParams searchParams;
	/** 筛选栏选过条件后，翻页和刷新也按筛选条件查询 */
	private boolean filtered;

	@Override
	protected int getLayoutRes() {

		return R.layout.frgment_all_jobs;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {

		return new PersonJobAdapter();
	}

	@Override
	protected void initViews(View view) {

		super.initViews(view);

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
		// Clicks go to onClick, which records the button's index and opens the popup below it.
		jobCategory.setOnClickListener(this);
		jobArea.setOnClickListener(this);
		jobSalary.setOnClickListener(this);
		jobExp.setOnClickListener(this);
		jobMore.setOnClickListener(this);

		// A text change on any value view reaches onTextChanged, which is what reruns the search
		// after a filter pick.
		jobCategoryVal.addTextChangedListener(this);
		jobAreaVal.addTextChangedListener(this);
		jobSalaryVal.addTextChangedListener(this);
		jobExpVal.addTextChangedListener(this);
		jobEduVal.addTextChangedListener(this);

		// Screen position of the category button; its y coordinate becomes the end point of the
		// slide animation.
		int[] location = new int[2];
		jobCategory.getLocationOnScreen(location);// 获取起始点坐标

		// Vertical slide from 700 px above to the button's y, with no horizontal movement, over
		// 500 ms.
		animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, -700.0f, TranslateAnimation.ABSOLUTE, location[1]);
		animation.setDuration(500);
	}

	/**
	 * Needs a SearchParams stored under "params" in the arguments. Only the hash of its params map
	 * enters the key, so filters chosen from the bar never change the cache key.
	 */
	@Override
	protected String getCacheKeyPrefix() {

		// 每个搜索条件各用自己的键
		return "person_job_list_" + ((SearchParams) getArguments().getSerializable("params")).getParams().hashCode();
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {

		// PersonJobList turns the raw response stream into the list entity.
		return PersonJobList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {

		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {

		// The "params" argument from getArguments() until a filter is picked, then the searchParams
		// built by the filters.
		initSearchState();
		// isSearch follows filtered on every request, including later pages.
		isSearch = filtered;
		final SearchParams params = filtered ? searchParams : (SearchParams) getArguments().getSerializable("params");
		// First loads and later pages both come through here, with the same choice of params.
		HomeApi.getPersonJobList(mCurrentPage, params, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Subtracts one so list position 1 maps to adapter item 0; a null item opens nothing.
		PersonJob personJob = (PersonJob) mAdapter.getItem(position - 1);
		if (null != personJob) {
			// The whole PersonJob goes serialized under "personJob" to the detail screen.
			Bundle bundle = new Bundle();
			bundle.putSerializable("personJob", personJob);
			UIHelper.showPersonJobDetailActivity(getActivity(), bundle);
		}
	}

	@Override
	public void onClick(View v) {

		// idx is set before showPopupWindow because the lv1 listener reads it at tap time to
		// decide which key the tap fills.
		switch (v.getId()) {
			case R.id.job_category:
				idx = 1;
				showPopupWindow(jobCategory, 1);
				break;
			case R.id.job_area:
				idx = 2;
				showPopupWindow(jobArea, 2);
				break;
			case R.id.job_salary:
				idx = 3;
				showPopupWindow(jobSalary, 3);
				break;
			case R.id.job_exp:
				idx = 4;
				showPopupWindow(jobExp, 4);
				break;
			case R.id.job_more:
				idx = 5;
				showPopupWindow(jobMore, 5);
				break;
			default:
				break;
		}
	}

	private void initPopupWindow(View parent) {

		// Sized to the full screen width and half the screen height, truncated to int.
		popupWindow = new PopupWindow(parent, (int) TDevice.getScreenWidth(), (int) (TDevice.getScreenHeight() / 2.0f));
		// The background drawable together with outside touch lets a touch outside the popup
		// dismiss it; focusable lets the popup take key events such as back.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		parent.setFocusableInTouchMode(true);
	}

	private void showPopupWindow(View parent, int flag) {

		// The popup and its views are built on the first opening and reused for every later one.
		if (popupWindow == null) {
			filterView = mLayoutInflater.inflate(R.layout.jobs_filter_popupwindow, null);
			initPopupWindow(filterView);
			lv1 = (ListView) filterView.findViewById(R.id.lv1);
			lv2 = (ListView) filterView.findViewById(R.id.lv2);
			lv1_layout = (LinearLayout) filterView.findViewById(R.id.lv_layout);
		}

		// Each time the popup opens, the first-level list starts at full width again and has no city
		// list. Area selection shrinks it to 0 and makes one, and that must be undone.
		lv1_layout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
		subAdapter = null;

		// Each filter button makes a new Lv1Adapter and starts its data request. The async handler
		// then fills that adapter through setmData, so the list shows empty until the response
		// arrives, and a late response fills only the adapter it was made for.
		switch (flag) {
			case 1: {
				adapter = new Lv1Adapter(getActivity());
				HomeApi.getIndustryFuncByDepth(3, industryFuncHandler(adapter));
				break;
			}
			case 2: {
				adapter = new Lv1Adapter(getActivity());
				HomeApi.getProvince(provinceHandler(adapter));
				break;
			}
			case 3: {
				adapter = new Lv1Adapter(getActivity());
				HomeApi.getPubDatas("salary", pubDataHandler(adapter));
				break;
			}
			case 4: {
				adapter = new Lv1Adapter(getActivity());
				HomeApi.getPubDatas("jobexp", pubDataHandler(adapter));
				break;
			}
			case 5: {
				adapter = new Lv1Adapter(getActivity());
				HomeApi.getPubDatas("education", pubDataHandler(adapter));
				break;
			}
			default:
				break;
		}

		// lv1 gets the new adapter before its data arrives; setmData later calls
		// notifyDataSetChanged to draw the rows.
		lv1.setAdapter(adapter);

		// Drops below the tapped button, shifted 5 px left and 10 px down.
		popupWindow.showAsDropDown(parent, -5, 10);

		// The listener is attached again on each opening; it reads the adapter and idx fields at
		// tap time, so it follows the latest opening.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// True for every tap, since in this code lv1 is only given Lv1Adapter instances.
				if (parent.getAdapter() instanceof Lv1Adapter) {
					// Marks the tapped row for the gray highlight drawn in getView.
					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
					Map<String, String> map = adapter.getItem(position);
					// Setting INVISIBLE first makes the next check always true, so lv2 ends up
					// VISIBLE after every tap.
					lv2.setVisibility(View.INVISIBLE);
					if (lv2.getVisibility() == View.INVISIBLE) {
						lv2.setVisibility(View.VISIBLE);
						switch (idx) {
							case 1:
								lv1_layout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
								// The "不限" row has id "", which stores an empty category filter.
								searchParams.put("industryFuncId", map != null ? map.get("id") : "");
								break;
							case 2:
								// Zero width hides lv1 so lv2 fills the popup. The province id is
								// an int-valued string made by provinceHandler, so parseInt reads
								// it back and asks for that province's cities.
								lv1_layout.getLayoutParams().width = 0;
								if (null != map) {
									subAdapter = new Lv2Adapter(getActivity());
									HomeApi.getCites(Integer.parseInt(map.get("id")), citesHandler(subAdapter));
								} else {
									subAdapter = null;
								}
								break;
							case 3:
								lv1_layout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
								// For example, a salary row with id "3" stores salaryId "3" here,
								// and its title then goes to the salary value view below.
								searchParams.put("salaryId", map != null ? map.get("id") : "");
								break;
							case 4:
								lv1_layout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
								searchParams.put("expId", map != null ? map.get("id") : "");
								break;
							case 5:
								lv1_layout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
								searchParams.put("eduId", map != null ? map.get("id") : "");
								break;
							default:
								break;
						}

						// Only the area filter reaches this branch with a subAdapter; every other
						// filter ends in the else branch.
						if (subAdapter != null) {
							// City rows appear when citesHandler fills subAdapter.
							lv2.setAdapter(subAdapter);
							subAdapter.notifyDataSetChanged();

							lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// subAdapter is read from the field at tap time, so it is the
									// list made for the latest province tap.
									Map<String, String> map = subAdapter.getItem(position);
									// The "不限" row (empty id) clears the area.
									searchParams.put("area", map != null && !"".equals(map.get("id")) ? map.get("title") : "");
									// Area is stored by city title, not by id like the other
									// filters; the header shows the title, including "不限".
									setHeadText(idx, map != null ? map.get("title") : "");
									popupWindow.dismiss();
									// Cleared so the next opening starts with no city list.
									subAdapter = null;
								}
							});
						} else {
							// Setting the text triggers onTextChanged, which runs the search; the
							// popup then closes.
							setHeadText(idx, map != null ? map.get("title") : "");
							popupWindow.dismiss();
						}
					}
				}
			}
		});
	}

	/**
	 * Writes the chosen title into the value view of filter idx; any other idx changes nothing.
	 * Each write fires onTextChanged and reloads the list.
	 */
	private void setHeadText(int idx, String title) {

		switch (idx) {
			case 1: {
				jobCategoryVal.setText(title);
				break;
			}
			case 2: {
				jobAreaVal.setText(title);
				break;
			}
			case 3: {
				jobSalaryVal.setText(title);
				break;
			}
			case 4: {
				jobExpVal.setText(title);
				break;
			}
			case 5: {
				jobEduVal.setText(title);
				break;
			}
		}
	}

	/**
	 * 选项数据回调
	 */
	private AsyncHttpResponseHandler pubDataHandler(final Lv1Adapter adapter) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// An empty or missing list returns early and leaves the adapter without data, so
				// the popup shows no rows, not even "不限".
				PubdatasList plist = PubdatasList.parse(new ByteArrayInputStream(responseBody));
				List<PubDatas> list = plist.getPubDatas();
				if (null == list || list.size() == 0) {
					return;
				}
				List<Map<String, String>> maps = new ArrayList<Map<String, String>>();

				// 添加不限筛选项
				Map<String, String> maplist = new HashMap<String, String>();
				// The "不限" row goes first, at position 0, with an empty id, so picking it clears
				// the filter key.
				maplist.put("id", "");
				maplist.put("title", "不限");
				maps.add(maplist);

				for (PubDatas pl : list) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", pl.getId());
					map.put("title", pl.getItem());
					maps.add(map);
				}
				// Fills the adapter captured when the request was made; if another filter was
				// opened since, that adapter is no longer on screen.
				adapter.setmData(maps);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		};
	}
	
	/**
	 * 省份数据回调
	 */
	private AsyncHttpResponseHandler provinceHandler(final Lv1Adapter adapter) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Province rows get no "不限" row, so picking an area always goes through a province
				// and then its city list. Ids are turned into strings here and parsed back to int
				// by the lv1 listener.
				Provinces provinces = Provinces.getEntityList(new ByteArrayInputStream(responseBody));
				if (null != provinces) {
					List<Provinces> list = provinces.getList();
					List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
					for (Provinces pro : list) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", String.valueOf(pro.getId()));
						map.put("title", pro.getTitle());
						maps.add(map);
					}
					adapter.setmData(maps);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		};
	}

	/**
	 * 城市数据回调
	 */
	private AsyncHttpResponseHandler citesHandler(final Lv2Adapter subAdapter) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				City city = City.getEntityList(new ByteArrayInputStream(responseBody));
				if (null != city) {
					List<City> list = city.getList();
				
					List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
				
					// 添加不限筛选项
					Map<String, String> maplist = new HashMap<String, String>();
					maplist.put("id", "");
					maplist.put("title", "不限");
					maps.add(maplist);

					for (City item : list) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", String.valueOf(item.getId()));
						map.put("title", item.getTitle());
						maps.add(map);
					}
					// This fills the city list made for the tapped province, even if another province
					// or filter was picked since.
					subAdapter.setMlv2Data(maps);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		};
	}

	/**
	 * 行业数据回调
	 */
	private AsyncHttpResponseHandler industryHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			// Writes to the adapter field as it stands when the response arrives, not to a
			// captured adapter like the other handlers do.
			Industry industry = Industry.getEntityList(new ByteArrayInputStream(responseBody));
			if (null != industry) {
				List<Industry> list = industry.getList();
				if (null == list || list.size() == 0) {
					return;
				}
				List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
				
				// 添加不限筛选项
				Map<String, String> maplist = new HashMap<String, String>();
				maplist.put("id", "");
				maplist.put("title", "不限");
				maps.add(maplist);
				
				for (Industry item : list) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", item.getId());
					map.put("title", item.getTitle());
					maps.add(map);
				}
				adapter.setmData(maps);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	};
	
	/**
	 * 行业职能数据回调
	 */
	private AsyncHttpResponseHandler industryFuncHandler(final Lv1Adapter adapter) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// With no empty-list check here, an empty rows list still yields a list with only
				// the "不限" row.
				IndustryFunList indList = IndustryFunList.parse(new ByteArrayInputStream(responseBody));
				if (null != indList) {
					List<IndustryFunc> list = indList.getRows();
					List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
				
					// 添加不限筛选项
					Map<String, String> maplist = new HashMap<String, String>();
					maplist.put("id", "");
					maplist.put("title", "不限");
					maps.add(maplist);
				
					for (IndustryFunc indFunc : list) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", indFunc.getIndFuncId());
						map.put("title", indFunc.getIndFuncName());
						maps.add(map);
					}
					adapter.setmData(maps);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		};
	}

	/**
	 * Keeps a row's title view in the row's tag; both adapters use it because they inflate the
	 * same row layout.
	 */
	class Holder {

		TextView name;
	}

	public class Lv1Adapter extends BaseAdapter {

		/**
		 * Position drawn in gray; -1 highlights none, and each new adapter starts at -1.
		 */
		int selectItem = -1;
		List<Map<String, String>> mData;
		Context mContext;

		public Lv1Adapter(Context context) {

			mContext = context;
		}

		public void setSelectItem(int selectItem) {

			this.selectItem = selectItem;
		}

		/**
		 * Replaces the rows and redraws the list; the response handlers call it.
		 */
		public void setmData(List<Map<String, String>> mData) {

			this.mData = mData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// Zero until data arrives, so getView never runs while mData is null.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Map<String, String> getItem(int position) {

			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			if (null == convertView) {
				// A new row is inflated only when no recycled view is offered; recycled rows reuse
				// the holder from their tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.search_filter_list_item, null);
				holder = new Holder();
				holder.name = (TextView) convertView.findViewById(R.id.dtv_filter_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Map<String, String> map = mData.get(position);
			holder.name.setText(map.get("title"));
			// The background is set in both branches because a recycled row may still carry an
			// earlier highlight.
			if (position == selectItem) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.whiteff));
			}
			return convertView;
		}
	}

	/**
	 * City list for the area filter, filled by citesHandler; unlike Lv1Adapter it draws no
	 * selection highlight.
	 */
	public class Lv2Adapter extends BaseAdapter {

		Context mContext;
		List<Map<String, String>> mlv2Data;

		public Lv2Adapter(Context context) {

			mContext = context;
		}

		public void setMlv2Data(List<Map<String, String>> mlv2Data) {

			this.mlv2Data = mlv2Data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// Zero until the city response arrives.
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

			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.search_filter_list_item, null);
				holder = new Holder();
				holder.name = (TextView) convertView.findViewById(R.id.dtv_filter_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Map<String, String> map = mlv2Data.get(position);
			holder.name.setText(map.get("title"));
			return convertView;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// From here on sendRequestData uses searchParams, so paging and refreshes keep the
		// filters.
		filtered = true;
		// A new filter restarts at page 1 in refresh state and shows the loading layout until
		// mHandler gets the response.
		mCurrentPage = 1;
		isSearch = true;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		HomeApi.getPersonJobList(mCurrentPage, searchParams, mHandler);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
