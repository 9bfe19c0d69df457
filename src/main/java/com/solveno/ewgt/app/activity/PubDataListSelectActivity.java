/*
 * Shows a list of choices and returns the user's pick to the calling screen. The choices are
 * fetched through HomeApi, and which list is fetched depends on the integer "type" extra. With
 * type 1, the rows are the children of the "parentId" extra. The user can mark up to five of them,
 * and the marks are kept in the static list PubDataSelectActivity.arrFilterSelected, which is
 * shared, and shown as removable tags in a FlowLayout. With types 3, 4 and 5, the "education",
 * "jobexp" or "salary" data is loaded instead, and tapping a row returns its name and id at once.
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
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.PubDatas;
import com.solveno.ewgt.app.model.PubdatasList;
import com.solveno.ewgt.app.ui.FlowLayout;
import com.solveno.ewgt.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PubDataListSelectActivity extends BaseActivity {

    private ListView mListView;
    private ListAdapter adapter;
    /**
     * Rows shown in the list. Both response handlers append to this list, and the adapter keeps
     * the same reference, so flag changes made here appear after the next notify.
     */
    private List<FilterObject> filterObjects = new ArrayList<>();
    private List<IndustryFunc> industryFuncListdepth1 = new ArrayList<>();
    /**
     * Only 1, 3, 4 and 5 trigger a load. Any other value leaves the list empty and resultCode at
     * 0.
     */
    private int type;
    private FlowLayout mFlowLayoutFilter;
    /**
     * Set in initData to 100, 200, 300 or 400 according to type, and passed to every setResult
     * call.
     */
    private int resultCode;
    private String[] data;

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
        String parentId = intent.getStringExtra("parentId");
        type = intent.getIntExtra("type", 0);
        // A missing or empty extra gives an empty array. For example, "a,b" gives {"a", "b"}.
        data = StringUtils.isEmpty(dataStr) ? new String[]{} : dataStr.split(",");
        mFlowLayoutFilter = (FlowLayout) findViewById(R.id.flowLayout);
        mListView = (ListView) findViewById(R.id.container);
        adapter = new ListAdapter(this);
        mListView.setAdapter(adapter);
        View back = findViewById(R.id.btn_back);
        TextView save = (TextView) findViewById(R.id.actionbar_save);
        // Both the back and save buttons are routed to onClick below.
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        initData(type, parentId);
    }

    /**
     * Picks the result code and the request for the given type. Results arrive later on the
     * handlers, which fill filterObjects.
     */
    private void initData(int type, String parentId) {
        if (type == 1) {
            resultCode = 100;
            HomeApi.getIndustryFuncByParentId(parentId, industryFuncHandler);
        } else if (type == 3) {
            resultCode = 200;
            // The tag bar is only used for multi-selection, so the single-choice types hide it.
            mFlowLayoutFilter.setVisibility(View.GONE);
            HomeApi.getPubDatas("education", pubDataHandler);
        } else if (type == 4) {
            resultCode = 300;
            mFlowLayoutFilter.setVisibility(View.GONE);
            HomeApi.getPubDatas("jobexp", pubDataHandler);
        } else if (type == 5) {
            resultCode = 400;
            mFlowLayoutFilter.setVisibility(View.GONE);
            HomeApi.getPubDatas("salary", pubDataHandler);
        }
    }

    /**
     * Parses the response and replaces industryFuncListdepth1 with its rows. Each row is copied
     * into an unselected FilterObject, and the whole list is handed to the adapter.
     */
    private AsyncHttpResponseHandler industryFuncHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            IndustryFunList industryFunList = IndustryFunList.parse(new ByteArrayInputStream(bytes));
            industryFuncListdepth1 = industryFunList.getRows();
            FilterObject fo;
            for (IndustryFunc func : industryFuncListdepth1) {
                fo = new FilterObject();
                fo.mId = func.getIndFuncId();
                fo.mName = func.getIndFuncName();
                fo.mIsSelected = false;
                filterObjects.add(fo);
            }
            adapter.setData(filterObjects);
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    };

    private AsyncHttpResponseHandler pubDataHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            PubdatasList pubdatasList = PubdatasList.parse(new ByteArrayInputStream(bytes));
            List<PubDatas> pubDatas = pubdatasList.getPubDatas();
            // An empty or null list returns early, leaving the screen empty.
            if (pubDatas == null || pubDatas.size() == 0) {
                return;
            }
            FilterObject fo;
            for (PubDatas pubData : pubDatas) {
                fo = new FilterObject();
                fo.mId = pubData.getId();
                fo.mName = pubData.getItem();
                fo.mIsSelected = false;
                filterObjects.add(fo);
            }
            adapter.setData(filterObjects);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //返回
            case R.id.actionbar_save: //保存
                if (type == 1) {
                    Intent intent = new Intent();
                    setResult(resultCode, intent);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts with an empty list, so getCount is 0 until setData is called.
     */
    private class ListAdapter extends BaseAdapter {

        private Context mContext;
        private List<FilterObject> data;

        public ListAdapter(Context context) {
            this.mContext = context;
            data = new ArrayList<>();
        }

        /**
         * Stores the caller's list reference, not a copy.
         */
        public void setData(List<FilterObject> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Does the same as setData. It is used after a tag's close button clears flags.
         */
        public void updateListView(List<FilterObject> data) {
            this.data = data;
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A view with no tag was not inflated here, so it is rebuilt instead of reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final FilterObject filterObject = getItem(position);
            // The listener is set on every bind because a recycled view may have belonged to
            // another row.
            if (type == 1) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit counts picks from all parents in the shared list. A new pick
                        // is blocked at five, but unmarking is always allowed. For example, with
                        // five picks, tapping an unmarked row only shows the toast, while tapping
                        // a marked row drops the count to four.
                        if (PubDataSelectActivity.arrFilterSelected.size() >= 5 && !filterObject.mIsSelected) {
                            AppContext.showToastShort("只能选择五项");
                        } else {
                            filterObject.mIsSelected = !filterObject.mIsSelected;
                            addFilterTag();
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("title", filterObject.mName);
                        intent.putExtra("val", filterObject.mId);
                        setResult(resultCode, intent);
                        finish();
                    }
                });
            }
            // INVISIBLE keeps the marker's space, so names don't shift when rows are marked.
            viewHolder.arrowIcon.setVisibility(View.GONE);
            if (filterObject.mIsSelected) {
                viewHolder.select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.select.setVisibility(View.INVISIBLE);
            }

            viewHolder.name.setText(getItem(position).mName);
            return convertView;
        }
    }

    class ViewHolder {
        public TextView name;
        public TextView select;
        public ImageView arrowIcon;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.group_list_item_text);
            select = (TextView) view.findViewById(R.id.tvSelected);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow_icon);
        }
    }


    /**
     * Rebuilds the shared selection and the tag bar from the mIsSelected flags in filterObjects.
     * It must run after any flag change so the tags and the limit count stay in step.
     */
    public void addFilterTag() {
        // Only this list's entries are taken out of the shared selection, so picks made under
        // other parents stay.
        PubDataSelectActivity.arrFilterSelected.removeAll(filterObjects);
        mFlowLayoutFilter.removeAllViews();
        final int length = filterObjects.size();
        for (int i = 0; i < length; i++) {
            FilterObject fil = filterObjects.get(i);
            if (fil.mIsSelected) {
                // This list's picks are appended after those kept from other parents, so its tags
                // come last.
                PubDataSelectActivity.arrFilterSelected.add(fil);
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Tags are drawn for the whole shared list, including picks made under other parents.
        final int size = PubDataSelectActivity.arrFilterSelected.size();

        for (int i = 0; i < size; i++) {
            View view = layoutInflater.inflate(R.layout.filter_tag_edit, null);

            TextView tv = (TextView) view.findViewById(R.id.tvTag);
            ImageView linClose = (ImageView) view.findViewById(R.id.linClose);

            final FilterObject filter_object = PubDataSelectActivity.arrFilterSelected.get(i);
            linClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is matched to rows by name, ignoring case, and only within this
                    // list's rows.
                    int size = filterObjects.size();
                    for (int j = 0; j < size; j++) {
                        FilterObject mFilter_Object = filterObjects.get(j);
                        if (mFilter_Object.mName.equalsIgnoreCase(filter_object.mName)) {
                            mFilter_Object.mIsSelected = false;
                        }
                    }
                    // The flags are cleared first so the rebuild drops the tag; then the list
                    // redraws its markers.
                    addFilterTag();
                    adapter.updateListView(filterObjects);
                }
            });

            tv.setText(filter_object.mName);
            int color = getResources().getColor(R.color.top_banner);

            view.setBackgroundColor(color);

            FlowLayout.LayoutParams layoutParams =
                    new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

            // The margin values are raw numbers, passed as they are.
            layoutParams.rightMargin = 10;
            layoutParams.topMargin = 5;
            layoutParams.leftMargin = 10;
            layoutParams.bottomMargin = 5;

            view.setLayoutParams(layoutParams);


            mFlowLayoutFilter.addView(view);

        }
    }

    /**
     * Adds a tag for each shared pick without first clearing the tag bar or the shared list. It
     * refuses when more than five picks exist; for example, six picks show the toast and add
     * nothing, while five add five tags.
     */
    public void addFilterTag2() {
        if (PubDataSelectActivity.arrFilterSelected.size() > 5) {
            AppContext.showToastShort("只能选择五项");
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int size = PubDataSelectActivity.arrFilterSelected.size();

        for (int i = 0; i < size; i++) {
            View view = layoutInflater.inflate(R.layout.filter_tag_edit, null);

            TextView tv = (TextView) view.findViewById(R.id.tvTag);
            ImageView linClose = (ImageView) view.findViewById(R.id.linClose);

            final FilterObject filter_object = PubDataSelectActivity.arrFilterSelected.get(i);

            linClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The adapter holds filterObjects itself, so its count equals that list's
                    // size.
                    int size = adapter.getCount();
                    for (int j = 0; j < size; j++) {
                        FilterObject mFilter_Object = filterObjects.get(j);
                        if (mFilter_Object.mName.equalsIgnoreCase(filter_object.mName)) {
                            mFilter_Object.mIsSelected = false;
                        }
                    }
                    // Only the list markers are refreshed here; the tags and the shared list are
                    // left as they are.
                    adapter.updateListView(filterObjects);
                }
            });

            tv.setText(filter_object.mName);
            int color = getResources().getColor(R.color.top_banner);

            view.setBackgroundColor(color);

            FlowLayout.LayoutParams layoutParams =
                    new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.rightMargin = 10;
            layoutParams.topMargin = 5;
            layoutParams.leftMargin = 10;
            layoutParams.bottomMargin = 5;

            view.setLayoutParams(layoutParams);


            mFlowLayoutFilter.addView(view);

        }
    }

}
