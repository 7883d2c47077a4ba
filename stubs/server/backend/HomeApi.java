// Part of the replacement backend (stubs/server): home tab, plan page, version check, about image
// and discovery cases, all read from data.json plus live counts.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private HomeApi() { }

    /**
     * Each route reads the store s at request time, not at registration, so live counts and edited
     * data show up on the next call; Backend.serve runs every handler while holding the store's
     * lock.
     */
    static void register(Backend b) {
        Store s = b.store;

        // A missing "fees" or "photo" entry in the data makes this throw, and Backend.serve then
        // answers with its generic failure reply.
        b.route("jahzindexindex", req -> {
            Map<?, ?> fees = (Map<?, ?>) s.data.get("fees");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("annualfee", fees.get("annualfee"));
            d.put("minmoney", fees.get("minmoney"));
            // The unqualified image(...) resolves to HomeApi.image below, so "photo", each lunbo
            // "url" and each "p_photo" become {imgurl, imagename} objects, not bare URL strings.
            d.put("photo", image(req, (String) s.data.get("photo")));
            List<Object> lunbo = new ArrayList<>();
            for (Map<String, Object> l : s.list("lunbo")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", l.get("title"));
                m.put("url", image(req, (String) l.get("image")));
                m.put("addr", req.base() + l.get("addr"));
                lunbo.add(m);
            }
            d.put("lunbo", lunbo);
            List<Object> plans = new ArrayList<>();
            for (Map<String, Object> p : s.list("plans")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("p_id", p.get("p_id"));
                m.put("p_introduction", p.get("p_introduction"));
                m.put("p_photo", image(req, (String) p.get("p_photo")));
                m.put("p_donation", p.get("p_donation"));
                // Counted from the store on each request and sent as a string, e.g. 3 members give
                // "3".
                m.put("num", String.valueOf(s.memberCount((String) p.get("p_id"))));
                m.put("p_condition", p.get("p_condition"));
                plans.add(m);
            }
            d.put("plan", plans);
            return Reply.ok(d);
        });

        b.route("jahzadvertisementlist", Backend.onlyData(req -> {
            List<Object> l = new ArrayList<>();
            // The status is compared as a string, so a notice whose a_status is the JSON number 1
            // (parsed as Double 1.0) is left out.
            for (Map<String, Object> n : s.list("notices")) if ("1".equals(n.get("a_status"))) l.add(n);
            return Reply.ok(l);
        }));

        // -1 means "update available" and carries the download URL; 200 means up to date.
        b.route("jahzindexedition", Backend.onlyData(req -> s.isOutdated(req.param("edition"))
                ? Reply.of("-1", "发现新版本" + s.latestVersion + "：" + s.versionMessage, s.apkUrl(req.base()))
                : Reply.of("200", "已是最新版本", s.latestVersion)));

        b.route("download", req -> Reply.html("<html><head><meta charset=\"utf-8\"><title>下载</title></head><body><p>最新版本 "
                + s.latestVersion + "</p><p>" + s.versionMessage + "</p></body></html>"));

        b.route("jahzgetplan", req -> {
            // A missing id becomes "", which matches no plan and gives the "计划不存在" failure.
            Map<String, Object> p = s.plan(req.param("id", ""));
            if (p == null) return Reply.fail("计划不存在");
            // The copy keeps the removals below from changing the stored plan, and p_number then
            // replaces any stored count with the live one.
            Map<String, Object> d = new LinkedHashMap<>(p);
            d.remove("p_photo");
            d.remove("wait_days");
            d.remove("p_money");
            d.put("p_number", String.valueOf(s.memberCount((String) p.get("p_id"))));
            return Reply.ok(d);
        });

        // Unlike the home tab, the about image is sent as a bare URL string, not an ImageEntity
        // object.
        b.route("jahzaboutour", Backend.onlyData(req -> Reply.ok(Backend.image(req, (String) s.data.get("about")))));

        b.route("jahzindexnotice", Backend.onlyData(req -> {
            List<Object> l = new ArrayList<>();
            // Only the listed fields are copied for each case, with n_txurl turned into an
            // absolute image URL; details such as n_data are left to jahznoticeinfo.
            for (Map<String, Object> c : s.list("cases")) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"n_id", "n_name", "n_helpmonry", "n_survey", "n_plan", "start_time", "end_time"}) {
                    m.put(k, c.get(k));
                }
                m.put("n_txurl", Backend.image(req, (String) c.get("n_txurl")));
                l.add(m);
            }
            return Reply.ok(l);
        }));

        b.route("jahznoticeinfo", req -> {
            for (Map<String, Object> c : s.list("cases")) {
                // A request without n_id matches no case and ends in "案例不存在"; a case stored
                // without n_id throws here instead.
                if (!c.get("n_id").equals(req.param("n_id"))) continue;
                Map<String, Object> d = new LinkedHashMap<>(c);
                d.put("n_txurl", Backend.image(req, (String) c.get("n_txurl")));
                // JSON numbers arrive as Double, and intValue truncates, so an age of 30.7 is sent
                // as 30.
                d.put("n_sex", ((Number) c.get("n_sex")).intValue());
                d.put("n_age", ((Number) c.get("n_age")).intValue());
                StringBuilder gallery = new StringBuilder();
                // The gallery names are joined into one "|"-separated string of URLs, e.g.
                // ["a","b"] gives ".../images/a.png|.../images/b.png".
                for (Object name : (List<?>) c.get("n_data")) {
                    if (gallery.length() > 0) gallery.append('|');
                    gallery.append(Backend.image(req, (String) name));
                }
                d.put("n_data", gallery.toString());
                return Reply.ok(d);
            }
            return Reply.fail("案例不存在");
        });
    }

    /** ImageEntity {imgurl, imagename} of a placeholder image. */
    static Map<String, Object> image(Req req, String name) {
        // imagename adds the same ".png" suffix that the images route strips, e.g. "plan1" gives
        // "plan1.png".
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgurl", Backend.image(req, name));
        m.put("imagename", name + ".png");
        return m;
    }
}
