// Stand-in for the app's backend server, written from the app's callers: reference data, state, and the JSON shapes the screens read.
package com.melrobex.server;

import com.tencent.TIMFriendshipManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Collator;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.ToLongFunction;

/**
 * Keeps the whole server state in memory: reference tables of cities, car brands, serials, tasks
 * and goods, plus maps of accounts, schools, posts and replies, notice lists and a points ledger.
 * Ids for accounts, posts, replies, notices and ledger rows all come from next(), which increments
 * one static counter, so ids do not collide across these kinds. Responses are ordered maps: ok
 * gives result 0 with info, datas and total, fail gives result 1, and map drops null values so
 * absent fields are left out. writer resolves the calling account and, when a token is sent,
 * requires it to equal the MD5 of the key plus the phone. award checks the ledger so a task pays
 * once, or once per local day for daily tasks, and the renderers turn posts, replies, users and
 * schools into the field names the screens read.
 */
class Backend {
    /** Content-kind codes as the screens route on them: 0 review, 1 topic, 3 question. */
    static final int REVIEW = 0, TOPIC = 1, QUESTION = 3;

    // ---- reference data: what the backend holds before any client posts ----
    static final Object[][] CITIES = {
            {110100L, 110000L, "B", "北京"}, {310100L, 310000L, "S", "上海"}, {440100L, 440000L, "G", "广州"},
            {330100L, 330000L, "H", "杭州"}, {370800L, 370000L, "J", "济宁"}};
    static final Object[][] BRANDS = {{1L, "大众"}, {2L, "丰田"}, {3L, "比亚迪"}};
    static final Object[][] SERIALS = {{11L, 1L, "朗逸", "上汽大众"}, {12L, 1L, "速腾", "一汽-大众"},
            {21L, 2L, "卡罗拉", "一汽丰田"}, {22L, 2L, "凯美瑞", "广汽丰田"}, {31L, 3L, "秦", "比亚迪汽车"}};
    static final int AVATARS = 6;
    /** id, tastType, description, points, button text, daily. */
    static final Object[][] TASKS = {
            {1L, 1, "完善个人资料", 20, "去完善", false}, {2L, 2, "点评你的驾校", 30, "去点评", false},
            {3L, 3, "参与驾校问答", 5, "去问答", true}, {4L, 4, "分享给好友", 5, "去分享", true},
            {5L, 5, "发布学车话题", 5, "去发布", true}};
    /** id, name, coins. */
    static final Object[][] GOODS = {{1L, "5元话费", 50}, {2L, "10元话费", 100}, {3L, "30元话费", 300}};
    static final String[] TILES = {"我在学车", "考证心得", "买车心得"};
    static final String SHARE_TITLE = "MelroBex 驾校点评", SHARE_TEXT = "选驾校，先看老学员的真实点评";
    static final String AGREEMENT = "MelroBex 用户协议：请文明发言，尊重他人，不发布违法信息。";
    String key = "ENCODE_KEY_PLACEHOLDER";
    int updateNum = 0, updateForce = 0;
    String updateName = "1.0", updateComment = "";
    long updateTime = now();

    // ---- state ----
    static long seq = 10000;  // across restarts too: the in-process IM service keeps state per id
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<String, String> secrets = new HashMap<>(), codes = new HashMap<>(), binds = new HashMap<>();
    final Map<Long, School> schools = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Reply> repliesById = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<SysNotice> sysNotices = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Write-only records (reports, feedback, certifications, exchanges, ...), by name. */
    final Map<String, List<Map<String, Object>>> logs = new LinkedHashMap<>();
    final Set<String> active = new HashSet<>();

    static class Account {
        String uid, phone, pwd, nickname, headerimg, name, recommendPhone;
        int sex = 2, age, status, isSchoolRating, integral;
        boolean profileDone, adviser;
        Long cityId, schoolId, car, likecar;
        Double lon, lat;
        final Set<String> follows = new LinkedHashSet<>();
        final Map<String, Long> marks = new HashMap<>();
    }

    static class School {
        long id, cityId;
        String name, alphabet, uid;
    }

    static class Post {
        long id, time, sid;
        int kind, topicType, itemType, entryFee, certFee, certificateTime;
        float speed, bribery, attitude;
        String uid, title, content, video, videoThumb, address;
        Long cityId;
        List<String> images = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        final List<Long> replies = new ArrayList<>();
    }

    static class Reply {
        long id, postId, quoteId, time;
        int floor, replyCount;
        String uid, content, address;
        List<String> images = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
    }

    static class Notice {
        long id, openId, time;
        String uid, title, content;
        int type, num;
    }

    static class SysNotice {
        long id, time;
        String uid, title, content;
    }

    static class Ledger {
        long id, taskId, time;
        String uid, desc, img;
        int points;
    }

    static class Fail extends RuntimeException {
        Fail(String info) {
            super(info, null, false, false);
        }
    }

    interface Route {
        Map<String, Object> handle(StubServer.Req r);
    }

    // ---- envelope ----
    static Map<String, Object> ok(String info, Object datas, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 0);
        m.put("info", info);
        m.put("datas", datas);
        m.put("total", total);
        return m;
    }

    static Map<String, Object> ok(Object datas) {
        return ok("操作成功", datas, 0);
    }

    static Map<String, Object> ok(Object datas, int total) {
        return ok("操作成功", datas, total);
    }

    static Map<String, Object> fail(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("info", info);
        m.put("total", 0);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- helpers ----
    long next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The access-token encoding the app's EncodeUtil.Decode reverses: a random offset byte, then each char shifted by the previous output byte and XORed with the key. */
    static String encode(String key, String src) {
        int off = new Random().nextInt(255);
        StringBuilder sb = new StringBuilder(String.format("%02X", off));
        for (int i = 0; i < src.length(); i++) {
            int v = ((src.charAt(i) + off) % 255) ^ key.charAt(i % key.length());
            sb.append(String.format("%02X", v));
            off = v;
        }
        return sb.toString();
    }

    static String randomSecret() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < 12; i++) sb.append(abc.charAt(rnd.nextInt(abc.length())));
        return sb.toString();
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** First pinyin letter of a name, found by collating against the first syllable of each letter; "#" otherwise. */
    static String alphabet(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        if (!Character.isIdeographic(c)) return "#";
        String bounds = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝", letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        Collator col = Collator.getInstance(Locale.CHINA);
        for (int i = bounds.length() - 1; i >= 0; i--) {
            if (col.compare(String.valueOf(c), String.valueOf(bounds.charAt(i))) >= 0) return String.valueOf(letters.charAt(i));
        }
        return "#";
    }

    static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    Account user(String uid) {
        return uid == null ? null : users.get(uid.trim());
    }

    Account userByPhone(String phone) {
        for (Account u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    /** The caller of a write: a known uid (never the logged-out "-1"/"0"), and a matching token when one is sent. */
    Account writer(StubServer.Req r) {
        Account u = user(r.s("uid"));
        if (u == null) throw new Fail("请先登录");
        String token = r.s("token");
        if (token != null && !token.equalsIgnoreCase(md5(key + u.phone))) throw new Fail("登录已失效，请重新登录");
        return u;
    }

    Account newUser(String phone) {
        Account u = new Account();
        u.uid = Long.toString(next());
        u.phone = phone;
        users.put(u.uid, u);
        imProfile(u);
        sysNotice(u.uid, "欢迎加入", "欢迎来到 MelroBex，完善资料即可获得积分奖励。");
        return u;
    }

    /** The server's part of IM: the user's IM identify ("1-" + uid) carries their nickname and avatar. */
    static void imProfile(Account u) {
        TIMFriendshipManager.getInstance().setProfile("1-" + u.uid, u.nickname, u.headerimg);
    }

    static int state(Account u) {
        return u.pwd == null ? 1 : u.profileDone ? 0 : 2;
    }

    Object[] city(Long cid) {
        for (Object[] c : CITIES) if (c[0].equals(cid)) return c;
        return null;
    }

    Object[] serial(Long sid) {
        for (Object[] s : SERIALS) if (s[0].equals(sid)) return s;
        return null;
    }

    Object[] task(int type) {
        for (Object[] t : TASKS) if ((Integer) t[1] == type) return t;
        return null;
    }

    Ledger done(Account u, Object[] t) {
        long today = day(now());
        for (Ledger l : ledger) {
            if (u.uid.equals(l.uid) && l.taskId == (Long) t[0] && (!(Boolean) t[5] || day(l.time) == today)) return l;
        }
        return null;
    }

    /** Credits the task of this type once (once a day for daily tasks). */
    void award(Account u, int type) {
        Object[] t = task(type);
        if (t == null || done(u, t) != null) return;
        Ledger l = new Ledger();
        l.id = next();
        l.taskId = (Long) t[0];
        l.uid = u.uid;
        l.desc = (String) t[2];
        l.points = (Integer) t[3];
        l.img = "task-" + t[1];
        l.time = now();
        ledger.add(l);
        u.integral += l.points;
    }

    void checkProfileTask(Account u) {
        if (u.nickname != null && u.headerimg != null && u.schoolId != null) award(u, 1);
    }

    void notify(String uid, int type, long openId, String title, String content) {
        for (Notice n : notices) {
            if (n.uid.equals(uid) && n.type == type && n.openId == openId) {
                n.num++;
                n.content = content;
                n.time = now();
                return;
            }
        }
        Notice n = new Notice();
        n.id = next();
        n.uid = uid;
        n.type = type;
        n.openId = openId;
        n.title = title;
        n.content = content;
        n.num = 1;
        n.time = now();
        notices.add(n);
    }

    void sysNotice(String uid, String title, String content) {
        SysNotice s = new SysNotice();
        s.id = next();
        s.uid = uid;
        s.title = title;
        s.content = content;
        s.time = now();
        sysNotices.add(s);
        if (uid != null) notify(uid, 0, s.id, "系统通知", title);
    }

    void log(String name, Map<String, Object> rec) {
        List<Map<String, Object>> l = logs.get(name);
        if (l == null) logs.put(name, l = new ArrayList<>());
        rec.put("time", now());
        l.add(rec);
    }

    List<Post> posts(int kind) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) if (p.kind == kind) l.add(p);
        Collections.reverse(l);
        return l;
    }

    List<Reply> replies(Post p) {
        List<Reply> l = new ArrayList<>();
        for (Long id : p.replies) l.add(repliesById.get(id));
        Collections.reverse(l);
        return l;
    }

    /** The page after the row whose id equals the cursor (loadtype 1), or the first page (loadtype 0). */
    static <T> List<T> page(List<T> all, ToLongFunction<T> id, StubServer.Req r, String cursorKey) {
        int len = r.i("length", 10);
        if (len <= 0) len = 10;
        int from = 0;
        if (r.i("loadtype", 0) == 1) {
            from = all.size();
            String c = r.s(cursorKey);
            for (int k = 0; c != null && k < all.size(); k++) {
                if (Long.toString(id.applyAsLong(all.get(k))).equals(c.trim())) {
                    from = k + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + len, all.size())));
    }

    String cityName(Long cid) {
        Object[] c = city(cid);
        return c == null ? null : (String) c[3];
    }

    // ---- renderers: JSON keys are the app's bean field names ----
    Map<String, Object> cityJson(Long cid) {
        Object[] c = city(cid);
        return c == null ? null : map("cid", c[0], "parentid", c[1], "alphabet", c[2], "cityname", c[3]);
    }

    Map<String, Object> schoolJson(Long sid) {
        School s = sid == null ? null : schools.get(sid);
        return s == null ? null : map("id", s.id, "schoolname", s.name, "alphabet", s.alphabet, "cityId", s.cityId);
    }

    Map<String, Object> serialJson(Long sid, String base) {
        Object[] s = serial(sid);
        return s == null ? null : map("sid", s[0], "bid", s[1], "logo", img(base, "serial-" + s[0]), "serial", s[2], "carfirms", s[3]);
    }

    /** What other users may see of a user. */
    Map<String, Object> userPub(String uid, String base) {
        Account u = user(uid);
        if (u == null) return map("uid", uid);
        School s = u.schoolId == null ? null : schools.get(u.schoolId);
        return map("uid", u.uid, "nickname", u.nickname, "headerimg", u.headerimg, "sex", u.sex, "IM_id", "1-" + u.uid,
                "cityName", cityName(u.cityId), "schoolName", s == null ? null : s.name, "status", u.status);
    }

    /** The signed-in user as login and the profile edits return it. */
    Map<String, Object> userFull(Account u, String base) {
        Map<String, Object> m = userPub(u.uid, base);
        m.putAll(map("phone", u.phone, "state", state(u), "age", u.age, "name", u.name, "city", cityJson(u.cityId),
                "school", schoolJson(u.schoolId), "car", serialJson(u.car, base), "likecar", serialJson(u.likecar, base),
                "integral", u.integral, "isSchoolRating", u.isSchoolRating, "recommendPhone", u.recommendPhone,
                "usersig", "sig-" + md5(key + u.uid)));
        return m;
    }

    List<Object> quick(List<Post> l, String base) {
        List<Object> out = new ArrayList<>();
        for (Post p : l) {
            out.add(map("id", p.id, "title", p.title, "content", p.content, "images", p.images,
                    "likeCount", p.likes.size(), "replyCount", p.replies.size(), "itemType", p.itemType));
        }
        return out;
    }

    /** Other posts of the same kind (topics of the same type, reviews of the same school), most liked first. */
    List<Object> hotList(Post p, String base) {
        List<Post> l = new ArrayList<>();
        for (Post o : posts(p.kind)) {
            if (o.id != p.id && (p.kind == TOPIC ? o.topicType == p.topicType : o.sid == p.sid)) l.add(o);
        }
        l.sort((a, b) -> b.likes.size() - a.likes.size());
        return quick(l.subList(0, Math.min(3, l.size())), base);
    }

    Map<String, Object> showInfo(Post p, String viewer, String base) {
        return map("id", p.id, "itemType", p.itemType, "type", p.topicType, "user", userPub(p.uid, base), "publishTime", p.time,
                "title", p.title, "content", p.content, "images", p.images, "address", p.address, "likeCount", p.likes.size(),
                "replyCount", p.replies.size(), "isLiked", p.likes.contains(viewer) ? 1 : 0, "video", p.video, "videoThumb", p.videoThumb);
    }

    Map<String, Object> rating(Post p, String viewer, String base) {
        School s = schools.get(p.sid);
        return map("id", p.id, "type", REVIEW, "sid", p.sid, "user", userPub(p.uid, base), "certificateTime", p.certificateTime,
                "publishTime", p.time, "address", p.address, "speedScore", p.speed, "briberyScore", p.bribery,
                "attitudeScore", p.attitude, "schoolName", s == null ? null : s.name,
                "schoolScore", (p.speed + p.bribery + p.attitude) / 3f, "schoolEntryFee", p.entryFee,
                "schoolCertificateFee", p.certFee, "title", p.title, "content", p.content, "likeCount", p.likes.size(),
                "replyCount", p.replies.size(), "isLiked", p.likes.contains(viewer) ? 1 : 0);
    }

    /** A reply row of a topic or review detail (ThemeReplyType with itemType 0). */
    Map<String, Object> themeReply(Reply r, String viewer, String base) {
        Reply q = r.quoteId == 0 ? null : repliesById.get(r.quoteId);
        Map<String, Object> quote = q == null ? null : map("id", q.id, "content", q.content, "user", userPub(q.uid, base));
        return map("itemType", 0, "info", map("id", r.id, "user", userPub(r.uid, base), "publishTime", r.time,
                "content", r.content, "likeCount", r.likes.size(), "replyCount", r.replyCount,
                "isLiked", r.likes.contains(viewer) ? 1 : 0, "reply", quote, "imgList", r.images, "type", 0,
                "floor", r.floor, "address", r.address));
    }

    /** The certificate time the user gave in their latest review of that school. */
    int certificateTime(String uid, long sid) {
        for (Post p : posts(REVIEW)) if (p.uid.equals(uid) && p.sid == sid) return p.certificateTime;
        return 0;
    }

    Map<String, Object> answer(Reply r, String viewer, String base) {
        Post q = posts.get(r.postId);
        return map("id", r.id, "user", userPub(r.uid, base), "publishTime", r.time, "content", r.content,
                "likeCount", r.likes.size(), "isLike", r.likes.contains(viewer) ? 1 : 0, "type", 0,
                "certificateTime", certificateTime(r.uid, q.sid), "address", r.address);
    }

    boolean mayAnswer(Account u, Post q) {
        return u != null && u.schoolId != null && u.schoolId == q.sid;
    }

    Map<String, Object> question(Post q, String viewer, String base, List<Reply> replys) {
        List<Object> rl = new ArrayList<>();
        for (Reply r : replys) rl.add(answer(r, viewer, base));
        boolean fresh = !replys.isEmpty() && now() - replys.get(0).time < 86400;
        return map("id", q.id, "type", QUESTION, "content", q.content, "title", q.title, "time", q.time,
                "school", schoolJson(q.sid), "user", userPub(q.uid, base), "replys", rl, "isRefresh", fresh ? 1 : 0,
                "isReply", mayAnswer(user(viewer), q) ? 1 : 0, "replyCount", q.replies.size(), "likeNumber", q.likes.size(),
                "publishPlace", q.address);
    }

    /** Any post as the Question-shaped row of the personal lists. */
    Map<String, Object> postRow(Post p) {
        List<Object> pics = new ArrayList<>();
        for (String s : p.images) pics.add(map("picPath", s));
        return map("id", p.id, "type", p.kind, "time", p.time, "title", p.title, "content", p.content,
                "publishPlace", p.address, "likeNumber", p.likes.size(), "replyCount", p.replies.size(), "pics", pics);
    }

    Map<String, Object> tileRow(String base) {
        Object[] ads = new Object[3];
        for (int i = 0; i < 3; i++) ads[i] = map("adImage", img(base, "tile-" + i), "adText", TILES[i]);
        return map("itemType", 2, "ad1", ads[0], "ad2", ads[1], "ad3", ads[2]);
    }

    /** School aggregates (SchoolRatingStar) over its reviews; null when the school has none. */
    Map<String, Object> star(School s) {
        float sp = 0, br = 0, at = 0;
        int n = 0;
        for (Post p : posts(REVIEW)) {
            if (p.sid == s.id) {
                sp += p.speed;
                br += p.bribery;
                at += p.attitude;
                n++;
            }
        }
        if (n == 0) return null;
        return map("id", s.id, "sid", s.id, "schoolName", s.name, "schoolScore", (sp + br + at) / (3f * n),
                "schoolRatingCount", n, "certificateScore", sp / n, "badScore", br / n, "studyScore", at / n);
    }

    /** All image URLs a user posted, newest first. */
    List<String> album(String uid) {
        List<Object[]> l = new ArrayList<>();
        for (Post p : posts.values()) if (p.uid.equals(uid)) for (String s : p.images) l.add(new Object[]{p.time, s});
        for (Reply r : repliesById.values()) if (r.uid.equals(uid)) for (String s : r.images) l.add(new Object[]{r.time, s});
        l.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<String> out = new ArrayList<>();
        for (Object[] o : l) out.add((String) o[1]);
        return out;
    }

    boolean referenced(String url) {
        for (Post p : posts.values()) if (p.images.contains(url) || url.equals(p.video) || url.equals(p.videoThumb)) return true;
        for (Reply r : repliesById.values()) if (r.images.contains(url)) return true;
        for (Account u : users.values()) if (url.equals(u.headerimg)) return true;
        return false;
    }
}
