/*
 * Shows three query icons and opens a list screen when the salary or attendance icon is tapped.
 * The fragment is the click listener for all three icons, and it passes the tapped icon's drawable
 * id on to the list screen.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.utils.UIHelper;

/**
 * 热门服务查询的Fragment */
public class HotServiceFragment extends Fragment implements View.OnClickListener{
    /**
     * 工资查询
     */
    private ImageView salaryQuery;
    /**
     * 考勤查询
     */
    private ImageView attendanceQuery;
    /**
     * 工作经历查询
     */
    private ImageView workExperienceQuery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_service, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        workExperienceQuery = (ImageView) v.findViewById(R.id.iv_work_experience_query);
        attendanceQuery = (ImageView) v.findViewById(R.id.iv_attendance_query);
        salaryQuery = (ImageView) v.findViewById(R.id.iv_salary_query);
        // All three icons share this fragment's onClick, which tells them apart by view id.
        workExperienceQuery.setOnClickListener(this);
        attendanceQuery.setOnClickListener(this);
        salaryQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_salary_query:
                // The list screen receives a drawable id that matches the tapped query, not the
                // view id.
                UIHelper.showListActivity(getActivity(), R.drawable.salary_query);
                break;
            case R.id.iv_attendance_query:
                UIHelper.showListActivity(getActivity(), R.drawable.attendance_query);
                break;


        }
    }
}
