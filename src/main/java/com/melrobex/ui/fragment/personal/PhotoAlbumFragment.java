/*
 * Shows one user's photos in a grid and opens a full-screen viewer on tap. onCreate takes the uid
 * from the host activity's "personal_uid" extra, or else the logged-in user's uid. onCreateView
 * puts that uid in params, wires the grid, wraps the layout in a ContentFramework and asks the
 * presenter for data. The presenter answers through initDataSuccess, initDataFailed or
 * onInitError, which fill list and picPathList and switch the framework between success, empty and
 * error pages. The view, presenter and framework are kept in fields and reused when the fragment's
 * view is recreated.
 */
package com.melrobex.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.fragment.personal.PresenterPhotoAlbumFragment;
import com.melrobex.ui.activity.ScreenActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewPhotoAlbumFragment;
import com.melrobex.ui.view.popupwindow.ShowBigPicPopupWindow;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  PhotoAlbumFragment extends BaseFragment implements IViewPhotoAlbumFragment{

    /**
     * Beans from the latest successful response, cleared and refilled in place on each success so
     * the adapter, which reads this field, always sees the current set.
     */
    private List<PictureBean> list=new ArrayList<>();
    private View view;
    private GridView gridView;
    private Map<String,String> params;
    private PresenterPhotoAlbumFragment presenter;
    private ShowBigPicPopupWindow showBigPicPopupWindow;
    private ContentFramework contentFramework;
    private String uid;
    /**
     * Paths kept in the same order as list, so a grid position indexes both; the whole list goes
     * to ScreenActivity with the tapped index.
     */
    private ArrayList<String> picPathList=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd=getActivity().getIntent().getExtras();
        if(bd!=null){
            uid=bd.getString("personal_uid");
        }
        // A missing extra and an empty string both fall back to the logged-in user's uid.
        if(uid==null|| TextUtils.isEmpty(uid)){
            uid=User.getUserInstance().getUid();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once and reused when the view is recreated; it is wrapped by the
        // framework, so no parent is passed here.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_photo_album,null);
        }
        // An existing presenter is re-attached to this fragment rather than replaced.
        if(presenter==null){
            presenter=new PresenterPhotoAlbumFragment(this);
        }else{
            presenter.attachView(PhotoAlbumFragment.this);
        }
        // Order matters: params must hold the uid before initData sends them, and gridView and
        // contentFramework must exist before a success callback sets the adapter and the page
        // state.
        initParams();
        initView();
        initContentFramework();
        initData();
        return contentFramework;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gridView= (GridView) view.findViewById(R.id.gv_fragment_photo_album);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list!=null&&list.size()>0){
                    Intent intent=new Intent();
                    intent.setClass(mContext, ScreenActivity.class);
                    // The viewer opens in a new task and is kept out of the recent-apps list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    Bundle bundle=new Bundle();
                    // "current" is the tapped index into the "screen" paths, e.g. tapping the
                    // third cell sends 2 with every path.
                    bundle.putInt("current",position);
                    bundle.putStringArrayList("screen",picPathList);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void showBigPic(PictureBean pictureBean, View v) {
        if(showBigPicPopupWindow==null){
            showBigPicPopupWindow=new ShowBigPicPopupWindow(pictureBean);
        }
        showBigPicPopupWindow.show(v);
    }

    private void initContentFramework() {
        if(contentFramework==null){
            // Built once: the layout is the success view, an empty layout is shown for STATE_NULL,
            // and the reload listener re-runs initData.
            contentFramework = new ContentFramework.Builder().setSuccessView(view).setContext(mContext)
                    .setNullView(View.inflate(mContext,R.layout.framework_default_empty,null))
                    .setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    }).build();
        }else{
            // On later calls the cached framework is detached from its old parent so it can be
            // returned again as this fragment's root view.
            ResourcesUtil.removeSelfFromParent(contentFramework);
        }
        contentFramework.loadDataAndRefreshPage();
    }

    /**
     * The map is reset so it holds only the uid resolved in onCreate.
     */
    private void initParams() {
        if(params==null){
            params=new HashMap<>();
        }else{
            params.clear();
        }
        params.put("uid",uid);
    }

    private void initData(){
        presenter.refeshData(params);
    }

    @Override
    public void initDataSuccess(BaseResponse<List<PictureBean>> baseResponse) {
        // Refilled in place so the reference held through the adapter stays valid.
        if(list==null){
            list=new ArrayList<>();
        }else{
            list.clear();
        }
        list.addAll(baseResponse.getDatas());
        // With zero items the empty page is shown, and picPathList keeps whatever it held from the
        // previous success.
        if(list.size()>0){
            picPathList.clear();
            for(PictureBean bean:list){
                picPathList.add(bean.getPicPath());
            }
            // Setting the adapter on each success makes the grid rebuild from the refilled list.
            gridView.setAdapter(baseAdapter);
            contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
        }else{
            contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
        }
    }

    @Override
    public void initDataFailed(String info) {
        ToastUtils.showInCenter(info);
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }

    @Override
    public void onInitError(Throwable e) {
        // Errors reuse the failure path with no message and end on the error page.
        initDataFailed(null);
    }

    private BaseAdapter baseAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns 0 while list is null, so the grid shows no cells.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells keep their ViewHolder in the tag, so the ImageView is looked up only
            // when a cell is first inflated.
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView= View.inflate(ContextUtil.getContext(), R.layout.item_photo_album,null);
                viewHolder.iv= (ImageView) convertView.findViewById(R.id.iv_item_photo_album);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            PictureBean pictureBean=list.get(position);
            // Each cell loads its image from the bean's path with the application context.
            GlideUtil.display(ContextUtil.getContext(),pictureBean.getPicPath(),viewHolder.iv);
            return convertView;
        }
    };

    class ViewHolder{
        ImageView iv;
    }


}
