// Part of the replacement backend (stubs/server): joining plans, top-ups, members, help records
// and vouchers. Payment is a billing service and is not rebuilt:
// orders are recorded unpaid and stay so; joined members exist at once with balance 0.
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlanApi {

    private PlanApi() { }

    static void register(Backend b) {
        Store s = b.store;

        b.route("jahzuporder", Backend.auth((req, u) -> {
            Map<String, Object> plan = s.plan(req.param("plan_id", ""));
            if (plan == null) return Reply.fail("计划不存在");
            List<Map<String, Object>> people = people(req.param("user"), "v_name");
            if (people == null) return Reply.fail("请添加成员");
            int annualfee, minmoney;
            try {
                annualfee = Integer.parseInt(req.param("annualfee", ""));
                minmoney = Integer.parseInt(req.param("minmoney", ""));
            } catch (NumberFormatException e) {
                return Reply.fail("金额有误");
            }
            Store.Order o = s.addOrder(u, "join", (double) (annualfee + minmoney) * people.size(), req.param("r_source", "1"));
            for (Map<String, Object> p : people) {
                o.memberIds.add(s.addMember(u, (String) plan.get("p_id"), str(p, "v_name"), str(p, "v_idcard"), str(p, "relatives")).id);
            }
            s.addPush(u.id, "订单已提交", people.size() + "人加入" + plan.get("p_introduction") + "，共"
                    + Store.money(o.amount) + "元，待支付");
            return Reply.ok(payment(o, (String) plan.get("p_introduction"))).msg("订单已提交");
        }));

        b.route("jahzindexorder", Backend.auth((req, u) -> {
            List<Map<String, Object>> people = people(req.param("user"), "v_id");
            if (people == null) return Reply.fail("请添加成员");
            for (Map<String, Object> p : people) {
                Store.Member m = s.members.get(str(p, "v_id"));
                if (m == null || !m.owner.equals(u.id)) return Reply.fail("成员不存在");
            }
            double annualfee, minmoney;
            try {
                annualfee = Double.parseDouble(req.param("annualfee", "0"));
                minmoney = Double.parseDouble(req.param("minmoney", "0"));
            } catch (NumberFormatException e) {
                return Reply.fail("请输入正确的金额");
            }
            Store.Order o;
            if (annualfee > 0) {
                int years;
                try {
                    years = Integer.parseInt(req.param("year", ""));
                } catch (NumberFormatException e) {
                    return Reply.fail("请选择缴费年限");
                }
                if (years <= 0) return Reply.fail("请选择缴费年限");
                o = s.addOrder(u, "fee", annualfee * years * people.size(), req.param("r_source", "1"));
                o.years = years;
            } else {
                if (minmoney <= 0) return Reply.fail("请选择充值金额");
                o = s.addOrder(u, "amount", minmoney * people.size(), req.param("r_source", "1"));
            }
            for (Map<String, Object> p : people) o.memberIds.add(str(p, "v_id"));
            s.addPush(u.id, "订单已提交", (o.years > 0 ? "续费" + o.years + "年" : "充值") + "订单共"
                    + Store.money(o.amount) + "元，待支付");
            return Reply.ok(payment(o, o.years > 0 ? "续费" : "充值")).msg("订单已提交");
        }));

        b.route("jahzmyplaninfo", Backend.auth((req, u) -> {
            List<Object> info = new ArrayList<>();
            for (Store.Member m : s.membersOf(u.id)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("v_id", m.id);
                e.put("p_id", m.planId);
                // Shown as "等待期N天": the days left in the waiting period.
                e.put("start_time", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), m.waitEnd))));
                e.put("v_name", m.name);
                e.put("v_balance", Store.money(m.balance));
                e.put("p_introduction", s.plan(m.planId).get("p_introduction"));
                e.put("minmoney", Store.money(((Number) ((Map<?, ?>) s.data.get("fees")).get("minmoney")).doubleValue()));
                info.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("info", info);
            return Reply.ok(d);
        }));

        b.route("jahzdeletefamily", Backend.auth((req, u) -> {
            Store.Member m = s.members.get(req.param("v_id", ""));
            if (m == null || !m.owner.equals(u.id)) return Reply.fail("成员不存在");
            s.members.remove(m.id);
            s.claims.removeIf(c -> c.memberId.equals(m.id));
            return Reply.ok(null).msg("删除成功");
        }));

        b.route("jahzgetfamilyinfo", Backend.onlyData(Backend.auth((req, u) -> {
            List<Object> l = new ArrayList<>();
            for (Store.Member m : s.membersOf(u.id)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("v_id", m.id);
                e.put("v_name", m.name);
                e.put("relatives", m.relatives);
                e.put("v_idcard", m.idcard);
                l.add(e);
            }
            return Reply.ok(l);
        })));

        b.route("jahzplanhelp", Backend.auth((req, u) -> {
            String id = req.param("id", "");
            if (!id.isEmpty() && (s.members.get(id) == null || !s.members.get(id).owner.equals(u.id))) {
                return Reply.fail("成员不存在");
            }
            List<Object> info = new ArrayList<>();
            double sum = 0;
            for (Store.Claim c : s.claims) {
                Store.Member m = s.members.get(c.memberId);
                if (!m.owner.equals(u.id) || (!id.isEmpty() && !m.id.equals(id))) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", c.id);
                e.put("gs_id", c.id);
                e.put("r_time", c.time);
                e.put("r_money", Store.money(c.money));
                e.put("v_name", m.name);
                e.put("illness", c.illness);
                info.add(e);
                sum += c.money;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", String.valueOf(info.size()));
            d.put("money", Store.money(sum));
            d.put("info", info);
            return Reply.ok(d);
        }));

        b.route("jahzgetcontract", Backend.auth((req, u) -> {
            Store.Member m = s.members.get(req.param("v_id", ""));
            if (m == null || !m.owner.equals(u.id) || !m.planId.equals(req.param("p_id"))) return Reply.fail("凭证不存在");
            Map<String, Object> plan = s.plan(m.planId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("v_num", m.num);
            d.put("p_introduction", plan.get("p_introduction"));
            d.put("v_money", Store.money(((Number) plan.get("p_money")).doubleValue()));
            d.put("v_name", m.name);
            d.put("v_idcard", m.idcard);
            d.put("start_time", m.start.format(Store.DAY));
            d.put("wait_time", m.waitEnd.format(Store.DAY));
            d.put("end_time", m.end.format(Store.DAY));
            d.put("v_balance", Store.money(m.balance));
            d.put("photo", Backend.image(req, (String) plan.get("p_photo")));
            return Reply.ok(d);
        }));
    }

    /** The "user"/"info" JSON array; null when absent, empty, unparsable or an entry lacks key. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(String json, String key) {
        try {
            List<Map<String, Object>> l = (List<Map<String, Object>>) (List<?>) Json.parseArray(json);
            for (Map<String, Object> p : l) if (str(p, key).isEmpty()) return null;
            return l.isEmpty() ? null : l;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v instanceof Number ? Store.money(((Number) v).doubleValue()) : v.toString().trim();
    }

    /** NewsPayEntity: the order string handed to the payment stand-in, status 0 = order made. */
    private static Map<String, Object> payment(Store.Order o, String subject) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("alipay", "out_trade_no=" + o.id + "&total_amount=" + Store.money(o.amount) + "&subject=" + subject);
        d.put("status", 0);
        return d;
    }
}
