/*
 * Shared pick list that loads one kind of data, chosen by the type argument: 1 loads industry
 * functions under parentId, 3 education, 4 job experience and 5 salary. newInstance stores type
 * and parentId as arguments, onCreate reads them back, and onCreateView builds the list and calls
 * initData to start an asynchronous request. The success handlers turn each returned row into a
 * FilterObject and hand the list to the adapter. A tap returns the chosen FilterObject under
 * "back" with result code 300 and finishes the activity.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.PersonFavoraties;
import com.solveno.ewgt.app.model.PubDatas;
import com.solveno.ewgt.app.model.PubdatasList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 公用的选择Fragment，用于显示行业，教育，经验，薪资等数据
 * 需传递一个参数，根据参数判断需加载数据的种类
 */
public class InfoListSelectFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * 当前数据的类别
     */
    private int type;
    private int resultCode;
    /**
     * 传递过来的参数
     */
    public static final String ARGUMENT = "argument";
    /**
     * Read from the arguments and used only when type is 1, as the parent of the industry
     * functions to load.
     */
    private String parentId;
    /**
     * 当前页面的ListView
     */
    private ListView mListView;
    /**
     * 当前List的Adapter
     */
    private InfoListAdpater adapter;
    /**
     * 过滤的数据集合
     */
    private List<FilterObject> filterObjects = new ArrayList<FilterObject>();
    /**
     * 公用类的数据集合
     */
    private List<IndustryFunc> infoList = new ArrayList<IndustryFunc>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0 and parentId stays null, so initData starts no request
        // and the list stays empty.
        if (bundle != null) {
            type = bundle.getInt(ARGUMENT);
            parentId = bundle.getString("parentId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pubdatalist, container, false);
        mListView = (ListView) rootView.findViewById(R.id.container);
        adapter = new InfoListAdpater(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // The request runs each time the view is created, and its handlers fill the adapter when
        // the response arrives.
        initData(type, parentId);
        return rootView;
    }

    /**
     * Any type other than 1, 3, 4 or 5, such as 2, matches no branch and loads nothing.
     */
    private void initData(int type, String parentId) {
        if (type == 1) {
            resultCode = 100;
            HomeApi.getIndustryFuncByParentId(parentId, industryFuncHandler);
        } else if (type == 3) {
            resultCode = 200;
            HomeApi.getPubDatas("education", pubDataHandler);
        } else if (type == 4) {
            resultCode = 300;
            HomeApi.getPubDatas("jobexp", pubDataHandler);
        } else if (type == 5) {
            resultCode = 400;
            HomeApi.getPubDatas("salary", pubDataHandler);
        }
    }

    /**
     * Use this factory so that the type and parentId survive recreation of the fragment through
     * its arguments Bundle.
     */
    public static InfoListSelectFragment newInstance(int type, String parentId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, type);
        bundle.putString("parentId", parentId);
        InfoListSelectFragment infoListSelectFragment = new InfoListSelectFragment();
        infoListSelectFragment.setArguments(bundle);
        return infoListSelectFragment;
    }

    private class InfoListAdpater extends BaseAdapter {

        private Context mContext;
        private List<FilterObject> data;

        public InfoListAdpater(Context context) {
            mContext = context;
            data = new ArrayList<FilterObject>();
        }

        /**
         * The adapter keeps a reference to the caller's list rather than a copy, so it shares
         * filterObjects with the fragment.
         */
        public void setData(List<FilterObject> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // ViewHolder.get reuses convertView where it can and caches the child views of the
            // city_item layout.
            ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
                    convertView, parent, R.layout.city_item, position);
            FilterObject filterObject = (FilterObject) getItem(position);
            viewHolder.setText(R.id.city_item_text, filterObject.mName);
            // The id is written into tv_item_id next to the visible name.
            viewHolder.setText(R.id.tv_item_id, filterObject.mId);
            return viewHolder.getConvertView();
        }

    }

    private AsyncHttpResponseHandler industryFuncHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            IndustryFunList industryFunList = IndustryFunList
                    .parse(new ByteArrayInputStream(bytes));
            // infoList is replaced with the server's rows before they are mapped.
            infoList = industryFunList.getRows();
            for (IndustryFunc info : infoList) {
                FilterObject fo = new FilterObject();
                fo.mId = info.getIndFuncId();
                fo.mName = info.getIndFuncName();
                fo.mIsSelected = false;
                // Rows are added to filterObjects without clearing it, so a second successful
                // response adds to the rows already shown.
                filterObjects.add(fo);
            }
            adapter.setData(filterObjects);
        }

        // A failure leaves the list empty and tells the user so.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes,
                              Throwable throwable) {
            AppContext.showToastShort("加载失败,请稍后再试");
        }
    };

    private AsyncHttpResponseHandler pubDataHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            PubdatasList pubdatasList = PubdatasList.parse(new ByteArrayInputStream(bytes));
            List<PubDatas> pubDatas = pubdatasList.getPubDatas();
            // A null or empty result leaves the adapter untouched, so the list keeps whatever it
            // showed before.
            if (pubDatas != null && pubDatas.size() != 0) {
                for (PubDatas pubData : pubDatas) {
                    FilterObject fo = new FilterObject();
                    fo.mId = pubData.getId();
                    fo.mName = pubData.getItem();
                    fo.mIsSelected = false;
                    filterObjects.add(fo);
                }
                adapter.setData(filterObjects);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            AppContext.showToastShort("加载失败,请稍后再试");
        }
    };

    /**
     * 每项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // This ListView has no header, so the position indexes the adapter directly, unlike the
        // BaseListFragment pickers.
        FilterObject filterObject = (FilterObject) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("back", filterObject);
        // The result code is 300 for every type, and the picked item travels as the Serializable
        // extra "back".
        getActivity().setResult(300, intent);
        getActivity().finish();

    }

    protected static final String CACHE_KEY_PREFIX = "pubdata_lists_";
    protected static final String TAG = PersonFavoraties.class.getSimpleName();
}
