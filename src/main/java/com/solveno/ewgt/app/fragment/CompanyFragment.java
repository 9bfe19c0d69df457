/*
 * Shows a Companies object in a read-only form. newInstance stores it as a serializable argument,
 * onCreate reads it back into mArgument, and onCreateView writes each field into its own text view
 * through AQuery. Any blank field is shown as "无".
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.Companies;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class CompanyFragment extends BaseFragment {

	public static final String ARGUMENT = "argument";
	
	/**
	 * Set only in onCreate, from the arguments; onCreateView dereferences it without a null check,
	 * so the fragment must be built through newInstance.
	 */
	private Companies mArgument;
	private AQuery aQuery;
	public static CompanyFragment newInstance(Companies argument) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT, argument);
		CompanyFragment companyFragment = new CompanyFragment();
		companyFragment.setArguments(bundle);
		return companyFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_companyinfo, container, false);
		// AQuery is bound to rootView, so each id() call looks up views in this inflated layout.
		aQuery = new AQuery(getActivity(), rootView);
		aQuery.id(R.id.company_name)
			  .text(StringUtils.isBlank(mArgument.getComName()) ? "无":mArgument.getComName());
		aQuery.id(R.id.pre_bc_textview)
			  .text(StringUtils.isBlank(mArgument.getComAlias()) ? "无" : mArgument.getComAlias());
		aQuery.id(R.id.pre_hy_textview)
			  .text(StringUtils.isBlank(mArgument.getIndustryName()) ? "无" : mArgument.getIndustryName());
		aQuery.id(R.id.pre_xz_textview)
			  .text(StringUtils.isBlank(mArgument.getNatureName()) ? "无" : mArgument.getNatureName());
		aQuery.id(R.id.pre_gm_textview)
			  .text(StringUtils.isBlank(mArgument.getComSizeName()) ? "无" : mArgument.getComSizeName());
		aQuery.id(R.id.pre_gsjj_textview)
			  .text(StringUtils.isBlank(mArgument.getSummary()) ? "无" : Html.fromHtml(mArgument.getSummary()));
		aQuery.id(R.id.pre_ssfl_textview)
			  .text(StringUtils.isBlank(mArgument.getLodgingWelfare()) ? "无" : mArgument.getLodgingWelfare());
		aQuery.id(R.id.pre_sbfl_textview)
			  .text(StringUtils.isBlank(mArgument.getSocialWelfare()) ? "无" : mArgument.getSocialWelfare());
		aQuery.id(R.id.pre_qtfl_textview)
			  .text(StringUtils.isBlank(mArgument.getOtherWelfare()) ? "无" : mArgument.getOtherWelfare());
		aQuery.id(R.id.pre_lxr_textview)
			  .text(StringUtils.isBlank(mArgument.getContactPerson()) ? "无" : mArgument.getContactPerson());
		aQuery.id(R.id.pre_zpdh_textview)
			  .text(StringUtils.isBlank(mArgument.getContactTel()) ? "无" : mArgument.getContactTel());
		aQuery.id(R.id.pre_email_textview)
			  .text(StringUtils.isBlank(mArgument.getComEmail()) ? "无" : mArgument.getComEmail());
		aQuery.id(R.id.pre_wz_textview)
			.text(StringUtils.isBlank(mArgument.getComurl()) ? "无" : mArgument.getComurl());
		
		aQuery.id(R.id.pre_address_textview)
			.text(StringUtils.isBlank(mArgument.getAddress()) ? "无" : mArgument.getAddress());
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			mArgument = (Companies) args.getSerializable(ARGUMENT);
		}
	}
	
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			
		}
	};
}
