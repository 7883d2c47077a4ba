/*
 * Tests for reading a plan, joining it for two people, the fee breakdown on the pay screen, form
 * checks, an order the backend refuses, and the paid outcome. The join flow runs from the detail
 * screen through the form to the pay screen, and the store's orders and members are checked after
 * paying. By default payment ends in "支付未完成"; only paidOutcomeIsShown installs ShadowPaidAlipay so
 * that payment succeeds.
 */
package com.mibeto.ui.me;

import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.Alipay;
import com.mibeto.R;
import com.mibeto.module.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Reading a plan, joining it for two people and paying. */
@RunWith(RobolectricTestRunner.class)
public class PlanJoinTest extends PlansTestBase {

    /**
     * Passed as STRING_EXTRA and shown as the header title.
     */
    private static final String TITLE = "少儿健康互助计划";

    @Test
    public void readPlan() {
        synchronized (store) {
            // One push for the user makes the message badge show 1.
            store.addPush(user.id, "通知", "欢迎");
        }
        // The member count shown is the one for plan "1", matching the stc_id extra.
        String count = String.valueOf(store.memberCount("1"));
        HomeApplyingActivity plan = start(HomeApplyingActivity.class, new Intent()
                .putExtra("STRING_EXTRA", TITLE).putExtra("stc_id", "1"));
        View badge = plan.findViewById(R.id.home_message_num);
        waitFor(() -> text(plan.getWindow().getDecorView(), R.id.num_tv).equals(count)
                && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge, R.id.home_message_num));
        assertEquals(TITLE, text(plan.getWindow().getDecorView(), R.id.header_title));
        assertEquals("加入条件", text(plan.getWindow().getDecorView(), R.id.jiarutiaojian_titles));

        View body = plan.findViewById(R.id.jiarutiaojian_tv);
        assertEquals(View.GONE, body.getVisibility());
        // Each click on the conditions row toggles its body between GONE and VISIBLE.
        click(plan, R.id.jiarutiaojian_ll);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("出生满30天至17周岁，身体健康", text(body, R.id.jiarutiaojian_tv));
        click(plan, R.id.jiarutiaojian_ll);
        assertEquals(View.GONE, body.getVisibility());

        click(plan, R.id.pay_tv);
        HomeApplyingDetialActivity detail = follow(plan, HomeApplyingDetialActivity.class);
        assertEquals(TITLE, text(detail.getWindow().getDecorView(), R.id.header_title));
    }

    @Test
    public void joinForTwoAndPay() {
        HomeApplyingDetialActivity detail = start(HomeApplyingDetialActivity.class,
                new Intent().putExtra("STRING_EXTRA", TITLE));
        click(detail, R.id.yes_tv);
        MeAddApplyingActivity form = follow(detail, MeAddApplyingActivity.class);
        View main = form.getWindow().getDecorView();
        type(main, R.id.name_tv, "张三");
        type(main, R.id.idcard_tv, "110101198001010011");
        click(form, R.id.picker_tv);
        // Relation item 0 is 本人, saved as relatives "1"; item 2 is 子女, saved as "3".
        pick(0);
        assertEquals("本人", text(main, R.id.picker_tv));

        click(form, R.id.more_tv);
        // more_tv adds a second person row inside more_ll.
        View row = ((LinearLayout) form.findViewById(R.id.more_ll)).getChildAt(0);
        type(row, R.id.name_tv, "张小宝");
        type(row, R.id.idcard_tv, "110101201501010022");
        row.findViewById(R.id.picker_tv).performClick();
        pick(2);
        assertEquals("子女", text(row, R.id.picker_tv));

        click(form, R.id.login_btn);
        MeAddApplyingPayActivity pay = follow(form, MeAddApplyingPayActivity.class);
        View p = pay.getWindow().getDecorView();
        LinearLayout people = pay.findViewById(R.id.rencontext_ll);
        assertEquals(2, people.getChildCount());
        assertEquals("张小宝", text(people.getChildAt(1), R.id.name_tv));
        assertEquals(TITLE, text(people.getChildAt(1), R.id.jihuaname_tv));
        // (annualfee 10 + minmoney 3) x 2 people
        assertEquals("26元", text(p, R.id.count_price_tv));
        // The two parts add up to the total: 20 + 6 = 26 yuan, which is also the order amount.
        assertEquals("10元x2", text(p, R.id.ktnianfei_tv));
        assertEquals("20元", text(p, R.id.count_ktnianfei_tv));
        assertEquals("3元x2", text(p, R.id.jine_tv));
        assertEquals("6元", text(p, R.id.count_jine_tv));

        click(pay, R.id.pay_tv);
        closeMessage("支付未完成");
        synchronized (store) {
            Store.Order order = store.orders.get(store.orders.size() - 1);
            assertEquals(user.id, order.userId);
            assertEquals(26.0, order.amount, 0);
            List<Store.Member> members = store.membersOf(user.id);
            assertEquals(2, members.size());
            assertEquals("张三", members.get(0).name);
            assertEquals("1", members.get(0).relatives);
            assertEquals("3", members.get(1).relatives);
            assertEquals(0.0, members.get(1).balance, 0);
            // The order lists the new members' ids in the order the form listed the people.
            assertEquals(order.memberIds, List.of(members.get(0).id, members.get(1).id));
        }
    }

    @Test
    public void emptyNameOrIdNumberIsRefused() {
        MeAddApplyingActivity form = start(MeAddApplyingActivity.class, new Intent());
        View main = form.getWindow().getDecorView();
        click(form, R.id.login_btn);
        // The name is checked first and then the ID number, and neither failure starts the pay
        // screen.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(main, R.id.name_tv, "张三");
        click(form, R.id.login_btn);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void refusedOrderShowsItsMessage() {
        // Using plan id "404" makes the backend refuse the order with "计划不存在".
        Constant.id = "404";
        MeAddApplyingPayActivity pay = start(MeAddApplyingPayActivity.class, new Intent()
                .putExtra("STRING_EXTRA", "[{\"v_name\":\"张三\",\"v_idcard\":\"1\",\"relatives\":\"1\"}]"));
        click(pay, R.id.pay_tv);
        waitFor(() -> "计划不存在".equals(dialogMessage()));
        synchronized (store) {
            // A refused order creates no members.
            assertTrue(store.membersOf(user.id).isEmpty());
        }
    }

    /** Test-only: makes the billing stand-in answer paid. */
    @Implements(Alipay.class)
    public static class ShadowPaidAlipay {
        @Implementation
        public boolean pay(String orderString) {
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowPaidAlipay.class)
    public void paidOutcomeIsShown() {
        // STRING_EXTRA is a JSON array of people with v_name, v_idcard and relatives.
        MeAddApplyingPayActivity pay = start(MeAddApplyingPayActivity.class, new Intent()
                .putExtra("STRING_EXTRA", "[{\"v_name\":\"张三\",\"v_idcard\":\"110101198001010011\",\"relatives\":\"1\"}]"));
        click(pay, R.id.pay_tv);
        closeMessage("支付成功");
    }
}
