/*
 * Lets the user pick values from a list fetched over the network and hands the chosen names and
 * ids back to the caller as comma-joined strings. The intent's `type` picks the source: 1 loads
 * one flat industry list, and 2 chains two requests for depth-1 and depth-2 industry functions.
 * Both fill `filterObjects`, a single flat list that holds header rows and selectable rows.
 * `GroupListAdapter` shows it, telling headers apart by name against the `tag` list. Selected rows
 * are collected into the static `arrFilterSelected` and drawn as removable chips in the flow
 * layout.
 */
package com.solveno.ewgt.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.ui.FlowLayout;
import com.solveno.ewgt.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PubDataSelectActivity extends BaseActivity {
	private FlowLayout mFlowLayoutFilter;
	private ListView mListView;
	/**
	 * One flat list of every row shown, headers included, in display order; each entry's
	 * `mIsSelected` flag is what `addFilterTag` reads to decide what is selected.
	 */
	private List<FilterObject> filterObjects = new ArrayList<>();
	private GroupListAdapter adapter;
	private int type;
	/**
	 * Passed to `setResult`: 100 for type 1, 200 for type 2, and left at 0 for any other type,
	 * which also sends no request.
	 */
	private int resultCode;
	/**
	 * Ids that should start out selected, parsed from the caller's comma-separated `data` extra.
	 */
	private String[] data;
	/**
	 * Static, so PubDataListSelectActivity adds its picks to it; emptied when this screen opens,
	 * and addFilterTag clears and rebuilds it from the flags in filterObjects.
	 */
	public static List<FilterObject> arrFilterSelected = new ArrayList<>();
	/**
	 * Holds the depth-1 rows between the two chained requests, so the second handler can pair them
	 * with their depth-2 children.
	 */
	private List<IndustryFunc> industryFuncListdepth1 = new ArrayList<>();
	private List<IndustryFunc> industryFuncListdepth2 = new ArrayList<>();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubdata_select;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		Intent intent = getIntent();

		String dataStr = intent.getStringExtra("data");
		type = intent.getIntExtra("type", 0);
		// For example, "12,34" gives {"12","34"}; a missing or empty extra gives an empty array,
		// so nothing is preselected.
		data = StringUtils.isEmpty(dataStr) ? new String[0] : dataStr.split(",");
		// The list is static and would otherwise still hold picks from an earlier visit to this
		// screen.
		arrFilterSelected.clear();

		mFlowLayoutFilter = (FlowLayout) findViewById(R.id.flowLayout);
		mListView = (ListView) findViewById(R.id.container);

		adapter = new GroupListAdapter(this);
		mListView.setAdapter(adapter);

		View back = findViewById(R.id.btn_back);
		TextView save = (TextView) findViewById(R.id.actionbar_save);
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		initData(type);
	}
	private void initData(int type){
		switch (type) {
		case 1:
			resultCode=100;
			HomeApi.getIndustry(industryHandler);
			break;
		case 2:
			resultCode=200;
			HomeApi.getIndustryFuncByDepth(1,industryFuncHandler);
			break;
		}
	}
	private AsyncHttpResponseHandler industryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Industry industry = Industry.getEntityList(new ByteArrayInputStream(responseBody));
			if (industry != null) {
				List<String> tag = new ArrayList<>();
				List<Industry> industries = industry.getList();
				// Every industry becomes a row; one whose parent id is "root" also gives its title
				// to `tag`, which makes the adapter draw it as a header.
				for (Industry ind : industries) {
					if ("root".equals(ind.getParentId())) {
						tag.add(ind.getTitle());
					}
					//适配已经选择好数据
					FilterObject filterObject = new FilterObject();
					filterObject.mIsSelected = false;
					filterObject.mName =  ind.getTitle();
					filterObject.mId = ind.getId();
					filterObjects.add(filterObject);

					// Marks the row selected when its id is among the ids passed in by the caller.
					for (String selectedId : data) {
						if (ind.getId().equals(selectedId)) {
							FilterObject filterObject1 = new FilterObject();
							filterObject.mIsSelected = true;
							filterObject.mName = ind.getTitle();
							filterObject.mId = ind.getId();
							arrFilterSelected.add(filterObject1);
						}
					}

				}
				adapter.setTagAndData(tag, filterObjects);
				// Chips are only drawn when the caller passed preselected ids; otherwise the flow
				// layout starts empty.
				if (data.length>0) {
					addFilterTag();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}


	};
	private AsyncHttpResponseHandler industryFuncHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			IndustryFunList industryFunList = IndustryFunList.parse(new ByteArrayInputStream(responseBody));
			// The depth-2 request is only sent after the depth-1 rows have arrived, so both lists
			// are filled when the second handler builds the rows.
			industryFuncListdepth1 = industryFunList.getRows();
			HomeApi.getIndustryFuncByDepth(2,industryFuncHandler2);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	};
	private AsyncHttpResponseHandler industryFuncHandler2 = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			IndustryFunList industryFunList = IndustryFunList.parse(new ByteArrayInputStream(responseBody));
			industryFuncListdepth2 = industryFunList.getRows();

			List<String> tag = new ArrayList<>();
			// Each depth-1 function is followed by its children, matched by parent id. For
			// example, A with children A1 and A2, then B, gives the rows A, A1, A2, B, with A and
			// B as headers.
			for (IndustryFunc func:industryFuncListdepth1) {
				tag.add(func.getIndFuncName());
				FilterObject fo = new FilterObject();
				fo.mIsSelected=false;
				fo.mName=func.getIndFuncName();
				fo.mId=func.getIndFuncId();
				filterObjects.add(fo);
				for (IndustryFunc func2:industryFuncListdepth2){
					if(func.getIndFuncId().equals(func2.getParentId())){
						FilterObject fo2 = new FilterObject();
						fo2.mIsSelected=false;
						fo2.mName=func2.getIndFuncName();
						fo2.mId=func2.getIndFuncId();
						filterObjects.add(fo2);
					}
				}
			}
			adapter.setTagAndData(tag, filterObjects);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//完成
		case R.id.btn_back:
		// Back and save both end here, so leaving by either button returns the current selection.
		case R.id.actionbar_save:
			Intent intent = new Intent();
			String title = "";
			String val = "";
			// Builds "name1,name2," and "id1,id2," in the order of `arrFilterSelected`.
			for (FilterObject fo:arrFilterSelected){
				title+=fo.mName+",";
				val+=fo.mId+",";
			}
			// Cuts the final comma, so "A,B," becomes "A,B"; with nothing selected both strings
			// stay "".
			if (title.lastIndexOf(",") > 0) {
				title = title.substring(0, title.lastIndexOf(","));
			}
			if (val.lastIndexOf(",") > 0) {
				val = val.substring(0, val.lastIndexOf(","));
			}
			intent.putExtra("title", title);
			intent.putExtra("val", val);
			setResult(resultCode, intent);
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when a type-2 child row opens the list screen; its picks
		// are already in the static list, so only the chips need redrawing.
		if (requestCode == 100 && resultCode == 100) {
			addFilterTagResult();
		}
	}



	/**
	 * Rebuilds the selection from scratch: it fills `arrFilterSelected` with every flagged row in
	 * list order, then replaces all chips with one per entry.
	 */
	public void addFilterTag() {
		// Empties the shared list before refilling it from the flags.
		arrFilterSelected.removeAll(arrFilterSelected);
		mFlowLayoutFilter.removeAllViews();
		int length = filterObjects.size();
		for (int i = 0; i < length; ++i) {
			FilterObject fil = filterObjects.get(i);
			if (fil.mIsSelected) {
				arrFilterSelected.add(fil);
			}
		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int size = arrFilterSelected.size();
		for (int i=0;i<size; ++i) {
			final View view = layoutInflater.inflate(R.layout.filter_tag_edit, null);
			TextView tv = (TextView) view.findViewById(R.id.tvTag);
			ImageView linClose = (ImageView) view.findViewById(R.id.linClose);
			final FilterObject filter_object = arrFilterSelected.get(i);
			linClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int innerSize = filterObjects.size();
					for (int j = 0; j < innerSize; ++j) {
						FilterObject mFilter_Object = filterObjects.get(j);
						// Clears every row with the same name, ignoring case, so duplicate names
						// are deselected together.
						if (mFilter_Object.mName.equalsIgnoreCase(filter_object.mName)) {
							mFilter_Object.mIsSelected = false;
						}
					}
					// Rebuilding the chips drops this one, and refreshing the adapter hides the
					// row's selected marker.
					addFilterTag();
					adapter.updateListView(filterObjects);
				}
			});
			tv.setText(filter_object.mName);
			int color = getResources().getColor(R.color.top_banner);
			view.setBackgroundColor(color);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			params.topMargin = 5;
			params.leftMargin = 10;
			params.bottomMargin = 5;
			view.setLayoutParams(params);
			mFlowLayoutFilter.addView(view);
		}
	}

	/**
	 * Draws chips straight from `arrFilterSelected` as filled by the list screen, without
	 * consulting the `mIsSelected` flags.
	 */
	public void addFilterTagResult() {
		mFlowLayoutFilter.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int size = arrFilterSelected.size();
		for (int i=0;i<size; ++i) {
			final View view = layoutInflater.inflate(R.layout.filter_tag_edit, null);
			TextView tv = (TextView) view.findViewById(R.id.tvTag);
			ImageView linClose = (ImageView) view.findViewById(R.id.linClose);
			final FilterObject filter_object = arrFilterSelected.get(i);
			linClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes only this entry and its own chip view; the other chips are not
					// rebuilt.
					arrFilterSelected.remove(filter_object);
					mFlowLayoutFilter.removeView(view);
				}
			});
			tv.setText(filter_object.mName);
			int color = getResources().getColor(R.color.top_banner);
			view.setBackgroundColor(color);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			params.topMargin = 5;
			params.leftMargin = 10;
			params.bottomMargin = 5;
			view.setLayoutParams(params);
			mFlowLayoutFilter.addView(view);
		}
	}



	/**
	 * Holds a `tag` list of header names and the row list. Both are replaced together by
	 * `setTagAndData`, or the rows alone by `updateListView`.
	 */
	private class GroupListAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> tag;
        private List<FilterObject> data;

		public GroupListAdapter(Context context) {
			mContext = context;
			data = new ArrayList<>();
			tag = new ArrayList<>();
		}

		public void setTagAndData(List<String> tag, List<FilterObject> data) {
			this.tag = tag;
			this.data = data;
			notifyDataSetChanged();
		}

		public void updateListView(List<FilterObject> objects) {
			data = objects;
			notifyDataSetChanged();
		}

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public FilterObject getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public boolean isEnabled(int position) {
			// Header rows can't be tapped. Any row whose name equals a header title counts as a
			// header.
			return tag.contains(getItem(position).mName)? false : super.isEnabled(position);
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (tag.contains(getItem(position).mName)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.group_list_item_tag, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.group_list_item, null);
				final TextView select = (TextView) view.findViewById(R.id.tvSelected);
                ImageView arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow_icon);
				// Type 1 rows toggle in place and show a selected marker instead of an arrow.
				if (type==1) {
					arrowIcon.setVisibility(View.GONE);
					final FilterObject filterObject = getItem(position);
					if (filterObject.mIsSelected) {
						select.setVisibility(View.VISIBLE);
					} else {
						select.setVisibility(View.INVISIBLE);
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Caps the selection at five; deselecting is always allowed, even at
							// the cap.
							if (arrFilterSelected.size() >= 5 && !filterObject.mIsSelected) {
								AppContext.showToastShort("只能选择五项");
								return;
							}
							filterObject.mIsSelected = !filterObject.mIsSelected;
							// The flag is flipped first so that `addFilterTag` picks up the change
							// when it rebuilds.
							addFilterTag();
							notifyDataSetChanged();
						}
					});
                }
				if (type==2) {
					select.setVisibility(View.GONE);
					final FilterObject filterObject = getItem(position);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Type 2 rows open the list screen for this row's children, passing
							// its id as `parentId`; the result returns to `onActivityResult` with
							// request code 100.
							Intent intent = new Intent(PubDataSelectActivity.this, PubDataListSelectActivity.class);
							intent.putExtra("parentId", filterObject.mId);
							intent.putExtra("type", 1);
							startActivityForResult(intent, 100);
						}
					});
				}
            }
            TextView textView = (TextView) view.findViewById(R.id.group_list_item_text);
            textView.setText(getItem(position).mName);
            return view;
        }
    }
}
