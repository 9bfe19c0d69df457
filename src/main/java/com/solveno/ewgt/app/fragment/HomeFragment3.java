/*
 * Builds a home screen grid from two parallel arrays, icons and lables, and sends each tapped cell
 * to a news list, a map screen or a search screen. onCreateView inflates the layout, and initView
 * binds the adapter and the item-click listener. The adapter reads both arrays by position, so the
 * arrays must keep the same length and order. The click handler looks up the drawable id at the
 * tapped position and switches on it, so a cell's action follows its icon rather than its index.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.SearchActivity;
import com.solveno.ewgt.app.ui.OtherGridView;
import com.solveno.ewgt.app.utils.UIHelper;

/**
 * 首页的Fragment */
public class HomeFragment3 extends Fragment implements View.OnClickListener {

    // 图标
    private Integer[] icons = {R.drawable.home4_zhaogongzuo, R.drawable.home4_zhaoren, R.drawable.home4_chuangyexinxi, R.drawable.home4_zhengcefagui,
            R.drawable.home4_banshizhinan, R.drawable.home4_gongzhongfuwujigou, R.drawable.home4_jiuyechuangyepeixun, R.drawable.home4_zixunzhongxin,R.drawable.bg
    };

    // 标签文字
    private String[] lables = {"找工作", "招人", "创业信息", "政策法规", "办事指南", "公众服务机构","就业创业培训","资讯中心",""};

    private ImageView chuangYe;

    private OtherGridView gridView;

    private ImageView vip;

    private ImageView zhaoRen;

    private ImageView zhaoGongZuo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_home3, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {


        gridView = (OtherGridView) v.findViewById(R.id.home3_other_grid_view);
        // The adapter takes its count and its cell contents from the icons and lables fields of
        // this fragment.
        gridView.setAdapter(new MyOtherGridViewAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has no header rows, so position indexes icons directly. The trailing
                // R.drawable.bg cell matches no case, so a tap on it does nothing.
                Integer icon = icons[position];
                switch (icon){
                    case R.drawable.home4_zixunzhongxin:
                        // Opens the news list with a category code, a sub-code, the screen title
                        // and a flag.
                        UIHelper.showNewsActivity(getActivity(), "zxzx", "zxzx-01", "资讯中心", true);
                        break;
                    case R.drawable.home4_jiuyechuangyepeixun:
                        UIHelper.showNewsActivity(getActivity(), "jycypx", "jycypx-01", "就业创业培训", true);
                        break;
                    case R.drawable.home4_gongzhongfuwujigou:
                        // Public service agencies open on a map screen rather than in a news list.
                        UIHelper.showGzfwjgMapActivity(getActivity());
                        break;
                    case R.drawable.home4_banshizhinan:
                        UIHelper.showNewsActivity(getActivity(), "bszn", "bszn-01", "办事指南", true);
                        break;
                    case R.drawable.home4_zhengcefagui:
                        UIHelper.showNewsActivity(getActivity(), "paction", "", "政策法规", true);
                        break;
                    case R.drawable.home4_chuangyexinxi:
                        UIHelper.showNewsActivity(getActivity(), "CYXX", "", "创业信息", true);
                        break;
                    case R.drawable.home4_zhaoren:
                        // Both hiring and job hunting go to the same search screen, told apart by
                        // the SearchActivity type constant.
                        UIHelper.showSearchActivity(getActivity(), SearchActivity.SEARCH_TYPE_ZR);
                        break;
                    case R.drawable.home4_zhaogongzuo:
                        UIHelper.showSearchActivity(getActivity(), SearchActivity.SEARCH_TYPE_ZGZ);
                        break;
                }
            }
        });
    }

    /**
     * Grid adapter whose items are the drawable ids in icons, each shown with the label at the
     * same index.
     */
    class MyOtherGridViewAdapter extends BaseAdapter {
        private Context context;

        public MyOtherGridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from icons alone, so lables needs at least as many entries or
            // getView throws ArrayIndexOutOfBoundsException.
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled view without a ViewHolder tag is treated like a missing one and inflated
            // again, so the cast below only ever sees a holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.home_grid_item, null);
                viewHolder = new ViewHolder(convertView);
                // 让ConvertVIew记录一个ViewHolder
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every call rebinds both the image and the text, because a recycled view still shows
            // the cell it held before.
            viewHolder.icon.setImageResource(icons[position]);
            viewHolder.lable.setText(lables[position]);
            return convertView;
        }
    }

    /**
     * Holds the two child views of a grid cell, so that findViewById runs once per inflated view
     * and not on every bind.
     */
    class ViewHolder {
        // 图片控件
        public ImageView icon;
        // 文本控件
        public TextView lable;

        public ViewHolder(View view) {
            // 初始化控件
            icon = (ImageView) view.findViewById(R.id.iv_item_icom);
            lable = (TextView) view.findViewById(R.id.tv_item_lable);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
