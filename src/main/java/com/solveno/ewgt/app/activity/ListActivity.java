/*
 * Hosts a generic list screen. The intent's "id" is a drawable resource id that picks the action
 * bar title and, for some ids, a BaseFragment. That fragment is placed into R.id.list_content with
 * the optional BUNDLE_KEY_ARGS bundle. A search menu item opens a popup just under the action bar,
 * and its search button hands the text to the fragment when it is a BaseListFragment. Back presses
 * reach the fragment first through a weak reference.
 */
package com.solveno.ewgt.app.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.fragment.AttendanceQueryFragment;
import com.solveno.ewgt.app.fragment.BuildingMaterialFragment;
import com.solveno.ewgt.app.fragment.LeaseFragment;
import com.solveno.ewgt.app.fragment.LegalAidFragment;
import com.solveno.ewgt.app.fragment.SalaryQueryFragment;
import com.solveno.ewgt.app.fragment.SecondaryMarketFragment;
import com.solveno.ewgt.app.fragment.TicketFragment;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.TDevice;

import java.lang.ref.WeakReference;

public class ListActivity extends BaseActivity {
  /**
   * Intent key for the bundle that is passed on as the fragment's arguments.
   */
  public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
  /**
   * Bundle key under which the search text is sent to the fragment.
   */
  public static final String SEARCH_VAL_KEY = "searchVal";
  private int id;
  /**
   * Weak handle used only by onBackPressed. baseFragment keeps the strong reference that the
   * search path uses.
   */
  private WeakReference<BaseFragment> mFragment;
  private BaseFragment baseFragment;
  private EditText mEditTextSearch;
  private ImageView mDelText;
  private Button mBtnSearch;
  private PopupWindow mPopupWin;
  private TextView mDialogText;
  private WindowManager mWindowManager;
  private View mSearchView;

  @Override protected int getLayoutId() {
    return R.layout.activity_list;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }

  @Override protected int getActionBarCustomView() {
    return R.layout.actionbar_custom_detail;
  }

  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // Defaults to 0 when the extra is absent. 0 matches no case, so the screen gets an empty title
    // and no fragment.
    id = getIntent().getIntExtra("id", 0);
    Bundle args = getIntent().getBundleExtra(BUNDLE_KEY_ARGS);
    String actionBarTitle = "";
    // Some ids (job_search, job_info, phone_package, tourism_information, medical_assistance) only
    // set a title. For them baseFragment stays null, nothing is committed and mFragment stays
    // null.
    switch (id) {
      case R.drawable.job_search:
        actionBarTitle = "求职信息";
        break;
      case R.drawable.job_info:
        actionBarTitle = "招聘信息";
        break;
      case R.drawable.building_material:
        baseFragment = new BuildingMaterialFragment();
        actionBarTitle = "建材市场";
        break;
      case R.drawable.secondary_market:
        baseFragment = new SecondaryMarketFragment();
        actionBarTitle = "二手市场";
        break;
      case R.drawable.lease:
        baseFragment = new LeaseFragment();
        actionBarTitle = "租赁";
        break;
      case R.drawable.phone_package:
        actionBarTitle = "手机套餐";
        break;
      case R.drawable.legal_aid:
        baseFragment = new LegalAidFragment();
        actionBarTitle = "法律援助";
        break;
      case R.drawable.salary_query:
        baseFragment = new SalaryQueryFragment();
        actionBarTitle = "工资查询";
        break;
      case R.drawable.attendance_query:
        baseFragment = new AttendanceQueryFragment();
        actionBarTitle = "考勤查询";
        break;
      case R.drawable.tourism_information:
        actionBarTitle = "旅游信息";
        break;
      case R.drawable.ticket:
        baseFragment = new TicketFragment();
        actionBarTitle = "票务";
        break;
      case R.drawable.medical_assistance:
        actionBarTitle = "医疗援助";
        break;
    }
    setActionBarTitle(actionBarTitle);
    // Without a fragment the content area stays as the layout defines it. Arguments are attached
    // before the transaction commits, while the fragment is not yet added.
    if (baseFragment != null) {
      if (args != null) {
        baseFragment.setArguments(args);
      }
      FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
      mFragment = new WeakReference<>(baseFragment);
      trans.replace(R.id.list_content, baseFragment);
      trans.commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    switch (item.getItemId()) {
      // The search item is consumed here, and all other items go to the base class.
      case R.id.action_search:
        showPopupWindow();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  private void showPopupWindow() {
    // The popup and its content view are created on the first open and reused on later opens.
    if (mPopupWin == null) {
      mSearchView = inflateView(R.layout.list_search_view);
      mPopupWin = new PopupWindow(mSearchView, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    mDelText = (ImageView) mSearchView.findViewById(R.id.ivDeleteText);
    mDelText.setOnClickListener(this);
    mEditTextSearch = (EditText) mSearchView.findViewById(R.id.etSearch);
    mEditTextSearch.addTextChangedListener(mSearch);
    mBtnSearch = (Button) mSearchView.findViewById(R.id.btnSearch);
    mBtnSearch.setOnClickListener(this);
    int x = 0;
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    // The popup's top edge is the visible frame's top plus the action bar height, with x fixed at
    // 0. For example, a 48 px status bar and a 112 px action bar give y = 160, just under the bar.
    int y = frame.top;
    y += TDevice.getActionBarHeight(this);
    View parentView = getLayoutInflater().inflate(getLayoutId(), null);
    // Focusable lets the EditText receive keyboard input. The empty BitmapDrawable background lets
    // outside touches dismiss the popup on older platform versions.
    mPopupWin.setFocusable(true);
    mPopupWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    mPopupWin.setOutsideTouchable(true);
    mPopupWin.setAnimationStyle(android.R.style.Animation_Dialog);
    mPopupWin.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The delete icon clears the text and moves focus back to the field.
    if (id == R.id.ivDeleteText) {
      mEditTextSearch.getText().clear();
      mEditTextSearch.requestFocus();
    } else if (id == R.id.btnSearch) {
      // The text is sent as it is, even when empty. The popup closes only when the fragment is a
      // BaseListFragment; otherwise it stays open.
      String searchVal = mEditTextSearch.getText().toString();
      Bundle args = new Bundle();
      args.putString(SEARCH_VAL_KEY, searchVal);
      if (baseFragment instanceof BaseListFragment) {
        ((BaseListFragment) baseFragment).sendRequestDataSearch(args);
        mPopupWin.dismiss();
      }
    }
  }

  private TextWatcher mSearch = new SimpleTextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The delete icon shows only while the field holds text.
      mDelText.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
  };

  @Override public void onBackPressed() {
    // The fragment gets the first chance at Back. The activity handles it when there is no
    // fragment, when the reference was cleared, or when the fragment's onBackPressed returns
    // false.
    if (mFragment == null
        || mFragment.get() == null
        || !mFragment.get().onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
