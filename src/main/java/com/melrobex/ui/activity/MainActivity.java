/*
 * Main screen: a sliding-menu layout with LeftMenuFragment behind and a ContentFragment in front.
 * onCreate reads the open, rating and identify extras and resolves the current city. It passes the
 * city id and rating flag to the content fragment, builds the menu and installs an IM status
 * listener. Depending on open, it may then start the system-notice, chat or conversation screen.
 * The static instance is reachable through getInstance only between onCreate and onDestroy. Back
 * presses close overlays before double-press exit, and a forced offline from IM logs the user out
 * and returns to login.
 */
package com.melrobex.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.ConversationAndContactActivity;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.IM.domian.GroupInfo;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.ui.fragment.ContentFragment;
import com.melrobex.ui.fragment.LeftMenuFragment;
import com.melrobex.ui.view.ShareSweet;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.GreenDaoUtils;
import com.melrobex.util.LocationService;
import com.melrobex.util.LogUtil;
import com.melrobex.util.SharedPreferencesUtil;
import com.melrobex.util.StatusBarUtils;
import com.melrobex.util.SysExit;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.ui.NotifyDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 程序的主界面
 */
public class MainActivity extends SlidingFragmentActivity {

    private Unbinder unbinder;


    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    private UserModel userModel;

    private SlidingMenu slidingMenu;
    private ContentFragment fragment;
    public static final int GOLDE_REQUEST_CODE = 12;
    public static final String ShowMenuWhenInitFlag = "ShowMenuWhenInitFlag";
    private boolean isShowMenuWhenInit = false;
    private boolean isDirectNew = false;
    public static final String ShowNew = "ShowNew";

    private ShareSweet mShareSweet;

    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns null outside that window.
     */
    private static MainActivity mActivity;

    private City city;

    /**
     * -1 means the extra was not supplied; initIntent overwrites these only when an intent exists.
     */
    private int open = -1;
    private int rating = -1;//标识学校点评
    private String identify;

    protected View viewStatus;
    public static MainActivity getInstance(){
        return mActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initCity();
        mActivity = this;
        fragment = new ContentFragment();
        Bundle bd = new Bundle();
        // The cid may be 0 when no source yielded a city; see initCity.
        bd.putLong("cid",city == null ? 0 : city.getCid());
        if(rating == 1){
            bd.putInt("rating",1);
        }

        // Arguments must be attached before initSlidingMenu commits the fragment.
        fragment.setArguments(bd);

        StatusBarUtils.initStatusBar(this,R.color.transparent);

        setContentView(R.layout.activity_main);
        viewStatus = findViewById(R.id.view_status);
        StatusBarUtils.setStatusBarViewVisibility(viewStatus);
        unbinder = ButterKnife.bind(this);

        initSlidingMenu();
        initIMListener();
        
        // Only for non-rating launches: open 0 opens system notices, 1 opens a one-to-one chat
        // when identify is present, 2 or more opens the conversation list, and negative values
        // open nothing.
        if (rating != 1){
			if(open == 0) {
				IndexActivity.activityStart(this,"setting", "SystemNotice", null, true,  "系统通知");
			} else if(open == 1) {
			    if (identify != null) {
                    Intent intent = new Intent(MelroBexApplication.getContext(), ChatMessageActivity.class);
                    intent.putExtra("identify", identify);
                    intent.putExtra("type", TIMConversationType.C2C);
                    startActivity(intent);
                }
            } else if (open >= 2 ){
				Intent intent  =  new Intent(getApplicationContext(), ConversationAndContactActivity.class);
                startActivity(intent);
			} 
		}
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent != null){
            open = intent.getIntExtra("open", -1);
            rating = intent.getIntExtra("rating",-1);
            identify = intent.getStringExtra("identify");
        }
    }

    private void initCity(){
        // The city is resolved in order from saved preferences, then the logged-in user's city,
        // then the device location matched by name against the local city table.
        long cid = SharedPreferencesUtil.getLong("city", "cid", 0);
        String cname = SharedPreferencesUtil.getString("city", "cname",null);

        if(0 == cid && User.getUserInstance().getCity() != null){
            cid = User.getUserInstance().getCity().getCid();
            cname = User.getUserInstance().getCity().getCityname();
        }

        if(0 == cid){
            // Tried only when both earlier sources gave 0; if no location or no name matches, city
            // stays null here.
            BDLocation location = LocationService.getClient(getApplicationContext()).getDefaultLocation();
            if(location !=null){
                String cityName = location.getCity();
                city = getCityId(cityName);
            }
        }
        // Unless the location lookup matched, city is built from cid and cname, so it is non-null
        // afterwards; for example, with nothing found it holds cid 0 and a null name.
        if(city == null){
            city = new City();
            city.setCid(cid);
            city.setCityname(cname);
        }
    }

    public  City getCityId(String cityName){
        // Loads every stored city and compares names exactly, returning the first match or null.
        List<City> list = GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().queryBuilder().list();
        Iterator<City> iterator = list.iterator();
        while (iterator.hasNext()){
            City city = iterator.next();
            if(city.getCityname().equals(cityName)){
                return city;
            }
        }
        return null;
    }

    /**
     * 去活动页面
     */
    public void startActivityToIndex(String packName,String fragmentName,int requestCode) {
        // Opens the gold-coins page for a result with requestCode; a result under
        // GOLDE_REQUEST_CODE is handled in onActivityResult.
        IndexActivity.activityStartForResult(this, "goldcoins", "GoldCoins", requestCode, null, true, "赚取积分");
    }

    /**
     * 初始化slidingmenu
     */
    private void initSlidingMenu() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽度
        setBehindContentView(R.layout.left_menu);// 设置侧滑菜单界面

        slidingMenu = getSlidingMenu(); // 获取侧滑菜单实例

        slidingMenu.setMode(SlidingMenu.LEFT);//设置slidingmenu出现在左侧
        // 设置触摸屏幕的模式(只有在屏幕边缘触摸时才可拉出侧滑栏)
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // On a 1080 px wide screen, 216 px of the main page stays visible beside the menu and the
        // shadow is 18 px wide.
        slidingMenu.setBehindOffset(screenWidth / 5);// 设置主页面剩余的宽度(slidingmenu占据的宽度就是此效果)
        slidingMenu.setShadowDrawable(R.drawable.shadow);// 设置阴影的图片资源
        slidingMenu.setShadowWidth(screenWidth / 60);// 设置阴影图片的宽度
        // The points total is refetched on every menu opening.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                initIntegra();
            }
        });

        //将侧滑菜单ui资源与左侧界面关联起来
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_left_menu, new LeftMenuFragment());// 将内容布局替换成左侧菜单
        // Places the ContentFragment built in onCreate, with its arguments, into fl_content.
        transaction.replace(R.id.fl_content, fragment);// 将布局内容替换成主页
        transaction.commit(); // 提交
    }

    /**
     * 点击打开或者关闭slidingmenu
     */
    public void slidMenuToggle() {

        slidingMenu.toggle();
    }

    /**
     *显示分享信息
     */
    public void showSweet(String title,String info,String url,UMImage image,UMShareListener listener){
        // The menu is closed first so the share panel is not hidden behind it; the panel is
        // created once over fl_content and not re-shown while visible.
        if(slidingMenu.isMenuShowing()){
            slidingMenu.toggle();
        }

        if(mShareSweet == null ){
            mShareSweet = new ShareSweet(fl_content);
        }

        if(!mShareSweet.isShow()){
            mShareSweet.showShare(this,title,info,url,image,listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so its share callbacks complete, before this
        // activity's own handling.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );

        switch (requestCode) {
            case GOLDE_REQUEST_CODE:
                if (data != null) {
                    // The flags are stored in fields; the first opens the content fragment's menu,
                    // the second posts a SchoolRatingCurrentAndRefresh event with 2, true and
                    // null.
                    isShowMenuWhenInit = data.getBooleanExtra(ShowMenuWhenInitFlag, false);
                    isDirectNew = data.getBooleanExtra(ShowNew, false);

                    if (isShowMenuWhenInit) {
                        fragment.showMenu();
                    }

                    if(isDirectNew){
                        EventBus.getDefault().post(new Event.SchoolRatingCurrentAndRefresh(
                                2,
                                true,null
                        ));
                    }
                }
                break;
        }
    }

    // 按两次后退键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the side menu open, back falls through to the default handling. Otherwise the first
        // match wins: dismiss the share panel, hide the content fragment's menu, or start the
        // double-press exit; the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !slidingMenu.isMenuShowing()) {
            if(mShareSweet != null && mShareSweet.isShow()){
                mShareSweet.dismiss();
            }else if(fragment != null && fragment.showing()){
                fragment.hideMenu();
            } else{
                SysExit.doubleClickToExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public City getCity(){
        return city;
    }

    public void setCity(City city){
        this.city = city;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // The IM listener is removed so status callbacks no longer reach this activity, and the
        // static instance is cleared.
        TIMManager.getInstance().setUserStatusListener(null);
        mActivity = null;
    }

    private void initIMListener() {
        LogUtil.e("MAIN IM 当前用户：" + TIMManager.getInstance().getLoginUser());
        FriendshipInfo.getInstance();

        GroupInfo.getInstance();

        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // Forced offline is handled by the foreground activity: this one, or any
                // BaseFragmentActivity; other activity types get no handling.
                Activity activity = MelroBexApplication.currentActivity();
                if (activity == MainActivity.this) {
                	forceOffline();
                } else if (activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                    baseFragmentActivity.forceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期了，需要刷新userSig重新登录im sdk
                //票据过期需要重新登录
                new NotifyDialog().show("登录过期，请重新登录", getSupportFragmentManager(), new  DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * 多点登录
     */
    public void forceOffline() {
        // On confirmation the IM session and stored user are logged out, all other activities are
        // finished, and the login screen opens before this one finishes.
        DialogUtil.showPositiveDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UserModel().logoutIM();
                User.getUserInstance().logoutUser();
                MelroBexApplication.finishAllActivity(MainActivity.this);
                Intent inetnt = new Intent(MainActivity.this.getApplicationContext(), LoginActivity.class);
                startActivity(inetnt);
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * 请求我的积分
     */
    private void initIntegra() {
        // The model is created lazily, and no request is made for a guest.
        if(userModel == null)
            userModel = new UserModel();
        if (!User.getUserInstance().isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>(); // 获取积分
        params.put("uid", User.getUserInstance().getUid());
        userModel.getIntegra(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<Integer> response) {
                        // On success the total is stored on the user and UserEvent(USER_INFO_CHANGE) notifies
                        // listeners. Errors and failed results leave the stored total unchanged.
                        User.getUserInstance().setIntegral(response.getDatas());
                        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
                    }

                    @Override
                    public void onResultFailded(String info) {
                    }
                }));

    }
}
