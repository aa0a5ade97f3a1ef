/*
 * Builds one shared OkHttp client and one Retrofit-generated Api proxy, each created lazily on
 * first use and kept in a static field. getClient calls getOkHttpClient, so every Api call goes
 * through the same connect timeout, host-keyed cookie store and interceptors. The Api interface
 * declares the server endpoints; most post a form built from a String map and return an RxJava
 * Observable whose item is the server's BaseResponse envelope, parsed by Gson.
 */
package com.melrobex.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;
import com.melrobex.domian.City;
import com.melrobex.domian.CommodityBean;
import com.melrobex.domian.ExchangeRecordBean;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.Notice;
import com.melrobex.domian.PersonalMainBean;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.PointRulerBean;
import com.melrobex.domian.Question;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.domian.School;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingHomeBean;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.domian.Serial;
import com.melrobex.domian.ShowInfo;
import com.melrobex.domian.SystemNotice;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.domian.UpdateBean;
import com.melrobex.domian.User;
import com.melrobex.domian.UserRank;
import com.melrobex.domian.VerifyCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public class RequestClient {

    /**
     * Built once by getOkHttpClient and reused, so the cookie jar inside it keeps cookies across
     * every request made through it for the life of the process.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Retrofit proxy cached by getClient; every caller shares it and, through it, the single
     * OkHttp client.
     */
    private static Api client;

    /**
     * Returns the cached client, building it on the first call with a 10-second connect timeout,
     * an in-memory cookie jar and two interceptors. Only the connect phase is set here; read and
     * write timeouts stay at OkHttp's defaults.
     */
    public static OkHttpClient getOkHttpClient(){
        // Nothing resets okHttpClient, so the settings chosen here hold until the process ends.
        if (okHttpClient == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {

                        // Maps a request host to the cookies saved from that host's responses. It
                        // lives only in memory, so cookies are lost when the process ends, and
                        // keys are exact host names, so cookies saved for one subdomain are not
                        // sent to another.
                        private final HashMap<String, List<Cookie>> cookieStore = new HashMap();
                        @Override
                        public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
                            // Merges new cookies into the host's list: an old cookie is dropped
                            // when an incoming cookie has the same name, domain and path, and
                            // every incoming cookie is appended. Example: stored [a, b] and
                            // incoming [b2], where b2 matches b on all three fields, gives [a,
                            // b2].
                            List<Cookie> stored = cookieStore.get(httpUrl.host());
                            List<Cookie> merged = new ArrayList<Cookie>();
                            // A host seen for the first time has no list yet, so only the incoming
                            // cookies are stored.
                            if (stored != null) {
                                for (Cookie old : stored) {
                                    boolean replaced = false;
                                    for (Cookie c : cookies) {
                                        // All three fields must match; a cookie with the same name
                                        // but another path is kept alongside the new one.
                                        if (c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path())) {
                                            replaced = true;
                                        }
                                    }
                                    if (!replaced) {
                                        merged.add(old);
                                    }
                                }
                            }
                            // Incoming cookies go after the kept old ones, so a replaced cookie
                            // moves to the end of the list.
                            merged.addAll(cookies);
                            cookieStore.put(httpUrl.host(), merged);
                        }

                        // Both jar methods are synchronized on the jar, so a save and a load
                        // running for different calls never see a half-merged list.
                        @Override
                        public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
                            List<Cookie> cookies = cookieStore.get(httpUrl.host());
                            // Hands OkHttp a fresh copy rather than the stored list; an unknown
                            // host gets an empty list, so no Cookie header is sent.
                            return cookies != null ? new ArrayList<Cookie>(cookies) : new ArrayList<Cookie>();
                        }
                    });
            // The logging interceptor is added as an application interceptor at its BODY level,
            // while Stetho's is a network interceptor, so Stetho sees each request as actually
            // sent, including headers OkHttp adds itself such as the Cookie header built from the
            // jar above.
            builder.addInterceptor(new LogInterceptor().setLevel(LogInterceptor.Level.BODY)).addNetworkInterceptor(new StethoInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Returns the cached Api proxy, building it on the first call over getOkHttpClient so both
     * share one client. Gson turns each response body into the declared return type, and the
     * RxJava adapter lets methods return Observables.
     */
    public static Api getClient(){
        if (client== null) {
            // Endpoint paths below start with a slash, so Retrofit resolves them from the root of
            // this host.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.reviews-server.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
            // Observables from this proxy are cold: each subscription sends its own HTTP request,
            // and with create() the call runs on the subscribing thread unless the caller applies
            // a scheduler.
            client = retrofit.create(Api.class);
        }
        return client;
    }

    /**
     * Each method maps one endpoint. With FormUrlEncoded and FieldMap, every map entry becomes a
     * form field of the POST body, and Retrofit rejects a null key or value in the map. A non-2xx
     * HTTP status reaches subscribers through onError, while server-level failures arrive inside
     * the BaseResponse envelope.
     */
    public interface Api{

        //接口
        @FormUrlEncoded
        @POST("/webapi/getverifycode")
        Observable<BaseResponse<VerifyCode>> verifyCode(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getaccesstoken")
        Observable<BaseResponse<VerifyCode>> getKey(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/userlogin")
        Observable<BaseResponse<User>> login(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getcitys")
        Observable<BaseResponse<List<City>>> getCitys(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/sidebarads")
        Observable<BaseResponse<LeftMenuBean>> getLeftMenuAd(@FieldMap Map<String, String> paraMaps);

        /**
         * The envelope's payload here is a single Integer rather than an object or list.
         */
        @FormUrlEncoded
        @POST("/webapi/unreadnotice")
        Observable<BaseResponse<Integer>> getUnread(@FieldMap Map<String, String> paraMaps);

        /**
         * Declared with a raw BaseResponse, so Gson is given no payload type; every other endpoint
         * declared this way behaves the same.
         */
        @FormUrlEncoded
        @POST("/webapi/gpsposition")
        Observable<BaseResponse> submitLocation(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getheaderimgs")
        Observable<BaseResponse<List<String>>> getHeaderList(@FieldMap Map<String, String> paraMaps);

        /**
         * This and each change endpoint after it up to updateCarType reply with the updated User
         * rather than a bare status.
         */
        @FormUrlEncoded
        @POST("/webapi/changeavatar")
        Observable<BaseResponse<User>> updateHeader(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changerealname")
        Observable<BaseResponse<User>> updateName(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changenickname")
        Observable<BaseResponse<User>> updateNickName(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changesex")
        Observable<BaseResponse<User>> updateSex(@FieldMap Map<String, String>  paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changeage")
        Observable<BaseResponse<User>> updateAge(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changecity")
        Observable<BaseResponse<User>> updateCity(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changeschool")
        Observable<BaseResponse<User>> updateSchool(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changestatus")
        Observable<BaseResponse<User>> setIsSchool(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changecar")
        Observable<BaseResponse<User>> updateCarBranch(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/changelikecar")
        Observable<BaseResponse<User>> updateCarType(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/schoolsubmit")
        Observable<BaseResponse> addSchool(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getbrands")
        Observable<BaseResponse<List<Brand>>> getBrans(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getschoolbyid")
        Observable<BaseResponse<List<School>>> getSchoolsById(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getserialbybid")
        Observable<BaseResponse<List<Serial>>> getSerial(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/createpassword")
        Observable<BaseResponse<User>> setPassword(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/setrecommender")
        Observable<BaseResponse> recommend(@FieldMap Map<String, String> paraMaps);

        /**
         * Multipart upload: paraMaps go into the URL query string rather than the body, and the
         * single file part forms the multipart body; the reply's payload is a String.
         */
        @Multipart
        @POST("/webapi/fileupload")
        Observable<BaseResponse<String>> uploadfiles(@QueryMap Map<String, String> paraMaps, @Part MultipartBody.Part filename);

        /**
         * The full URL passed in replaces the base URL, so this can fetch from any host. Streaming
         * leaves the body unbuffered, so the caller must read and close the ResponseBody itself;
         * it is the raw body, not a BaseResponse.
         */
        @GET
        @Streaming
        Observable<ResponseBody> download(@Url String url);

        @FormUrlEncoded
        @POST("/webapi/getupgrade")
        Observable<BaseResponse<UpdateBean>> getUpdateInfo(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/showphotos")
        Observable<BaseResponse<List<ShowInfo>>> getShowList(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/likebyuid")
        Observable<BaseResponse> subLike(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/extrabyuid")
        Observable<BaseResponse> subTease(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/getbindinfo")
        Observable<BaseResponse<User>> getBindInfo(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/userbind")
        Observable<BaseResponse<User>> loginBind(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/drivingcertification")
        Observable<BaseResponse> getSchoolCertificate(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/sendtopic")
        Observable<BaseResponse> submitTheme(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/fetchtopicbyid")
        Observable<BaseResponse<ShowInfo>> getThemeById(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/liketopic")
        Observable<BaseResponse> commentLike(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/replytopic")
        Observable<BaseResponse> commentTheme(@FieldMap Map<String, String> paraMaps);

        /**
         * This path sits under /api/ instead of /webapi/, on the same host.
         */
        @FormUrlEncoded
        @POST("/api/SeekingBeautyQuestion/deleteimg")
        Observable<BaseResponse> deleteImg(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/fetchnotice")
        Observable<BaseResponse<List<Notice>>> getNotices(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/readnotice")
        Observable<BaseResponse> submitNotice(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/deletenotice")
        Observable<BaseResponse> delNotice(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchquestions")
        Observable<BaseResponse<List<Question>>> getAskList(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/fetchquestionbyid")
        Observable<BaseResponse<Question>> getAskById(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/myhomepage")
        Observable<BaseResponse<PersonalMainBean>> getPersonalMain(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/mytopics")
        Observable<BaseResponse<List<Question>>> getPersonalMainTopic(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/myreplies")
        Observable<BaseResponse<List<Question>>> getPersonalMainReply(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/mylike")
        Observable<BaseResponse> sumitLike(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/myreply")
        Observable<BaseResponse> sumitReply(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/myalbum")
        Observable<BaseResponse<List<PictureBean>>> getPhotoAlbum(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/onlinereport")
        Observable<BaseResponse> getReport(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/userranking")
        Observable<BaseResponse<List<UserRank>>> getRank(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/updateHeader")
        Observable<BaseResponse<List<PointRulerBean>>> getEarnCoins(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/finishedmission")
        Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsTaskDone(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/unfinishedmission")
        Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsTaskUnDone(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/missionhistory")
        Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsTaskHistory(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/pointsrule")
        Observable<BaseResponse<List<PointRulerBean>>> getPointRuler(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/rewardpoints")
        Observable<BaseResponse<Integer>> getIntegra(@FieldMap Map<String, String> paraMaps);

        @FormUrlEncoded
        @POST("/webapi/pointsexchange")
        Observable<BaseResponse<List<ExchangeRecordBean>>> mallExchangeRecord(@FieldMap Map<String, String> paraMaps);


        @FormUrlEncoded
        @POST("/webapi/exchangelist")
        Observable<BaseResponse<List<CommodityBean>>> getCommondity(@FieldMap Map<String, String> paraMaps);


        @FormUrlEncoded
        @POST("/webapi/goodsexchange")
        Observable<BaseResponse<User>> commondityExchange(@FieldMap Map<String, String> paraMaps);


        @FormUrlEncoded
        @POST("/webapi/updateHeader")
        Observable<BaseResponse<List<PointRulerBean>>> mallExchange(@FieldMap Map<String, String> paraMaps);


        @FormUrlEncoded
        @POST("/webapi/changetelephone")
        Observable<BaseResponse> changePhone(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/schoolreview")
        Observable<BaseResponse> commentSchoolRating(@FieldMap Map<String, String> paraMap);

        /**
         * Retrofit hands Gson the full nested generic type from this signature, so each
         * SchoolRatingType is filled with SchoolRating items; the score-based query below uses
         * SchoolRatingStar instead.
         */
        @FormUrlEncoded
        @POST("/webapi/getreviews")
        Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByList(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/clientagreement")
        Observable<BaseResponse<String>> getAgreement(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/defaultreview")
        Observable<BaseResponse<SchoolRatingHomeBean>> getSchoolRatingHome(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchreviewbyscore")
        Observable<BaseResponse<List<SchoolRatingType<SchoolRatingStar>>>> getSchoolRatingByRating(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchreviewbyprice")
        Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByFee(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchschoolfromreview")
        Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingBySchool(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchreviewbyid")
        Observable<BaseResponse<SchoolRating>> getRatingInfoById(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/replyreview")
        Observable<BaseResponse> commentRatingReply(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/likereview")
        Observable<BaseResponse> commentRatingLike(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/dailyactiveusers")
        Observable<BaseResponse> submitDailyactive(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/chiefadviser")
        Observable<BaseResponse> getApplyAdviser(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/myquestions")
        Observable<BaseResponse<List<Question>>> getMyAskAboutShool(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/schoolcounseling")
        Observable<BaseResponse> submitMyQuestionAboutShool(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/myanswers")
        Observable<BaseResponse<List<Question>>> getMyAnswerAboutShool(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/addfriend")
        Observable<BaseResponse> addFriend(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/fetchfriend")
        Observable<BaseResponse<List<RecommentFriends>>> getRecommentFriends(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/systemnotice")
        Observable<BaseResponse<List<SystemNotice>>> getSystemNoticeList(@FieldMap Map<String, String> paraMap);

        /**
         * Like the change endpoints above, this replies with a User rather than a bare status.
         */
        @FormUrlEncoded
        @POST("/webapi/sharesuccess")
        Observable<BaseResponse<User>> shareSuccess(@FieldMap Map<String, String> paraMap);

        @FormUrlEncoded
        @POST("/webapi/myfeedback")
        Observable<BaseResponse> submitFeedBack(@FieldMap Map<String, String> paraMap);
    }

}
