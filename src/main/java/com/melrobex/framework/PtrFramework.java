/*
 * Wraps a RecyclerView backed by a BaseQuickAdapter in a pull-to-refresh SpringView with an
 * optional load-more footer, and hands the inflated layout to ContentFramework as its success
 * view. The Builder checks the required pieces, copies them into a private instance and runs
 * initView, which sets up the list and, depending on the mode, wires refresh and paging. A pull
 * calls the listener from getOnLoadDataListener, and the caller answers with refreshSuccesse or
 * refreshFailded. Page requests go to OnLoadMore and are answered with loadmoreSuccesse or
 * loadmoreFailded. After each successful result, the loaded count is compared with the total to
 * decide whether paging ends.
 */
package com.melrobex.framework;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.ui.view.RefreshHeader;
import com.melrobex.util.ToastUtils;
import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

/**
 * 下拉Recyclerview刷新框架
 */
public class PtrFramework<V> extends ContentFramework {

    public static final int ACTION_REFRESH = 0x0;

    public static final int ACTION_LOADMORE = 0x1;

    /**
     * Set only through the Builder and required by build, so it is non-null in every built
     * instance.
     */
    private BaseQuickAdapter<V> mAdapter;

    private OnLoadMore mOnLoadMore;

    private Context mContext;

    private SpringView mSpringView;

    private View mView;

    private View mEmptyView;

    private RecyclerView mRecyclerView;

    private View mLoadmoreView;

    private View mNotLoadingView;

    /**
     * Passed to the adapter's openLoadMore. The Builder's default is 20.
     */
    private int mPageSize;

    private RecyclerView.LayoutManager mLayoutManager;

    private RefeshAndLoadMode mMode;

    private boolean mHasFixedSize;

    private RecyclerView.ItemAnimator mItemAnimator;

    /**
     * Total reported by the latest refreshSuccesse. isLoadMore compares it with mCurrentCounter,
     * the adapter's item count after the latest refresh or page.
     */
    private int mTotalCounter;

    private int mCurrentCounter;

    /**
     * The adapter receives this view only once, in initLoadmoer. loadmoreFailded and the retry
     * click listener read the field at the moment they run.
     */
    public void setLoadmoreView(View loadmoreView) {
        mLoadmoreView = loadmoreView;
    }

    /**
     * Read lazily by isLoadMore, so a view set after build is used the next time the end-of-data
     * footer is added.
     */
    public void setNotLoadingView(View notLoadingView) {
        mNotLoadingView = notLoadingView;
    }

    private void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }
    private void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    private void setAdapter(BaseQuickAdapter<V> mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    private void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        mItemAnimator = itemAnimator;
    }

    private void setMode(RefeshAndLoadMode mode) {
        this.mMode = mode;
    }

    private void setOnLoadMore(OnLoadMore onLoadMore) {
        this.mOnLoadMore = onLoadMore;
    }

    /**
     * Private, so instances come only from Builder.build, which fills every setting before
     * initView runs.
     */
    private PtrFramework(Context context) {
        super(context);
        mContext = context;
    }

    private void setHasFixedSize(boolean hasFixedSize) {
        this.mHasFixedSize = hasFixedSize;
    }

    /**
     * mRecyclerView is assigned in initView, which build always runs, so these delegates work on
     * any built instance.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
        mRecyclerView.addItemDecoration(decor, index);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.removeOnScrollListener(listener);
    }

    public void clearOnScrollListeners() {
        mRecyclerView.clearOnScrollListeners();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The mode decides which of pull-to-refresh and paging get wired. If setMode is never called,
     * mMode stays null and neither is wired, the same as NONE. getValue is not read by this class.
     */
    public enum RefeshAndLoadMode {
        NONE(0), SINGLE_REFESH(1), SINGLE_LOADMODE(2), REFESH_AND_LOAD(3);

        private int value = 0;

        RefeshAndLoadMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The list is set up first because initLoadmoer configures the adapter that initRecyclerView
     * attached. The success view is handed over only after the layout is fully wired.
     */
    private void initView() {

        mView = View.inflate(mContext, R.layout.framework_recyclerview, null);

        initRecyclerView();

        if (RefeshAndLoadMode.SINGLE_REFESH == mMode || RefeshAndLoadMode.REFESH_AND_LOAD == mMode) {
            initRefresh();
        }

        if (RefeshAndLoadMode.SINGLE_LOADMODE == mMode || RefeshAndLoadMode.REFESH_AND_LOAD == mMode) {
            initLoadmoer();
        }

        setSuccessView(mView);
        initContentPage();
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycle);
        // With no manager supplied, a vertical LinearLayoutManager is used.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        if (mItemAnimator == null) {
            mItemAnimator = new DefaultItemAnimator();
        }
        mRecyclerView.setItemAnimator(mItemAnimator);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(mHasFixedSize);

        // The default empty view fills the whole list area. A custom one keeps its own layout
        // params.
        if (mEmptyView == null) {
            mEmptyView  = View.inflate(mContext, R.layout.framework_default_empty, null);
            mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mAdapter.setEmptyView(mEmptyView);
    }

    /**
     * Set on a pull and cleared when its result arrives. It also guards onFinishFreshAndLoad, so a
     * refreshSuccesse that no pull started never touches mSpringView, which stays null in NONE and
     * SINGLE_LOADMODE.
     */
    private boolean isRefresh = false;
    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mSpringView = (SpringView) mView.findViewById(R.id.springview);
        mSpringView.setType(SpringView.Type.FOLLOW);


        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Further pulls are ignored until refreshSuccesse or refreshFailded clears the
                // flag.
                if (!isRefresh) {
                    isRefresh = true;
                    getOnLoadDataListener().loadData();
                }
            }

            // Paging is driven by the adapter's load-more listener, so the spring footer callback
            // does nothing.
            @Override
            public void onLoadmore() {

            }
        });

        mSpringView.setHeader(new RefreshHeader(mContext, R.drawable.jiantou));
    }

    /**
     * 初始化加载更多控件
     */
    private void initLoadmoer() {
        if (mLoadmoreView == null) {
            mLoadmoreView = View.inflate(mContext, R.layout.framework_default_loadmore, null);
            mLoadmoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
        // Both default and custom load-more views must contain tv_error and ll_loadMore. Tapping
        // the error text swaps back to the spinner and requests the same page again.
        TextView tv_error = (TextView) mLoadmoreView.findViewById(R.id.tv_error);
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadmoreView.findViewById(R.id.ll_loadMore).setVisibility(View.VISIBLE);
                mLoadmoreView.findViewById(R.id.tv_error).setVisibility(View.GONE);
                mOnLoadMore.loadmore();
            }
        });

        mAdapter.setLoadingView(mLoadmoreView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadMore(mPageSize, true);
        // The adapter calls this when the list reaches its end while paging is open.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mOnLoadMore.loadmore();
            }
        });
    }

    /**
     * 刷新数据
     * @param data
     */
    public void refreshSuccesse(List<V> data) {
        // In paging modes a total is needed to know when to stop, so the one-argument form is
        // rejected. In the other modes, the total 0 it passes is never compared.
        if (RefeshAndLoadMode.REFESH_AND_LOAD == mMode || RefeshAndLoadMode.SINGLE_LOADMODE == mMode) {
            throw new IllegalStateException("total required.");
        }
        refreshSuccesse(0, data);
    }

    /**
     * 刷新数据
     * @param total 数据总条目
     * @param data
     */
    public void refreshSuccesse(int total, List<V> data) {
        // Old footers, including a previous end-of-data footer, and old items are removed before
        // the new list goes in. Null data still notifies, leaving an empty list.
        mAdapter.removeAllFooterView();
        mAdapter.getData().clear();
        if (data == null) {
            // Passing true keeps paging open. isLoadMore closes it with false once every item is
            // loaded.
            mAdapter.notifyDataChangedAfterLoadMore(true);
        } else {
            mAdapter.notifyDataChangedAfterLoadMore(data,true);
        }
        mTotalCounter = total;
        // Example: total 45, pages of 20. After the refresh, 20 < 45, so paging stays open. After
        // two more pages, 45 >= 45, so paging closes and the footer appears. Total 0 with empty
        // data closes paging at once.
        mCurrentCounter = mAdapter.getData().size();
        if (isRefresh) {
            mSpringView.onFinishFreshAndLoad();
            isRefresh = false;
        }
        if (RefeshAndLoadMode.SINGLE_LOADMODE == mMode || RefeshAndLoadMode.REFESH_AND_LOAD == mMode) {
            isLoadMore();
        }
        setPageState(PageState.STATE_SUCCESS);
    }

    /**
     * The current list is left as it is. Only the pull is finished and the page state switches to
     * error.
     */
    public void refreshFailded(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showInCenter(msg);
        }
        if (isRefresh) {
            mSpringView.onFinishFreshAndLoad();
            isRefresh = false;
        }
        setPageState(PageState.STATE_ERROR);
    }

    public void loadmoreSuccesse(List<V> data) {
        // Null data leaves the list and counters unchanged, and the footer keeps its current
        // state.
        if (data != null) {
            mAdapter.notifyDataChangedAfterLoadMore(data,true);
            mCurrentCounter = mAdapter.getData().size();
            isLoadMore();
        }
    }

    /**
     * Replaces the spinner with the tap-to-retry text. It assumes paging was wired, since
     * mLoadmoreView is only inflated in initLoadmoer.
     */
    public void loadmoreFailded() {
        mLoadmoreView.findViewById(R.id.ll_loadMore).setVisibility(View.GONE);
        mLoadmoreView.findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
    }

    /**
     * Returns nothing. When the loaded count reaches the total, it closes paging and appends the
     * end-of-data footer, inflating a default one on first use.
     */
    private void isLoadMore() {
        if(mCurrentCounter >= mTotalCounter){
           mAdapter.notifyDataChangedAfterLoadMore(false);
            if (mNotLoadingView == null) {
                mNotLoadingView = View.inflate(mContext, R.layout.framework_default_not_loading, null);
            }
            mAdapter.addFooterView(mNotLoadingView);
        }
    }


    /**
     * Every optional value left unset keeps the framework's own default, because build copies only
     * non-null values.
     */
    public static class Builder<T> {
        private Context mContext;
        private BaseQuickAdapter<T> mAdapter;
        private boolean mHasFixedSize;
        private OnLoadMore mOnLoadMore;
        private ContentFramework.OnLoadDataListener mOnLoadDataListener;

        private RecyclerView.LayoutManager mLayoutManager;

        private RefeshAndLoadMode mMode;

        /**
         * Holds the instance made by the latest build call. Each build creates a fresh one.
         */
        private PtrFramework mPtrFramework;

        private View mLoadmoreView;
        private View mNotLoadingView;
        private View mEmptyView;

        private int mPageSize = 20;
        private RecyclerView.ItemAnimator mItemAnimator;

        public Builder setContext(Context context){
            mContext = context;
            return this;
        }

        public Builder setMode(RefeshAndLoadMode mode) {
            this.mMode =  mode;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.mPageSize = pageSize;
            return this;
        }

        public Builder setHasFixedSize(boolean hasFixedSize) {
            this.mHasFixedSize = hasFixedSize;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            return this;
        }

        public Builder setAdapter(BaseQuickAdapter<T> adapter) {
            this.mAdapter = adapter;
            return this;
        }

        public Builder setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
            this.mItemAnimator = itemAnimator;
            return this;
        }

        public Builder setLoadmoreView(View loadmoreView) {
            mLoadmoreView = loadmoreView;
            return this;
        }

        public Builder setNotLoadingView(View notLoadingView) {
            mNotLoadingView = notLoadingView;
            return this;
        }

        public Builder setEmptyView(View emptyView) {
            this.mEmptyView = emptyView;
            return this;
        }

        public Builder setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
            this.mOnLoadDataListener = onLoadDataListener;
            return this;
        }

        public Builder setOnLoadMore(OnLoadMore onLoadMore) {
            this.mOnLoadMore = onLoadMore;
            return this;
        }

        /**
         * Context, adapter and data listener are always required. OnLoadMore is required only when
         * the mode enables paging. Setters run before initView so it sees every option.
         */
        public PtrFramework build() {
            if (mContext == null) {
                throw new IllegalStateException("setContext required.");
            }

            if (mAdapter == null) {
                throw new IllegalStateException("setBaseQuickAdapter required.");
            }

            if (mOnLoadDataListener == null) {
                throw new IllegalStateException("setOnLoadDataListener required.");
            }

            mPtrFramework = new PtrFramework(mContext);
            mPtrFramework.setAdapter(mAdapter);
            mPtrFramework.setHasFixedSize(mHasFixedSize);
            mPtrFramework.setPageSize(mPageSize);
            mPtrFramework.setOnReloadDataListener(mOnLoadDataListener);

            if (mMode != null) {
                mPtrFramework.setMode(mMode);

                if (RefeshAndLoadMode.SINGLE_LOADMODE == mMode || RefeshAndLoadMode.REFESH_AND_LOAD == mMode) {
                    if (mOnLoadMore == null) {
                        throw new IllegalStateException("setOnLoadMore required.");
                    }
                    mPtrFramework.setOnLoadMore(mOnLoadMore);
                }
            }

            if (mLayoutManager != null) {
                mPtrFramework.setLayoutManager(mLayoutManager);
            }

            if (mEmptyView != null) {
                mPtrFramework.setEmptyView(mEmptyView);
            }

            if (mLoadmoreView != null) {
                mPtrFramework.setLoadmoreView(mLoadmoreView);
            }

            if (mNotLoadingView != null) {
                mPtrFramework.setNotLoadingView(mNotLoadingView);
            }

            if (mItemAnimator != null) {
                mPtrFramework.setItemAnimator(mItemAnimator);
            }

            mPtrFramework.initView();

            return mPtrFramework;
        }
    }




    /**
     * Called when the list hits its end and when the retry text is tapped. Answer with
     * loadmoreSuccesse or loadmoreFailded.
     */
    public interface OnLoadMore {
        void loadmore();
    }
}
