/*
 * Shows system notices as a pull-to-refresh list that pages in steps of ten. A refresh asks
 * PresenterSystemNoticeFragment for the first page. Load-more asks for the page after the id of
 * the last loaded notice. Presenter results are passed back to PtrFramework, which updates the
 * list. Tapping a notice opens a detail page with that notice's url. The framework view and the
 * adapter are built once and reused when the view is rebuilt.
 */
package com.melrobex.ui.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SystemNotice;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.setting.PresenterSystemNoticeFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.adapter.SystemNoticeAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.setting.IViewSystemNoticeFragment;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息fragment
 */
public class SystemNoticeFragment extends BaseFragment implements IViewSystemNoticeFragment
{
	private PtrFramework<SystemNotice> ptrFramework;
	private PresenterSystemNoticeFragment presenter;
	private SystemNoticeAdapter mAdapter;
	/**
	 * The list backing the adapter; its items are read back through mAdapter.getData().
	 */
	private List<SystemNotice> systemNotices = new ArrayList<>();
	/**
	 * Shared by refresh and load-more; initData clears it so an "id" left by an earlier load-more
	 * is not sent with a refresh.
	 */
	private Map<String,String> params = new HashMap<>();
	/**
	 * Used both as the framework page size and as the "length" of each request.
	 */
	private static final int PAGE_SIZE = 10;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if(presenter == null) {
			presenter = new PresenterSystemNoticeFragment(this);
		}else{
			presenter.attachView(this);
		}

		initFramWork();

		// The framework view itself is the fragment's whole view.
		return ptrFramework;
	}

	private void initFramWork(){
		// An Android view can have only one parent, so a reused framework is first detached from
		// its old container before being returned again.
		if(ptrFramework == null){
			ptrFramework = new PtrFramework.Builder<SystemNotice>()
					.setContext(mContext)
					.setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
					.setHasFixedSize(false)
					.setPageSize(PAGE_SIZE)
					.setAdapter(getAdapter())
					.setOnLoadDataListener(new ContentFramework.OnLoadDataListener()
					{
						@Override
						public void loadData() {
							initData();
						}
					})
					.setOnLoadMore(new PtrFramework.OnLoadMore()
					{
						@Override
						public void loadmore() {
							loadMoreData();
						}
					})
					.build();

			//加载页面
			ptrFramework.loadDataAndRefreshPage();
		}else{
			ResourcesUtil.removeSelfFromParent(ptrFramework);
		}
	}

	private void initData(){
		//uid,length,loadtype
		params.clear();
		// A uid of "-1" is sent as "0"; any other uid is sent unchanged.
		params.put("uid", User.getUserInstance().getUid().equals("-1")?"0":User.getUserInstance().getUid());
		params.put("length", Integer.toString(PAGE_SIZE));
		// Load type 0 means start from the newest; load-more uses 1 together with an "id".
		params.put("loadtype", Integer.toString(0));
		presenter.initData(params);
	}

	private void loadMoreData(){
		//加载更多数据：以已加载的最后一条数据的id为起点，请求类型为1
		SystemNotice systemNotice = mAdapter.getData().get(mAdapter.getData().size() - 1);

		// "uid" and "length" stay in the map from initData, because this method does not clear it.
		params.put("id", Long.toString(systemNotice.getId()));
		params.put("loadtype", Integer.toString(1));
		presenter.loadMore(params);
	}


	private SystemNoticeAdapter getAdapter(){
		if(mAdapter == null){
			mAdapter = new SystemNoticeAdapter(R.layout.item_system_notice,systemNotices,this);
			mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int i) {
					Bundle bd = new Bundle();
					// The url goes under the "url" key, which the detail fragment reads.
					bd.putString("url",mAdapter.getData().get(i).getUrl());
					IndexActivity.activityStart(getActivity(),"setting","SystemNoticeInfo",bd,true,"消息详情");

				}
			});
		}
		return mAdapter;
	}

	@Override
	public void initDataSuccess(BaseResponse<List<SystemNotice>> response) {
		// The framework receives the total count along with the first page.
		ptrFramework.refreshSuccesse(response.getTotal(),response.getDatas());
	}

	@Override
	public void initDataFailed(String info) {
		ptrFramework.refreshFailded(info);
	}

	@Override
	public void loadMoreSuccess(BaseResponse<List<SystemNotice>> response) {
		// A response without data is treated the same as a failed load-more.
		if(response.getDatas() != null) {
			ptrFramework.loadmoreSuccesse(response.getDatas());
		}else{
			ptrFramework.loadmoreFailded();
		}
	}

	@Override
	public void loadMoreFailed(String info) {
		ptrFramework.loadmoreFailded();
	}

	@Override
	public void onInitError(Throwable e) {
		e.printStackTrace();
		// A null message is passed here because only the exception is known.
		ptrFramework.refreshFailded(null);
		LogUtil.e("++++"+e + ":::::::" + e.getLocalizedMessage());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(presenter != null){
			// The presenter is detached with the view and attached again in the next onCreateView.
			presenter.detachView();
		}
	}
}
