/*
 * Both fragments share the gzfwjg_content container for the activity's whole life and are toggled
 * by hide and show rather than replaced, so each keeps its state while hidden. Their tags let init
 * find them again after the system recreates the activity. The switch button's label is derived
 * from whether the list is hidden, both in init and after each click.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.GzfwjgListFragment;
import com.solveno.ewgt.app.fragment.GzfwjgMapFragment;

/**
 * 公众服务机构: the agencies on a map (GzfwjgMapFragment) or as a list sorted by distance
 * (GzfwjgListFragment). The action-bar button switches between the two.
 */
public class GzfwjgMapActivity extends BaseActivity {

	/**
	 * These tags are the only way the two fragments are recovered from the FragmentManager after
	 * recreation.
	 */
	private static final String TAG_MAP = "gzfwjg_map";
	private static final String TAG_LIST = "gzfwjg_list";

	private TextView mSwitch;
	private Fragment mMapFragment;
	private Fragment mListFragment;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.gzfwjg_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gzfwjg;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		mMapFragment = fm.findFragmentByTag(TAG_MAP);
		mListFragment = fm.findFragmentByTag(TAG_LIST);
		// Only the map is tested: both fragments are added in one transaction, so they exist
		// together or not at all.
		if (mMapFragment == null) {
			mMapFragment = new GzfwjgMapFragment();
			mListFragment = new GzfwjgListFragment();
			// The map shows first; the list is created at once but kept hidden.
			fm.beginTransaction()
					.add(R.id.gzfwjg_content, mMapFragment, TAG_MAP)
					.add(R.id.gzfwjg_content, mListFragment, TAG_LIST)
					.hide(mListFragment).commit();
		}
		mSwitch = (TextView) findViewById(R.id.actionbar_save);
		// The label names the view the button will switch to, so while the list is hidden it
		// offers the list. Reading isHidden here, rather than assuming the map is showing, keeps
		// the label right after a restore in which the list was visible.
		mSwitch.setText(mListFragment.isHidden() ? R.string.gzfwjg_show_list
				: R.string.gzfwjg_show_map);
		mSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		if (v.getId() == R.id.actionbar_save) {
			// A hidden list means the map is on screen, so this click shows the list. The label
			// then flips to offer the other view.
			boolean showList = mListFragment.isHidden();
			FragmentManager fm = getSupportFragmentManager();
			if (showList) {
				fm.beginTransaction().hide(mMapFragment).show(mListFragment).commit();
				mSwitch.setText(R.string.gzfwjg_show_map);
			} else {
				fm.beginTransaction().hide(mListFragment).show(mMapFragment).commit();
				mSwitch.setText(R.string.gzfwjg_show_list);
			}
		}
	}
}
