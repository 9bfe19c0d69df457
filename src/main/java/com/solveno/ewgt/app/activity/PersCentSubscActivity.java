/*
 * Lists subscribed job entries in a ListViewForScrollView via a SimpleAdapter and shows their
 * count in a prompt line. The title text comes from the "persCentTitle" extra of the starting
 * Intent. The rows come from getData(), which builds them in code rather than loading them.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 我的订阅
 */
public class PersCentSubscActivity extends PersCentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pers_cent_mess;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        final Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        // If the extra is missing, getStringExtra returns null and the title is set to null text.
        title.setText(intent.getStringExtra("persCentTitle"));

        List<Map<String, Object>> list = getData();
        TextView msgPrompt = (TextView) findViewById(R.id.message_prompt);
        StringBuilder strb = new StringBuilder(32);
        // The count is the list size, so with the two rows from getData() the prompt reads
        // "我的订阅(2条)".
        strb.append("我的订阅(").append(list.size()).append("条)");
        msgPrompt.setText(strb.toString());
        // The key array and the id array are matched by position: key i fills view id i in each
        // row of fragment_pers_cent_subsc_item, so both arrays must keep the same order and
        // length, seven each here.
        SimpleAdapter adapter = new SimpleAdapter(this,
                list, R.layout.fragment_pers_cent_subsc_item,
                new String[] {"mess_title", "mess_comp_name", "mess_salary", "mess_city", "mess_educ", "mess_dist", "mess_date"},
                new int[] {R.id.mess_title, R.id.mess_comp_name, R.id.mess_salary, R.id.mess_city, R.id.mess_educ, R.id.mess_dist, R.id.mess_date});

        ListViewForScrollView lv = (ListViewForScrollView) findViewById(R.id.pers_mess_list_v);
        lv.setAdapter(adapter);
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
     * Returns two rows with fixed field values, one map per row, keyed with the same names the
     * adapter binds.
     */
    private List<Map<String, Object>> getData(){
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mess_title", "Java高级工程师");
        map.put("mess_comp_name", "云南金峰科技有限公司");
        map.put("mess_salary", "5K-6.5K/月");
        map.put("mess_city", "昆明市");
        map.put("mess_educ", "大专");
        map.put("mess_dist", "<2.6km");
        map.put("mess_date", "2015-04-24 10:12:45");
        list.add(map);

        // A new map is needed for the second row; reusing the first map would overwrite its values
        // and make both rows show the second entry.
        map = new HashMap<String, Object>();
        map.put("mess_title", "系统架构师");
        map.put("mess_comp_name", "昆明金翘科技有限公司");
        map.put("mess_salary", "6K-8.5K/月");
        map.put("mess_city", "昆明市");
        map.put("mess_educ", "本科");
        map.put("mess_dist", "<1.9km");
        map.put("mess_date", "2015-04-24 10:12:45");
        list.add(map);

        return list;
    }
}
