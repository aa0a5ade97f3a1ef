// Stand-in for the app's backend server, written from the app's callers: topics, school reviews, questions, personal pages, notices.
package com.melrobex.server;

import com.google.gson.Gson;
import com.melrobex.server.Backend.Fail;
import com.melrobex.server.Backend.Notice;
import com.melrobex.server.Backend.Post;
import com.melrobex.server.Backend.Reply;
import com.melrobex.server.Backend.Route;
import com.melrobex.server.Backend.School;
import com.melrobex.server.Backend.SysNotice;
import com.melrobex.server.Backend.Account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.melrobex.server.Backend.QUESTION;
import static com.melrobex.server.Backend.REVIEW;
import static com.melrobex.server.Backend.TOPIC;
import static com.melrobex.server.Backend.map;
import static com.melrobex.server.Backend.ok;

/**
 * Registers the content handlers into the route map under their /webapi paths; each reads request
 * parameters, works on the shared Backend state and returns its ok envelope, or throws Fail with a
 * message to reject the call. Write routes start with Backend.writer to resolve the caller;
 * posting and answering call award for points, and replies or answers to someone else's post call
 * notify. List routes filter by city, school or owner, then cut a page with Backend.page, using
 * the id of the last row shown as the cursor. page builds the plain text shown for share, notice
 * and ad paths and gives null for any other path.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register(final Backend b, Map<String, Route> m) {
        // ---- topics ----
        m.put("/webapi/showphotos", r -> {
            long cid = r.l("cityid", 0);
            int type = r.i("type", 0);
            List<Post> all = new ArrayList<>();
            for (Post p : b.posts(TOPIC)) if (p.topicType == type && (cid == 0 || p.cityId == null || p.cityId == cid)) all.add(p);
            List<Object> out = new ArrayList<>();
            for (Post p : Backend.page(all, x -> x.id, r, "id")) out.add(b.showInfo(p, r.s("uid"), r.base()));
            return ok(out, all.size());
        });
        m.put("/webapi/sendtopic", r -> {
            Account u = b.writer(r);
            int type = r.i("type", -1), itemType = r.i("itemType", 0);
            if (type < 0 || type > 2) throw new Fail("话题类型错误");
            Post p = newPost(b, u, TOPIC, r.need("title", "标题不能为空"), r.need("content", "内容不能为空"));
            p.topicType = type;
            p.images = urls(r.s("imgList"));
            p.video = r.has("videoUrl") ? r.s("videoUrl") : null;
            p.videoThumb = r.has("videoThumb") ? r.s("videoThumb") : null;
            if (itemType == 1 && p.images.isEmpty() || itemType == 2 && p.video == null) throw new Fail("请先上传图片或视频");
            p.itemType = itemType == 1 || itemType == 2 ? itemType : 0;
            b.posts.put(p.id, p);
            b.award(u, 5);
            return ok("发布成功", null, 0);
        });
        m.put("/webapi/fetchtopicbyid", r -> detail(b, r, TOPIC));
        m.put("/webapi/replytopic", r -> reply(b, r, TOPIC));
        m.put("/webapi/liketopic", r -> like(b, r));

        // ---- school reviews ----
        m.put("/webapi/schoolreview", r -> {
            Account u = b.writer(r);
            School s = b.schools.get(r.l("sid", -1));
            if (s == null) throw new Fail("请选择驾校");
            Post p = newPost(b, u, REVIEW, r.need("title", "点评标题不能为空"), r.need("content", "点评内容不能为空"));
            p.sid = s.id;
            p.cityId = s.cityId;
            p.speed = score(r, "speedScore");
            p.bribery = score(r, "briberyScore");
            p.attitude = score(r, "attitudeScore");
            p.entryFee = r.i("schoolEntryFee", -1);
            p.certFee = r.i("schoolCertificateFee", -1);
            if (p.entryFee < 0 || p.certFee < 0) throw new Fail("请填写正确的花费");
            p.certificateTime = r.i("certificateTime", 0);
            // 0: no time chosen (the form sends it so, and the screens hide the label).
            if (p.certificateTime < 0) throw new Fail("拿证时间错误");
            b.posts.put(p.id, p);
            u.isSchoolRating = 1;
            b.award(u, 2);
            return ok("点评成功", null, 0);
        });
        m.put("/webapi/defaultreview", r -> {
            long cid = r.l("cityId", 0);
            int members = 0;
            for (Account u : b.users.values()) if (cid == 0 || u.cityId != null && u.cityId == cid) members++;
            List<Post> reviews = cityPosts(b, REVIEW, cid);
            List<Map<String, Object>> stars = stars(b, cid);
            stars.sort(byScore(true));
            List<Object> good = new ArrayList<>(), bad = new ArrayList<>();
            for (int i = 0; i < stars.size() && i < 3; i++) good.add(forHome(stars.get(i), r.base()));
            for (int i = stars.size() - 1; i >= 0 && bad.size() < 3; i--) bad.add(forHome(stars.get(i), r.base()));
            List<Post> mixed = new ArrayList<>();
            for (Post p : b.posts.values()) if (cid == 0 || p.cityId == null || p.cityId == cid) mixed.add(0, p);
            List<Object> rating = new ArrayList<>();
            for (Post p : mixed.subList(0, Math.min(10, mixed.size()))) {
                rating.add(map("id", p.id, "type", p.kind, "title", p.kind == QUESTION ? p.content : p.title));
            }
            List<Post> qs = cityPosts(b, QUESTION, cid);
            return ok(map("MemberNums", members, "topics", reviews.size(), "hotQuestion", qs.isEmpty() ? null : qs.get(0).content,
                    "goodRating", good, "badRating", bad, "rating", rating));
        });
        m.put("/webapi/getreviews", r -> {
            List<Post> all = cityPosts(b, REVIEW, r.l("cityid", 0));
            if (r.i("type", 0) == 0) all.sort(Comparator.comparingLong((Post p) -> lastActive(b, p)).reversed());
            return reviewRows(b, r, all, Backend.page(all, x -> x.id, r, "id"));
        });
        m.put("/webapi/fetchreviewbyprice", r -> {
            List<Post> all = cityPosts(b, REVIEW, r.l("cityid", 0));
            final boolean entry = r.i("type", 0) == 0;
            all.sort(Comparator.comparingInt((Post p) -> entry ? p.entryFee : p.certFee));
            return reviewRows(b, r, all, Backend.page(all, x -> x.id, r, "id"));
        });
        m.put("/webapi/fetchreviewbyscore", r -> {
            List<Map<String, Object>> all = stars(b, r.l("cityid", 0));
            all.sort(byScore(r.i("type", 0) == 0));
            List<Object> out = new ArrayList<>();
            if (r.i("loadtype", 0) == 0) out.add(b.tileRow(r.base()));
            for (Map<String, Object> s : Backend.page(all, x -> (Long) x.get("id"), r, "id")) out.add(map("itemType", 1, "info", s));
            return ok(out, all.size() + 1);
        });
        m.put("/webapi/fetchschoolfromreview", r -> {
            long sid = r.l("sid", 0);
            List<Post> all = new ArrayList<>();
            for (Post p : cityPosts(b, REVIEW, r.l("cityid", 0))) if (sid == 0 || p.sid == sid) all.add(p);
            String hot = null;
            for (Post q : b.posts(QUESTION)) {
                if (sid == 0 ? r.l("cityid", 0) == 0 || q.cityId == r.l("cityid", 0) : q.sid == sid) {
                    hot = q.content;
                    break;
                }
            }
            Map<String, Object> res = reviewRows(b, r, all, Backend.page(all, x -> x.id, r, "id"));
            res.put("hotQuestion", hot);
            return res;
        });
        m.put("/webapi/fetchreviewbyid", r -> detail(b, r, REVIEW));
        m.put("/webapi/replyreview", r -> reply(b, r, REVIEW));
        m.put("/webapi/likereview", r -> like(b, r));

        // ---- questions and answers ----
        m.put("/webapi/schoolcounseling", r -> {
            Account u = b.writer(r);
            School s = b.schools.get(r.l("sid", -1));
            if (s == null) throw new Fail("请选择驾校");
            Post q = newPost(b, u, QUESTION, s.name, r.need("content", "问题不能为空"));
            q.sid = s.id;
            q.cityId = s.cityId;
            b.posts.put(q.id, q);
            b.award(u, 3);
            return ok("您的提问已提交", null, 0);
        });
        m.put("/webapi/fetchquestions", r -> {
            long sid = r.l("sid", 0), cid = r.l("cid", 0);
            List<Post> all = new ArrayList<>();
            for (Post q : b.posts(QUESTION)) if (sid != 0 ? q.sid == sid : cid == 0 || q.cityId == cid) all.add(q);
            List<Object> out = new ArrayList<>();
            for (Post q : Backend.page(all, x -> x.id, r, "id")) out.add(b.question(q, r.s("uid"), r.base(), b.replies(q)));
            return ok(out, all.size());
        });
        m.put("/webapi/fetchquestionbyid", r -> {
            Post q = b.posts.get(r.l("qid", -1));
            if (q == null || q.kind != QUESTION) throw new Fail("问题不存在");
            List<Reply> all = b.replies(q);
            return ok(b.question(q, r.s("uid"), r.base(), Backend.page(all, x -> x.id, r, "rid")), all.size());
        });
        m.put("/webapi/myreply", r -> {
            Account u = b.writer(r);
            Post q = b.posts.get(r.l("qid", -1));
            if (q == null || q.kind != QUESTION) throw new Fail("问题不存在");
            if (!b.mayAnswer(u, q)) throw new Fail("只有该校老学员才能回答");
            Reply a = newReply(b, u, q, r.need("reply", "回答不能为空"), null);
            if (!q.uid.equals(u.uid)) b.notify(q.uid, 1, q.id, "你的提问有了新回答", a.content);
            b.award(u, 3);
            return ok("回答成功", null, 0);
        });
        m.put("/webapi/mylike", r -> {
            Account u = b.writer(r);
            Reply a = b.repliesById.get(r.l("rid", -1));
            if (a == null) throw new Fail("回答不存在");
            if (a.uid.equals(u.uid)) throw new Fail("不能感谢自己的回答");
            if (r.i("like", 1) == 1) a.likes.add(u.uid);
            else a.likes.remove(u.uid);
            return ok(null);
        });
        m.put("/webapi/myquestions", r -> {
            List<Post> all = new ArrayList<>();
            for (Post q : b.posts(QUESTION)) if (q.uid.equals(r.s("uid"))) all.add(q);
            List<Object> out = new ArrayList<>();
            for (Post q : Backend.page(all, x -> x.id, r, "id")) out.add(b.question(q, r.s("uid"), r.base(), b.replies(q)));
            return ok(out, all.size());
        });
        m.put("/webapi/myanswers", r -> {
            String uid = r.s("uid");
            List<Object> out = new ArrayList<>();
            for (Post q : b.posts(QUESTION)) {
                List<Reply> mine = new ArrayList<>();
                for (Reply a : b.replies(q)) if (a.uid.equals(uid)) mine.add(a);
                if (!mine.isEmpty()) out.add(b.question(q, uid, r.base(), mine));
            }
            return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : out, out.size());
        });

        // ---- personal pages (of any user: uid is the owner) ----
        m.put("/webapi/myhomepage", r -> {
            Account u = b.user(r.s("uid"));
            if (u == null) throw new Fail("用户不存在");
            List<String> album = b.album(u.uid);
            List<Object> pics = new ArrayList<>();
            for (String s : album.subList(0, Math.min(3, album.size()))) pics.add(map("picPath", s));
            List<Map<String, Object>> own = own(b, u.uid), replied = replied(b, u.uid);
            Object[] car = b.serial(u.car);
            return ok(map("user", b.userPub(u.uid, r.base()),
                    "carBrand", car == null ? null : Backend.img(r.base(), "brand-" + car[1]),
                    "pictureBeanBucket", map("count", album.size(), "list", pics),
                    "questionBeanBucket", map("count", own.size(), "list", own.subList(0, Math.min(2, own.size()))),
                    "replyBeanBucket", map("count", replied.size(), "list", replied.subList(0, Math.min(2, replied.size()))),
                    "myCar", carPic(b, u.car, r.base()), "likeCar", carPic(b, u.likecar, r.base())));
        });
        m.put("/webapi/mytopics", r -> {
            List<Map<String, Object>> all = own(b, r.s("uid"));
            return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : all, all.size());
        });
        m.put("/webapi/myreplies", r -> {
            List<Map<String, Object>> all = replied(b, r.s("uid"));
            return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : all, all.size());
        });
        m.put("/webapi/myalbum", r -> {
            List<Object> out = new ArrayList<>();
            for (String s : b.album(r.s("uid"))) out.add(map("picPath", s));
            return ok(out, out.size());
        });

        // ---- notices ----
        m.put("/webapi/fetchnotice", r -> {
            List<Object> out = new ArrayList<>();
            for (Notice n : notices(b, r.s("uid"))) {
                out.add(map("id", n.id, "noticeType", n.type, "openId", n.openId, "num", n.num, "title", n.title,
                        "content", n.content, "time", n.time));
            }
            return ok(out, out.size());
        });
        m.put("/webapi/readnotice", r -> {
            Account u = b.writer(r);
            Notice n = notice(b, u, r.l("nid", -1));
            n.num = 0;
            return ok(null);
        });
        m.put("/webapi/deletenotice", r -> {
            Account u = b.writer(r);
            if ("1".equals(r.s("all"))) {
                for (Iterator<Notice> it = b.notices.iterator(); it.hasNext(); ) if (it.next().uid.equals(u.uid)) it.remove();
            } else {
                b.notices.remove(notice(b, u, r.l("nid", -1)));
            }
            return ok("删除成功", null, 0);
        });
        m.put("/webapi/unreadnotice", r -> {
            int n = 0;
            for (Notice x : notices(b, r.s("uid"))) n += x.num;
            return ok(n);
        });
        m.put("/webapi/systemnotice", r -> {
            String uid = r.s("uid");
            List<SysNotice> all = new ArrayList<>();
            for (int i = b.sysNotices.size() - 1; i >= 0; i--) {
                SysNotice s = b.sysNotices.get(i);
                if (s.uid == null || s.uid.equals(uid)) all.add(s);
            }
            List<Object> out = new ArrayList<>();
            for (SysNotice s : Backend.page(all, x -> x.id, r, "id")) {
                out.add(map("id", s.id, "time", s.time, "title", s.title, "content", s.content,
                        "img", Backend.img(r.base(), "notice"), "url", r.base() + "/notice/" + s.id + ".html"));
            }
            return ok(out, all.size());
        });
    }

    /** Pages the app opens in a WebView: shared posts, notices, the side-bar ad. */
    static String page(Backend b, String path) {
        String id = path.replaceAll("\\D", "");
        if (path.startsWith("/share/") && !id.isEmpty()) {
            Post p = b.posts.get(Long.parseLong(id));
            return p == null ? null : p.title + "\n" + p.content;
        }
        if (path.startsWith("/notice/") && !id.isEmpty()) {
            for (SysNotice s : b.sysNotices) if (s.id == Long.parseLong(id)) return s.title + "\n" + s.content;
            return null;
        }
        return path.equals("/ad.html") ? Backend.SHARE_TITLE + "\n" + Backend.SHARE_TEXT : null;
    }

    private static Post newPost(Backend b, Account u, int kind, String title, String content) {
        Post p = new Post();
        p.id = b.next();
        p.kind = kind;
        p.uid = u.uid;
        p.title = title;
        p.content = content;
        p.time = Backend.now();
        p.cityId = u.cityId;
        p.address = b.cityName(u.cityId);
        return p;
    }

    private static Reply newReply(Backend b, Account u, Post p, String content, String address) {
        Reply a = new Reply();
        a.id = b.next();
        a.postId = p.id;
        a.uid = u.uid;
        a.content = content;
        a.address = address;
        a.time = Backend.now();
        a.floor = p.replies.size() + 1;
        b.repliesById.put(a.id, a);
        p.replies.add(a.id);
        return a;
    }

    private static List<String> urls(String json) {
        List<String> l = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) return l;
        try {
            for (Object o : new Gson().fromJson(json, List.class)) l.add(String.valueOf(o));
        } catch (RuntimeException e) {
            throw new Fail("图片列表格式错误");
        }
        return l;
    }

    private static float score(StubServer.Req r, String k) {
        try {
            float f = Float.parseFloat(r.need(k, "请为驾校打分"));
            if (f >= 0 && f <= 5) return f;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("评分必须在0到5之间");
    }

    /** Topic (fetchtopicbyid) or review (fetchreviewbyid) with a page of replies, cursor mid = last reply id shown. */
    private static Map<String, Object> detail(Backend b, StubServer.Req r, int kind) {
        Post p = b.posts.get(r.l("qid", -1));
        if (p == null || p.kind != kind) throw new Fail(kind == TOPIC ? "话题不存在" : "点评不存在");
        String viewer = r.s("uid");
        List<Reply> all = b.replies(p);
        List<Object> rows = new ArrayList<>();
        for (Reply x : Backend.page(all, x -> x.id, r, "mid")) rows.add(b.themeReply(x, viewer, r.base()));
        Map<String, Object> d = kind == TOPIC ? b.showInfo(p, viewer, r.base()) : b.rating(p, viewer, r.base());
        d.put("replies", rows);
        d.put("hotList", b.hotList(p, r.base()));
        d.put("shareUrl", r.base() + "/share/" + p.id + ".html");
        d.put("shareImage", p.images.isEmpty() ? Backend.img(r.base(), "logo") : p.images.get(0));
        return ok(d, all.size());
    }

    /** replytopic / replyreview: replyId == qid answers the post, else quotes that reply of it. */
    private static Map<String, Object> reply(Backend b, StubServer.Req r, int kind) {
        Account u = b.writer(r);
        Post p = b.posts.get(r.l("qid", -1));
        if (p == null || p.kind != kind) throw new Fail(kind == TOPIC ? "话题不存在" : "点评不存在");
        List<String> imgs = urls(r.s("imgList"));
        String content = r.s("content") == null ? "" : r.s("content").trim();
        if (content.isEmpty() && imgs.isEmpty()) throw new Fail("回复内容不能为空");
        long to = r.l("replyId", p.id);
        Reply quote = to == p.id ? null : b.repliesById.get(to);
        if (to != p.id && (quote == null || quote.postId != p.id)) throw new Fail("回复的内容不存在");
        Reply a = newReply(b, u, p, content, r.has("city") ? r.s("city") : null);
        a.images = imgs;
        if (quote != null) {
            a.quoteId = quote.id;
            quote.replyCount++;
        }
        String title = kind == TOPIC ? "你的话题有了新回复" : "你的点评有了新回复";
        if (!p.uid.equals(u.uid)) b.notify(p.uid, kind == TOPIC ? 4 : 3, p.id, title, content);
        return ok("回复成功", null, 0);
    }

    /** liketopic / likereview: type "1" likes the post with that id, "0" a reply. */
    private static Map<String, Object> like(Backend b, StubServer.Req r) {
        Account u = b.writer(r);
        long id = r.l("id", -1);
        java.util.Set<String> likes = "1".equals(r.s("type")) ? (b.posts.containsKey(id) ? b.posts.get(id).likes : null)
                : b.repliesById.containsKey(id) ? b.repliesById.get(id).likes : null;
        if (likes == null) throw new Fail("内容不存在");
        if (r.i("like", 1) == 1) likes.add(u.uid);
        else likes.remove(u.uid);
        return ok(null);
    }

    private static List<Post> cityPosts(Backend b, int kind, long cid) {
        List<Post> l = new ArrayList<>();
        for (Post p : b.posts(kind)) if (cid == 0 || p.cityId != null && p.cityId == cid) l.add(p);
        return l;
    }

    private static long lastActive(Backend b, Post p) {
        return p.replies.isEmpty() ? p.time : b.repliesById.get(p.replies.get(p.replies.size() - 1)).time;
    }

    /** Review rows: the three topic tiles first (counted in total), then review cards. */
    private static Map<String, Object> reviewRows(Backend b, StubServer.Req r, List<Post> all, List<Post> page) {
        List<Object> out = new ArrayList<>();
        if (r.i("loadtype", 0) == 0) out.add(b.tileRow(r.base()));
        for (Post p : page) out.add(map("itemType", 0, "info", b.rating(p, r.s("uid"), r.base())));
        return ok(out, all.size() + 1);
    }

    private static List<Map<String, Object>> stars(Backend b, long cid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (School s : b.schools.values()) {
            Map<String, Object> st = cid == 0 || s.cityId == cid ? b.star(s) : null;
            if (st != null) l.add(st);
        }
        return l;
    }

    private static Comparator<Map<String, Object>> byScore(boolean desc) {
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(x -> (Float) x.get("schoolScore"));
        return desc ? c.reversed() : c;
    }

    private static Map<String, Object> forHome(Map<String, Object> star, String base) {
        return map("schoolId", String.valueOf(star.get("sid")), "schoolName", star.get("schoolName"),
                "schoolImageUrl", Backend.img(base, "school-" + star.get("sid")));
    }

    /** Everything a user posted (reviews, topics, questions), newest first. */
    private static List<Map<String, Object>> own(Backend b, String uid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Post p : b.posts.values()) if (p.uid.equals(uid)) l.add(0, b.postRow(p));
        return l;
    }

    /** Posts a user replied to, each with that user's replies, latest reply first. */
    private static List<Map<String, Object>> replied(Backend b, String uid) {
        Map<Long, List<Object>> by = new LinkedHashMap<>();
        Map<Long, Long> latest = new LinkedHashMap<>();
        List<Reply> mine = new ArrayList<>();
        for (Reply a : b.repliesById.values()) if (a.uid.equals(uid)) mine.add(0, a);
        for (Reply a : mine) {
            if (!by.containsKey(a.postId)) {
                by.put(a.postId, new ArrayList<>());
                latest.put(a.postId, a.time);
            }
            by.get(a.postId).add(map("id", a.id, "content", a.content, "publishTime", a.time));
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : by.entrySet()) {
            Post p = b.posts.get(e.getKey());
            l.add(map("id", p.id, "type", p.kind, "time", latest.get(p.id), "title", p.title,
                    "content", p.kind == QUESTION || p.title == null ? p.content : p.title, "replys", e.getValue()));
        }
        return l;
    }

    private static Map<String, Object> carPic(Backend b, Long sid, String base) {
        Object[] s = b.serial(sid);
        return s == null ? null : map("title", s[2], "picPath", Backend.img(base, "serial-" + s[0]));
    }

    private static List<Notice> notices(Backend b, String uid) {
        List<Notice> l = new ArrayList<>();
        for (Notice n : b.notices) if (n.uid.equals(uid)) l.add(n);
        l.sort((x, y) -> Long.compare(y.time, x.time));
        return l;
    }

    private static Notice notice(Backend b, Account u, long nid) {
        for (Notice n : b.notices) if (n.id == nid && n.uid.equals(u.uid)) return n;
        throw new Fail("消息不存在");
    }
}
