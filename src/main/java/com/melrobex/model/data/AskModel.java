/*
 * Supplies question-and-answer data for the ask screens by implementing five model interfaces.
 * Each public network method forwards its parameter map to the matching RequestClient call,
 * subscribes on the io scheduler and observes on the Android main thread. The private helpers and
 * the public getT11 build sample Question and Reply objects locally; getQuestion derives its
 * fields from its integer argument, the Random field rdom and the counter field x, which it
 * advances across calls.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelAskInfoActivity;
import com.melrobex.model.activity.IModelAskSchoolActivity;
import com.melrobex.model.fragment.ask.IModelAskListFragment;
import com.melrobex.model.fragment.personal.IModelMyAnswerFragment;
import com.melrobex.model.fragment.personal.IModelMyAskFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AskModel implements
        IModelAskSchoolActivity,
        IModelMyAnswerFragment
        , IModelMyAskFragment
        , IModelAskListFragment
        , IModelAskInfoActivity {
    /**
     * Source for the time bucket chosen in getQuestion; one generator per AskModel instance.
     */
    private Random rdom = new Random();

    /**
     * Posts a new question about a school through the client's submitMyQuestionAboutShool, passing
     * the caller's map unchanged.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse> sumitMyQuestionWithShool(Map<String, String> params) {
        return RequestClient.getClient()
                .submitMyQuestionAboutShool(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a reply through the client's sumitReply and emits the bare BaseResponse on the main
     * thread.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse> sumitReply(Map<String, String> params) {
        return RequestClient.getClient()
                .sumitReply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Backed by the client's getMyAnswerAboutShool; emits a response wrapping the Question list
     * the user has answered.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse<List<com.melrobex.domian.Question>>> getMyAnswerList(Map<String, String> params) {
        return RequestClient.getClient()
                .getMyAnswerAboutShool(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Backed by the client's getMyAskAboutShool; emits the Question list the user asked.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse<List<com.melrobex.domian.Question>>> getMyAskAboutSchool(Map<String, String> params) {
        return RequestClient.getClient()
                .getMyAskAboutShool(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a like through the client's sumitLike; only the result status comes back.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse> sumitLike(Map<String, String> params) {
        return RequestClient.getClient()
                .sumitLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the general question list via the client's getAskList, paged or filtered by whatever
     * the map carries.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse<List<com.melrobex.domian.Question>>> getAskList(Map<String, String> params) {
        return RequestClient.getClient()
                .getAskList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads a single Question through the client's getAskById; the id travels inside the map.
     */
    @Override
    public Observable<com.melrobex.domian.BaseResponse<com.melrobex.domian.Question>> getAskById(Map<String, String> params) {
        return RequestClient.getClient()
                .getAskById(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds one sample Question response locally: result 0, total 200, and a question from
     * getQuestion with a random argument.
     */
    private BaseResponse<com.melrobex.domian.Question> getBaseResponseQuestion() {
        // The thread only sleeps 2000 ms; the response is returned without waiting for it.
        new Thread() {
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
        BaseResponse<Question> response = new BaseResponse<>();
        response.setResult(0);
        response.setTotal(200);
        // Math.random() is below 1, so the cast truncates to 0..99; e.g. 0.734 gives 73.
        int random = (int) (Math.random() * (100));
        response.setDatas(getQuestion(random));
        return response;
    }

    /**
     * Counter shared across getQuestion calls: it rises by one each time the argument is a
     * multiple of 3 and becomes the id of the question's final school, so ids depend on call
     * history; starting at 1, the first such call gives 2.
     */
    int x = 1;

    /**
     * Twenty sample questions, each with its own random argument; total is set to 200 although the
     * list holds 20.
     */
    private BaseResponse<List<com.melrobex.domian.Question>> getBaseResponseQuestions() {
        new Thread() {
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
        BaseResponse<List<com.melrobex.domian.Question>> response = new BaseResponse<>();
        response.setResult(0);
        response.setTotal(200);
        List<com.melrobex.domian.Question> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int random = (int) (Math.random() * (100));
            list.add(getQuestion(random));
        }
        response.setDatas(list);
        return response;
    }

    /**
     * Fills a Question from i: id and replyCount equal i, isReply is i % 2, and i + 1 replies are
     * attached. Example i = 4: isRefresh 0, isReply 0, five replies; an argument of 99 gives 100
     * replies.
     */
    private com.melrobex.domian.Question getQuestion(int i) {
        com.melrobex.domian.Question question = new com.melrobex.domian.Question();
        question.setUser(User.getU());
        question.getUser().setUid("55");
        question.getUser().setHeaderImg("http://files.example/uploads/avatar.jpg");
        question.getUser().setNickName("getQuestion" + i);
        question.setId(i);
        question.setContent("方法的说法都是广东省纷纷为王菲王菲王菲王菲王菲给小明热热fdasjfkelwjflejfklseeeeiohgoesa");
        // Integer division: only i from 0 to 2 gives i / 3 == 0, so only those get isRefresh 1; i
        // = 3 already gives 0.
        question.setIsRefresh(i / 3 == 0 ? 1 : 0);

        School school = new School();
        school.setId(i);
        school.setSchoolname("驾校" + i);
        question.setSchool(school);
        // t is 0..99; t / 3 is 0 for t 0..2 (now), 1 for t 3..5 (three days ahead, 259200 s), and
        // the other 94 values give six days ahead. Dividing by 1000 and multiplying back drops the
        // milliseconds.
        int t = rdom.nextInt(100);
        if (t / 3 == 0) {
            long myTime = (System.currentTimeMillis() / 1000);
            question.setTime(myTime * 1000);
        } else if (t / 3 == 1) {
            long myTime = (System.currentTimeMillis() / 1000) + 3 * 24 * 60 * 60;
            question.setTime(myTime * 1000);
        } else {
            long myTime = (System.currentTimeMillis() / 1000) + 6 * 24 * 60 * 60;
            question.setTime(myTime * 1000);
        }
        question.setReplyCount(i);
        question.setIsReply(i % 2);
        // This replaces the school set above, so the question ends with a School whose id is the
        // counter x and whose name is fixed.
        question.setSchool(new School());
        // Multiples of 3, including 0, advance the shared counter before it is read.
        if (i % 3 == 0) {
            x++;
        }
        question.getSchool().setId(x);
        question.getSchool().setSchoolname("流氓驾校");
        List<com.melrobex.domian.Reply> list = new ArrayList<>();
        // This loop's x is a local that shadows the field, so it leaves the counter alone; it runs
        // i + 1 times, each reply built from the same i.
        for (int x = 0; x <= i; x++) {
            list.add(getReply(i));
        }
        question.setReplys(list);
        return question;
    }

    /**
     * Builds a Reply from i: id and likeCount are i, isLike is 1 only when i is a multiple of 3,
     * certificateTime is 1, and address and content are fixed.
     */
    private com.melrobex.domian.Reply getReply(int i) {
        com.melrobex.domian.Reply reply = new com.melrobex.domian.Reply();
        reply.setUser(User.getU());

        reply.getUser().setUid("33");

        reply.getUser().setHeaderImg("http://files.example/uploads/avatar.jpg");
        reply.getUser().setNickName("getReply" + i);
        reply.setId(i);

        reply.setContent("放大镜阿斯兰房间当上了房间的快乐撒娇付款了电视剧付款了eeeeeeeeeeeeeeeeeogehiwgoeshagiesohagoseihgiseohge电视剧啊付款了电视剧反馈到数据库浪费大家洒落空房间打开辣椒");
        // Publish time is ten minutes before now: 1000 * 60 * 10 = 600000 ms.
        reply.setPublishTime(System.currentTimeMillis() - 1000 * 60 * 10);
        reply.setAddress("济宁市");
        reply.setCertificateTime(1);
        reply.setIsLike(i % 3 == 0 ? 1 : 0);
        reply.setLikeCount(i);
        return reply;
    }

    /**
     * Same shape as getBaseResponseQuestions, twenty questions with random arguments, but with
     * total 100.
     */
    private BaseResponse<List<Question>> getT1(){
        new Thread() {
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
        BaseResponse<List<Question>> baseResponse = new BaseResponse<>();
        baseResponse.setResult(0);
        baseResponse.setTotal(100);
        List<Question> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int random = (int) (Math.random() * (100));
            list.add(getQuestion(random));
        }
        baseResponse.setDatas(list);
        return baseResponse;
    }
    /**
     * Twenty replies all from getReply(10): each has id 10, likeCount 10 and isLike 0 since 10 % 3
     * is 1; total is 100.
     */
    private BaseResponse<List<Reply>> getT2(){
        BaseResponse<List<Reply>> baseResponse = new BaseResponse<>();
        baseResponse.setResult(0);
        baseResponse.setTotal(100);
        List<Reply> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(getReply(10));
        }
        baseResponse.setDatas(list);
        return baseResponse;
    }


    /**
     * Twenty questions all built with i = 10, so each carries 11 replies and isRefresh 0; 10 is
     * not a multiple of 3, so the counter x does not move.
     */
    public List<Question> getT11(){
        List<Question> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(getQuestion(10));
        }
        return list;
    }
}
