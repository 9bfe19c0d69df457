/*
 * Shows one job on a single-fragment screen. init sets the action bar title and then calls
 * SetFragment. createFragment builds a JobViewFragment from the CompJob passed in the intent under
 * "comJob".
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.JobViewFragment;
import com.solveno.ewgt.app.model.CompJob;

public class JobPreviewActivity extends BaseActivity {

  @Override protected Fragment createFragment() {
    // Returns null when the intent has no "comJob" extra, so no JobViewFragment is built.
    CompJob job = (CompJob) getIntent().getSerializableExtra("comJob");
    if (job != null) {
      return JobViewFragment.newInstance(job);
    } else {
      return null;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_single_fragment;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }

  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    setActionBarTitle("职位信息");
    SetFragment();
  }
}
