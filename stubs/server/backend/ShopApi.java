// Part of the replacement backend (stubs/server): the catalogue calls of the app's second service:
// categories, brands, help membership (check/register), activity and special
// pages, and store lists with distance and paging. The first state is data.json "catalogue",
// "activities", "specials" and "stores"; image fields there are placeholder names.
package backend;

import static backend.Json.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopApi {

    private final Store store;

    private ShopApi(Store store) {
        this.store = store;
    }

    static void register(Backend b) {
        ShopApi s = new ShopApi(b.store);
        b.action("goods_class", "index", s::goodsClass);
        b.action("brand", "recommend_list", s::brands);
        b.action("member_help", "check_user", s::checkUser);
        b.action("member_help", "register", s::registerUser);
        b.action("activity", "activity_info", s::activity);
        b.action("index", "special", s::special);
        b.action("store", "entrance_store_list", req -> s.stores(req, req.param("e_id", "")));
        b.action("store", "store_list", req -> s.stores(req, null));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> obj(String key) {
        return (Map<String, Object>) store.data.get(key);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object l = m == null ? null : m.get(key);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (str(m, key).equals(value)) return m;
        return null;
    }

    /** A copy of a data.json value where "image" and "*_image" names become absolute image URLs. */
    @SuppressWarnings("unchecked")
    private static Object withImages(Req req, Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                boolean image = e.getKey().equals("image") || e.getKey().endsWith("_image");
                out.put(e.getKey(), image ? Backend.image(req, e.getValue().toString()) : withImages(req, e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) v) out.add(withImages(req, x));
            return out;
        }
        return v;
    }

    // ---- categories and brands ----

    /** Without gc_id: the top categories; with gc_id: its sub-categories and their children. */
    private Reply goodsClass(Req req) {
        List<Map<String, Object>> top = list(obj("catalogue"), "classes");
        String gcId = req.param("gc_id", "");
        List<Object> out = new ArrayList<>();
        if (gcId.isEmpty()) {
            for (Map<String, Object> c : top) out.add(map("gc_id", str(c, "gc_id"), "gc_name", str(c, "gc_name")));
            return Reply.ok(map("class_list", out));
        }
        Map<String, Object> c = find(top, "gc_id", gcId);
        if (c == null) return Reply.fail("分类不存在");
        for (Map<String, Object> c2 : list(c, "children")) {
            List<Object> child = new ArrayList<>();
            for (Map<String, Object> c3 : list(c2, "child")) {
                child.add(map("gc_id", str(c3, "gc_id"), "gc_name", str(c3, "gc_name"),
                        "categoryImage", Backend.image(req, str(c3, "image"))));
            }
            out.add(map("gc_id", str(c2, "gc_id"), "gc_name", str(c2, "gc_name"), "child", child));
        }
        return Reply.ok(map("class_list", out));
    }

    /** brand/recommend_list. */
    private Reply brands(Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list(obj("catalogue"), "brands")) {
            out.add(map("brand_id", str(b, "brand_id"), "brand_name", str(b, "brand_name"),
                    "brand_pic", Backend.image(req, str(b, "image"))));
        }
        return Reply.ok(map("brand_list", out));
    }

    // ---- help membership ----

    /**
     * member_help/check_user: key. error_code 103 not registered -> 104 fee unpaid -> 105 no
     * ID card -> 0 member (datas = the member). Payment is not rebuilt, so nothing here gets a
     * user past 104.
     */
    private Reply checkUser(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        if (u.helpPid == null) return Reply.fail("您还不是会员，点击确定接受邀请注册").errorCode("103");
        if (!u.helpPaid) return Reply.fail("您还未支付会员年费，点击确定去支付").errorCode("104");
        if (u.idcard == null || u.idcard.isEmpty()) return Reply.fail("您还未实名认证，点击确定去认证").errorCode("105");
        return Reply.ok(map("member_id", u.id, "member_name", u.name, "member_mobile", u.mobile,
                "pid", u.helpPid, "add_time", u.helpTime));
    }

    /** member_help/register: key, pid (the referrer's user id from the scanned code). */
    private Reply registerUser(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail("请先登录");
        if (u.helpPid != null) return Reply.fail("您已注册，无需重复注册").errorCode("102");
        String pid = req.param("pid", "");
        if (!store.users.containsKey(pid)) return Reply.fail("推荐人不存在").errorCode("101");
        if (pid.equals(u.id)) return Reply.fail("不能推荐自己").errorCode("101");
        u.helpPid = pid;
        u.helpTime = java.time.LocalDateTime.now().format(Store.MINUTE);
        return Reply.ok(map("member_id", u.id, "pid", pid)).msg("注册成功");
    }

    // ---- activity and special pages ----

    /** activity/activity_info: activity_id -> datas.info. */
    private Reply activity(Req req) {
        Map<String, Object> a = find(store.list("activities"), "activity_id", req.param("activity_id", ""));
        if (a == null) return Reply.fail("活动不存在");
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : list(a, "goods")) {
            goods.add(map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"),
                    "goods_image", Backend.image(req, str(g, "image")), "goods_price", str(g, "goods_price"),
                    "goods_promotion_price", str(g, "goods_promotion_price")));
        }
        return Reply.ok(map("info", map("activity_title", str(a, "activity_title"), "activity_desc", str(a, "activity_desc"),
                "activity_banner_url", Backend.image(req, str(a, "banner")), "activity_goods_list", goods)));
    }

    /** index/special: special_id, client -> datas{special_id, special_desc, list{adv_list, other}}. */
    private Reply special(Req req) {
        Map<String, Object> s = find(store.list("specials"), "special_id", req.param("special_id", ""));
        if (s == null) return Reply.fail("专题不存在");
        return Reply.ok(map("special_id", str(s, "special_id"), "special_desc", str(s, "special_desc"),
                "list", map("adv_list", withImages(req, s.get("adv_list")), "other", withImages(req, s.get("other")))));
    }

    // ---- stores ----

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private static Double number(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int count(String s, int def) {
        Double d = number(s);
        return d == null || d < 1 ? def : d.intValue();
    }

    /**
     * Store lists (eId != null: only that entrance's stores): keyword, page (page size), curpage
     * (page number from 1), lat, lng. With a position, juli is the distance in km and the list is
     * nearest first; without one, juli is "".
     */
    private Reply stores(Req req, String eId) {
        Double lat = number(req.param("lat")), lng = number(req.param("lng"));
        String keyword = req.param("keyword", "").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        List<Double> km = new ArrayList<>();
        for (Map<String, Object> st : list(obj("stores"), "list")) {
            if (eId != null && !eId.isEmpty() && !str(st, "e_id").equals(eId)) continue;
            if (!keyword.isEmpty() && !str(st, "store_name").contains(keyword) && !str(st, "introduction").contains(keyword)) continue;
            double d = lat == null || lng == null ? 0
                    : distanceKm(lat, lng, ((Number) st.get("lat")).doubleValue(), ((Number) st.get("lng")).doubleValue());
            int i = 0;
            while (i < km.size() && km.get(i) <= d) i++;
            found.add(i, st);
            km.add(i, d);
        }
        int size = count(req.param("page"), 10), page = count(req.param("curpage"), 1);
        int pageTotal = (found.size() + size - 1) / size;
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Map<String, Object> st = found.get(i);
            String logo = Backend.image(req, str(st, "logo"));
            out.add(map("store_id", str(st, "store_id"), "store_name", str(st, "store_name"),
                    "store_logo", logo, "store_avatar_url", logo,
                    "store_collect", str(st, "store_collect"), "store_sales", str(st, "store_sales"),
                    "juli", lat == null || lng == null ? "" : String.format("%.2f", km.get(i)),
                    "introduction", str(st, "introduction")));
        }
        Object adv = ((Map<?, ?>) obj("stores").get("adv")).get(eId == null ? "all" : eId);
        Map<String, Object> entrance = map("adv_url", adv == null ? "" : Backend.image(req, adv.toString()));
        return Reply.ok(map("entranceInfo", entrance, "store_list", out)).paging(pageTotal, page < pageTotal);
    }
}
