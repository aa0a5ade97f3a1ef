/*
 * Stacks four full-size pages inside one FrameLayout (loading, success, error and empty) and keeps
 * one visible according to the current PageState. Builder checks the required context, success
 * view and reload listener, and copies in any custom pages. It then calls initContentPage, which
 * inflates default layouts for pages left unset, adds all four and shows the loading page. Callers
 * then drive it with setPageState once data arrives. loadDataAndRefreshPage switches back to
 * loading and asks the listener to fetch again, and the default error page's reload button calls
 * that same method.
 */
package com.melrobex.framework;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melrobex.R;

/**
 * 内容页面框架
 */

public class ContentFramework extends FrameLayout {

    public interface OnLoadDataListener {
        void loadData();
    }

    /**
     * showPage switches on getValue, not on the constant. A new state therefore needs its own
     * number and a matching case, or it leaves every page hidden.
     */
    public enum PageState {
        STATE_LOADING(0),			//正在加载
        STATE_SUCCESS(1),			//加载成功
        STATE_ERROR(2),			//加载失败
        STATE_NULL(3);			//数据为空

        private int value = 0;

        PageState(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }


    protected Context mContext;

    /**
     * Starts as loading, so the first showPage in initContentPage displays the loading page.
     */
    private PageState mState = PageState.STATE_LOADING;		//定义成员变量,控制当前显示的是哪个页面
    private View mLoadingView;
    private View mErrorView;
    private View mNullView;
    private View mSuccessView;
    private OnLoadDataListener mOnLoadDataListener;

    /**
     * Protected, so a subclass may bypass Builder. Such a subclass must set a success view and a
     * listener and call initContentPage before any state change, because showPage dereferences all
     * four pages.
     */
    protected ContentFramework(Context context) {
        super(context);
        mContext = context;
    }

    private void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    private void setErrorView(View errorView) {
        mErrorView = errorView;
    }

    private void setNullView(View nullView) {
        mNullView = nullView;
    }
    protected void setSuccessView(View sucessView) {
        mSuccessView = sucessView;
    }
    protected void setOnReloadDataListener(OnLoadDataListener onLoadDataListener) {
        mOnLoadDataListener = onLoadDataListener;
    }

    protected OnLoadDataListener getOnLoadDataListener() {
        return mOnLoadDataListener;
    }
    //框架布局
    protected void initContentPage() {

        // Every page fills the whole frame, and stacking them works because showPage hides all but
        // one. Call this only once: adding a view that already has a parent throws
        // IllegalStateException.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (mLoadingView == null) {
            mLoadingView = View.inflate(getContext(), R.layout.framework_default_loading, null);		//以代码方式inflate出来的View不会被添加到FrameLayout中
        }
        addView(mLoadingView, params);

        if (mErrorView == null) {
            mErrorView = View.inflate(getContext(), R.layout.framework_default_failed, null);
            // Only the default error page gets a reload handler, so a custom error view from
            // Builder must wire its own retry.
            Button btn_reload = (Button) mErrorView.findViewById(R.id.btn_reload);
            btn_reload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadDataAndRefreshPage();
                }
            });
        }
        addView(mErrorView, params);

        if (mNullView == null) {
            mNullView = View.inflate(getContext(), R.layout.framework_default_empty, null);
        }
        addView(mNullView, params);


        // Not defaulted, because Builder guarantees it is non-null and showPage would fail on a
        // null page.
        addView(mSuccessView, params);

        showPage();
    }

    /**
     * 在主线程中设置要显示的页面
     *
     */
    public void setPageState(PageState pageState) {
        //避免频繁显示同一个页面, 只有在页面内容发生变化时才显示重新显示页面
        if (mState != pageState) {
            mState = pageState;
            showPage();
        }
    }

    /**
     * 根据当前的state来显示对应的页面
     */
    private void showPage(){
        //先隐藏所有页面
        mLoadingView.setVisibility(View.INVISIBLE);
        mSuccessView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        mNullView.setVisibility(View.INVISIBLE);

        // Exactly one page ends up visible. INVISIBLE rather than GONE keeps the hidden pages laid
        // out in place.
        switch (mState.getValue()) {
            case 0:
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mSuccessView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mErrorView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mNullView.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 重新加载数据并刷新页面
     */
    public void loadDataAndRefreshPage() {
        //加载数据之前, 重新设置page state为loading
        setPageState(ContentFramework.PageState.STATE_LOADING);
        // The listener is guaranteed by Builder. The loader must later call setPageState with
        // success, error or empty, otherwise the loading page stays up.
        mOnLoadDataListener.loadData();
    }

    /**
     * 建造者
     */
    public static class Builder {

        private Context mContext;
        private View mSuccessView;
        private View mLoadingView;
        private View mNullView;
        private View mErrorView;
        private OnLoadDataListener mOnLoadDataListener;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setSuccessView(View sucessView) {
            mSuccessView = sucessView;
            return this;
        }

        public Builder setNullView(View nullView) {
            mNullView = nullView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        public Builder setOnReloadDataListener(OnLoadDataListener onLoadDataListener) {
            mOnLoadDataListener = onLoadDataListener;
            return this;
        }

        /**
         * Context is checked before construction. A missing success view or listener throws only
         * after a ContentFramework has been created, and that object is then discarded.
         */
        public ContentFramework build() {
            if (mContext == null) {
                throw new IllegalStateException("Context required.");
            }
            ContentFramework mContentFramework = new ContentFramework(mContext);

            if (mSuccessView == null) {
                throw new IllegalStateException("mSuccessView required.");
            } else {
                mContentFramework.setSuccessView(mSuccessView);		//设置成功显示的页面
            }

            if (mOnLoadDataListener == null) {
                throw new IllegalStateException("setOnReloadDataListener required.");
            } else {
                mContentFramework.setOnReloadDataListener(mOnLoadDataListener);
            }

            // Optional pages left unset stay null here and are replaced by default layouts in
            // initContentPage.
            if (mNullView != null) {
                mContentFramework.setNullView(mNullView);		//设置数据为空的页面
            }

            if (mLoadingView != null) {
                mContentFramework.setLoadingView(mLoadingView);		//设置loading时要显示的页面
            }

            if (mErrorView != null) {
                mContentFramework.setErrorView(mErrorView);		//设置错误加载时要显示的页面
            }

            mContentFramework.initContentPage();		//构建

            return mContentFramework;
        }
    }
}
