/*
 * Hosts a ComJobFragment in the comjob_list container and keeps one root view across view
 * re-creations. On re-creation it reuses that child, or replaces it when the logged-in uid differs
 * from the one captured earlier. The action-bar save click opens ContentJobActivity when online. A
 * returned compJob is appended to the child list only after that list has finished its first load.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ContentJobActivity;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;

import org.apache.commons.lang3.StringUtils;

/**
 * 招聘fragment主界面
 */

public class RecruitFragment extends BaseFragment {

    private View rootView;
    private CompJob compJob;
    /**
     * Login captured when the child list was created, used to spot a change of user.
     */
    private User user;
    private ComJobFragment comJobFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setOnclicked(this);
        FragmentManager fm = getFragmentManager();
        // First creation inflates the view and sets up the child list. Later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comjob, container, false);
            user = AppContext.instance().getLoginInfo();
            // An existing child is looked up first so that a fragment the manager already holds is
            // reused instead of added twice.
            comJobFragment = (ComJobFragment) fm.findFragmentById(R.id.comjob_list);
            if (comJobFragment == null) {
                comJobFragment = new ComJobFragment();
                fm.beginTransaction().add(R.id.comjob_list, comJobFragment).commit();
            }
        } else {
            FragmentTransaction tr = fm.beginTransaction();
            if (comJobFragment == null) {
                comJobFragment = (ComJobFragment) fm.findFragmentById(R.id.comjob_list);
                if (comJobFragment == null) {
                    comJobFragment = new ComJobFragment();
                    tr.add(R.id.comjob_list, comJobFragment).commit();
                }
            } else if (!StringUtils.equals(user.getUid(), AppContext.instance().getLoginInfo().getUid())) {
                comJobFragment = (ComJobFragment) fm.findFragmentById(R.id.comjob_list);
                if (comJobFragment != null)
                    tr.remove(comJobFragment);
                comJobFragment = new ComJobFragment();
                tr.add(R.id.comjob_list, comJobFragment);
                tr.commit();
                // Updating the captured user means the next re-creation compares against the new
                // login.
                user = AppContext.instance().getLoginInfo();
            }
        }

        // The kept view may still be attached to its old container. Returning an attached view
        // would make the framework throw when it adds the view again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_save:
                if (TDevice.hasInternet()) {
                    Intent intent = new Intent(getActivity(), ContentJobActivity.class);
                    // Request code 100 is the one onActivityResult checks.
                    startActivityForResult(intent, 100);
                } else {
                    T.showShort(getActivity(), "没有网络,无法创建简历");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // checkAdapter is true only once the child's first load has returned. Before that, or with
        // no result Intent, the returned job is ignored.
        if (requestCode == 100 && data != null && comJobFragment != null && comJobFragment.checkAdapter()) {
            setComJob(data);
            comJobFragment.addItem(compJob);
        }
    }

    /**
     * Leaves compJob unchanged when the Intent has no "compJob" extra.
     */
    public void setComJob(Intent data) {
        if (data.hasExtra("compJob")) {
            compJob = (CompJob) data.getSerializableExtra("compJob");
        }
    }
}
