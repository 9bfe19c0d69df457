/*
 * Shows the logged-in unit's interview history one page at a time and lets the user preview or
 * delete a record. sendRequestData sends the unit's ssdw and mCurrentPage to HomeApi.interHis.
 * parseList reads an InterJobResList and keeps its total, and the adapter draws each InterJobRes
 * row. A tap shows a ResumePreviewFragmet in place of this list. A long press asks for
 * confirmation, removes the row, shows a wait dialog and asks the server to delete the record, and
 * delhandler closes the dialog on either outcome.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.InterJobRes;
import com.solveno.ewgt.app.model.InterJobResList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

public class CorporateInterFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener{

    protected static final String TAG = CorporateInterFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "InterJobRes_lists_";
    private int mArgument;
    public static final String ARGUMENT = "argument";

    public static CorporateInterFragment newInstance(int argument) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, argument);
        CorporateInterFragment corporateInterFragment = new CorporateInterFragment();
        corporateInterFragment.setArguments(bundle);
        return corporateInterFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        // Long presses are wired on the inner ListView from getRefreshableView; taps reach
        // onItemClick through the base class.
        mListView.getRefreshableView().setOnItemLongClickListener(CorporateInterFragment.this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header row, hence the minus one; a null item means the row holds
        // no record.
        InterJobRes interJobRes = (InterJobRes) mAdapter.getItem(position -1);
        if (interJobRes == null) {
            return;
        }
        ResumePreviewFragmet resumePreviewFragmet = ResumePreviewFragmet.newInstance(interJobRes.getJobPerson().getResume());
        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Hiding rather than replacing keeps this fragment and its loaded pages alive. Because the
        // transaction is on the back stack, Back removes the preview and undoes the hide.
        tx.hide(this);
        tx.add(R.id.attention_fragment, resumePreviewFragmet);
        tx.addToBackStack(null);// navigation back to attentionFragment
        tx.commit();
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        InterJobResList interJobResList = InterJobResList.parse(is);
        // The server's total count is kept in the inherited total field before the list is handed
        // back.
        this.total = interJobResList.getTotal();
        return interJobResList;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    protected void sendRequestData() {
        // Unlike the favorites request, this one carries the page number, so each call fetches
        // only page mCurrentPage.
        HomeApi.interHis(AppContext.instance().getLoginInfo().getSsdw(),mCurrentPage, mHandler);
    }
    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.collection_inter_item, position);
                InterJobRes interJobRes = (InterJobRes) _data.get(position);
                viewHolder.setText(R.id.tv_inter_name, interJobRes.getJobPerson().getResume().getName());
                // Interview rows show the job title and use the invite date as their date, where
                // favorites hide the title and show the save date.
                viewHolder.setText(R.id.tv_job_name, interJobRes.getJobPerson().getTitle());
                // The company name is the current login's unit, the same for every row.
                viewHolder.setText(R.id.tv_company_name, AppContext.instance().getLoginInfo().getSsdwName());
                viewHolder.setText(R.id.tv_genery, interJobRes.getJobPerson().getResume().getGender());
                viewHolder.setText(R.id.tv_birthday, interJobRes.getJobPerson().getResume().getBirthday());
                viewHolder.setText(R.id.tv_area, interJobRes.getJobPerson().getResume().getWorkingPlace());
                viewHolder.setText(R.id.tv_pubdate, interJobRes.getInviteDate());
                return viewHolder.getConvertView();
            }
        };
    }
    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The header and footer rows hold no record, as in onItemClick.
        if (mAdapter.getItem(position - 1) == null) {
            return false;
        }
        final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(getActivity());
        showConfirmDialog.setTitle("确认删除该条信息吗?");
        showConfirmDialog.setClickLinster(new View.OnClickListener() {
            // Set when the listener is built, so confirming deletes the record that was
            // long-pressed.
            InterJobRes interJobRes = (InterJobRes) mAdapter.getItem(position -1);
            @Override
            public void onClick(View v) {
                mAdapter.removeItem(interJobRes) ;
                // The wait dialog goes up before the request starts; both onSuccess and onFailure
                // hide it.
                showWaitDialog(R.string.deleteing_date);
                HomeApi.delInterhis(interJobRes.getId(), delhandler);
                showConfirmDialog.dismiss();
            }
        });
        showConfirmDialog.show();
        // Returning true consumes the long press so onItemClick does not also run.
        return true;
    }
    AsyncHttpResponseHandler delhandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                mAdapter.notifyDataSetChanged();
                hideWaitDialog();
                T.showShort(getActivity(), "删除成功");

            } catch (Exception e) {
                e.printStackTrace();
                // Routing the exception to onFailure still hides the wait dialog and shows the
                // failure toast.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable throwable) {
            hideWaitDialog();
            T.showShort(getActivity(), "删除失败");
            
        }
    };
}
