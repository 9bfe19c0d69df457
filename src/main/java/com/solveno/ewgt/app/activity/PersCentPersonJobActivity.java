/*
 * Shows the user's own job-seeking posts in a JobPersonFragment and, once its data has loaded,
 * puts the entry count in the title. init() adds the fragment on a fresh start and schedules a
 * TimerTask every 600 ms. That task runs on the Timer's own thread and calls checkAdapter(). Once
 * the check passes, it posts a message to a Handler built on the UI thread, which formats the title
 * from getDataSize() and cancels the timer. onActivityResult hands an edited PersonJob back to the
 * same fragment.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.JobPersonFragment;
import com.solveno.ewgt.app.model.PersonJob;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 我的发布界面
 */
public class PersCentPersonJobActivity extends BaseActivity{

    /**
     * Looked up or created in init() and reused by the timer task, the Handler and
     * onActivityResult, so it must be set before any of them run.
     */
    private JobPersonFragment jobPersonFragment;
    /**
     * Creating the Timer also starts its background thread; cancel() in the Handler ends it.
     */
    private Timer timer = new Timer();
    private TextView title;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.pers_cent_personjob;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attent_record;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        title = (TextView) findViewById(R.id.attent_title);
        // Placeholder title kept until the Handler replaces it with the count.
        title.setText("加载中");
        //获取actionbar的保存button
        TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
        actionbar_save.setVisibility(View.GONE);
        jobPersonFragment = (JobPersonFragment) fm.findFragmentById(R.id.attention_fragment);
        // After recreation the FragmentManager restores the fragment itself, so a new one is added
        // only when there is no saved state and none is found; otherwise two would share the
        // container.
        if(savedInstanceState == null && jobPersonFragment == null){
            jobPersonFragment = JobPersonFragment.newInstance(null);
            fm.beginTransaction().add(R.id.attention_fragment,jobPersonFragment).commit();
        }

        // Built during init() on the UI thread, so handleMessage runs there and may touch the
        // title view, which the Timer thread must not do.
        final Handler myHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The code only has to equal the one sent by the timer task below; other messages
                // are ignored.
                if(msg.what == 0x1233) {
                    // 数据加载完成后在标题中显示条数
                    title.setText(String.format("我的求职(%s条)",jobPersonFragment.getDataSize()));
                    timer.cancel();
                }
            }
        };

        // Checks every 600 ms until the list has loaded; the handler then cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(jobPersonFragment.checkAdapter()){
                    myHandler.sendEmptyMessage(0x1233);
                }
            }
        },600,600);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, such as when the started activity finishes without setting a result, is
        // ignored; resultCode is not checked.
        if (null != data) {
            switch (requestCode) {
                case 1:// 求职者是否发布求职信息
                    // Reads the "personjob" extra and casts it; modifyItem then updates the
                    // matching row in the fragment's list.
                    PersonJob personJob = (PersonJob) data.getExtras().get("personjob");
                    jobPersonFragment.modifyItem(personJob);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so no options menu opens; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // always eat it!
        }
        return super.onKeyDown(keyCode, event); // 系统默认处理方式
    }
}
