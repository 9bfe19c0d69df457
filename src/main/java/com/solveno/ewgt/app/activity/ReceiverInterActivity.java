/*
 * Shows the received interview invitations in a `ReceiveInterFragment` and fills in the title once
 * their count is known. The title reads a loading placeholder until a timer sees that the
 * fragment's list is ready. The message is then posted to a main-thread handler, which writes the
 * count into the title and stops the timer. The timer is also cancelled in `onDestroy`, so polling
 * ends when the screen closes even if the list never loaded.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ReceiveInterFragment;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiverInterActivity extends BaseActivity  {
    private ReceiveInterFragment receiveInterFragment;
    private TextView title;
    /**
     * Polls for the fragment's data. One `Timer` can't be rescheduled after `cancel`, so each
     * instance of this screen polls only once.
     */
    private Timer timer = new Timer();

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

        // 标题栏
        setActionBarTitle("面试邀请");

        title = (TextView) findViewById(R.id.attent_title);
        title.setText("加载中");

        receiveInterFragment = (ReceiveInterFragment)fm.findFragmentById(R.id.attention_fragment);
        if (savedInstanceState == null && receiveInterFragment == null) {
            receiveInterFragment = new ReceiveInterFragment();
            fm.beginTransaction().add(R.id.attention_fragment, receiveInterFragment).commit();
        }
        // Created on the main thread in `init`, so `handleMessage` runs on the main thread where
        // views may be changed.
        final Handler myHandler = new Handler() {
            public void handleMessage (Message msg) {   //处理消息
                switch(msg.what){

                    case 0x1234:
                        if(msg.what == 0x1234){
                            // Stopping the timer after the first update keeps the title from being
                            // rewritten every 600 ms.
                            title.setText(String.format("我收到的邀请(%s条)",receiveInterFragment.getDataSize()));
                            timer.cancel();
                        }
                        break;
                }
            }
        };
        // A check runs every 600 ms on the timer thread; once the fragment's list has loaded, the
        // handler updates the title on the main thread and cancels the timer.
        timer.schedule(new TimerTask(){
            public void run() {
                if(receiveInterFragment.checkAdapter()) myHandler.sendEmptyMessage(0x1234);
            }
        }, 600, 600);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling task so it no longer runs after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the menu key; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU?true:super.onKeyDown(keyCode, event);
    }
}
