/*
 * Shows the about screen, which has two tappable rows that each send one request through their own
 * presenter: the like row goes through PresenterLikeFragment and the tease row through
 * PresenterTeaseFragment. The fragment acts as the view for both presenters, so their results come
 * back to the callbacks here, and each callback only shows a centered toast. Unexpected errors
 * from either presenter arrive through the one shared onInitError.
 */
package com.melrobex.ui.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.presenter.fragment.setting.PresenterLikeFragment;
import com.melrobex.presenter.fragment.setting.PresenterTeaseFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.setting.IViewLikeFragment;
import com.melrobex.ui.iview.fragment.setting.IViewTeaseFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ToastUtils;

/**
 * 关于
 */
public class AboutFragment extends BaseFragment implements IViewTeaseFragment, IViewLikeFragment, View.OnClickListener {

    private View view;
    /**
     * Both presenters live as long as this fragment instance: each is created on the first
     * onCreateView and reattached, not rebuilt, on later calls.
     */
    private PresenterTeaseFragment presenterTease;
    private PresenterLikeFragment presenterLike;
    private LinearLayout ll_zan;
    private LinearLayout ll_tucao;


    /**
     * The presenters are created or reattached before inflating, so they are bound to this
     * fragment before any row can be tapped. A fresh layout is inflated on every call, and the
     * given container is not used as its parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //初始化表现层
        if (presenterLike == null) {
            presenterLike = new PresenterLikeFragment(AboutFragment.this);
        } else {
            presenterLike.attachView(AboutFragment.this);
        }

        if (presenterTease == null) {
            presenterTease = new PresenterTeaseFragment(AboutFragment.this);
        } else {
            presenterTease.attachView(AboutFragment.this);

        }

        //初始化view
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_about, null);
        ll_zan = (LinearLayout) view.findViewById(R.id.ll_fragment_about_zan);
        ll_tucao = (LinearLayout) view.findViewById(R.id.ll_fragment_about_tucao);


        //中心区域事件处理
        ll_zan.setOnClickListener(this);
        ll_tucao.setOnClickListener(this);
        return view;
    }


    //=============================================BaseView=======================================================
    @Override
    public void onInitError(Throwable e) {
        // Either presenter can call this, so neither the toast nor the log line tells a like from
        // a tease. The log keeps only the exception message.
        ToastUtils.showInCenter("数据提交出现意外错误");
        LogUtil.e("点赞或吐槽出现错误：" + e.getMessage());
    }
    //=============================================BaseView=======================================================

    //=================================================事件处理=========================================================
    @Override
    public void onClick(View v) {
        // Both rows share this fragment as their click listener, so the view id picks the
        // presenter. Each tap calls initData on that presenter again.
        switch (v.getId()) {
            case R.id.ll_fragment_about_zan:
                presenterLike.initData();
                break;

            case R.id.ll_fragment_about_tucao:
                presenterTease.initData();
                break;
        }
    }
    //=================================================事件处理=========================================================


    //=============================================IViewLikeFragment=================================================
    @Override
    public void onLikeSuccess(BaseResponse baseResponse) {
        ToastUtils.showInCenter("点赞成功");
    }

    /**
     * Failure callbacks show the presenter's text unchanged, while success callbacks show a fixed
     * message.
     */
    @Override
    public void onLikeFaided(String info) {
        ToastUtils.showInCenter(info);
    }

    //=============================================IViewLikeFragment=================================================


    //=============================================IViewTeaseFragment=======================================================
    @Override
    public void onTeaseSuccess(BaseResponse baseResponse) {
        ToastUtils.showInCenter("吐槽成功");
    }

    @Override
    public void onTeaseFaided(String info) {
        ToastUtils.showInCenter(info);
    }
    //=============================================IViewTeaseFragment=======================================================
}
