/*
 * Hosts a single CorporateFavoriteFragment in the attention_fragment container of a shared layout.
 * It relabels the title and hides the action-bar save button, which this screen does not use. The
 * fragment is built from the logged-in company's getSsdw() value.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.CorporateFavoriteFragment;

/**
 * 企业中心-我的收藏: the résumés the company saved, through CorporateFavoriteFragment.
 */
public class CorporateFavoriteActivity extends BaseActivity {
	/**
	 * Created with the activity itself, so its id(...) lookups search this activity's views.
	 */
	private AQuery aQuery = new AQuery(this);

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
		return R.string.corporate_favorite_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		aQuery.id(R.id.attent_title).text("收藏的简历");
		aQuery.id(R.id.actionbar_save).visibility(View.GONE);
		// Returns the fragment that the manager restored into the container, if there is one.
		CorporateFavoriteFragment fragment = (CorporateFavoriteFragment) fm
				.findFragmentById(R.id.attention_fragment);
		// Added only on a fresh start; after a restore the manager recreates it.
		if (savedInstanceState == null && fragment == null) {
			// getLoginInfo() never returns null; when logged out, the value comes from a fresh
			// empty User instead.
			fragment = CorporateFavoriteFragment.newInstance(AppContext
					.instance().getLoginInfo().getSsdw());
			fm.beginTransaction().add(R.id.attention_fragment, fragment)
					.commit();
		}
	}
}
