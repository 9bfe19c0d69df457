package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.SimpleBackPage;

import org.apache.commons.lang3.StringUtils;

/**
 * Hosts one SimpleBackPage (news detail, company detail). UIHelper.showSimpleBack sends the page's
 * value in BUNDLE_KEY_PAGE and the page arguments in BUNDLE_KEY_ARGS. The title is the arguments'
 * "title" when given, else the page's own title.
 */
public class DetailActivity extends BaseActivity {

	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(
				BUNDLE_KEY_PAGE, 0));
		Bundle args = getIntent().getBundleExtra(BUNDLE_KEY_ARGS);
		String title = args == null ? null : args.getString("title");
		if (StringUtils.isNotBlank(title)) {
			setActionBarTitle(title);
		} else {
			setActionBarTitle(page.getTitle());
		}
		SetFragment();
	}

	@Override
	protected Fragment createFragment() {
		SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(
				BUNDLE_KEY_PAGE, 0));
		return Fragment.instantiate(this, page.getClz().getName(),
				getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
	}
}
