/*
 * Favourites screen built on PersCentActivity: it loads the activity_news layout and sets the
 * action-bar title from the "persCentTitle" extra of the starting Intent. Clicks are ignored, and
 * the menu key is consumed so no options menu opens.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 我的收藏
 */
public class PersCentTreasActivity extends PersCentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        final Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        // A missing extra yields null, which is set as the title text.
        title.setText(intent.getStringExtra("persCentTitle"));
    }

    /**
     * Click events are accepted and ignored.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // always eat it!
        }
        return super.onKeyDown(keyCode, event); // 系统默认处理方式
    }

    /**
     * Always returns a new, empty list.
     */
    private List<Map<String, Object>> getData(){
        return new ArrayList<Map<String, Object>>();
    }
}
