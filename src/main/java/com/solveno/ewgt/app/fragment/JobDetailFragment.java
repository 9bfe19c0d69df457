/*
 * Shows one job posting taken from the "compJob" argument. It fills two cards with related jobs
 * from the same industry function, and lets a logged-in "PERS01" user favorite, unfavorite or
 * apply for the job. Requests go through HomeApi, and each reply comes back to one of the handler
 * fields below, which update the shared views jobFavor, pubDate and applyForJob. Favorite state
 * lives in jobFavor's content description, which favoritesJobs reads to pick the next request.
 * Applying is a chain: getPersonJobByUserId, then the dialog in personJobsHandler, then either
 * applyForJob or AddResume, and after AddResume mResumeHandler opens ResumeInfoActivity.
 */
package com.solveno.ewgt.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseTabFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.PersonJobList;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.ui.CommonDialog;
import com.solveno.ewgt.app.ui.DialogHelper;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TLog;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class JobDetailFragment extends BaseTabFragment {

	/**
	 * Bundle key under which newInstance stores its string parameter.
	 */
	public static final String ARGUMENT = "argument";
	public static final int JOB_DETAIL_REQUEST_CODE = 0;
	/**
	 * The two related-job cards; relatedJobHandler fills include1 from row 0 and include2 from row
	 * 1.
	 */
	private View include1, include2;
	private String mArgument;
	private ImageView jobFavor;
	private Button applyForJob;
	/**
	 * Shows the favorite label: favorJobsHandler and jobValidHandler set it to "取消收藏", and
	 * unfavorJobsHandler sets it to "收藏". It is hidden for logged-in users who are not "PERS01".
	 */
	TextView pubDate;
	private CompJob compJob;
	/**
	 * Holds the rows of the last successful related-jobs reply; onClick indexes it by card.
	 */
	private List<CompJob> relatedJob;
	/**
	 * Fills at most two cards and ignores any further rows. It hides the cards that get no row, so
	 * 0 rows hide both and 1 row hides only include2.
	 */
	private AsyncHttpResponseHandler relatedJobHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			CompJobList compJobList = CompJobList.parse(new ByteArrayInputStream(responseBody));
			// If parsing yields null, relatedJob stays null and both cards keep their layout
			// state.
			if (compJobList != null) {
				relatedJob = compJobList.getRows();
				for (int i = 0; i < relatedJob.size(); i++) {
					if (i == 0) {
						initRelatedJob(include1, relatedJob.get(i));
					} else if (i == 1) {
						initRelatedJob(include2, relatedJob.get(i));
					}
				}
				if (relatedJob.size() == 0) {
					include1.setVisibility(View.GONE);
					include2.setVisibility(View.GONE);
				} else if (relatedJob.size() < 2) {
					include2.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("JobDetailFragment", error.getMessage());
		}
	};
	/**
	 * Handles the reply to HomeApi.AddResume. It parses the created Resume and hands it to
	 * ResumeInfoActivity with request code 2.
	 */
	AsyncHttpResponseHandler mResumeHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
			Resume resume = Resume.parse(new ByteArrayInputStream(responseBody));
			Intent intent = new Intent();
			intent.setClass(getActivity(), ResumeInfoActivity.class);
			intent.putExtra("resume", resume);
			startActivityForResult(intent, 2);
		};

		@Override
		public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
			T.showShort(getActivity(), "创建简历失败,请稍候再试");
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_job_detail, container, false);
		// Callers must put the job under "compJob", as onClick does for related cards. init must
		// run before jobValid because the handlers write to views that init looks up.
		compJob = (CompJob) getArguments().getSerializable("compJob");
		init(view);
		if (AppContext.instance().isLogin()) {
			// Only logged-in users ask for favorite and applied state; the reply arrives in
			// jobValidHandler.
			HomeApi.jobValid(AppContext.instance().getLoginInfo().getUid(), compJob.getId(), jobValidHandler);
		}
		return view;
	}

	/**
	 * Stores param under ARGUMENT. onCreateView reads only the "compJob" key from the arguments.
	 */
	public static JobDetailFragment newInstance(String param) {
		Bundle bundle = new Bundle();
		bundle.putString(ARGUMENT, param);
		JobDetailFragment f = new JobDetailFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * 初始化页面控件
	 * 
	 * @param view
	 */
	private void init(View view) {
		TextView jobName = (TextView) view.findViewById(R.id.tv_job_name);
		TextView companyName = (TextView) view.findViewById(R.id.tv_company_name);
		jobFavor = (ImageView) view.findViewById(R.id.tv_job_favor);
		pubDate = (TextView) view.findViewById(R.id.tv_pubdate);
		TextView salary = (TextView) view.findViewById(R.id.tv_salary);
		TextView area = (TextView) view.findViewById(R.id.tv_area);
		TextView exp = (TextView) view.findViewById(R.id.tv_exp);
		TextView edu = (TextView) view.findViewById(R.id.tv_edu);
		TextView require = (TextView) view.findViewById(R.id.tv_job_require);
		applyForJob = (Button) view.findViewById(R.id.iv_apply_for_job);
		include1 = view.findViewById(R.id.job_detail_include1);
		include2 = view.findViewById(R.id.job_detail_include2);
		jobFavor.setOnClickListener(this);
		applyForJob.setOnClickListener(this);
		include1.setOnClickListener(this);
		include2.setOnClickListener(this);
		// With no job, the labels keep their layout text and no related-jobs request is sent, so
		// relatedJob stays null.
		if (compJob != null) {
			jobName.setText(compJob.getTitle());
			companyName.setText(compJob.getCompanyName());
			salary.setText(compJob.getSalary());
			area.setText(compJob.getWorkPlace());
			exp.setText(compJob.getLeastYear());
			edu.setText(compJob.getAcademicName());
			// The remark is rendered as HTML; a null remark becomes an empty string so fromHtml
			// gets a value.
			require.setText(Html.fromHtml(compJob.getRemark() == null ? "" : compJob.getRemark()));
			// Asks for jobs with the same industry function id, passing 1 and 2; relatedJobHandler
			// uses at most the first two rows.
			HomeApi.getJobsList(compJob.getIndustryFuncId(), 1, 2, relatedJobHandler);
		}

		User user = AppContext.instance().getLoginInfo();
		// A logged-in user of another type loses the favorite, label and apply controls. A user
		// who is not logged in still sees them, and tapping them opens login.
		if (AppContext.instance().isLogin() && !"PERS01".equals(user.getUserType())) {
			jobFavor.setVisibility(View.INVISIBLE);
			pubDate.setVisibility(View.INVISIBLE);
			applyForJob.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Copies six text fields of one job into a card. The parameter shadows the field compJob, so
	 * the card shows the related job.
	 */
	private void initRelatedJob(View include, CompJob compJob) {
		ImageView logoIv = (ImageView) include.findViewById(R.id.iv_comp_logo);
		TextView jobName = (TextView) include.findViewById(R.id.tv_job_name);
		TextView companyName = (TextView) include.findViewById(R.id.tv_company_name);
		TextView salary = (TextView) include.findViewById(R.id.tv_salary);
		TextView area = (TextView) include.findViewById(R.id.tv_area);
		TextView edu = (TextView) include.findViewById(R.id.tv_edu);
		TextView exp = (TextView) include.findViewById(R.id.tv_exp);
		TextView distanceTv = (TextView) include.findViewById(R.id.tv_distance);
		TextView pubDateTv = (TextView) include.findViewById(R.id.tv_pubdate);

		jobName.setText(compJob.getTitle());
		companyName.setText(compJob.getCompanyName());
		salary.setText(compJob.getSalary());
		area.setText(compJob.getWorkPlace());
		edu.setText(compJob.getAcademicName());
		exp.setText(compJob.getLeastYear());
	}

	@Override
	public void onClick(View v) {
		// Carries the tapped related job to a new detail screen under the same "compJob" key that
		// onCreateView reads.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_job_favor:
			favoritesJobs();
			break;
		// relatedJob is null until relatedJobHandler has the related jobs; a card tapped before does nothing
		case R.id.job_detail_include1:
			if (relatedJob != null) {
				// include2 is GONE when there are fewer than two rows, so get(1) is reached only
				// when a second row exists.
				bundle.putSerializable("compJob", relatedJob.get(0));
				UIHelper.showJobsDetailActivity(getActivity(), bundle, true);
			}
			break;
		case R.id.job_detail_include2:
			if (relatedJob != null) {
				bundle.putSerializable("compJob", relatedJob.get(1));
				UIHelper.showJobsDetailActivity(getActivity(), bundle, true);
			}
			break;
		case R.id.iv_apply_for_job:
			applyForJob();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends favorite or unfavorite depending on jobFavor's content description. The success
	 * handlers keep that description in step, so repeated taps toggle. Non-personal users get a
	 * toast, and logged-out users are sent to login.
	 */
	private void favoritesJobs() {

		AppContext ac = AppContext.instance();
		if (ac.isLogin()) {
			User user = ac.getLoginInfo();
			String favorDescription = jobFavor.getContentDescription().toString();
			if ("PERS01".equals(user.getUserType())) {
				if (!"取消收藏".equals(favorDescription)) {
					HomeApi.favoritesJobs(user.getUid(), compJob.getId(), favorJobsHandler);
				} else {
					HomeApi.unfavoritesJobs(user.getUid(), compJob.getId(),unfavorJobsHandler);
				}
			} else {
				AppContext.showToastShort("不是个人用户，不能收藏职位");
			}

		} else {
			UIHelper.showLoginActivity(getActivity());
		}
	}

	private void applyForJob() {
		AppContext ac = AppContext.instance();
		if (ac.isLogin()) {
			User user = ac.getLoginInfo();
			if ("PERS01".equals(user.getUserType())) {
				// jobValidHandler sets this text when the server reports the job as applied, which
				// blocks sending another request.
				if (!"职位已申请".equals(applyForJob.getText().toString())) {
					HomeApi.getPersonJobByUserId(user.getUid(), personJobsHandler);
				}
			} else {
				AppContext.showToastShort("不是个人用户，不能申请职位");
			}
		} else {
			UIHelper.showLoginActivity(getActivity());
		}

	}

	/**
	 * A single adapter is shared by every selection dialog, so rows and the selected position
	 * carry over between dialogs.
	 */
	final MyAdapter adapter = new MyAdapter();
	/**
	 * Handles the user's job-intention rows. With rows, it shows a single-choice list; with none,
	 * it offers to create a resume. OK then applies with the chosen row or creates the resume.
	 */
	private AsyncHttpResponseHandler personJobsHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The page was left before the reply came; there is no screen for the dialog.
			if (getActivity() == null) {
				return;
			}
			PersonJobList data = PersonJobList.parse(new ByteArrayInputStream(responseBody));
			CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
			// Final so that the OK listener below can read which branch was taken.
			final boolean hasResumeSnapshot;
			if (data != null && data.getRows().size() != 0) {
				dialog.setTitle("请选择求职信息");
				hasResumeSnapshot = true;
				adapter.set_items(data.getRows());
				ListView listview = new ListView(getActivity());
				listview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
				listview.setDivider(null);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// personJob records the choice for the OK button. updateView must run
						// before setSelect because it compares newSelect with the old select to
						// uncheck that row.
						personJob = (PersonJob) adapter.getItem(position);
						adapter.updateView(position);
						adapter.setSelect(position);
					}
				});
				adapter.setListView(listview);
				dialog.setContent(listview, 0);
			} else {
				hasResumeSnapshot=false;
				dialog.setMessage("目前还没有简历，是否去创建简历！");
			}
			dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					User user = AppContext.instance().getLoginInfo();
					if (hasResumeSnapshot) {
						// With no tap, row 0 is used, which matches the adapter's initial select
						// of 0 shown as checked.
						if (personJob == null) {
							personJob = (PersonJob) adapter.getItem(0);
						}
						// Sends the user id, job id, chosen row's resume id and own id, and the
						// job's company id.
						HomeApi.applyForJob(user.getUid(), compJob.getId(), personJob.getResumeId(),
								personJob.getId(), compJob.getCompanyId(), applyForJobHandler);
					} else{
						// With no rows, OK creates a resume; mResumeHandler then opens it for
						// editing.
						HomeApi.AddResume(user.getUid(), mResumeHandler);
					}
				}
			});
			dialog.setNegativeButton(R.string.cancle, null); 
			dialog.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("FavorJobs", error.getMessage());
		}
	};

	/**
	 * Counts as success only when the reply text contains "true". Then it switches the icon,
	 * description and label to the favorited state; any other reply changes nothing and shows no
	 * toast.
	 */
	private AsyncHttpResponseHandler favorJobsHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String reply = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			if (reply != null && reply.contains("true")) {
				jobFavor.setContentDescription("取消收藏");
				jobFavor.setImageResource(R.drawable.favorites_after);
				pubDate.setText("取消收藏");
				AppContext.showToastShort("职位已收藏");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("FavorJobs", error.getMessage());
			AppContext.showToastShort("职位收藏失败");
		}
	};

	/**
	 * Mirrors favorJobsHandler. A "true" reply restores the description "收藏此职位", which
	 * favoritesJobs treats as not favorited.
	 */
	private AsyncHttpResponseHandler unfavorJobsHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String reply = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			if (reply != null && reply.contains("true")) {
				jobFavor.setContentDescription("收藏此职位");
				jobFavor.setImageResource(R.drawable.favorites_before);
				pubDate.setText("收藏");
				AppContext.showToastShort("以取消收藏职位");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("unFavorJobs", error.getMessage());
			AppContext.showToastShort("取消收藏失败");
		}
	};

	/**
	 * A reply without "true" counts as a refusal. Transport failures show the HTTP status code
	 * instead.
	 */
	private AsyncHttpResponseHandler applyForJobHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String reply = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			if (reply != null && reply.contains("true")) {
				AppContext.showToastShort("职位申请成功");
			} else {
				AppContext.showToastShort("申请职位失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("FavorJobs", error.getMessage());
			AppContext.showToastShort("操作失败" + statusCode);
		}
	};

	/**
	 * Parses the JSON reply into a map and reads the two Boolean flags. A true flag switches the
	 * favorite controls or the apply button text; a false flag leaves the layout state.
	 */
	private AsyncHttpResponseHandler jobValidHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String reply = FileUtils.readInStream(new ByteArrayInputStream(responseBody));
			Map<String, Object> map = JacksonUtil.jsonToMap(reply);
			if (map != null) {
				Boolean isFavoriteJob = (Boolean) map.get("isFavoriteJob");
				Boolean isApplyForJob = (Boolean) map.get("isApplyForJob");
				if (isFavoriteJob) {
					jobFavor.setContentDescription("取消收藏");
					jobFavor.setImageResource(R.drawable.favorites_after);
					pubDate.setText("取消收藏");
				}
				if (isApplyForJob) {
					applyForJob.setText("职位已申请");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			TLog.log("jobValidHandler", error.getMessage());
		}
	};

	/**
	 * Re-asks the server for favorite and applied state. It reads the login uid, so it requires a
	 * logged-in user and a non-null compJob.
	 */
	public void jobValid() {
		HomeApi.jobValid(AppContext.instance().getLoginInfo().getUid(), compJob.getId(), jobValidHandler);
	}

	/**
	 * Row picked in the apply dialog; null until a tap or the OK default.
	 */
	PersonJob personJob;

	/**
	 * A single-choice list of PersonJob rows with a radio button per row. select marks the chosen
	 * position, and getView and updateView keep the radio buttons matching it.
	 */
	class MyAdapter extends BaseAdapter {
		private List<PersonJob> _items = new ArrayList<PersonJob>();

		public void set_items(List<PersonJob> items) {
			this._items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public PersonJob getItem(int pos) {
			// pos must be within 0..getCount()-1, since List.get throws otherwise.
			return _items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DialogHolder holder;
			// Inflates a new row and caches its views in a tag holder; recycled rows reuse the
			// holder and are fully rebound below.
			if (convertView == null) {
				holder = new DialogHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_dialog, null, false);
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.divider = convertView.findViewById(R.id.list_divider);
				holder.checkIv = (RadioButton) convertView.findViewById(R.id.rb_select);
				convertView.setTag(holder);
			} else {
				holder = (DialogHolder) convertView.getTag();
			}
			holder.titleTv.setText(getItem(position).getTitle());
			// Only the last row hides its divider, so with 3 rows, positions 0 and 1 show it and 2
			// hides it. Both branches are needed because rows are recycled.
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			holder.checkIv.setVisibility(View.VISIBLE);
			// Set in both branches so a recycled row never keeps another row's checked state.
			if (select == position) {
				holder.checkIv.setChecked(true);
			} else {
				holder.checkIv.setChecked(false);
			}
			return convertView;
		}

		private class DialogHolder {
			public TextView titleTv;
			public RadioButton checkIv;
			public View divider;

		}

		public int getSelect() {
			return select;
		}

		public void setSelect(int select) {
			this.select = select;
		}

		private ListView mListView;

		public void setListView(ListView listView) {
			mListView = listView;
		}

		/**
		 * 更新选择项
		 * 
		 * @param newSelect
		 */
		public void updateView(int newSelect) {
			// Flips only the two affected on-screen radio buttons instead of rebinding the list.
			// The child index is the position minus the first visible position: with first visible
			// 3 and newSelect 5, the child index is 2. Rows off screen return null and are
			// skipped; getView later draws them from the updated select.
			if (mListView != null && newSelect != select) {
				int visiblePosition = mListView.getFirstVisiblePosition();
				View newSelectView = mListView.getChildAt(newSelect - visiblePosition);
				View oldSelectView = mListView.getChildAt(select - visiblePosition);
				if (newSelectView != null) {
					DialogHolder holder = (DialogHolder) newSelectView.getTag();
					if (holder != null) {
						holder.checkIv.setChecked(true);
					}
				}
				if (oldSelectView != null) {
					DialogHolder holder = (DialogHolder) oldSelectView.getTag();
					if (holder != null) {
						holder.checkIv.setChecked(false);
					}
				}
				setSelect(newSelect);
			}
		}

		/**
		 * Starts at 0, so the first row is drawn checked before any tap.
		 */
		private int select = 0;

	}
}
