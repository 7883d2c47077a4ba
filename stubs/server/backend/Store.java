// Part of the replacement backend (stubs/server): the in-memory state. The first state (plans,
// fees, banners, notices, cases, version, pages, catalogue) is read from stubs/server/data.json
// (or the file named by the system property "backend.data"); everything else lives in memory.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

    public static final class User {
        public String id, phone, token, myinvita, inviter, name = "", sex = "", telephone = "", provie = "",
                city = "", idcard = "", front = "", back = "", avatar = "", password, mobile, pushId;
        public int status;
        /** Help membership: the referrer once registered; helpPaid is never set
         *  by the backend, as the fee is paid through billing, which is not rebuilt. */
        public String helpPid, helpTime;
        public boolean helpPaid;
    }

    /** One person under a plan (v_id). */
    public static final class Member {
        public String id, owner, planId, name, idcard, relatives, num;
        public double balance;
        public LocalDate start, waitEnd, end;
    }

    /** A join or top-up order. Payment is not rebuilt, so every order stays unpaid and its
     *  top-up (years added to end dates, money added to balances) is never applied. */
    public static final class Order {
        public String id, userId, kind, source, time;
        public double amount;
        public int years;
        public final List<String> memberIds = new ArrayList<>();
    }

    /** A help payout to a member (added through the debug/claim route or addClaim). */
    public static final class Claim {
        public String id, memberId, time, illness;
        public double money;
    }

    public static final class Push {
        public String userId, title, text, time;
        public boolean read;
    }

    private static final class Code {
        String code;
        long expires;
    }

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** SMS codes stay valid this long. */
    public static long codeMillis = 10 * 60 * 1000;

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public Map<String, Object> data;
    /** Latest app version (data.json "version.latest"); tests may set a newer one. */
    public String latestVersion;
    public String versionMessage;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Claim> claims = new ArrayList<>();
    public final List<Push> pushes = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();   // {userId, text, time}
    public final Map<String, byte[]> images = new HashMap<>();  // uploaded imagename -> bytes
    private final Map<String, Code> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 10001, nextMember = 1, nextOrder = 1, nextClaim = 1, nextImage = 1;

    @SuppressWarnings("unchecked")
    static Store load() throws java.io.IOException {
        Store s = new Store();
        Path p = Path.of(System.getProperty("backend.data", "stubs/server/data.json"));
        s.data = Json.parseObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
        Map<String, Object> v = (Map<String, Object>) s.data.get("version");
        s.latestVersion = (String) v.get("latest");
        s.versionMessage = (String) v.get("message");
        return s;
    }

    // ---- users ----

    public User userByToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userByInvita(String code) {
        for (User u : users.values()) if (u.myinvita.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** A new user with an id, a token (== key) and a unique invite code. */
    public User createUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.phone = phone;
        u.mobile = phone;
        u.telephone = phone;
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < 32; i++) t.append(Character.forDigit(random.nextInt(16), 16));
        u.token = t.toString();
        do {
            StringBuilder c = new StringBuilder();
            for (int i = 0; i < 6; i++) c.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            u.myinvita = c.toString();
        } while (userByInvita(u.myinvita) != null);
        users.put(u.id, u);
        return u;
    }

    // ---- sms codes ----

    /** Random 6 digits for (phone, purpose), printed to the log (there is no SMS gateway). */
    public String issueCode(String phone, String purpose) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + codeMillis;
        codes.put(phone + "|" + purpose, c);
        System.out.println("[sms] phone=" + phone + " purpose=" + purpose + " code=" + c.code);
        return c.code;
    }

    public boolean checkCode(String phone, String purpose, String code, boolean consume) {
        Code c = codes.get(phone + "|" + purpose);
        if (c == null || code == null || !c.code.equals(code) || c.expires < System.currentTimeMillis()) return false;
        if (consume) codes.remove(phone + "|" + purpose);
        return true;
    }

    /** The last code issued and not yet used, or null. */
    public String lastCode(String phone, String purpose) {
        Code c = codes.get(phone + "|" + purpose);
        return c == null ? null : c.code;
    }

    // ---- plans, members, orders, claims, pushes ----

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) { return (List<Map<String, Object>>) data.get(key); }

    public Map<String, Object> plan(String id) {
        for (Map<String, Object> p : list("plans")) if (p.get("p_id").equals(id)) return p;
        return null;
    }

    public int memberCount(String planId) {
        int n = 0;
        for (Member m : members.values()) if (m.planId.equals(planId)) n++;
        return n;
    }

    public List<Member> membersOf(String userId) {
        List<Member> l = new ArrayList<>();
        for (Member m : members.values()) if (m.owner.equals(userId)) l.add(m);
        return l;
    }

    /** A member joins today: waiting period from the plan, one year of membership, balance 0. */
    public Member addMember(User owner, String planId, String name, String idcard, String relatives) {
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.owner = owner.id;
        m.planId = planId;
        m.name = name;
        m.idcard = idcard == null ? "" : idcard;
        m.relatives = relatives == null ? "" : relatives;
        m.start = LocalDate.now();
        m.waitEnd = m.start.plusDays(((Number) plan(planId).get("wait_days")).longValue());
        m.end = m.start.plusYears(1);
        m.num = String.format("HZ%s%06d", planId, Integer.parseInt(m.id));
        members.put(m.id, m);
        return m;
    }

    public Order addOrder(User u, String kind, double amount, String source) {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.userId = u.id;
        o.kind = kind;
        o.amount = amount;
        o.source = source;
        o.time = LocalDateTime.now().format(MINUTE);
        orders.add(o);
        return o;
    }

    public Claim addClaim(String memberId, double money, String illness) {
        if (memberId == null || !members.containsKey(memberId)) return null;
        Claim c = new Claim();
        c.id = String.valueOf(nextClaim++);
        c.memberId = memberId;
        c.money = money;
        c.illness = illness == null ? "" : illness;
        c.time = LocalDate.now().format(DAY);
        claims.add(c);
        return c;
    }

    public Push addPush(String userId, String title, String text) {
        Push p = new Push();
        p.userId = userId;
        p.title = title;
        p.text = text;
        p.time = LocalDateTime.now().format(MINUTE);
        pushes.add(p);
        return p;
    }

    public int unreadPushes(String userId) {
        int n = 0;
        for (Push p : pushes) if (p.userId.equals(userId) && !p.read) n++;
        return n;
    }

    /** Money as shown: "12" or "12.50". */
    public static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** The user's quota: the sum of the balances of their members. */
    public double quota(String userId) {
        double sum = 0;
        for (Member m : membersOf(userId)) sum += m.balance;
        return sum;
    }

    // ---- images and version ----

    /** Keeps uploaded bytes under a new imagename (served at "upload/<imagename>"). */
    public String putImage(byte[] bytes) {
        String name = "img" + (nextImage++) + ".jpg";
        images.put(name, bytes);
        return name;
    }

    /** True when latestVersion is newer than version (dotted numbers). */
    public boolean isOutdated(String version) {
        String[] a = latestVersion.split("\\."), b = (version == null ? "" : version).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Download link of the latest APK (a small page on this server). */
    public String apkUrl(String base) { return base + "download?version=" + latestVersion; }
}
