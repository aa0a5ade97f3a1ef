/*
 * Gathers the web API's relative endpoint paths, plus the server base address, as String constants
 * grouped by feature: access token and login, profile changes, side menu and points mall, notices,
 * topics, questions and answers, school reviews, settings, uploads and usage statistics. Interface
 * fields are implicitly public, static and final, and each value here is a compile-time constant,
 * so javac copies it into every class that reads it; after changing a value, those classes must be
 * recompiled to see it. URL_MENU_EARN_COINS and URL_MENU_MALL_EXCHANGE hold the same path, so the
 * two cannot be told apart by value.
 */
package com.melrobex.global;

/**
 * [对应url路径]
 */
public interface MelroBexUrl {
    // 第一次启动应用，获取access_token,放入缓存待用
    public static final String URL_GET_KEY = "/webapi/getaccesstoken";
    // 修改手机号
    public static final String URL_CHANGE_PHONE = "/webapi/changetelephone";
    // 获取验证码
    public static final String URL_VERIFY_CODE = "/webapi/getverifycode";
    // 登录或注册
    public static final String URL_LOGIN = "/webapi/userlogin";
    // 第三方登录
    public static final String URL_LOGIN_BIND = "/webapi/userbind";
    // 第三方登录验证是否绑定过
    public static final String URL_LOGIN_BIND_GET = "/webapi/getbindinfo";
    // 创建密码
    public static final String URL_CREATE_PASSWORD = "/webapi/createpassword";
    // 获取最受欢迎的品牌
    public static final String URL_GET_BRANDS = "/webapi/getbrands";
    // 获取城市
    public static final String URL_GET_CITYS = "/webapi/getcitys";
    //获取车系型
    public static final String URL_GET_SERIAL="/webapi/getserialbybid";
    // 获取头像接口
    public static final String URL_GET_HEADERS = "/webapi/getheaderimgs";

    // 用户更新昵称
    public static final String URL_UPDATE_NICKNAME = "/webapi/changenickname";
    // 用户更新城市
    public static final String URL_UPDATE_CITY = "/webapi/changecity";
    // 用户更新品牌
    public static final String URL_UPDATE_CAR_BRANCH = "/webapi/changecar";
    // 用户更新真实姓名
    public static final String URL_UPDATE_NAME = "/webapi/changerealname";
    // 用户更新年龄
    public static final String URL_UPDATE_AGE = "/webapi/changeage";
    // 用户更新驾校
    public static final String URL_UPDATE_SCHOOL = "/webapi/changeschool";
    // 用户更新性别
    public static final String URL_UPDATE_SEX = "/webapi/changesex";
    // 用户更新品牌喜好
    public static final String URL_UPDATE_CAR_TYPE = "/webapi/changelikecar";
    // 用户更新头像
    public static final String URL_UPDATE_HEADER = "/webapi/changeavatar";

    // 获取右侧花边
    public static final String URL_MENU_GET_AD = "/webapi/sidebarads";
    // 赚取金币
    public static final String URL_MENU_EARN_COINS = "/webapi/updateHeader";
    // 金币规则
    public static final String URL_MENU_POINTRULER = "/webapi/pointsrule";
    // 消息列表
    public static final String URL_GET_NOTICE = "/webapi/fetchnotice";
    // 我发表的话题
    public static final String URL_PERSONAL_GET_MY_TOPIC = "/webapi/mytopics";
    // 我的回复
    public static final String URL_PERSONAL_GET_MY_REPLY = "/webapi/myreplies";
    // 获取积分记录
    public static final String URL_GET_INTEGRAL = "/webapi/rewardpoints";
    // 积分商城记录
    public static final String URL_MALL_COMMONDITY_EXCHANGE_RECORD = "/webapi/pointsexchange";
    // 积分商城兑换
    public static final String URL_MALL_COMMONDITY_EXCHANGE = "/webapi/goodsexchange";
    // 积分商城商品
    public static final String URL_MALL_COMMONDITY = "/webapi/exchangelist";
    // 积分商城兑换头像链接
    public static final String URL_MENU_MALL_EXCHANGE = "/webapi/updateHeader";
    // 获取个人主页
    public static final String URL_PERSONAL_GET_MAIN = "/webapi/myhomepage";
    // 加关注
    public static final String URL_ADD_FRIEND = "/webapi/addfriend";
    // 推荐关注
    public static final String URL_GET_RECOMMENT_FRIEND = "/webapi/fetchfriend";
    // 获取相册接口
    public static final String URL_PERSONAL_GET_PHOTO_ALBUM = "/webapi/myalbum";
    // 点赞推荐
    public static final String URL_SETTING_LIKE = "/webapi/likebyuid";
    // 黄牌警告
    public static final String URL_SETTING_TEASE = "/webapi/extrabyuid";
    // 申请成为教练
    public static final String URL_GET_APPLY_ADVISER = "/webapi/chiefadviser";
    // 提交定位
    public static final String URL_SUBMIT_LOCATION = "/webapi/gpsposition";
    // 获取晒图列表
    public static final String URL_GET_SHOW_LIST = "/webapi/showphotos";
    // 提交约咨询问题
    public static final String URL_SUBMIT_ASK_QUESTION = "/webapi/schoolcounseling";
    // 获取系统消息
    public static final String URL_GET_SYSTEM_NOTICE = "/webapi/systemnotice";
    // 根据id获取驾校信息
    public static final String URL_GET_SCHOOL_BY_ID = "/webapi/getschoolbyid";
    // 获取提学车就报名页面
    public static final String URL_GET_SCHOOL_ADD = "/webapi/schoolsubmit";
    // 获取列表评论页门头牌匾
    public static final String URL_GET_SCHOOL_RATING_BY_LIST = "/webapi/getreviews";
    // 根据id获取评论详情页
    public static final String URL_GET_RATING_INFO_BY_ID = "/webapi/fetchreviewbyid";
    // 根据学费获取学车评论明细
    public static final String URL_GET_SCHOOL_RATING_BY_FEE = "/webapi/fetchreviewbyprice";
    // 根据评分获取学车评论明细
    public static final String URL_GET_SCHOOL_RATING_BY_RATING = "/webapi/fetchreviewbyscore";
    // 根据学校名获取学车评论明细
    public static final String URL_GET_SCHOOL_RATING_BY_SCHOOL = "/webapi/fetchschoolfromreview";
    // 获取学车直通车首页
    public static final String URL_GET_SCHOOL_RATING_HOME = "/webapi/defaultreview";
    // 提交教练信息
    public static final String URL_GET_SCHOOL_CERTIFICATE = "/webapi/drivingcertification";
    // 检查升级
    public static final String URL_SETTING_UPDATE = "/webapi/getupgrade";
    // 意见反馈
    public static final String URL_SETTING_FEEDBACK = "/webapi/myfeedback";
    // 用户协议
    public static final String URL_SETTING_AGREE = "/webapi/clientagreement";
    // 编辑标记为已读
    public static final String URL_SUBMIT_NOTICE = "/webapi/readnotice";
    // 删除消息
    public static final String URL_DEL_NOTICE_BY_ID = "/webapi/deletenotice";
    //获取举报类选项
    public static final String URL_GET_REPORT="/webapi/onlinereport";
    //提交话题
    public static final String URL_SUBMIT_THEME="/webapi/sendtopic";
    //获取该用户的题主排名
    public static final String URL_GET_RANK="/webapi/userranking";
    //提交该题的回复
    public static final String URL_SUBMIT_ASK_REPLY="/webapi/myreply";
    //获取话题详情页
    public static final String URL_GET_THEME_INFO="/webapi/fetchtopicbyid";
    // 给话题评论
    public static final String URL_COMMENT_THEME_REPLY = "/webapi/replytopic";
    // 给评论话题点赞
    public static final String URL_COMMENT_LIKE = "/webapi/liketopic";
    // 给评论回复点赞
    public static final String URL_COMMENT_RATING_LIKE = "/webapi/likereview";
    // 给评论回复评论
    public static final String URL_COMMENT_RATING_REPLY = "/webapi/replyreview";
    //给某个评论评论
    public static final String URL_COMMENT_SCHOOL_RATING = "/webapi/schoolreview";
    //获取问答列表
    public static final String URL_GET_ASK_LIST="/webapi/fetchquestions";
    //获取某个问题详情页
    public static final String URL_GET_ASK_BY_QID="/webapi/fetchquestionbyid";
    //获取该用户提的问题
    public static final String URL_GET_MY_ASK_SCHOOL="/webapi/myquestions";
    //获取我的回复表
    public static final String URL_GET_MY_ANSWER_SCHOOL="/webapi/myanswers";
    //问答筛选
    public static final String URL_SUBMIT_ASK_LIKE="/webapi/mylike";
    //提交晒图照片
    public static final String URL_UPLOAD_FILE="/webapi/fileupload";
    //是否是教练身份
    public static final String URL_IS_SCHOOL="/webapi/changestatus";
    //金币任务明细--未完成
    public static final String URL_GOLD_COINS_UNDONE="/webapi/unfinishedmission";
    //金币任务明细--已完成
    public static final String URL_GOLD_COINS_DONE="/webapi/finishedmission";
    //金币任务明细--历史记录
    public static final String URL_GOLD_COINS_HISTORY="/webapi/missionhistory";
    //获取未读消息（小红点）
    public static final String URL_USER_UNREAD="/webapi/unreadnotice";
    //留存
    public static final String URL_DAILYACTIVE_USERS="/webapi/dailyactiveusers";
    //推荐页面
    public static final String URL_RECOMMEND="/webapi/setrecommender";
    //分享成功，添加金币
    public static final String URL_SHARE_SUCCESS="/webapi/sharesuccess";
    public static final String URL="http://www.app-host.example";
    /**
     * The only path under /api/ rather than /webapi/, with two further segments before its last
     * one, so joining it to URL reaches a different route tree from every other constant here.
     */
    public static final String URL_DELETEIMG="/api/SeekingBeautyQuestion/deleteimg";

}
