/*
 * Shows a job seeker's resume, passed in as a PersonJob, and lets a company user send that person
 * an interview invitation. init reads the "data" bundle, and initData fills the text views and
 * starts two independent requests whose handlers fill the education and experience lists. The
 * invite button starts a chain: inviteForJob fetches the company's jobs, jobsHandler shows a
 * chooser dialog backed by MyAdapter, and OK opens a message screen with request code 100.
 * onActivityResult then sends the invitation and inviteHandler reports the outcome. The compJob
 * field is the state shared along that chain: the dialog sets it and onActivityResult reads it.
 */
package com.solveno.ewgt.app.activity;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.CompFavorite;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.PeopinfoEducation;
import com.solveno.ewgt.app.model.PeopinfoEducationList;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.model.PersonExpeList;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.ui.CommonDialog;
import com.solveno.ewgt.app.ui.DialogHelper;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.StringUtils;
import com.solveno.ewgt.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class PersonJobDetailActivity extends BaseActivity {
	private TextView name, title, sex, age, edu, qiwangzhiwei, gongzuojingyan,
			qiwangyuexing, xueli, qiuzhidiqu, xianjuzhudi, jobRequire;
	private ListView jobExp, jobEdu, skill;
	private EduAdapter eduAdapter;
	private ExpAdapter expAdapter;
	private Button invitation;
	private PersonJob personJob;
	/**
	 * Job chosen in the dialog. It is set by a list click, or set to the first job when OK is
	 * pressed with nothing chosen. onActivityResult reads its id for the invitation.
	 */
	private CompJob compJob;
	/**
	 * HTML template with three %s slots, filled in order with cellphone, contact name and email,
	 * then rendered through Html.fromHtml in initData.
	 */
	private String jobRequireTempl = "<div>联系电话:<span style='margin-left:20px;'>%s</span></div>"
			+ "<div>联 系 人:<span style='margin-left:20px;'>%s</span></div>"
			+ "<div>电子邮件:<span style='margin-left:20px;'>%s</span></div>";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_person_job_detail;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setActionBarTitle("我要招人");
		// If the "data" bundle is missing, personJob stays null and initData leaves every view
		// empty and starts no requests.
		Bundle bundle = getIntent().getBundleExtra("data");// 读取Bundle
		if (bundle != null) {
			personJob = (PersonJob) bundle.getSerializable("personJob");
		}

		initView();
		initData();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.tv_person_job_name);
		title = (TextView) findViewById(R.id.tv_person_job_title);
		sex = (TextView) findViewById(R.id.tv_person_job_sex);
		age = (TextView) findViewById(R.id.tv_person_job_age);
		edu = (TextView) findViewById(R.id.tv_person_job_edu);

		qiwangzhiwei = (TextView) findViewById(R.id.tv_qiwangzhiwei);
		gongzuojingyan = (TextView) findViewById(R.id.tv_gongzuojingyan);
		qiwangyuexing = (TextView) findViewById(R.id.tv_qiwangyuexing);
		xueli = (TextView) findViewById(R.id.tv_xueli);
		qiuzhidiqu = (TextView) findViewById(R.id.tv_qiuzhidiqu);
		xianjuzhudi = (TextView) findViewById(R.id.tv_xianjuzhudi);
		jobRequire = (TextView) findViewById(R.id.tv_job_require);
		jobExp = (ListView) findViewById(R.id.tv_person_job_exp_list);
		jobEdu = (ListView) findViewById(R.id.tv_person_job_edu_list);
		skill = (ListView) findViewById(R.id.tv_person_job_skill_list);
		eduAdapter = new EduAdapter(this);
		expAdapter = new ExpAdapter(this);
		jobEdu.setAdapter(eduAdapter);
		jobExp.setAdapter(expAdapter);
		invitation = (Button) findViewById(R.id.btn_invitation);
		invitation.setOnClickListener(this);

		User user = AppContext.instance().getLoginInfo();
		// Users of type "PERS01" can't invite. INVISIBLE hides the button but keeps its space in
		// the layout.
		if (user != null && "PERS01".equals(user.getUserType())) {
			invitation.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invitation:
			inviteForJob();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only with a logged-in user. It requests the jobs of the login's company (getSsdw), and
	 * jobsHandler turns the response into the job chooser dialog.
	 */
	private void inviteForJob() {
		User user = AppContext.instance().getLoginInfo();
		if (user != null) {
			HomeApi.getJobsListByCompId(
					AppContext.instance().getLoginInfo().getSsdw(),
					jobsHandler);
		}
	}

	private void initData() {
		if (personJob != null) {
			Resume resume = personJob.getResume();
			name.setText(resume.getName());
			title.setText(personJob.getTitle());
			sex.setText(resume.getGender());

			// Age counts only years: the current year minus the first four characters of the
			// birthday. Before this year's birthday the shown age is one more than the exact age.
			// An empty birthday shows 0.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);

			String birthday = resume.getBirthday();
			int years = 0;
			if (!StringUtils.isEmpty(birthday)) {
				int birthYear = Integer.parseInt(birthday.substring(0, 4));
				years = year - birthYear;
			}

			age.setText(String.valueOf(years));
			edu.setText(resume.getAcademicName());

			qiwangzhiwei.setText(resume.getExpectPost());
			gongzuojingyan.setText(resume.getWorkExp());
			qiwangyuexing.setText(resume.getPay());
			xueli.setText(resume.getAcademicName());
			qiuzhidiqu.setText(resume.getWorkingPlace());
			xianjuzhudi.setText(resume.getAddress());
			// An empty email is replaced by "" so the template never shows a missing value.
			// Cellphone and name go in as they are.
			jobRequire
					.setText(Html.fromHtml(String.format(jobRequireTempl,
							resume.getCellphone(), resume.getName(),
							StringUtils.isEmpty(resume.getEmail()) ? "" : resume
									.getEmail())));
			// 学校经历
			HomeApi.getEducations(resume.getId(), educationsHandler);
			// 工作经验
			HomeApi.getPersonExpe(resume.getId(), expeHandler);
		}
	}

	/**
	 * Parses the response rows and replaces the education list. Failures are ignored, so the list
	 * stays empty.
	 */
	private AsyncHttpResponseHandler educationsHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			PeopinfoEducationList pel = PeopinfoEducationList.parse(
					new ByteArrayInputStream(responseBody));
			List<PeopinfoEducation> list = pel.getRows();
			eduAdapter.setData(list);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable error) {
		}
	};

	/**
	 * Same pattern for work experience: the parsed rows replace the list's data, and a failure
	 * leaves it unchanged.
	 */
	private AsyncHttpResponseHandler expeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			PersonExpeList pel = PersonExpeList.parse(
					new ByteArrayInputStream(responseBody));
			List<PersonExpe> list = pel.getRows();
			expAdapter.setData(list);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable error) {
		}
	};

	/**
	 * Fires when a screen started with code 100 returns RESULT_OK with data. The "back" extra is
	 * the invitation text. A CompFavorite holding the login's company id and this personJob is
	 * sent along with the chosen compJob's id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && requestCode == 100
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String message = bundle.getString("back");// 读出数据

			CompFavorite compFavorite = new CompFavorite();
			compFavorite.setComId(AppContext.instance().getLoginInfo()
					.getSsdw());
			compFavorite.setJobPerson(personJob);

			HomeApi.inviteForJob(compFavorite, message,
					AppContext.instance().getLoginUid(),
					compJob.getId(), inviteHandler);
		}

	}

	/**
	 * Reads the response body as text. Boolean.parseBoolean gives true only for "true" in any
	 * letter case, so any other body shows the "already invited" toast. A parsing exception goes
	 * to onFailure and shows the failure toast.
	 */
	private AsyncHttpResponseHandler inviteHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String json = FileUtils.readInStream(new ByteArrayInputStream(
						responseBody));
				boolean result = Boolean.parseBoolean(json);
				if (result) {
					AppContext.showToastShort("发送面试邀请成功");
				} else {
					AppContext.showToastShort("已经发送过邀请, 不用重复发送");
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable error) {
			AppContext.showToastShort("发送面试邀请失败");
		}
	};

	/**
	 * One adapter is shared by the dialog list, its click listener and the OK handler. It is
	 * reused each time the dialog opens, and set_items does not reset select, so the last checked
	 * index carries over.
	 */
	final MyAdapter adapter = new MyAdapter();

	/**
	 * A null or empty job list gives a plain message dialog offering to create a job. Otherwise a
	 * single-choice ListView becomes the dialog content.
	 */
	private AsyncHttpResponseHandler jobsHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			CompJobList data = CompJobList.parse(new ByteArrayInputStream(
					responseBody));
			CommonDialog dialog = DialogHelper
					.getPinterestDialogCancelable(PersonJobDetailActivity.this);
			// This flag is final so the OK listener below can read it. It decides both the default
			// pick and which screen opens next.
			final boolean hasJobs;
			if (data == null || data.getRows().size() == 0) {
				dialog.setMessage("目前还没有职位，是否去创建职位！");
				hasJobs = false;
			} else {
				dialog.setTitle("请选择职位信息");
				adapter.set_items(data.getRows());
				ListView listview = new ListView(PersonJobDetailActivity.this);
				listview.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				listview.setDivider(null);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stores the clicked job, then updates the radio buttons in place through
						// updateView instead of redrawing the whole list.
						compJob = adapter.getItem(position);
						adapter.updateView(position);
						adapter.setSelect(position);
					}

				});
				adapter.setListView(listview);
				dialog.setContent(listview, 0);
				hasJobs = true;
			}
			dialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 未选择时默认第一个职位
							if (compJob == null && hasJobs) {
								// With nothing clicked, select is still 0 and row 0 shows as
								// checked, so defaulting to item 0 matches what the user sees.
								compJob = adapter.getItem(0);
							}
							dialog.dismiss();
							if (hasJobs) {
								Intent intent = new Intent();
								intent.putExtra("comjob", compJob);
								intent.setClass(PersonJobDetailActivity.this,
										EditMessageActivity.class);
								// Request code 100 is the one onActivityResult checks for.
								PersonJobDetailActivity.this.startActivityForResult(
										intent, 100);
							} else {
								// 到职位创建界面
								Intent intent = new Intent(PersonJobDetailActivity.this,
										ContentJobActivity.class);
								// The job-creation screen also uses code 100, so its OK result
								// goes through the same invitation path.
								PersonJobDetailActivity.this.startActivityForResult(
										intent, 100);
							}
						}
					});
			dialog.setNegativeButton(R.string.cancle, null);
			dialog.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
				Throwable error) {
			TLog.log("FavorJobs", error.getMessage());
		}
	};

	/**
	 * Single-choice adapter for the job dialog. select holds the index whose RadioButton is
	 * checked, and mListView lets updateView reach the rows on screen.
	 */
	class MyAdapter extends BaseAdapter {

		private ListView mListView;
		private int select = 0;

		public MyAdapter() {
			_items = new ArrayList<CompJob>();
		}

		private List<CompJob> _items;

		public void set_items(List<CompJob> _items) {
			this._items = _items;
			notifyDataSetChanged();
		}

		public void setListView(ListView listView) {

			mListView = listView;
		}

		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public CompJob getItem(int position) {
			return _items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a DialogHolder stored as the view tag. The last row hides its
		 * divider: with 3 jobs, only row 2 has none. Each row's radio is checked only when its
		 * position equals select.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DialogHolder vh = null;
			if (null == convertView) {
				vh = new DialogHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.list_cell_dialog, null, false);
				vh.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				vh.divider = convertView.findViewById(R.id.list_divider);
				vh.checkIv = (RadioButton) convertView.findViewById(R.id.rb_select);
				convertView.setTag(vh);
			} else {
				vh = (DialogHolder) convertView.getTag();
			}
			CompJob job = getItem(position);
			vh.titleTv.setText(job.getTitle());

			if (position == getCount() - 1)
				vh.divider.setVisibility(View.GONE);
			else
				vh.divider.setVisibility(View.VISIBLE);
			vh.checkIv.setVisibility(View.VISIBLE);
			if (select == position) {
				vh.checkIv.setChecked(true);
			} else {
				vh.checkIv.setChecked(false);
			}

			return convertView;
		}

		/**
		 * Flips the checked state on the visible rows only, without notifyDataSetChanged. The
		 * child index is the item position minus the first visible position: with first visible 2,
		 * item 5 is child 3. Rows scrolled off screen return null and get the right state from
		 * getView later, because select is updated at the end. Nothing happens without a list or
		 * when the same item is clicked again.
		 */
		public void updateView(int itemIndex) {
			if (mListView == null) {
				return;
			}
			if (itemIndex == select)
				return;
			int visiblePosition = mListView.getFirstVisiblePosition();
			View newView = mListView.getChildAt(itemIndex - visiblePosition);
			View oldView = mListView.getChildAt(select - visiblePosition);
			if (newView != null) {
				DialogHolder newHolder = (DialogHolder) newView.getTag();
				if (newHolder != null) {
					newHolder.checkIv.setChecked(true);
				}
			}
			if (oldView != null) {
				DialogHolder oldHolder = (DialogHolder) oldView.getTag();
				if (oldHolder != null) {
					oldHolder.checkIv.setChecked(false);
				}
			}
			setSelect(itemIndex);
		}

		public int getSelect() {
			return select;
		}

		public void setSelect(int select) {
			this.select = select;
		}

		private class DialogHolder {
			public TextView titleTv;
			public View divider;
			public RadioButton checkIv;
		}
	}

	/**
	 * Education list adapter. A null list becomes an empty one, so getCount and getItem never see
	 * null. Each row shows the school's name and time span in list_stu_info.
	 */
	class EduAdapter extends BaseAdapter {
		Context mContext;
		List<PeopinfoEducation> data;

		public EduAdapter(Context context) {
			mContext = context;
			data = new ArrayList<PeopinfoEducation>();
		}

		public void setData(List<PeopinfoEducation> list) {
			if (list == null) {
				data = new ArrayList<PeopinfoEducation>();
			} else {
				data = list;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PeopinfoEducation getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
					convertView, parent, R.layout.list_stu_info, position);
			PeopinfoEducation education = data.get(position);

			viewHolder.setText(R.id.list_yx_name, education.getCompName());
			viewHolder.setText(R.id.list_stu_date, education.getTimeQuantum());

			return viewHolder.getConvertView();
		}
	}

	/**
	 * Work experience adapter, built like EduAdapter. It uses the same row layout, showing the
	 * company name and time span.
	 */
	class ExpAdapter extends BaseAdapter {
		Context mContext;
		List<PersonExpe> data;

		public ExpAdapter(Context context) {
			mContext = context;
			data = new ArrayList<PersonExpe>();
		}

		public void setData(List<PersonExpe> list) {
			if (list == null) {
				data = new ArrayList<PersonExpe>();
			} else {
				data = list;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PersonExpe getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
					convertView, parent, R.layout.list_stu_info, position);
			PersonExpe expe = data.get(position);

			viewHolder.setText(R.id.list_yx_name, expe.getCompName());
			viewHolder.setText(R.id.list_stu_date, expe.getTimeQuantum());

			return viewHolder.getConvertView();
		}
	}

}
