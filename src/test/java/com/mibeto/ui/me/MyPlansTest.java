/*
 * Tests for the plan-member list and voucher, deleting members, the empty state, top-ups in
 * MePaysActivity, the member picker and help records. Top-ups end in the "支付未完成" dialog and are
 * checked through the last order in the store. Picked members travel in the static
 * Constant.addInfoList: the picker fills it and the pay screen reads and then empties it.
 * payingFor fakes a pick by filling that list and answering the pay screen's request directly.
 */
package com.mibeto.ui.me;

import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mibeto.R;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.AddInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** My plans, top-ups and help records. */
@RunWith(RobolectricTestRunner.class)
public class MyPlansTest extends PlansTestBase {

    @Test
    public void myPlansVoucherAndDelete() {
        Store.Member first = member("张三", "1");
        member("李四", "2");
        MeApplyingActivity list = start(MeApplyingActivity.class, new Intent());
        LinearLayout rows = rows(list, R.id.show_date_ll, 2);
        View row = rows.getChildAt(0);
        assertEquals("张三", text(row, R.id.name_tv));
        assertEquals("0元", text(row, R.id.v_balance_tv));
        // A member with a zero balance gets a suggestion to top up at least 3 yuan.
        assertEquals("建议充值3元以上", text(row, R.id.jianyi_pay_tv));

        row.performClick();
        MeApplyDetailsActivity voucher = follow(list, MeApplyDetailsActivity.class);
        View v = voucher.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.p_num).equals("凭证编号：" + first.num));
        assertEquals("被保障人：张三", text(v, R.id.p_baozhangren));
        assertEquals("余额：0元", text(v, R.id.p_yue));

        row.findViewById(R.id.remove_iv).performClick();
        // Cancelling the first delete dialog leaves the row, so the second tap must open a new
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        row.findViewById(R.id.remove_iv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除", ((android.widget.TextView) ask.findViewById(R.id.message_tv)).getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        // The row is removed only after the backend delete, so the test waits for the count to
        // drop to one.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("李四", text(rows.getChildAt(0), R.id.name_tv));
        synchronized (store) {
            assertFalse(store.members.containsKey(first.id));
        }
    }

    @Test
    public void emptyListLeadsToTheHomeTab() {
        MeApplyingActivity list = start(MeApplyingActivity.class, new Intent());
        View empty = list.findViewById(R.id.no_date_ll);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(list, R.id.add_aaplying);
        // The add button sets the home-tab flag and closes the list.
        assertTrue(Constant.isBooleanHomeIndex);
        assertTrue(list.isFinishing());
    }

    @Test
    public void topUpByYearsForPickedMember() {
        member("张三", "1");
        Store.Member second = member("李四", "2");
        MePaysActivity pays = start(MePaysActivity.class, new Intent());
        click(pays, R.id.pay_tv);
        // Paying with no member picked only shows a toast.
        assertEquals("请添加成员", ShadowToast.getTextOfLatestToast());

        click(pays, R.id.add_ren);
        MeFrimilyActivity picker = follow(pays, MeFrimilyActivity.class);
        // The second row, 李四, is picked, and header_right confirms the choice.
        rows(picker, R.id.context_ll, 2).getChildAt(1).performClick();
        click(picker, R.id.header_right);
        returnResult(pays, picker);
        LinearLayout picked = pays.findViewById(R.id.chengyyuan_ll);
        assertEquals(1, picked.getChildCount());
        assertEquals("李四", text(picked.getChildAt(0), R.id.name_tv));
        // The pay screen empties the shared list once it has read it, so a later pick starts
        // fresh.
        assertTrue(Constant.addInfoList.isEmpty());

        click(pays, R.id.years_tv);
        // Item 2 is three years at ¥30, that is 10 yuan a year.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("3年", text(pays.getWindow().getDecorView(), R.id.years_tv));
        assertEquals("¥30", text(pays.getWindow().getDecorView(), R.id.years_price_tv));
        click(pays, R.id.pay_tv);
        // Even though payment did not finish, the order is already recorded with its years, amount
        // and member.
        closeMessage("支付未完成");
        Store.Order order = lastOrder();
        assertEquals(3, order.years);
        assertEquals(30.0, order.amount, 0);
        assertEquals(second.id, order.memberIds.get(0));
    }

    @Test
    public void topUpByPresetAndTypedAmount() {
        Store.Member m = member("张三", "1");
        MePaysActivity pays = payingFor(m);
        // The third preset puts 100 yuan on the order.
        click(pays, R.id.pay_3_tv);
        click(pays, R.id.pay_tv);
        closeMessage("支付未完成");
        assertEquals(100.0, lastOrder().amount, 0);

        // A typed amount replaces the preset: 75.
        type(pays.getWindow().getDecorView(), R.id.pay_4_tv, "75");
        click(pays, R.id.pay_tv);
        closeMessage("支付未完成");
        assertEquals(75.0, lastOrder().amount, 0);
        assertEquals(user.id, lastOrder().userId);
        // The balance stays 0 because the payment never completed.
        assertEquals(0.0, m.balance, 0);
    }

    @Test
    public void feeModeStartsAtOneYearAndLeavingItKeepsThePreset() {
        MePaysActivity pays = payingFor(member("张三", "1"));
        click(pays, R.id.pay_tv);
        closeMessage("支付未完成");
        // With nothing chosen, fee mode orders one year at 10 yuan.
        assertEquals(1, lastOrder().years);
        assertEquals(10.0, lastOrder().amount, 0);

        click(pays, R.id.selec1_rl);
        // Switching from selec1_rl to selec2_rl makes the next order 20 yuan.
        click(pays, R.id.selec2_rl);
        click(pays, R.id.pay_tv);
        closeMessage("支付未完成");
        assertEquals(20.0, lastOrder().amount, 0);
    }

    @Test
    public void memberPicksToggleAndBackingOutDropsThem() {
        member("张三", "1");
        // Picking is done per row, so 张三 is not matched against the end of 小张三.
        member("小张三", "2");// a name that ends with the other
        MeFrimilyActivity picker = start(MeFrimilyActivity.class, new Intent());
        LinearLayout rows = rows(picker, R.id.context_ll, 2);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        // Tapping row 0 again unpicks it, leaving only 小张三.
        rows.getChildAt(0).performClick();
        assertEquals(1, Constant.addInfoList.size());
        assertEquals("小张三", Constant.addInfoList.get(0).v_name);
        click(picker, R.id.header_left);
        // Backing out with header_left empties the shared list.
        assertTrue(Constant.addInfoList.isEmpty());
    }

    @Test
    public void pickingTheSameMemberAgainKeepsOneRow() {
        Store.Member m = member("张三", "1");
        MePaysActivity pays = payingFor(m);
        payingFor(m, pays);
        // Adding the same member twice still shows one row.
        assertEquals(1, ((LinearLayout) pays.findViewById(R.id.chengyyuan_ll)).getChildCount());
    }

    @Test
    public void helpRecordsForAllThenOneMember() {
        Store.Member first = member("张三", "1");
        Store.Member second = member("李四", "2");
        synchronized (store) {
            // Two claims, 1000 + 500, give 2 records and a total of 1500; after filtering to 李四
            // they give 1 and 500.
            store.addClaim(first.id, 1000, "白血病");
            store.addClaim(second.id, 500, "肺炎");
        }
        MeApplyJiLuActivity records = start(MeApplyJiLuActivity.class, new Intent());
        LinearLayout rows = rows(records, R.id.context_ll, 2);
        View screen = records.getWindow().getDecorView();
        assertEquals("2", text(screen, R.id.jilu_tv1));
        assertEquals("1500", text(screen, R.id.jilu_tv2));

        click(records, R.id.header_right);
        MeFrimilysActivity picker = follow(records, MeFrimilysActivity.class);
        rows(picker, R.id.context_ll, 2).getChildAt(1).performClick();
        // The picker hands back the chosen member's id as "id".
        assertEquals(second.id, shadowOf(picker).getResultIntent().getStringExtra("id"));
        returnResult(records, picker);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("1", text(screen, R.id.jilu_tv1));
        assertEquals("500", text(screen, R.id.jilu_tv2));
        assertEquals("姓名：李四", text(rows.getChildAt(0), R.id.name_tv));
        assertEquals("病症：肺炎", text(rows.getChildAt(0), R.id.bing_tv));
    }

    /** MePaysActivity with m handed back by the member picker. */
    private MePaysActivity payingFor(Store.Member m) {
        return payingFor(m, start(MePaysActivity.class, new Intent()));
    }

    private MePaysActivity payingFor(Store.Member m, MePaysActivity pays) {
        // Fills the static list as the picker would, since the pay screen reads members from
        // there.
        AddInfo info = new AddInfo();
        info.v_id = m.id;
        info.v_name = m.name;
        info.relatives = m.relatives;
        info.v_idcard = m.idcard;
        Constant.addInfoList.add(info);
        click(pays, R.id.add_ren);
        // The result intent is null; the pay screen relies only on Constant.addInfoList.
        shadowOf(pays).receiveResult(shadowOf(pays).getNextStartedActivity(), MePaysActivity.RESULT_OK, null);
        return pays;
    }

    private Store.Order lastOrder() {
        synchronized (store) {
            // Orders are appended, so the last one is the newest; with no orders, get(-1) throws.
            return store.orders.get(store.orders.size() - 1);
        }
    }
}
