package com.melrobex.IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.IM.domian.QRCodeUser;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.domian.User;
import com.melrobex.presenter.activity.PresenterAddFriendsActivity;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.adapter.RecommentFriendsAdapter;
import com.melrobex.ui.iview.activity.IViewAddFriendActivity;
import com.melrobex.ui.view.dialog.QrCodeDialog;
import com.melrobex.util.LogUtil;
import com.melrobex.zxing.QrcodeReaderActivity;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加好友界面
 */

public class AddFriendActivity extends BaseFragmentActivity implements IViewAddFriendActivity, FriendshipManageView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.lv_fragment_add_friend_list)
    ListView lv_friends;
    @BindView(R.id.tv_fragment_add_friend_nodata)
    TextView tv_nodata;

    @BindView(R.id.tv_fragment_add_friend_recomment)
    TextView tv_recomment;
    @BindView(R.id.tv_fragment_add_friend_boys)
    TextView tv_boys;
    @BindView(R.id.tv_fragment_add_friend_girls)
    TextView tv_girls;

    @BindView(R.id.rl_fragment_add_friend_camera)
    RelativeLayout rl_camera;
    @BindView(R.id.rl_fragment_add_friend_card)
    RelativeLayout rl_card;

    private Unbinder unbinder;

    private PresenterAddFriendsActivity presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;

    /**
     * Query parameters for the recommended list. "type" picks the list: "2" recommended, "1" boys,
     * "0" girls. The same map is changed and sent again on each tab switch.
     */
    private Map<String, String> params = new HashMap<>();
    private RecommentFriendsAdapter mAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_friends);
        // Bind before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this);

        initView();

        if(presenter == null){
            presenter = new PresenterAddFriendsActivity(this);
        }else
            presenter.attachView(this);

        // initParam must run before the first getData and before any tab click, because OnClick
        // reads "type" with no null check.
        initParam();

        presenter.getData(params); //获取数据

        // Highlights the default "2" tab before any data arrives.
        changeTextSize();

        // Only the add-button click uses this, so creating it after the adapter listener is set is
        // enough.
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);

    }

    /**
     * 初始化view
     */
    private void initView(){

        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("添加好友");
        tv_title.setVisibility(View.VISIBLE);

        mAdapter = new RecommentFriendsAdapter(this, new ArrayList<RecommentFriends>());
        mAdapter.setOnRecyclerViewItemChildClickListener(new RecommentFriendsAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Reads the adapter's own list, which getDataSuccess replaces with the filtered
                // list.
                final RecommentFriends friends = (RecommentFriends) mAdapter.getList().get(position);
                Intent intent;
                switch (view.getId()){
                    case R.id.iv_item_add_friend_view_header:
                        //查看该用户的个人主页
                        intent = new Intent(AddFriendActivity.this, PersonalMainActivity.class);
                        intent.putExtra("personal_uid", friends.getUser().getUid());
                        startActivity(intent);
                        break;
                    case R.id.btn_item_add_friend_view_add:
                        //添加该用户为好友
                        Button btn_add = (Button) view;
                        btn_add.setText("已关注");
                        view.setEnabled(false);

                        //IM添加好友
                        friendshipManagerPresenter.addFriend(friends.getUser().getIM_id(), "", "","请求加好友");

                        //上传到服务器
                        Map<String, String> param = new HashMap<>();
                        param.put("uid", User.getUserInstance().getUid());
                        param.put("fid", friends.getUser().getUid());
                        presenter.addFriend(param);
                        break;
                }
            }
        });

        lv_friends.setAdapter(mAdapter);
    }

    @OnClick({R.id.rl_fragment_add_friend_camera, R.id.rl_fragment_add_friend_card,
              R.id.tv_fragment_add_friend_recomment, R.id.tv_fragment_add_friend_boys, R.id.tv_fragment_add_friend_girls,
              R.id.iv_back})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.rl_fragment_add_friend_camera:
                //跳转到扫码界面
                Intent intent = new Intent();
                intent.setClass(AddFriendActivity.this, QrcodeReaderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_add_friend_card:
                //通过弹窗显示QRCode
                QRCodeUser qrCodeUser = new QRCodeUser();
                qrCodeUser.setUserId(User.getUserInstance().getUid());
                qrCodeUser.setNickName(User.getUserInstance().getNickName());
                qrCodeUser.setData(User.getUserInstance().getHeaderImg());

                QrCodeDialog dialog = new QrCodeDialog(this, qrCodeUser);
                break;
            case R.id.tv_fragment_add_friend_recomment:
                // Tapping the tab that is already active does nothing, so no duplicate request or
                // progress dialog.
                if(!params.get("type").equals("2") ){
                    showProgressDialog("加载中...");
                    params.put("type", "2");
                    presenter.getData(params);
                    changeTextSize();
                }
                break;
            case R.id.tv_fragment_add_friend_boys:
                if(!params.get("type").equals("1") ){
                    showProgressDialog("加载中...");
                    params.put("type", "1");
                    presenter.getData(params);
                    changeTextSize();
                }
                break;
            case R.id.tv_fragment_add_friend_girls:
                if(!params.get("type").equals("0") ){
                    showProgressDialog("加载中...");
                    params.put("type", "0");
                    presenter.getData(params);
                    changeTextSize();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 初始化param
     */
    private void initParam(){
        params.put("uid", User.getUserInstance().getUid());
        params.put("type", "2"); //默认为推荐
    }


    //设置推荐 男生 女生的大小
    private void changeTextSize() {
        // Null counts as recommended. Any value other than "1" or "2" highlights the girls tab. 15
        // is the selected size and 12 the others.
        String type = params.get("type");
        if(type==null || type.equals("2")) {
            tv_recomment.setTextSize(15);
            tv_boys.setTextSize(12);
            tv_girls.setTextSize(12);
        }else if(type.equals("1")) {
            tv_recomment.setTextSize(12);
            tv_boys.setTextSize(15);
            tv_girls.setTextSize(12);
        }else {
            tv_recomment.setTextSize(12);
            tv_boys.setTextSize(12);
            tv_girls.setTextSize(15);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void getDataSuccess(BaseResponse<List<RecommentFriends>> response) {

        // Every outcome closes the progress dialog opened by a tab switch.
        cancelProgressDialog();

        // An empty, non-null list still shows the list view and not the no-data text. Filtering
        // below can also leave it empty.
        if(response.getDatas() != null){
            List<RecommentFriends> list = response.getDatas();
            lv_friends.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);


            /**
             * 过滤已经是好友的好友
             */
            Iterator<RecommentFriends> iterator = list.iterator();
            String im;
            while (iterator.hasNext()) {
                im = iterator.next().getUser().getIM_id();
                if (FriendshipInfo.getInstance().isFriend(im)){
                    iterator.remove();
                }
            }

            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }else {
            lv_friends.setVisibility(View.GONE);
            tv_nodata.setText("暂无数据");
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFailed(String info) {
        cancelProgressDialog();
        lv_friends.setVisibility(View.GONE);
        tv_nodata.setText("获取数据失败");
        tv_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitError(Throwable e) {
        cancelProgressDialog();
        lv_friends.setVisibility(View.GONE);
        tv_nodata.setText("网络错误，请设置好网络后，重新获取");
        tv_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        LogUtil.e("添加好友："+status);
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
}
