/*
 * Shows a candidate's resume from the "resume" extra and lets the logged-in company invite that
 * candidate to an interview. The action-bar button loads the company's jobs through jobsHandler.
 * That handler opens a dialog listing the jobs in MyAdapter, or offers to create a job when there
 * are none. The dialog's OK button starts either the message editor with the chosen job or the
 * job-creation screen, both under request 100. onActivityResult then sends the invite with the
 * returned text, and handler reports the server's true/false answer. compJob is the state shared
 * along this path: a row tap sets it, or OK defaults it to row 0, and the invite reads it.
 */
package com.solveno.ewgt.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ResumePreviewFragmet;
import com.solveno.ewgt.app.model.CompFavorite;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.CommonDialog;
import com.solveno.ewgt.app.ui.DialogHelper;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InterFaceActivity extends BaseActivity {


    /**
     * Company-side record from the "compFavorite" extra; it is passed unchanged to
     * HomeApi.inviteForJob.
     */
    private CompFavorite compFavorite;
    /**
     * Job chosen in the jobs dialog, written by row taps or by the OK default and read in
     * onActivityResult. It stays set across later openings of the dialog.
     */
    private CompJob compJob;


    /**
     * Handles the invite reply. The body is read as text and parsed with Boolean.parseBoolean, so
     * only "true" (in any case) counts as sent. Any other text, including an empty body, is shown
     * as an already-sent invite. A read error is passed to onFailure so the user still sees the
     * failure toast.
     */
    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                String body = FileUtils.readInStream(new ByteArrayInputStream(bytes));
                boolean result = Boolean.parseBoolean(body);
                if (result){
                // A successful invite closes this screen.
                onBackPressed();
                    T.showShort(InterFaceActivity.this,"发送面试邀请成功");
                }else {
                    T.showShort(InterFaceActivity.this,"已经发送过邀请,不用重复发送");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode,headers,bytes,e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            T.showShort(InterFaceActivity.this,"发送面试邀请失败");

        }
    };
    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }




    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The resume extra is only handed to the preview fragment; this activity keeps no
        // reference to it.
        Resume resume = (Resume) getIntent().getSerializableExtra("resume");
        compFavorite = (CompFavorite) getIntent().getSerializableExtra("compFavorite");
        final FragmentManager fm = getSupportFragmentManager();
        // Reuses a preview fragment the FragmentManager already holds, for example after the
        // activity is recreated, so a second copy is not added to the container.
        ResumePreviewFragmet preview = (ResumePreviewFragmet) fm.findFragmentById(R.id.id_fragmentContainer);
        if (preview == null) {
            preview = ResumePreviewFragmet.newInstance(resume);
            fm.beginTransaction().add(R.id.id_fragmentContainer, preview).commit();
        }

        TextView inter = (TextView) findViewById(R.id.actionbar_save);
        inter.setText("邀请面试");
        inter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The company id comes from the login info's getSsdw(); jobsHandler receives the
                // reply and builds the job dialog.
                HomeApi.getJobsListByCompId(AppContext.instance().getLoginInfo().getSsdw(), jobsHandler);
            }

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is shared by EditMessageActivity and
        // ContentJobActivity, so a result carrying data from either one triggers the invite.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            // The text under "back" is the invite message returned by the opened screen.
            String message = data.getExtras().getString("back");
            HomeApi.inviteForJob(compFavorite, message, AppContext.instance().getLoginUid(), compJob.getId(), handler);
        }
    }


    /**
     * A single adapter is reused for every jobs dialog, so its selected index carries over from
     * one dialog to the next.
     */
    final MyAdapter adapter = new MyAdapter();

    private AsyncHttpResponseHandler jobsHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            // Parses the job list; a null result or empty rows select the no-jobs mode below.
            final CompJobList data = CompJobList.parse(new ByteArrayInputStream(bytes));

            final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(InterFaceActivity.this);

            // hasJobs records which of the two dialog modes was built, so the shared OK button knows
            // whether to go to the message screen or the job-creation screen.
            final boolean hasJobs;

            if (data != null && data.getRows().size() != 0) {
                dialog.setTitle("请选择职位信息");
                hasJobs = true;
                adapter.set_items(data.getRows());
                ListView listview = new ListView(InterFaceActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                listview.setLayoutParams(params);
                listview.setDivider(null);
                listview.setAdapter(adapter);

                // A tap records the job, flips the radio buttons of the visible rows through
                // updateView, then stores the index, which updateView has already stored when it
                // changed.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        compJob = adapter.getItem(position);
                        adapter.updateView(position);
                        adapter.setSelect(position);
                    }
                });

                adapter.setListView(listview);

                dialog.setContent(listview, 0);

            } else {
                dialog.setMessage("目前还没有职位，是否去创建职位！");
                hasJobs = false;
            }

            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 未选择时默认第一个职位
                    if (compJob == null && hasJobs) {
                        compJob = adapter.getItem(0);
                    }
                    dialog.dismiss();
                    if (hasJobs) {
                        Intent intent = new Intent();
                        intent.putExtra("comjob",compJob);
                        intent.setClass(InterFaceActivity.this,EditMessageActivity.class);
                        // The chosen job is passed under "comjob"; the reply comes back to
                        // onActivityResult under request 100.
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(InterFaceActivity.this,ContentJobActivity.class);
                        startActivityForResult(intent,100);
                    }

                }
            });

            // Cancel passes no listener, so no code here runs and compJob keeps whatever value it
            // had.
            dialog.setNegativeButton(R.string.cancle, null);
            dialog.show();


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // A failed job-list request is only logged; the user sees no dialog or toast.
            TLog.log("FavorJobs", throwable.getMessage());
        }
    };

   /**
    * Adapter for the jobs dialog: one row per CompJob with a title, a divider and a radio button,
    * where only the row at index select is checked.
    */
   class MyAdapter extends BaseAdapter
   {
       private List<CompJob> _items = new ArrayList<CompJob>();
       private ListView mListView;

       /**
        * The checked row, 0 until a row is tapped (OK then takes row 0).
        */
       private int select = 0;

       /**
        * Replaces the list reference rather than copying it, then redraws the rows.
        */
       public void set_items(List<CompJob> items)
       {
           _items = items;
           notifyDataSetChanged();
       }
       public void setListView(ListView listView)
       {
           mListView = listView;
       }
       @Override
       public int getCount()
       {
           return _items.size();
       }

       @Override
       public CompJob getItem(int position)
       {
           return _items.get(position);
       }

       @Override
       public long getItemId(int position)
       {
           // Ids are positions, so they change when the list is replaced.
           return position;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent)
       {
           final DialogHolder holder;
           // Rows are inflated once and their views cached in a DialogHolder tag; recycled rows
           // reuse that holder.
           if (null == convertView)
           {
               holder = new DialogHolder();

               convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_dialog,
                       null, false);
               holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
               holder.divider = (View) convertView.findViewById(R.id.list_divider);
               holder.checkIv = (RadioButton) convertView.findViewById(R.id.rb_select);

               convertView.setTag(holder);
           }
           else
           {
               holder = (DialogHolder) convertView.getTag();
           }

           CompJob job = getItem(position);
           holder.titleTv.setText(job.getTitle());



           // The last row hides its divider and every other row shows it, which also resets a
           // recycled row that was last before. For 3 jobs, rows 0 and 1 show a divider and row 2
           // does not.
           if (position == getCount() - 1)
           {
               holder.divider.setVisibility(View.GONE);
           }
           else
           {
               holder.divider.setVisibility(View.VISIBLE);
           }

               holder.checkIv.setVisibility(View.VISIBLE);
               // Checked state is set on every bind so a recycled row does not keep another row's
               // check.
               if (select == position)
               {
                   holder.checkIv.setChecked(true);
               }
               else
               {
                   holder.checkIv.setChecked(false);
               }

           return convertView;
       }

       /**
        * 根据值, 刷新已经选中的项
        * @param itemIndex
        */
       public void updateView(int itemIndex)
       {
           // Without a list there are no row views to update, and select is left unchanged.
           if (mListView == null)
           {
               return;
           }

           // Tapping the already selected row skips all of this. Only rows on screen have child
           // views, so a data index becomes a child index by subtracting the first visible
           // position. For example, with row 3 first on screen, select 5 and a tap on row 7, child
           // 4 is checked and child 2 is unchecked. Off-screen rows give null and are skipped;
           // getView sets them correctly when they scroll in.
           if (itemIndex != select)
           {
               int visiblePosition = mListView.getFirstVisiblePosition();

               final View newCheckedView = mListView.getChildAt(itemIndex - visiblePosition);
               final View oldCheckedView = mListView.getChildAt(select - visiblePosition);

               DialogHolder newTag;
               if (null != newCheckedView)
               {
                   newTag = (DialogHolder) newCheckedView.getTag();
                   if (null != newTag)
                   {
                       newTag.checkIv.setChecked(true);
                   }
               }

               DialogHolder oldTag;
               if (null != oldCheckedView)
               {
                   oldTag = (DialogHolder) oldCheckedView.getTag();
                   if (null != oldTag)
                   {
                       oldTag.checkIv.setChecked(false);
                   }
               }

               setSelect(itemIndex);
           }
       }

       public int getSelect()
       {
           return select;
       }

       public void setSelect(int select)
       {
           this.select = select;
       }

       /**
        * Cached row views, stored as each row's tag.
        */
       private class DialogHolder
       {
           public TextView titleTv;
           public View divider;
           public RadioButton checkIv;
       }
   }
}
