/*
 * Tab fragment that only inflates fragment_person_job_detail for its container, without attaching
 * it, and adds no behaviour of its own.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseTabFragment;

public class PersonJobDetailFragment extends BaseTabFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_person_job_detail,
				container, false);
	}
}
