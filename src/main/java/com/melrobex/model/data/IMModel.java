/*
 * Supplies the friend and chat screens. Recommended friends and friend requests go through
 * RequestClient, while the friend list is read from the local greenDAO City table and reshaped
 * into Friend objects. Each public method returns an Observable subscribed on the io scheduler and
 * observed on the Android main thread. Two private helpers build a fixed recommended-friends
 * response without any network access.
 */
package com.melrobex.model.data;

import com.melrobex.dao.CityDao;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.Friend;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.domian.ShowInfo;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelAddFriendActivity;
import com.melrobex.model.activity.IModelChatActivity;
import com.melrobex.model.fragment.message.IModelContactListFragment;
import com.melrobex.model.fragment.personal.IModelPersonalMainFragment;
import com.melrobex.util.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class IMModel implements IModelAddFriendActivity, IModelContactListFragment, IModelPersonalMainFragment.IM, IModelChatActivity{
    @Override
    public Observable<BaseResponse<List<RecommentFriends>>> getRecommentFriends(Map<String, String> map) {
        return RequestClient.getClient().getRecommentFriends(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    // Builds local mock data for recommended friends
    private BaseResponse<List<RecommentFriends>> getBaseResponse(Map<String, String> map){

        // The sleep happens only on the new thread; start() returns at once and nothing joins it,
        // so the response below is built without delay.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        BaseResponse<List<RecommentFriends>> base = new BaseResponse<List<RecommentFriends>>();
        base.setResult(0);
        base.setInfo("获取数据成功");
        // The map must hold "type" as a decimal integer string, or parseInt throws
        // NumberFormatException, as it also does for a missing key. Type 2 keeps each entry's own
        // sex; any other value overwrites all ten, e.g. type 1 gives sex 1 throughout.
        int type = Integer.parseInt(map.get("type"));
        List<RecommentFriends> list = new ArrayList<RecommentFriends>();
        for (int i = 0; i < 10; i++) {
            RecommentFriends info = getRecomment(i);
            if(type!=2){
                info.getUser().setSex(type);
            }
            list.add(info);
        }
        base.setDatas(list);
        return base;
    }
    /**
     * Position p gets nickname "用户" plus p, sex p%3 and distance 300-p, so positions 0 to 9 give
     * distances 300 down to 291. Odd positions get a ShowInfo with text, and those where p%4 is 3
     * (positions 3 and 7) also get five identical image URLs.
     */
    private RecommentFriends getRecomment(int position) {
        RecommentFriends info = new RecommentFriends();
        info.setUser(User.getU());
        info.getUser().setHeaderImg("http://images.example/uploads/avatar.jpg");
        info.getUser().setNickName("用户" + position);
        info.getUser().setSex(position%3);
        info.setDistance(300 - position);
        if(position%2 == 1){
            info.setInfo(new ShowInfo());
            info.getInfo().setContent("玩玩玩玩难，hack岁的法！");
            if(position%4 == 3){
                List<String> images= new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    String str = "http://images.example/uploads/photo.jpg";
                    images.add(str);
                }
                info.getInfo().setImages(images);
            }
        }
        return info;
    }

    @Override
    public Observable<BaseResponse> addFriend(Map<String, String> map) {

        return RequestClient.getClient().addFriend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<BaseResponse<List<Friend>>> getFriendList(Map<String, String> map) {
        // getFriends() is deferred until subscription, so the database query runs on the io
        // scheduler. The result is then delivered on main.
        return Observable.defer(new Func0<Observable<BaseResponse<List<Friend>>>>() {
            @Override
            public Observable<BaseResponse<List<Friend>>> call() {
                return Observable.just(getFriends());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a success response (result 0) from every City row sorted ascending by Alphabet. It
     * passes cid, cityname and alphabet, in that order, to the Friend constructor. An empty table
     * yields an empty list, not an error.
     */
    private BaseResponse<List<Friend>> getFriends() {
        BaseResponse<List<Friend>> friends = new BaseResponse<List<Friend>>();
        friends.setResult(0);
        friends.setInfo("获取数据成功");
        // The query runs on whatever thread subscribes, which getFriendList sets to io; the
        // GreenDaoUtils singleton supplies the session.
        List<City> citys = GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().queryBuilder().orderAsc(CityDao.Properties.Alphabet).list();
        List<Friend> list = new ArrayList<>();
        for (int i = 0; i < citys.size(); i++) {
            list.add(new Friend(citys.get(i).getCid(), citys.get(i).getCityname(), citys.get(i).getAlphabet()));
        }
        friends.setDatas(list);
        return friends;
    }
}
