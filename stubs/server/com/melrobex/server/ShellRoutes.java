// Stand-in for the app's backend server, written from the app's callers: side menu, coins and mall, friends, reports, settings.
package com.melrobex.server;

import com.melrobex.server.Backend.Fail;
import com.melrobex.server.Backend.Ledger;
import com.melrobex.server.Backend.Post;
import com.melrobex.server.Backend.Route;
import com.melrobex.server.Backend.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.melrobex.server.Backend.map;
import static com.melrobex.server.Backend.ok;

final class ShellRoutes {
    private ShellRoutes() {
    }

    static void register(final Backend b, Map<String, Route> m) {
        // ---- side menu ----
        m.put("/webapi/sidebarads", r -> ok(map(
                "ad", map("adImage", Backend.img(r.base(), "ad"), "adUrl", r.base() + "/ad.html", "adText", Backend.SHARE_TITLE),
                "shareBean", map("title", Backend.SHARE_TITLE, "text", Backend.SHARE_TEXT, "url", r.base() + "/ad.html",
                        "img", Backend.img(r.base(), "logo")))));
        m.put("/webapi/gpsposition", r -> {
            Account u = b.writer(r);
            try {
                u.lon = Double.parseDouble(r.need("longitude", "缺少经度"));
                u.lat = Double.parseDouble(r.need("latitude", "缺少纬度"));
            } catch (NumberFormatException e) {
                throw new Fail("位置格式错误");
            }
            b.log("locations", map("uid", u.uid, "longitude", u.lon, "latitude", u.lat));
            return ok(null);
        });
        m.put("/webapi/dailyactiveusers", r -> {
            long today = Backend.day(Backend.now());
            b.active.add(today + ":" + r.s("uid"));
            b.log("dailyactive", map("uid", r.s("uid")));
            int n = 0;
            for (String s : b.active) if (s.startsWith(today + ":")) n++;
            return ok(null, n);
        });
        m.put("/webapi/rewardpoints", r -> {
            Account u = b.user(r.s("uid"));
            if (u == null) throw new Fail("用户不存在");
            return ok(u.integral);
        });
        m.put("/webapi/sharesuccess", r -> {
            Account u = b.writer(r);
            b.award(u, 4);
            return ok("分享成功", b.userFull(u, r.base()), 0);
        });

        // ---- coins ----
        m.put("/webapi/unfinishedmission", r -> tasks(b, r, false));
        m.put("/webapi/finishedmission", r -> tasks(b, r, true));
        m.put("/webapi/missionhistory", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = b.ledger.size() - 1; i >= 0; i--) {
                Ledger l = b.ledger.get(i);
                if (!l.uid.equals(r.s("uid"))) continue;
                out.add(map("id", l.id, "tastDescription", l.desc, "ponits", l.points, "doneTime", l.time,
                        "tastImgUrl", Backend.img(r.base(), l.img), "status", "1"));
            }
            return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : out, out.size());
        });
        m.put("/webapi/pointsrule", r -> rules(b, r));
        m.put("/webapi/updateHeader", r -> rules(b, r));
        m.put("/webapi/exchangelist", r -> {
            List<Object> out = new ArrayList<>();
            for (Object[] g : Backend.GOODS) out.add(map("id", g[0], "name", g[1], "coins", g[2], "imageurl", Backend.img(r.base(), "goods-" + g[0])));
            return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : out, out.size());
        });
        m.put("/webapi/goodsexchange", r -> {
            Account u = b.writer(r);
            Object[] g = null;
            for (Object[] x : Backend.GOODS) if (x[0].equals(r.l("id", -1))) g = x;
            if (g == null) throw new Fail("商品不存在");
            int number = r.i("number", 1);
            if (number < 1) throw new Fail("兑换数量错误");
            String phone = r.need("phone", "请输入充值手机号");
            if (!Backend.isMobile(phone)) throw new Fail("请输入正确的手机号");
            int coins = (Integer) g[2] * number;
            if (u.integral < coins) throw new Fail("积分不足");
            u.integral -= coins;
            Ledger l = new Ledger();
            l.id = b.next();
            l.uid = u.uid;
            l.desc = "兑换" + g[1] + (number > 1 ? " x" + number : "");
            l.points = -coins;
            l.img = "goods-" + g[0];
            l.time = Backend.now();
            b.ledger.add(l);
            b.log("exchanges", map("id", Long.toString(l.id), "uid", u.uid, "goodsId", g[0], "name", g[1], "coins", coins,
                    "number", number, "phone", phone));
            b.sysNotice(u.uid, "兑换成功", "你已兑换" + g[1] + "，话费将充值到 " + phone);
            return ok("兑换成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/pointsexchange", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            List<Map<String, Object>> l = b.logs.get("exchanges");
            if (l != null) for (Map<String, Object> x : l) if (x.get("uid").equals(r.s("uid"))) all.add(0, x);
            return ok(Backend.page(all, x -> Long.parseLong((String) x.get("id")), r, "id"), all.size());
        });

        // ---- others ----
        m.put("/webapi/onlinereport", r -> {
            Account u = b.writer(r);
            String qq = r.need("qq", "请填写联系QQ"), content = r.need("content", "请填写举报内容");
            int type = r.i("type", -1);
            Post p = b.posts.get(r.l("qid", -1));
            if (type != 0 && type != 1 || p == null) throw new Fail("举报的内容不存在");
            long rid = r.l("rid", 0);
            if (rid != 0 && (!b.repliesById.containsKey(rid) || b.repliesById.get(rid).postId != p.id)) throw new Fail("举报的回复不存在");
            b.log("reports", map("uid", u.uid, "qq", qq, "content", content, "type", type, "qid", p.id, "rid", rid));
            return ok("举报成功", null, 0);
        });
        m.put("/webapi/userranking", r -> {
            long cid = r.l("cid", 0);
            final int rank = r.i("ranktype", 1);
            boolean advisers = "1".equals(r.s("usertype"));
            List<Object[]> rows = new ArrayList<>();
            for (Account u : b.users.values()) {
                if (advisers && !u.adviser || cid != 0 && (u.cityId == null || u.cityId != cid)) continue;
                rows.add(new Object[]{u, rankCount(b, u, rank)});
            }
            rows.sort((x, y) -> (Integer) y[1] - (Integer) x[1]);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object[] x : rows) {
                all.add(map("orderNumber", all.size() + 1, "user", b.userPub(((Account) x[0]).uid, r.base()), "count", x[1]));
            }
            return ok(Backend.page(all, x -> (Integer) x.get("orderNumber"), r, "orderNumber"), all.size());
        });
        m.put("/webapi/chiefadviser", r -> {
            Account u = b.writer(r);
            if (u.adviser) throw new Fail("你已提交过申请");
            u.adviser = true;
            b.log("advisers", map("uid", u.uid));
            return ok("申请成功", null, 0);
        });
        m.put("/webapi/drivingcertification", r -> {
            Account u = b.writer(r);
            if (!b.schools.containsKey(r.l("sid", -1))) throw new Fail("请选择驾校");
            String yingye = r.need("yingye", "请上传营业执照"), yunshu = r.need("yunshu", "请上传道路运输许可证");
            b.log("certifications", map("uid", u.uid, "sid", r.l("sid", -1), "yingye", yingye, "yunshu", yunshu, "status", "pending"));
            b.sysNotice(u.uid, "认证已提交", "你的驾校认证资料已提交，请等待审核。");
            return ok("提交成功", null, 0);
        });
        m.put("/webapi/addfriend", r -> {
            Account u = b.writer(r);
            Account f = b.user(r.s("fid"));
            if (f == null) throw new Fail("用户不存在");
            if (f == u) throw new Fail("不能关注自己");
            u.follows.add(f.uid);
            return ok("关注成功", null, 0);
        });
        m.put("/webapi/fetchfriend", r -> {
            Account me = b.user(r.s("uid"));
            int type = r.i("type", 2);
            List<Object[]> rows = new ArrayList<>();
            for (Account u : b.users.values()) {
                if (u == me || u.nickname == null || me != null && me.follows.contains(u.uid) || type < 2 && u.sex != type) continue;
                int dist = me != null && me.lat != null && u.lat != null ? distance(me, u) : -1;
                rows.add(new Object[]{u, dist});
            }
            rows.sort((x, y) -> Integer.compare((Integer) x[1] < 0 ? Integer.MAX_VALUE : (Integer) x[1],
                    (Integer) y[1] < 0 ? Integer.MAX_VALUE : (Integer) y[1]));
            List<Object> out = new ArrayList<>();
            for (Object[] x : rows) {
                Account u = (Account) x[0];
                Post latest = null;
                for (Post p : b.posts(Backend.TOPIC)) if (p.uid.equals(u.uid)) {
                    latest = p;
                    break;
                }
                out.add(map("user", b.userPub(u.uid, r.base()), "distance", Math.max(0, (Integer) x[1]),
                        "info", latest == null ? null : b.showInfo(latest, r.s("uid"), r.base())));
            }
            return ok(out, out.size());
        });
        m.put("/webapi/likebyuid", r -> oncePerDay(b, r, "like", "今天已经赞过了"));
        m.put("/webapi/extrabyuid", r -> oncePerDay(b, r, "tease", "今天已经吐槽过了"));
        m.put("/webapi/myfeedback", r -> {
            String content = r.need("content", "请填写反馈内容");
            b.log("feedback", map("qq", r.s("qq"), "content", content));
            return ok("反馈成功", null, 0);
        });
    }

    /** Task rows sorted by type: done ones with their completion (today for daily tasks), or the rest. */
    private static Map<String, Object> tasks(Backend b, StubServer.Req r, boolean done) {
        Account u = b.user(r.s("uid"));
        List<Object> out = new ArrayList<>();
        for (Object[] t : Backend.TASKS) {
            Ledger l = u == null ? null : b.done(u, t);
            if ((l != null) != done) continue;
            out.add(map("id", t[0], "tastType", t[1], "tastDescription", t[2], "ponits", t[3],
                    "tastTypeName", done ? "已完成" : t[4], "status", done ? "1" : "0", "doneTime", l == null ? 0L : l.time,
                    "tastImgUrl", Backend.img(r.base(), "task-" + t[1])));
        }
        return ok(r.i("loadtype", 0) == 1 ? new ArrayList<>() : out, out.size());
    }

    /** The points rules, made from the task definitions plus the mall rule. */
    private static Map<String, Object> rules(Backend b, StubServer.Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object[] t : Backend.TASKS) {
            all.add(map("id", t[0], "title", t[2], "content", ((Boolean) t[5] ? "每天完成一次可获得" : "完成后一次性获得") + t[3] + "积分"));
        }
        all.add(map("id", (long) Backend.TASKS.length + 1, "title", "积分兑换", "content", "积分可在积分商城兑换话费，兑换后扣除相应积分"));
        return ok(Backend.page(all, x -> (Long) x.get("id"), r, "id"), all.size());
    }

    private static int rankCount(Backend b, Account u, int rank) {
        int n = 0;
        if (rank == 3) {
            for (Account o : b.users.values()) if (o.follows.contains(u.uid)) n++;
        } else if (rank == 2) {
            for (Backend.Reply a : b.repliesById.values()) if (a.uid.equals(u.uid)) n++;
        } else {
            for (Post p : b.posts.values()) if (p.uid.equals(u.uid)) n++;
        }
        return n;
    }

    private static int distance(Account a, Account c) {
        double r = 6371000, dLat = Math.toRadians(c.lat - a.lat), dLon = Math.toRadians(c.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(c.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    private static Map<String, Object> oncePerDay(Backend b, StubServer.Req r, String what, String again) {
        Account u = b.writer(r);
        long today = Backend.day(Backend.now());
        Long last = u.marks.get(what);
        if (last != null && last == today) throw new Fail(again);
        u.marks.put(what, today);
        b.log(what + "s", map("uid", u.uid));
        return ok(null);
    }
}
