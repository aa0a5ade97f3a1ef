package com.melrobex.IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.NoticeModel;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用以展示 聊天CoversationFragment 和 通讯录ContactFragment
 */

public class ConversationAndContactActivity extends BaseFragmentActivity {
    /**
     * Tab index, ViewPager position and fragmentList order must match: 0 is conversations and 1 is
     * contacts.
     */
    Button[] mTabs = new Button[2];

    ViewPager vp_content;

    ImageView iv_back;
    TextView tv_title;
    ImageView iv_add;

    List<Fragment> fragmentList;
    FragmentListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getParentActivityIntent() != null){
            String userid = getParentActivityIntent().getStringExtra("identify");
            LogUtil.e("hahah1:"+userid);
        }

        if(getIntent() != null){
            String userid = getIntent().getStringExtra("identify");
            LogUtil.e("hahah2:"+userid);
        }

        setContentView(R.layout.activity_conversation_contact);
        initView();
        setUpView();
    }

    /** The main screen's entry to this hub: "消息", followed by the unread notice count of a logged-in user. */
    public static void showUnread(final TextView entry) {
        entry.setText("消息");
        if (!User.getUserInstance().isLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("uid", User.getUserInstance().getUid());
        new NoticeModel().getUnread(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<Integer>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultSuccessed(BaseResponse<Integer> response) {
                Integer n = response.getDatas();
                entry.setText(n != null && n > 0 ? "消息(" + n + ")" : "消息");
            }

            @Override
            public void onResultFailded(String reason) {
            }
        }));
    }

    public void onTabClicked(View view) {
        // Any other view falls back to index 0.
        int mIndex = 0;
        switch (view.getId()) {
            case R.id.btn_activity_conversation:
                mIndex = 0;
                tv_title.setText("消息");
                break;
            case R.id.btn_activity_contact:
                mIndex = 1;
                tv_title.setText("好友");
                break;
            default:
                break;
        }
        // When the page already matches, only the title changes. Otherwise setCurrentItem also
        // fires onPageSelected, which sets both tabs and the title again.
        if (mIndex != vp_content.getCurrentItem()) {
            mTabs[vp_content.getCurrentItem()].setSelected(false);
            //把当前tab设为选中状态
            mTabs[mIndex].setSelected(true);
            vp_content.setCurrentItem(mIndex);
        }
    }

    protected void initView() {
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        mTabs[0] = (Button) findViewById(R.id.btn_activity_conversation);
        mTabs[1] = (Button) findViewById(R.id.btn_activity_contact);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_title_add);

        iv_add.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
    }

    protected void setUpView() {

        // The null checks stop the fragments and adapter from being rebuilt if setUpView runs
        // again.
        if(fragmentList == null){
            fragmentList = new ArrayList<>();
            fragmentList.add(new CoversationFragment());
            fragmentList.add(new ContactFragment());
        }

        if(mAdapter == null){
            mAdapter = new FragmentListAdapter(getSupportFragmentManager());
        }

        vp_content.setAdapter(mAdapter);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("EaseUI", "viewpager changge!!!");
                switch (position) {
                    case 0:
                        mTabs[0].setSelected(true);
                        mTabs[1].setSelected(false);
                        tv_title.setText("消息");
                        break;
                    case 1:
                        mTabs[0].setSelected(false);
                        mTabs[1].setSelected(true);
                        tv_title.setText("好友");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // On a new pager, setCurrentItem(0) does not fire onPageSelected, so the first tab and the
        // title are set by hand.
        mTabs[0].setSelected(true);
        vp_content.setCurrentItem(0);

        tv_title.setText("消息");

        //返回监听
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent();
                intent.setClass(MelroBexApplication.getContext(), AddFriendActivity.class);
                startActivity(intent);
            }
        });

    }

    class FragmentListAdapter extends FragmentPagerAdapter{

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances each time. FragmentPagerAdapter calls getItem only when
            // the FragmentManager has no fragment for that position yet.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return (fragmentList==null) ? 0 : fragmentList.size();
        }
    }

}
