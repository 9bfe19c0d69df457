/*
 * Loads industry/function categories in two requests, depth 1 and then depth 2, and flattens them
 * into one list in which each top-level entry is followed by the children whose parent id matches
 * it. The top-level names also go into a tag list, which the adapter uses to draw those rows with
 * the header layout. Tapping any row hides this fragment and adds an InfoListSelectFragment for
 * that row's id on the back stack. A failed or unparsable response leaves the list as it was.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PublicDataSelectFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ListView mListView;

    private GroupAdapter mAdapter;
    /**
     * Depth-1 rows. They are written by the first handler and read by the second, which only
     * starts after this field is set.
     */
    private List<IndustryFunc> titleList = new ArrayList<>();
    private List<IndustryFunc> secList = new ArrayList<>();
    /**
     * Flattened rows handed to the adapter. The adapter holds this same list instance.
     */
    private List<FilterObject> filterObjects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pubdata, container, false);
        mListView = (ListView) rootView.findViewById(R.id.container);
        mAdapter = new GroupAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Only depth 1 is requested here. Depth 2 is requested from industryFuncHandler, so
        // titleList is already filled when children are grouped under it.
        HomeApi.getIndustryFuncByDepth(1, industryFuncHandler);
        return rootView;
    }

    private AsyncHttpResponseHandler industryFuncHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            IndustryFunList industryFunList = IndustryFunList.parse(new ByteArrayInputStream(bytes));
            if (industryFunList == null) {
                return;
            }
            titleList = industryFunList.getRows();
            // Chaining the second request from this callback keeps the two responses in order
            // without any shared flag.
            HomeApi.getIndustryFuncByDepth(2, childIndustryFuncHandler);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    };

    private AsyncHttpResponseHandler childIndustryFuncHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            IndustryFunList industryFunList = IndustryFunList.parse(new ByteArrayInputStream(bytes));
            if (industryFunList == null) {
                return;
            }
            secList = industryFunList.getRows();
            List<String> tag = new ArrayList<String>();
            // Outer loop over titles, inner loop over all children. Titles A(id 1) and B(id 2)
            // with children x(parent 1), y(parent 2), z(parent 1) give A, x, z, B, y. A child
            // whose parent id matches no title is left out.
            for (IndustryFunc titleItem : titleList) {
                tag.add(titleItem.getIndFuncName());
                FilterObject filterObject = new FilterObject();
                filterObject.mIsSelected = false;
                filterObject.mName = titleItem.getIndFuncName();
                filterObject.mId = titleItem.getIndFuncId();
                filterObjects.add(filterObject);

                for (IndustryFunc secItem : secList) {
                    if (titleItem.getIndFuncId().equals(secItem.getParentId())) {
                        FilterObject secFilterObject = new FilterObject();
                        secFilterObject.mIsSelected = false;
                        secFilterObject.mName = secItem.getIndFuncName();
                        secFilterObject.mId = secItem.getIndFuncId();
                        filterObjects.add(secFilterObject);
                    }
                }
            }
            // Tags and rows are set together so getView can tell header rows from child rows as
            // soon as the list redraws.
            mAdapter.setTagAndData(tag, filterObjects);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain ListView without a header, so position indexes the adapter directly.
        InfoListSelectFragment infoListSelectFragment = InfoListSelectFragment.
                newInstance(1, ((FilterObject) mAdapter.getItem(position)).mId);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Hiding this fragment instead of replacing it keeps the loaded list. Back pops the
        // transaction and shows it again.
        tx.hide(this);
        tx.add(R.id.id_fragmentContainer, infoListSelectFragment);
        tx.addToBackStack(null);
        tx.commit();
    }

    private class GroupAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Names of top-level rows. getView uses membership in this list to pick the header layout.
         */
        private List<String> tag;
        private List<FilterObject> data;

        public GroupAdapter(Context context) {
            mContext = context;
            tag = new ArrayList<>();
            data = new ArrayList<>();
        }

        public void setTagAndData(List<String> tag, List<FilterObject> data) {
            this.tag = tag;
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Replaces only the rows and keeps the current tags.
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
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so onItemClick reads the row through getItem rather
            // than id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterObject filterObject = (FilterObject) getItem(position);
            View view;
            // The row type is decided by name, not by position or id.
            if (tag.contains(filterObject.mName)) {
                // A fresh view is inflated on every call and convertView is ignored. Because two
                // layouts alternate in one list, this avoids binding a recycled view of the other
                // type.
                view = LayoutInflater.from(mContext).inflate(R.layout.group_list_item_tag, null);

            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.group_list_item, null);
                // Child rows use the plain item layout with its selection marker hidden.
                view.findViewById(R.id.tvSelected).setVisibility(View.GONE);
            }

            TextView textView = (TextView) view.findViewById(R.id.group_list_item_text);
            textView.setText(filterObject.mName);
            return view;
        }
    }
}
