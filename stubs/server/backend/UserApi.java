// Part of the replacement backend (stubs/server): login, profile, invitation, feedback and push
// endpoints. Pushes are created by the events that make one: an
// order recorded (PlanApi) and an invite code accepted (here, for the inviter).
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {

    private UserApi() { }

    static void register(Backend b) {
        Store s = b.store;

        b.route("jahzsendcode", req -> {
            String phone = req.param("phone", "");
            if (!Store.isMobile(phone)) return Reply.fail("请输入正确的手机号");
            // In this stub, issueCode only prints the six-digit code to the server log and keeps
            // it for codeMillis under the phone and "login"; no text message is sent, even though
            // the reply says the code was sent.
            s.issueCode(phone, "login");
            return Reply.ok(null).msg("验证码已发送");
        });

        b.route("jahzphonelogin", req -> {
            String phone = req.param("telephone", "");
            if (!Store.isMobile(phone)) return Reply.fail("请输入正确的手机号");
            if (!s.checkCode(phone, "login", req.param("code"), true)) return Reply.fail("验证码错误或已过期");
            Store.User u = s.userByPhone(phone);
            if (u == null) u = s.createUser(phone);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("token", u.token);
            d.put("myinvita", u.myinvita);
            // 201 until the profile has a name: the app then opens the profile screen.
            return u.name.isEmpty() ? Reply.of("201", "请完善个人资料", d) : Reply.of("200", "登录成功", d);
        });

        b.route("jahzuserperfect", Backend.auth((req, u) -> {
            String name = req.param("v_name", "").trim();
            if (name.isEmpty()) return Reply.fail("请输入姓名");
            if (req.param("v_provie", "").isEmpty()) return Reply.fail("请选择所在地区");
            u.name = name;
            u.sex = req.param("v_sex", u.sex);
            if (!req.param("v_telephone", "").isEmpty()) u.telephone = req.param("v_telephone");
            u.provie = req.param("v_provie");
            u.city = req.param("v_city", "");
            Store.User inviter = s.userByInvita(req.param("invitation", ""));
            if (inviter != null && inviter != u && u.inviter == null) accept(s, u, inviter);
            return Reply.ok(null).msg("资料已保存");
        }));

        b.route("jahzperfectcard", Backend.auth((req, u) -> {
            String idcard = req.param("v_idcard", "").trim();
            if (!idcard.matches("\\d{17}[\\dXx]")) return Reply.fail("请输入正确的身份证号");
            u.idcard = idcard.toUpperCase();
            if (req.param("v_front") != null) u.front = req.param("v_front");
            if (req.param("v_back") != null) u.back = req.param("v_back");
            u.status = 1;
            return Reply.ok(null).msg("提交成功");
        }));

        b.route("jahzuploadimage", req -> {
            byte[] bytes = req.file("image");
            if (bytes == null || bytes.length == 0) return Reply.fail("请选择图片");
            String name = s.putImage(bytes);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("imagename", name);
            d.put("imgurl", Backend.upload(req, name));
            return Reply.ok(d).msg("上传成功");
        });

        b.route("jahzphotoupdate", Backend.auth((req, u) -> {
            String name = req.param("v_touxiang", "");
            if (!s.images.containsKey(name)) return Reply.fail("图片不存在，请重新上传");
            u.avatar = name;
            return Reply.ok(null).msg("头像已更新");
        }));

        b.route("jahzuserinfo", Backend.auth((req, u) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", u.status);
            d.put("info", entity(req, s, u));
            return Reply.ok(d);
        }));

        b.route("jahzuserindex", Backend.auth((req, u) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user", entity(req, s, u));
            d.put("phone", u.phone);
            return Reply.ok(d);
        }));

        b.route("jahzgradeinfo", Backend.auth((req, u) -> {
            String id = req.param("id", "");
            Map<String, Object> info = new LinkedHashMap<>();
            if (id.isEmpty()) {
                info.put("v_name", u.name);
                info.put("v_money", Store.money(s.quota(u.id)));
            } else {
                Store.Member m = s.members.get(id);
                if (m == null || !m.owner.equals(u.id)) return Reply.fail("成员不存在");
                info.put("v_name", m.name);
                info.put("v_money", Store.money(m.balance));
            }
            info.put("v_touxiang", Backend.upload(req, u.avatar));
            List<Object> invita = new ArrayList<>();
            for (Store.User invitee : s.users.values()) {
                if (!u.id.equals(invitee.inviter)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("v_name", invitee.name.isEmpty() ? invitee.phone : invitee.name);
                m.put("v_sex", "1".equals(invitee.sex) ? "男" : "2".equals(invitee.sex) ? "女" : "");
                m.put("v_city", invitee.city);
                m.put("v_telephone", invitee.telephone);
                m.put("v_status", invitee.status == 1 ? "已认证" : "未认证");
                invita.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("info", info);
            d.put("num", invita.size());
            d.put("invita", invita);
            return Reply.ok(d);
        }));

        b.route("jahzuserinvita", Backend.auth((req, u) -> {
            String id = req.param("id", "");
            Store.Member m = id.isEmpty() ? null : s.members.get(id);
            if (!id.isEmpty() && (m == null || !m.owner.equals(u.id))) return Reply.fail("成员不存在");
            // The link carries the inviting user's id, DES-encrypted as the app's scanner expects.
            String href = req.base() + "invite?code=" + Des.encrypt(u.id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("erweima", req.base() + "qr?text=" + URLEncoder.encode(href, StandardCharsets.UTF_8));
            d.put("href", href);
            d.put("info", (m == null ? "" : m.name + "，") + "我的邀请码：" + u.myinvita + "，邀请好友一起加入互助计划");
            return Reply.ok(d);
        }));

        b.route("qr", req -> Reply.png(Qr.image(req.param("text", ""))));

        b.route("invite", req -> {
            Store.User u = s.users.get(Des.decrypt(req.param("code", "")));
            String body = u == null ? "<p>邀请链接无效</p>"
                    : "<p>" + (u.name.isEmpty() ? "您的好友" : u.name) + " 邀请您加入互助计划</p><p>邀请码：<b>"
                    + u.myinvita + "</b></p><p>下载应用并登录后，在“填写邀请码”中输入即可。</p>";
            return Reply.html("<html><head><meta charset=\"utf-8\"><title>邀请</title></head><body>" + body + "</body></html>");
        });

        b.route("jahzinfoinvita", Backend.auth((req, u) -> {
            Store.User inviter = s.userByInvita(req.param("invita", "").trim());
            if (inviter == null) return Reply.fail("邀请码不存在");
            if (inviter == u) return Reply.fail("不能填写自己的邀请码");
            if (u.inviter != null) return Reply.fail("您已填写过邀请码");
            accept(s, u, inviter);
            return Reply.ok(null).msg("邀请码填写成功");
        }));

        b.route("jahzfeedbackinfo", Backend.auth((req, u) -> {
            String text = req.param("text", "").trim();
            if (text.isEmpty()) return Reply.fail("请输入反馈内容");
            s.feedback.add(new String[]{u.id, text, LocalDateTime.now().format(Store.MINUTE)});
            return Reply.ok(null).msg("感谢您的反馈");
        }));

        b.route("jahzupdatepush", Backend.onlyData(Backend.auth((req, u) -> Reply.ok(s.unreadPushes(u.id)))));

        b.route("jahzlistpush", Backend.onlyData(Backend.auth((req, u) -> {
            List<Object> l = new ArrayList<>();
            for (int i = s.pushes.size() - 1; i >= 0; i--) {
                Store.Push p = s.pushes.get(i);
                if (!p.userId.equals(u.id)) continue;
                p.read = true;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("operator", p.title);
                m.put("p_text", p.text);
                m.put("operate_time", p.time);
                l.add(m);
            }
            return Reply.ok(l);
        })));
    }

    /** u enters inviter's code: link them and tell the inviter. */
    private static void accept(Store s, Store.User u, Store.User inviter) {
        u.inviter = inviter.id;
        s.addPush(inviter.id, "新好友加入", (u.name.isEmpty() ? u.phone : u.name) + " 填写了您的邀请码");
    }

    /** UserEntity: v_provie/v_city non-null, v_sex int (1 male), images as full URLs. */
    static Map<String, Object> entity(Req req, Store s, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("v_name", u.name);
        m.put("v_telephone", u.telephone);
        m.put("v_touxiang", Backend.upload(req, u.avatar));
        m.put("v_provie", u.provie);
        m.put("v_city", u.city);
        m.put("v_sex", "1".equals(u.sex) ? 1 : "2".equals(u.sex) ? 2 : 0);
        m.put("v_idcard", u.idcard);
        m.put("v_money", Store.money(s.quota(u.id)));
        m.put("v_grade", u.status == 1 ? "认证会员" : "普通会员");
        m.put("v_front", photo(req, u.front));
        m.put("v_back", photo(req, u.back));
        return m;
    }

    private static Map<String, Object> photo(Req req, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgurl", Backend.upload(req, name));
        m.put("thumbimg", Backend.upload(req, name));
        return m;
    }
}
