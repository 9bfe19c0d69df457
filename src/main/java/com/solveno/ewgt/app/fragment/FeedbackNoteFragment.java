/*
 * Shows feedback notes as a two-sided conversation of chat bubbles, fetched page by page.
 * sendRequestData resets the search state and asks HomeApi.getFeedbackNote for mCurrentPage with
 * DEF_PAGE_SIZE entries. parseList builds the list through FeedbackNote.getEntityList, and the
 * adapter places each note on the left or right according to its direction. Tapping a note does
 * nothing.
 */
package com.solveno.ewgt.app.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.FeedbackNote;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class FeedbackNoteFragment extends BaseListFragment {

    protected static final String TAG = FeedbackNoteFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "feedback_note_lists_";

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                // The holder is built with the host activity as its context rather than the
                // parent's context.
                ViewHolder viewHolder = ViewHolder.get(FeedbackNoteFragment.this.getActivity(), convertView, parent,
                        R.layout.fragment_pers_cent_feedback_item, position);
                FeedbackNote note = (FeedbackNote) _data.get(position);
                viewHolder.setText(R.id.feddback_datetime, note.getCreateDate());
                viewHolder.setText(R.id.feddback_message_show, note.getNote());
                TextView textV = viewHolder.getView(R.id.feddback_message_show);
                LinearLayout ll = viewHolder.getView(R.id.note_item);
                LinearLayout noteBG = viewHolder.getView(R.id.note_bg);
                ImageView leftImg = viewHolder.getView(R.id.note_arrorw_left);
                ImageView rightImg = viewHolder.getView(R.id.note_arrorw_right);
                // Only the direction "M" goes left with a gray bubble, dark text and the left
                // arrow; any other value, null included, goes right with a blue bubble and white
                // text.
                if ("M".equals(note.getDirection())) {
                    ll.setGravity(Gravity.LEFT);
                    noteBG.setBackgroundResource(R.drawable.radius_bg_gray);
                    // Each branch sets gravity, background, layout params, both arrows and text
                    // color, so a recycled row from the other side is fully reset.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: the -2 on the arrow side pulls the bubble 2 pixels
                    // over the visible arrow, and the 20 keeps space on the far side.
                    lp.setMargins(-2, 0, 20, 0);
                    noteBG.setLayoutParams(lp);
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);
                    // The color is ARGB: 0xff333333 is opaque dark gray on the gray bubble, and
                    // 0xffffffff below is opaque white on the blue bubble.
                    textV.setTextColor(0xff333333);
                } else {
                    ll.setGravity(Gravity.RIGHT);
                    noteBG.setBackgroundResource(R.drawable.radius_bg_blue);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 0, -2, 0);
                    noteBG.setLayoutParams(lp);
                    leftImg.setVisibility(View.GONE);
                    rightImg.setVisibility(View.VISIBLE);
                    textV.setTextColor(0xffffffff);
                }
                return viewHolder.getConvertView();
            }
        };
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return FeedbackNote.getEntityList(is);
    }

    @Override
    protected void sendRequestData() {
        // 按当前页请求，每页条数与列表判断有无下一页所用的 DEF_PAGE_SIZE 一致
        this.initSearchState();
        HomeApi.getFeedbackNote(mCurrentPage, HomeApi.DEF_PAGE_SIZE, mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
