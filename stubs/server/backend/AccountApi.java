// Part of the replacement backend (stubs/server): the account calls of the app's second service:
// image captcha, register/forgot-password codes, password, pay/login-password
// codes, new mobile, version check, push id and message (order) details. Identity is `key` (== token).
package backend;

import static backend.Json.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountApi {

    private final Store store;
    private final Random random = new Random();
    /** Image captchas: captcha_id -> the digits it shows. */
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaId;
    private int nextCaptcha = 1;
    /** user id -> the new mobile waiting for its code (bind_mobile_step1 -> step2). */
    private final Map<String, String> pendingMobile = new HashMap<>();

    private AccountApi(Store store) {
        this.store = store;
    }

    static void register(Backend b) {
        AccountApi a = new AccountApi(b.store);
        b.action("seccode", "makecodekey", a::makeCaptcha);
        b.action("seccode", "makecode", a::captchaImage);
        b.action("seccode", "debug", a::captchaText);
        b.action("connect", "get_sms_captcha", a::sendRegisterCode);
        b.action("connect", "check_sms_captcha", a::checkRegisterCode);
        b.action("connect", "find_password", a::findPassword);
        b.action("member_account", "get_paypwd_captcha", req -> a.sendUserCode(req, "pay"));
        b.action("member_account", "check_paypwd_captcha", req -> a.checkUserCode(req, "pay"));
        b.action("member_account", "get_password_captcha", req -> a.sendUserCode(req, "loginpwd"));
        b.action("member_account", "check_password_captcha", req -> a.checkUserCode(req, "loginpwd"));
        b.action("member_account", "bind_mobile_step1", a::bindMobile1);
        b.action("member_account", "bind_mobile_step2", a::bindMobile2);
        b.action("index", "apk_version", a::apkVersion);
        b.action("member_index", "update_registration_id", a::registrationId);
        b.action("member_message", "message_info", a::messageInfo);
    }

    /** TelCode reply of a code request. */
    private static Map<String, Object> telCode(String captchaId) {
        return map("sms_time", String.valueOf(System.currentTimeMillis() / 1000), "captcha_id", captchaId == null ? "" : captchaId);
    }

    // ---- image captcha (ConfirmCaptchaDialog) ----

    /** GET index.php?control=seccode&action=makecodekey -> datas{captcha_id, full_path (PNG URL)}. */
    private Reply makeCaptcha(Req req) {
        String id = String.valueOf(nextCaptcha++);
        captchas.put(id, String.format("%04d", random.nextInt(10000)));
        lastCaptchaId = id;
        return Reply.ok(map("captcha_id", id,
                "full_path", req.base() + "index.php?control=seccode&action=makecode&captcha_id=" + id));
    }

    /** GET index.php?control=seccode&action=makecode&captcha_id=ID -> the PNG. */
    private Reply captchaImage(Req req) throws java.io.IOException {
        String text = captchas.get(req.param("captcha_id", ""));
        if (text == null) return Reply.file("text/plain", new byte[0]).status(404);
        return Reply.png(captchaImage(text));
    }

    /** Debug: the text of captcha_id (or of the last captcha issued), for a person or a test. */
    private Reply captchaText(Req req) {
        String text = captchas.get(req.param("captcha_id", lastCaptchaId == null ? "" : lastCaptchaId));
        return text == null ? Reply.fail("没有图片验证码") : Reply.ok(text);
    }

    /** Segments a..g of each digit (a top, b upper right, c lower right, d bottom, e lower left, f upper left, g middle). */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};

    /** Draws the digits as 7-segment blocks (no fonts). */
    static BufferedImage captchaImage(String text) {
        int w = 26, h = 40, t = 5;
        BufferedImage img = new BufferedImage(16 + text.length() * (w + 10), h + 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < text.length(); i++) {
            int x = 8 + i * (w + 10), y = 8 + (i % 2) * 2;
            for (char s : SEGMENTS[text.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + (h - t) / 2, w, t); break;
                }
            }
        }
        g.dispose();
        return img;
    }

    // ---- register / forgot password ----

    /**
     * GET connect/get_sms_captcha: type, phone, id (captcha_id), captcha (its text). Type "1"
     * (register) needs an unregistered phone, any other type (forgot password) a registered one.
     * The code is kept under purpose "register" either way; find_password checks it.
     */
    private Reply sendRegisterCode(Req req) {
        String phone = req.param("phone");
        if (!Store.isMobile(phone)) return Reply.fail("请输入正确的手机号");
        String text = captchas.get(req.param("id", ""));
        if (text == null || !text.equals(req.param("captcha"))) return Reply.fail("图片验证码错误");
        boolean registered = store.userByPhone(phone) != null;
        if ("1".equals(req.param("type")) && registered) return Reply.fail("该手机号已注册");
        if (!"1".equals(req.param("type")) && !registered) return Reply.fail("该手机号未注册");
        captchas.remove(req.param("id"));
        store.issueCode(phone, "register");
        return Reply.ok(telCode(req.param("id")));
    }

    /** GET connect/check_sms_captcha: type, phone, captcha. Leaves the code for find_password. */
    private Reply checkRegisterCode(Req req) {
        if (!store.checkCode(req.param("phone", ""), "register", req.param("captcha"), false)) {
            return Reply.fail("验证码错误或已过期");
        }
        return Reply.ok(map());
    }

    /**
     * POST connect/find_password: phone, captcha, password, client. Uses up the code, creates
     * the user for a new phone (register) or resets the password of an existing one, and returns
     * MUser{key (== token), userid, mobile}.
     */
    private Reply findPassword(Req req) {
        String phone = req.param("phone");
        String password = req.param("password");
        if (!Store.isMobile(phone)) return Reply.fail("请输入正确的手机号");
        if (password == null || password.isEmpty()) return Reply.fail("请输入密码");
        if (!store.checkCode(phone, "register", req.param("captcha"), true)) return Reply.fail("验证码错误或已过期");
        Store.User u = store.userByPhone(phone);
        if (u == null) u = store.createUser(phone);
        u.password = hash(u.id, password);
        return Reply.ok(map("key", u.token, "userid", u.id, "mobile", u.mobile));
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- codes for a signed-in user (key) ----

    /** A code to the user's own mobile under purpose "pay" or "loginpwd". */
    private Reply sendUserCode(Req req, String purpose) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        store.issueCode(u.mobile, purpose);
        return Reply.ok(telCode(null));
    }

    /** Checks (and uses up) that code. */
    private Reply checkUserCode(Req req, String purpose) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        if (!store.checkCode(u.mobile, purpose, req.param("captcha"), true)) return Reply.fail("验证码错误或已过期");
        return Reply.ok(map());
    }

    /** bind_mobile_step1: key, mobile. Sends a code (purpose "bind") to the new number. */
    private Reply bindMobile1(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        String mobile = req.param("mobile");
        if (!Store.isMobile(mobile)) return Reply.fail("请输入正确的手机号");
        if (mobile.equals(u.mobile)) return Reply.fail("新手机号与当前手机号相同");
        Store.User other = store.userByPhone(mobile);
        if (other != null && other != u) return Reply.fail("该手机号已被其他账号使用");
        pendingMobile.put(u.id, mobile);
        store.issueCode(mobile, "bind");
        return Reply.ok(telCode(null));
    }

    /** bind_mobile_step2: key, captcha. The new number becomes the account's phone. */
    private Reply bindMobile2(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        String mobile = pendingMobile.get(u.id);
        if (mobile == null) return Reply.fail("请先获取验证码");
        if (!store.checkCode(mobile, "bind", req.param("captcha"), true)) return Reply.fail("验证码错误或已过期");
        pendingMobile.remove(u.id);
        u.phone = mobile;
        u.mobile = mobile;
        return Reply.ok(map());
    }

    /** GET index/apk_version: client, version -> datas{need_update, url, message}. */
    private Reply apkVersion(Req req) {
        return Reply.ok(map("need_update", store.isOutdated(req.param("version")),
                "url", store.apkUrl(req.base()), "message", store.versionMessage));
    }

    /** POST member_index/update_registration_id: key, registration_id. */
    private Reply registrationId(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        u.pushId = req.param("registration_id", "");
        return Reply.ok(map());
    }

    /**
     * GET member_message/message_info: key, message_id. A message is one of the user's own
     * orders (message_id = order id); payment is not rebuilt, so every order shows as unpaid.
     * An unpaid order sets show_delivery, which offers the app's pay screen.
     */
    private Reply messageInfo(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        Store.Order o = null;
        for (Store.Order x : store.orders) {
            if (x.id.equals(req.param("message_id")) && x.userId.equals(u.id)) o = x;
        }
        if (o == null) return Reply.fail("消息不存在");
        String payType = "1".equals(o.source) ? "3" : "2".equals(o.source) ? "2" : "1";
        String payName = "3".equals(payType) ? "支付宝" : "2".equals(payType) ? "微信" : "余额";
        String fee = String.format("%.2f", o.amount);
        String kind = "join".equals(o.kind) ? "加入计划" : "fee".equals(o.kind) ? "续费年费" : "充值互助金";
        List<String> names = new ArrayList<>();
        for (String id : o.memberIds) {
            Store.Member m = store.members.get(id);
            if (m != null) names.add(m.name);
        }
        List<Object> content = new ArrayList<>();
        content.add(map("name", "订单号", "val", o.id));
        content.add(map("name", "订单类型", "val", kind));
        content.add(map("name", "订单金额", "val", fee + "元"));
        content.add(map("name", "支付方式", "val", payName));
        content.add(map("name", "订单状态", "val", "未支付"));
        content.add(map("name", "下单时间", "val", o.time));
        if (!names.isEmpty()) content.add(map("name", "成员", "val", String.join("、", names)));
        List<Object> desc = new ArrayList<>();
        desc.add(map("name", "订单类型", "val", kind));
        return Reply.ok(map("title", "订单详情", "message_id", o.id, "show_delivery", true, "content", content,
                "order_sn", o.id, "order_fee", fee, "add_time", o.time, "note", kind, "pay_type", payType,
                "type", o.kind, "state", 0, "order_desc", desc));
    }
}
