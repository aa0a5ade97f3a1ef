// Stand-in for the app's backend server, written from the app's callers: sign-in, SMS codes, profile, reference data, files, app update.
package com.melrobex.server;

import com.google.gson.Gson;
import com.melrobex.server.Backend.Fail;
import com.melrobex.server.Backend.Route;
import com.melrobex.server.Backend.School;
import com.melrobex.server.Backend.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.melrobex.server.Backend.map;
import static com.melrobex.server.Backend.ok;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(final Backend b, Map<String, Route> m) {
        // The handshake before an SMS: a secret sent encoded, echoed back decoded with MD5(secret + stamp).
        m.put("/webapi/getaccesstoken", r -> {
            String secret = Backend.randomSecret();
            b.secrets.put(r.has("tel") ? r.s("tel").trim() : "", secret);
            return ok(map("accessToken", Backend.encode(b.key, secret), "expireMin", 5));
        });
        m.put("/webapi/getverifycode", r -> {
            String tel = r.need("tel", "请输入手机号");
            if (!Backend.isMobile(tel)) throw new Fail("手机号格式不正确");
            String secret = b.secrets.remove(tel);
            String decode = r.s("decode"), stamp = r.s("stamp"), code = r.s("code");
            if (secret == null || !secret.equals(decode) || stamp == null || !stamp.matches("\\d+")
                    || code == null || !code.equalsIgnoreCase(Backend.md5(decode + stamp))) {
                throw new Fail("验证失败，请重新获取验证码");
            }
            String sms = String.format("%06d", new java.util.Random().nextInt(1000000));
            b.codes.put(tel, sms);
            System.out.println("[sms] " + tel + " 验证码 " + sms);
            return ok("验证码已发送", map("expireMin", 5), 0);
        });
        m.put("/webapi/userlogin", r -> {
            String tel = r.need("tel", "请输入手机号"), pwd = r.need("password", "请输入密码");
            Account u = b.userByPhone(tel);
            if ("2".equals(r.s("type"))) {
                if (!pwd.equals(b.codes.get(tel))) throw new Fail("验证码错误");
                if (u == null) u = b.newUser(tel);
            } else {
                if (u == null) throw new Fail("该手机号尚未注册");
                if (u.pwd == null) throw new Fail("尚未设置密码，请使用验证码登录");
                if (!u.pwd.equalsIgnoreCase(pwd)) throw new Fail("密码错误");
            }
            return ok("登录成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/getbindinfo", r -> {
            String key = r.need("bindtype", "登录方式错误") + ":" + r.need("openid", "授权信息缺失");
            Account u = b.user(b.binds.get(key));
            if (u == null) throw new Fail("该账号尚未绑定手机号");
            return ok("登录成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/userbind", r -> {
            String tel = r.need("tel", "请输入手机号"), type = r.need("bindtype", "登录方式错误");
            String openid = r.need("openid", "授权信息缺失");
            if (!type.equals("qq") && !type.equals("weixin")) throw new Fail("登录方式错误");
            if (!r.need("code", "请输入验证码").equals(b.codes.get(tel))) throw new Fail("验证码错误");
            Account u = b.userByPhone(tel);
            if (u == null) u = b.newUser(tel);
            b.binds.put(type + ":" + openid, u.uid);
            return ok("绑定成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/createpassword", r -> {
            Account u = b.writer(r);
            u.pwd = r.need("password", "请输入密码");
            return ok("密码设置成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changetelephone", r -> {
            Account u = b.writer(r);
            String phone = r.need("phone", "请输入手机号");
            if (!Backend.isMobile(phone)) throw new Fail("手机号格式不正确");
            if (!r.need("code", "请输入验证码").equals(b.codes.get(phone))) throw new Fail("验证码错误");
            if (phone.equals(u.phone)) throw new Fail("新手机号与原手机号相同");
            if (b.userByPhone(phone) != null) throw new Fail("该手机号已被其他账号使用");
            u.phone = phone;
            return ok("手机号修改成功", null, 0);
        });
        m.put("/webapi/setrecommender", r -> {
            Account u = b.writer(r);
            String phone = r.need("recommend", "请输入推荐人手机号");
            if (u.recommendPhone != null) throw new Fail("已填写过推荐人");
            if (phone.equals(u.phone)) throw new Fail("不能推荐自己");
            if (b.userByPhone(phone) == null) throw new Fail("推荐人不存在");
            u.recommendPhone = phone;
            return ok("推荐人设置成功", null, 0);
        });

        // ---- profile ----
        m.put("/webapi/getheaderimgs", r -> {
            List<String> l = new ArrayList<>();
            for (int i = 1; i <= Backend.AVATARS; i++) l.add(Backend.img(r.base(), "avatar-" + i));
            return ok(l);
        });
        m.put("/webapi/changeavatar", r -> {
            Account u = b.writer(r);
            u.headerimg = r.need("headerImgUrl", "请选择头像");
            Backend.imProfile(u);
            b.checkProfileTask(u);
            return ok("头像修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changenickname", r -> {
            Account u = b.writer(r);
            String nick = r.need("nickName", "昵称不能为空");
            if (nick.length() > 16) throw new Fail("昵称不能超过16个字");
            u.nickname = nick;
            Backend.imProfile(u);
            b.checkProfileTask(u);
            return ok("昵称修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changerealname", r -> {
            Account u = b.writer(r);
            u.name = r.need("realName", "姓名不能为空");
            return ok("姓名修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changesex", r -> {
            Account u = b.writer(r);
            int sex = r.i("sex", -1);
            if (sex < 0 || sex > 2) throw new Fail("性别参数错误");
            u.sex = sex;
            return ok("性别修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changeage", r -> {
            Account u = b.writer(r);
            int age = r.i("age", -1);
            if (age < 1 || age > 120) throw new Fail("请输入正确的年龄");
            u.age = age;
            return ok("年龄修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changecity", r -> {
            Account u = b.writer(r);
            long cid = r.l("cityId", -1);
            if (b.city(cid) == null) throw new Fail("城市不存在");
            u.cityId = cid;
            return ok("城市修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changeschool", r -> {
            Account u = b.writer(r);
            School s = b.schools.get(r.l("mySchool", -1));
            if (s == null) throw new Fail("驾校不存在");
            u.schoolId = s.id;
            u.cityId = r.has("cityId") && b.city(r.l("cityId", -1)) != null ? r.l("cityId", -1) : s.cityId;
            b.checkProfileTask(u);
            return ok("驾校修改成功", b.userFull(u, r.base()), 0);
        });
        m.put("/webapi/changestatus", r -> {
            Account u = b.writer(r);
            int status = r.i("status", -1);
            if (status != 0 && status != 1) throw new Fail("参数错误");
            if (u.pwd == null || u.nickname == null || u.headerimg == null) throw new Fail("请先完善头像和昵称");
            u.status = status;
            u.profileDone = true;
            return ok(b.userFull(u, r.base()));
        });
        m.put("/webapi/changecar", r -> car(b, r, false));
        m.put("/webapi/changelikecar", r -> car(b, r, true));

        // ---- reference data ----
        m.put("/webapi/getcitys", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object[] c : Backend.CITIES) l.add(b.cityJson((Long) c[0]));
            l.sort((x, y) -> ((String) x.get("alphabet")).compareTo((String) y.get("alphabet")));  // by initial, as the letter bar reads them
            return ok(l);
        });
        m.put("/webapi/getschoolbyid", r -> {
            long cid = r.l("cid", 0);
            List<School> l = new ArrayList<>();
            for (School s : b.schools.values()) if (cid == 0 || s.cityId == cid) l.add(s);
            l.sort((x, y) -> x.alphabet.compareTo(y.alphabet));
            List<Object> out = new ArrayList<>();
            for (School s : l) out.add(b.schoolJson(s.id));
            return ok(out, out.size());
        });
        m.put("/webapi/schoolsubmit", r -> {
            Account u = b.writer(r);
            long cid = r.l("cityid", -1);
            if (b.city(cid) == null) throw new Fail("请先选择城市");
            String name = r.need("schoolName", "驾校名称不能为空");
            for (School s : b.schools.values()) if (s.cityId == cid && s.name.equals(name)) throw new Fail("该驾校已存在");
            School s = new School();
            s.id = b.next();
            s.cityId = cid;
            s.name = name;
            s.alphabet = Backend.alphabet(name);
            s.uid = u.uid;
            b.schools.put(s.id, s);
            return ok("添加成功", b.schoolJson(s.id), 0);
        });
        m.put("/webapi/getbrands", r -> {
            List<Object> l = new ArrayList<>();
            for (Object[] br : Backend.BRANDS) l.add(map("bid", br[0], "brand", br[1], "logo", Backend.img(r.base(), "brand-" + br[0])));
            return ok(l, l.size());
        });
        m.put("/webapi/getserialbybid", r -> {
            long bid = r.l("bid", 0);
            List<Object> l = new ArrayList<>();
            for (Object[] s : Backend.SERIALS) if (bid == 0 || (Long) s[1] == bid) l.add(b.serialJson((Long) s[0], r.base()));
            return ok(l, l.size());
        });

        // ---- files ----
        m.put("/webapi/fileupload", r -> {
            if (r.has("uid")) b.writer(r);
            if (r.file == null || r.file.length == 0) throw new Fail("上传失败：没有文件");
            String fn = r.fileName == null ? "" : r.fileName;
            int dot = fn.lastIndexOf('.');
            String ext = dot >= 0 && fn.length() - dot <= 5 ? fn.substring(dot).toLowerCase() : "3".equals(r.s("type")) ? ".mp4" : ".jpg";
            String name = b.next() + ext;
            b.files.put(name, r.file);
            return ok("上传成功", r.base() + "/files/" + name, 0);
        });
        m.put("/api/SeekingBeautyQuestion/deleteimg", r -> {
            List<?> urls;
            try {
                urls = new Gson().fromJson(r.need("filepath", "没有要删除的文件"), List.class);
            } catch (RuntimeException e) {
                throw new Fail("文件列表格式错误");
            }
            int n = 0;
            for (Object o : urls) {
                String url = String.valueOf(o);
                int at = url.indexOf("/files/");
                if (at >= 0 && !b.referenced(url) && b.files.remove(url.substring(at + 7)) != null) n++;
            }
            return ok("已删除" + n + "个文件", null, n);
        });
        m.put("/webapi/getupgrade", r -> ok(map("type", 1, "appVersion", b.updateName, "appVersionNum", b.updateNum,
                "fulldownUrl", r.base() + "/files/app-" + b.updateName + ".apk", "forceUpdate", b.updateForce,
                "updateComment", b.updateComment, "createTime", Long.toString(b.updateTime), "allowUpdateMac", "")));
        m.put("/webapi/clientagreement", r -> ok(r.base() + "/agreement.html"));
    }

    private static Map<String, Object> car(Backend b, StubServer.Req r, boolean like) {
        Account u = b.writer(r);
        long sid = r.l("sid", -1);
        Object[] s = b.serial(sid);
        if (s == null || (r.has("bid") && (Long) s[1] != r.l("bid", -1))) throw new Fail("车型不存在");
        if (like) u.likecar = sid;
        else u.car = sid;
        return ok("车型修改成功", b.userFull(u, r.base()), 0);
    }
}
