/*
 * Robolectric tests for CategoryFragment, hosted in a plain FragmentActivity and fed by the test
 * backend. They cover the category menu and grid, the scan icon's round trip through
 * CaptureActivity, and the member-check dialogs that a scanned invite code produces. setUp logs
 * out, grants camera and storage permissions, builds the fragment and waits for its first load, so
 * every test starts from the brand grid. Login state lives in the AccountManagerUtils singleton,
 * so tearDown logs out again to keep it from carrying over. scan() delivers the scanner's text to
 * the host, and confirmOpensAfter() then waits for the resulting dialog, taps its button and
 * checks which screen was started.
 */
package com.mibeto.shop;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.module.category.GoodsClass3;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.LoginWanshan2Activity;
import com.mibeto.ui.fragment.CategoryFragment;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.ui.search.SearchActivity;
import com.mibeto.ui.support_system.help_center.JiFenzhifuActivity;
import com.mibeto.ui.support_system.scan.CaptureActivity;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Des;
import backend.Json;
import backend.Store;

/**
 * Categories, QR scan and the member check on CategoryFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Built fresh in setUp for each test, so menu selections made in one test never carry over to
     * another.
     */
    private CategoryFragment fragment;
    /**
     * Created by ShopScreens.host; shadowOf(host) records the activities that the fragment starts,
     * which the tests pop and check.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Called before the fragment exists, because creating the fragment starts the loads that
        // the wait below depends on.
        backend();
        // Clears any login left behind by an earlier test, because memberCheckBranches expects a
        // logged-out tap to open login instead of the scanner.
        ShopScreens.logOut();
        // Granted up front; scan() asserts that a tap on the scan icon starts CaptureActivity
        // directly.
        ShopScreens.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        fragment = CategoryFragment.newInstance();
        host = ShopScreens.host(fragment);
        // Waits for both initial loads: 4 menu entries and the 3 items of the first group, which
        // hold brands.
        waitFor(() -> fragment.class_list.size() == 4 && fragment.tempGoodsclassList.size() == 3);
    }

    @After
    public void tearDown() {
        ShopScreens.logOut();
    }

    /**
     * Renders each item as parent name/parent id/name, so a single string comparison checks order
     * and grouping together; brand items carry parent id -1.
     */
    private List<String> grid() {
        List<String> names = new ArrayList<>();
        for (GoodsClass3 c : fragment.tempGoodsclassList) {
            names.add(c.gcParentName + "/" + c.gcParentId + "/" + c.gc_name);
        }
        return names;
    }

    @Test
    public void browseCategories() {
        ListView menu = host.findViewById(R.id.list_view);
        assertEquals(4, menu.getAdapter().getCount());
        TextView first = menu.getAdapter().getView(0, null, menu).findViewById(R.id.menu_name);
        assertEquals("为你推荐", first.getText().toString());
        assertEquals("[品牌推荐/-1/康源, 品牌推荐/-1/贝安, 品牌推荐/-1/仁和堂]", grid().toString());

        // performItemClick(view, position, id) selects the second entry. The wait also checks the
        // first item's parent name, because the grid holds 3 items both before and after the
        // reload, so its size alone can't show that the new data has arrived.
        menu.performItemClick(null, 1, 1);// 营养保健
        waitFor(() -> fragment.tempGoodsclassList.size() == 3 && "维生素".equals(fragment.tempGoodsclassList.get(0).gcParentName));
        assertEquals("[维生素/11/复合维生素, 维生素/11/维生素C, 蛋白粉/12/乳清蛋白]", grid().toString());
        // the real sticky grid groups them under two headers
        StickyGridHeadersBaseAdapter sticky = ((StickyGridHeadersBaseAdapterWrapper)
                ((StickyGridHeadersGridView) host.findViewById(R.id.category_gridview)).getAdapter()).getWrappedAdapter();
        // Items with parent 11 (two of them) form header 0, and the single item with parent 12
        // forms header 1.
        assertEquals(2, sticky.getNumHeaders());
        assertEquals(2, sticky.getCountForHeader(0));
        assertEquals("蛋白粉", ((TextView) sticky.getHeaderView(1, null, menu).findViewById(R.id.category_header_name)).getText().toString());

        menu.performItemClick(null, 0, 0);// back to the brands
        // Waits on the text prefix for the same reason as above: the size stays 3.
        waitFor(() -> grid().toString().startsWith("[品牌推荐"));
        assertEquals(3, fragment.tempGoodsclassList.size());

        // the view made again, as when its tab comes back, loads one menu and one set of brands
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Looked up again because the detach dropped the old view hierarchy; a count of 4 rather
        // than 8 shows that the menu was not appended a second time.
        ListView again = host.findViewById(R.id.list_view);
        waitFor(() -> again.getAdapter() != null && fragment.tempGoodsclassList.size() == 3);
        assertEquals(4, again.getAdapter().getCount());

        host.findViewById(R.id.home_search_rl).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the scan icon and hands the fragment what the scanner returned. */
    private void scan(String text) {
        // Mirrors a real scan. The tap must start CaptureActivity for a result, and the test then
        // answers that same intent with RESULT_OK and the text under STRING_EXTRA, so that the
        // fragment receives it through the host.
        host.findViewById(R.id.home_message_iv1).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(host).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("STRING_EXTRA", text));
    }

    /** Waits for the dialog, taps its button and checks the screen it opens (null: none). */
    private void confirmOpensAfter(String message, Class<?> screen) {
        waitFor(() -> message.equals(dialogMessage()));
        // Clears the queue so that only activities started by the confirm tap are seen; a null
        // screen then means the tap opened nothing.
        shadowOf(host).clearNextStartedActivities();
        ShopScreens.confirm();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void scanMemberCodePicture() throws Exception {
        // The inviter logs in and asks the backend for its invite. data.erweima holds a picture
        // URL, whose bytes are fetched and then scanned by a second user.
        Store.User inviter = ShopScreens.logIn("13577000002");
        Map<String, Object> invita = post("jahzuserinvita", "token=" + inviter.token);
        byte[] png = get(((Map<?, ?>) invita.get("data")).get("erweima").toString());
        ShopScreens.logIn("13577000003");

        // Instead of scan(), this test builds a real CaptureActivity from the intent the fragment
        // sent, so that the picture path is exercised end to end.
        host.findViewById(R.id.home_message_iv1).performClick();
        ShadowActivity.IntentForResult toScanner = shadowOf(host).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toScanner.intent).setup().get();
        capture.findViewById(R.id.capture_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The PNG goes into a temporary file, and its file Uri is returned as the album pick.
        File file = File.createTempFile("qrcode", ".png");
        Files.write(file.toPath(), png);
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // After decoding, the scanner finishes. Its result text must end with the encrypted
        // inviter id, and the result code and intent are then handed back to the host unchanged.
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        assertTrue(result.getStringExtra("STRING_EXTRA").endsWith("invite?code=" + Des.encrypt(inviter.id)));
        shadowOf(host).receiveResult(toScanner.intent, shadowOf(capture).getResultCode(), result);

        // 103: not a member -> registered with the inviter -> fee payment; then 104: fee unpaid
        confirmOpensAfter("您还不是会员，点击确定接受邀请注册", null);
        // Confirming the first dialog registers the scanning user with the inviter; the second
        // dialog's button leads to the fee payment screen.
        confirmOpensAfter("邀请成功，去成为会员", MePaysActivity.class);
        // The same code scanned again now reaches the user as a registered non-payer, which shows
        // the unpaid-fee dialog.
        scan(result.getStringExtra("STRING_EXTRA"));
        confirmOpensAfter("您还未支付会员年费，点击确定去支付", MePaysActivity.class);
    }

    @Test
    public void memberCheckBranches() {
        // The code belongs to a different user (…04) from the one that scans it below; logging
        // that user in is only a way to get its id.
        String code = "http://127.0.0.1/invite?code=" + Des.encrypt(ShopScreens.logIn("13577000004").id);
        ShopScreens.logOut();
        // Logged out, the tap starts LoginActivity for a result instead of the scanner.
        host.findViewById(R.id.home_message_iv1).performClick();// logged out: login first
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // These backend user fields are set directly, and the next scan reads them. An empty
        // idcard selects the real-name branch, which opens LoginWanshan2Activity.
        Store.User member = ShopScreens.logIn("13577000007");
        member.helpPid = "";
        member.helpPaid = true;// the fee is paid through billing, which only a test can stand in for
        member.idcard = "";
        scan(code);
        confirmOpensAfter("您还未实名认证，点击确定去认证", LoginWanshan2Activity.class);
        // With an id card number present, the same code takes the already-a-member branch.
        member.idcard = "110101199001011234";
        scan(code);
        confirmOpensAfter("您已是会员", MeApplyingActivity.class);

        Store.User self = ShopScreens.logIn("13577000005");// its own code: registering fails
        scan("http://127.0.0.1/invite?code=" + Des.encrypt(self.id));
        // The first dialog matches the one a non-member sees; only the registration triggered by
        // confirming it is refused, and neither button opens a screen.
        confirmOpensAfter("您还不是会员，点击确定接受邀请注册", null);
        confirmOpensAfter("不能推荐自己", null);
        // Only the user is cleared, not the token. scan() still asserts that the scanner opens,
        // and the member check that follows asks for login.
        com.mibeto.utils.AccountManagerUtils.getInstance().setUser(null);// no user key: "-1"
        scan(code);
        waitFor(() -> "请先登录".equals(dialogMessage()));
    }

    @Test
    public void storeAndForeignCodes() {
        ShopScreens.logIn("13577000006");
        // A store code has the form store_id|encrypted id|pay|store name; it opens
        // JiFenzhifuActivity directly, with no dialog.
        scan("store_id|" + Des.encrypt("1") + "|pay|康源大药房(中心店)");
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(JiFenzhifuActivity.class.getName(), pay.getComponent().getClassName());
        JiFenzhifuActivity screen = Robolectric.buildActivity(JiFenzhifuActivity.class, pay).setup().get();
        assertEquals("康源大药房(中心店)", ((TextView) screen.findViewById(R.id.jifen_store_name)).getText().toString());
        // The pay screen shows the decrypted store id, which is 1.
        assertEquals("店铺编号：1", ((TextView) screen.findViewById(R.id.jifen_store_id)).getText().toString());

        // A forged id that is not encrypted, an outside URL and plain text all get the same
        // rejection. The input is passed as the assertion message so that a failure names it, and
        // confirm() closes the dialog before the next scan.
        for (String foreign : new String[]{"store_id|forged|pay|x", "https://example.org/?code=abc", "plain text"}) {
            scan(foreign);
            assertEquals(foreign, "只能扫互助内二维码", dialogMessage());
            ShopScreens.confirm();
        }
    }

    /**
     * With setDoOutput(true), HttpURLConnection sends a POST. The form is written as UTF-8, and
     * the reply is parsed as a JSON object.
     */
    private static Map<String, Object> post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return Json.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads the whole response body, here the invite picture.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
