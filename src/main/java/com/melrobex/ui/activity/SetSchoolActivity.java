/*
 * Lets the user pick a driving school in a city and returns the choice to the caller. onCreate
 * sets a failure result, builds the page and picks the city either from the id passed in the
 * launch intent or from the device location; contentFramework then asks initData for the list, and
 * the presenter answers through getSchoolSuccessed or getSchoolFailded. A success fills the shared
 * schools list, rebuilds the letter index that drives the side bar, and refreshes the
 * RecyclerView. Tapping a school returns the city fields plus the School with SET_SCHOOL_SUCCESS.
 * The static helpers launch it for a result from an Activity or a Fragment.
 */
package com.melrobex.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.activity.PresenterSetSchoolActivity;
import com.melrobex.ui.adapter.SchoolAdapter;
import com.melrobex.ui.iview.activity.IViewSetSchoolActivity;
import com.melrobex.ui.view.popupwindow.AddSchoolPopupWindow;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.LocationService;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.SharedPreferencesUtil;
import com.melrobex.util.ToastUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSchoolActivity extends BaseFragmentActivity implements OnQuickSideBarTouchListener, IViewSetSchoolActivity {

    /**
     * Request code used by both static launchers, so callers can match the result in their
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 33;
    public static final int SET_SCHOOL_SUCCESS = 17;
    /**
     * 17 << 8 is 4352, a result code distinct from SET_SCHOOL_SUCCESS (17).
     */
    public static final int SET_SCHOOL_FAILD = 17 << 8;
    public static final String CID = "cid";

    private SchoolAdapter adapter;
    private PresenterSetSchoolActivity presenter;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_loaction)
    TextView tv_loaction;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    private BDLocation location;
    private City city;
    /**
     * City id taken from the launch intent; 0 or less means no id was given and the city is found
     * by location instead.
     */
    private long cid;
    /**
     * The adapter is built on this same list instance, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private List<School> schools = new ArrayList<>();
    private ProgressDialog progressDialog;

    private ContentFramework contentFramework;
    private Map<String, String> params;
    private AddSchoolPopupWindow addSchoolPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Set before anything else so that leaving by back or iv_back without choosing a school
        // reports SET_SCHOOL_FAILD to the caller.
        setResult(SET_SCHOOL_FAILD);
        setContentView(R.layout.activity_set_school);
        if (getIntent() != null) {
            cid = getIntent().getLongExtra(CID, 0);
        }
        ButterKnife.bind(this);
        if (presenter == null) {
            presenter = new PresenterSetSchoolActivity(this);
        } else {
            presenter.attachView(this);
        }
        // Must run before initCity or getLocationCity, because both use contentFramework, which
        // initView creates.
        initView();
        if (cid > 0) {
            initCity();
        } else {
            getLocationCity();
        }
    }

    private void initCity() {
        // With an explicit id the location label is hidden; a city the presenter cannot resolve
        // gives the empty page instead of a load.
        city = presenter.getCityById(cid);
        tv_loaction.setVisibility(View.GONE);
        if (city != null) {
            tv_city.setText(city.getCityname());
            contentFramework.loadDataAndRefreshPage();
        } else {
            tv_city.setText("未知");
            contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
        }
    }


    /**
     * 创建界面
     */
    private void initView() {
        // The else branch detaches an existing contentFramework from its parent first, since a
        // view can be added to only one parent.
        if (contentFramework == null) {
            tv_title.setText("选择驾校");
            tv_title.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            TextView emptyText = (TextView) View.inflate(getApplicationContext(), R.layout.framework_default_empty, null)
                    .findViewById(R.id.tv_null);
            emptyText.setText("暂无驾校信息");
            // The load listener registered here calls initData whenever contentFramework asks for
            // data, both on the first load and on reload.
            contentFramework = new ContentFramework.Builder()
                    .setSuccessView(getSuccessView())
                    .setContext(SetSchoolActivity.this)
                    .setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .build();
        } else {
            ResourcesUtil.removeSelfFromParent(contentFramework);
        }
        fl_content.addView(contentFramework);
    }

    /**
     * 根据定位获取城市并显示
     */
    private void getLocationCity() {
        LocationService locationService = LocationService.getClient(getApplicationContext());
        location = locationService.getDefaultLocation();
        // Two failures lead to the same fallback: no usable fix, or a fix whose city name the
        // presenter cannot match to a City.
        if (locationService.isLocationSuccess(location)) {
            city = presenter.getCityByName(location.getCity());
            if (city != null) {
                tv_city.setText(city.getCityname());
                tv_loaction.setText("定位成功");
                contentFramework.loadDataAndRefreshPage();
            } else {
                tv_city.setText("未知");
                tv_loaction.setText("定位失败");
                contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
            }
        } else {
            tv_city.setText("未知");
            tv_loaction.setText("定位失败");
            contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
        }
    }

    /**
     * 获得成功加载界面
     */
    private View getSuccessView() {
        // These three views live in a separately inflated layout, not in the activity layout that
        // ButterKnife.bind sees, so they are looked up by hand here.
        View successView = View.inflate(getApplicationContext(), R.layout.view_quick_side_recyclerview, null);
        rv_list = ButterKnife.findById(successView, R.id.rv_list);
        qsbv_bar = ButterKnife.findById(successView, R.id.qsbv_bar);
        qstv_tips = ButterKnife.findById(successView, R.id.qstv_tips);
        return successView;
    }


    /**
     * Relies on city being non-null, which holds because every path that starts a load does so
     * only after a city was resolved. The params map is reused and cleared so each request carries
     * only the current cid.
     */
    private void initData() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("cid", Long.toString(city.getCid()));
        presenter.getSchoolsById(params);
    }

    private RecyclerView rv_list;
    private QuickSideBarView qsbv_bar;
    private QuickSideBarTipsView qstv_tips;

    private void initRecyclerView() {
        // The first call sets up the layout manager, adapter, sticky headers and a 1 px divider
        // inset 14 dp from the left. Later calls only notify the adapter, which already holds the
        // refilled schools list.
        if (adapter == null) {
            rv_list.setLayoutManager(new LinearLayoutManager(SetSchoolActivity.this, LinearLayoutManager.VERTICAL, false));
            adapter = new SchoolAdapter(R.layout.item_city_and_school_list_content, schools);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Returns the current city's fields and the tapped School, whose position
                    // indexes schools directly, then finishes with SET_SCHOOL_SUCCESS.
                    Intent intent = new Intent();
                    intent.putExtra("cid", city.getCid());
                    intent.putExtra("cityname", city.getCityname());
                    intent.putExtra("parentid", city.getParentid());
                    intent.putExtra("alphabet", city.getAlphabet());
                    intent.putExtra("school", schools.get(position));
                    setResult(SET_SCHOOL_SUCCESS, intent);
                    finish();
                }
            });
            rv_list.setAdapter(adapter);
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            rv_list.addItemDecoration(headersDecor);
            rv_list.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                            .colorResId(R.color.divider_line)
                            .margin(DensityUtil.dip2px(14), 0).size(1).build());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Side bar letters in order of first appearance.
     */
    private ArrayList<String> customLetters;
    /**
     * Maps each letter to the list position of the first school carrying it.
     */
    private HashMap<String, Integer> letters;

    /**
     * 更新QuickSideBarView所显示的字母
     */
    private void updateCustomLetters() {
        if (customLetters == null) {
            customLetters = new ArrayList<>();
        } else {
            customLetters.clear();
        }
        if (letters == null) {
            letters = new HashMap<>();
        } else {
            letters.clear();
        }

        // index counts every school, so each letter maps to its first row. Example: alphabets A,
        // A, B, C give letters {A:0, B:2, C:3} and side bar letters [A, B, C]. A letter that
        // reappears later keeps its first position.
        int index = 0;
        for (School school : schools) {
            String alphabet = school.getAlphabet();
            if (!letters.containsKey(alphabet)) {
                letters.put(alphabet, index);
                customLetters.add(alphabet);
            }
            index++;
        }

        qsbv_bar.setLetters(customLetters);
        qsbv_bar.setOnQuickSideBarTouchListener(this);
    }

    /**
     * 快捷导航栏字母改变
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip is drawn 40 dp above the touch point. The list jumps only for letters present in
        // the current data.
        qstv_tips.setText(letter, position, y - DensityUtil.dip2px(40));
        if (letters.containsKey(letter)) {
            rv_list.scrollToPosition(letters.get(letter));
        }
    }

    /**
     * 快捷导航栏字母抬起按下
     */
    @Override
    public void onLetterTouching(boolean touching) {
        qstv_tips.setVisibility(touching? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取驾校列表失败回调
     */
    @Override
    public void getSchoolFailded(String info) {
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.showInCenter(info);
        }
    }

    /**
     * 获取驾校列表成功回调
     */
    @Override
    public void getSchoolSuccessed(BaseResponse<List<School>> response) {
        // A null or empty list shows the empty page and leaves the previous schools untouched.
        // Otherwise the letters are rebuilt before the adapter is refreshed, so the side bar
        // matches the new rows.
        if (response.getDatas() != null && !response.getDatas().isEmpty()) {
            schools.clear();
            schools.addAll(response.getDatas());
            updateCustomLetters();
            initRecyclerView();
            contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
        } else {
            contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
        }
    }

    @Override
    public void onInitError(Throwable error) {

    }

    @OnClick({R.id.iv_back, R.id.tv_change, R.id.ll_add_school})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                startSetCity();
                break;
            case R.id.ll_add_school:
                // Adding needs a resolved city with a positive id, because that id is sent as
                // cityid.
                if (city != null && city.getCid() > 0) {
                    addSchool();
                } else {
                    ToastUtils.showInCenter("还未选择城市");
                }
                break;
        }
    }

    private void addSchool() {
        if (addSchoolPopupWindow == null) {
            // The popup is created once. Its submit callback reads the city field when it runs, so
            // a city changed later through SetCityActivity is the one sent.
            addSchoolPopupWindow = new AddSchoolPopupWindow(new AddSchoolPopupWindow.IAddSchool() {
                @Override
                public void onSubmit(String schoolName) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("uid", User.getUserInstance().getUid());
                    param.put("cityid", city.getCid() + "");
                    param.put("schoolName", schoolName);
                    presenter.addSchool(param);
                }
            });
        }
        addSchoolPopupWindow.showPopupWindow(tv_title);
    }

    private void startSetCity() {
        // Launched with request code 0. onActivityResult ignores the request code and acts only on
        // result code 1.
        startActivityForResult(new Intent(getApplicationContext(), SetCityActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 1 the city is rebuilt from the returned extras, and a missing cid reads
        // as -1. A valid id hides the location label and reloads the list; -1 shows the fallback
        // label and the empty page.
        switch(resultCode) {
            case 1:
                if (city == null) {
                    city = new City();
                }
                city.setCid(data.getLongExtra("cid", -1));
                city.setCityname(data.getStringExtra("cityname"));
                city.setParentid(data.getLongExtra("parentid", -1));
                city.setAlphabet(data.getStringExtra("alphabet"));
                if (-1 != city.getCid()) {
                    tv_city.setText(city.getCityname());
                    tv_loaction.setText("定位成功");
                    tv_loaction.setVisibility(View.GONE);
                    contentFramework.loadDataAndRefreshPage();
                } else {
                    tv_city.setText("未知");
                    tv_loaction.setText("定位失败");
                    tv_loaction.setVisibility(View.VISIBLE);
                    contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
                }
                break;
        }
    }

    /**
     * 添加驾校回调
     */
    @Override
    public void onAddSchoolSuccess(BaseResponse baseResponse) {
        ToastUtils.showInCenter("添加成功！");
    }

    @Override
    public void onAddSchoolFailed(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is built once with the first message. Later calls only show it again, so
        // their message is not applied.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(this, message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        // This must follow showWaitDialog, the only place progressDialog is created. dismiss() keeps
        // the dialog object for reuse while detaching its window.
        progressDialog.dismiss();
    }


    public static void startSetSchoolActivity(Activity fromActivity) {
        Intent intent = new Intent();
        // The city id stored in shared preferences under "city"/"cid" defaults to 0, which makes
        // the activity fall back to the device location.
        long cid = SharedPreferencesUtil.getLong("city", "cid", 0);
        intent.putExtra(SetSchoolActivity.CID, cid);
        intent.setClass(fromActivity, SetSchoolActivity.class);
        fromActivity.startActivityForResult(intent, SetSchoolActivity.REQUEST_CODE);

    }

    public static void startSetSchoolActivityFromFragment(Fragment fromFragment) {
        // The user's city id, if any, is passed on as a string; with no city no extra is set and
        // the activity locates the city.
        String cid;
        if (User.getUserInstance().getCity() != null) {
            cid = "" + User.getUserInstance().getCity().getCid();
        } else {
            cid = null;
        }
        startSetSchoolActivityFromFragment(fromFragment, cid);
    }

    public static void startSetSchoolActivityFromFragment(Fragment fromFragment, String cityID) {
        Intent intent = new Intent();
        if (cityID != null) {
            // onCreate reads the city id as a long extra
            try {
                intent.putExtra(SetSchoolActivity.CID, Long.parseLong(cityID));
            } catch (NumberFormatException e) {
                // not a valid id: fall back to locating the city
            }
        }
        intent.setClass(fromFragment.getActivity(), SetSchoolActivity.class);
        // Started through the Fragment so that its onActivityResult receives the result with
        // REQUEST_CODE.
        fromFragment.startActivityForResult(intent, SetSchoolActivity.REQUEST_CODE);
    }
}
