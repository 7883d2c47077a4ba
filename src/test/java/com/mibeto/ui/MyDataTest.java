/*
 * Robolectric tests for the my-data screen and the screens it opens, run against the store that
 * backend() returns. setUp logs in a fresh user and fills in sex and region, and each test drives
 * the real activities: it clicks views, feeds back activity results and then checks both the
 * visible text and the user record in the store. Screens reload what they show after
 * pause().resume(), so tests that change data reopen that way before checking the screen. Photos
 * come back as temp JPEG files handed over through deliverPhoto, and the Glide request behind the
 * avatar is read by reflection.
 */
package com.mibeto.ui;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.loginAs;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.ui.me.MyDataActivity;
import com.mibeto.utils.AccountManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Store;

/** My data: viewing it, the avatar, the profile, the ID number and the ID-card verification. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    private Store.User user;

    @Before
    public void setUp() {
        backend();
        // The phone suffix is the store's user count padded to four digits: with 3 users stored,
        // the number is 13722220003.
        user = loginAs("1372222" + String.format("%04d", backend().store.users.size()), "张三");
        // Sex "2" is what the tests below expect to show as the female icon.
        user.sex = "2";
        user.provie = "广东省";
        user.city = "广州市";
    }

    /** A real JPEG file, as TackPhotoActivity hands back. */
    static File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A blank 1200x900 RGB image is written as JPEG, so the file decodes as a real picture
        // rather than being empty bytes.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int iconOf(Activity a, int id) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so tests can
        // compare it with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The URL Glide was asked to load into view (its request keeps it as the model). */
    private static Object glideUrl(View view) throws Exception {
        // The view's tag is taken to be the Glide request; a null tag or a missing "model" field
        // throws, which the caller's retry loop treats as not loaded yet.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static ActivityController<MyDataActivity> openMyData(Store.User user) {
        ActivityController<MyDataActivity> c = Robolectric.buildActivity(MyDataActivity.class).setup();
        // setup() only runs the lifecycle, and the data arrives later, so the helper waits until
        // the name from the store is on screen.
        waitFor(() -> text(c.get(), R.id.name_tv).equals(user.name));
        return c;
    }

    /** Delivers a picture chosen in TackPhotoActivity to the screen that asked for it. */
    private static void deliverPhoto(Activity a, int requestCode) throws Exception {
        // Checks that the screen asked TackPhotoActivity for a result with the expected request
        // code, then answers RESULT_OK with a "path" extra pointing at a fresh JPEG.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TackPhotoActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(requestCode, sent.requestCode);
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo().getPath()));
    }

    @Test
    public void showsMyDataAndHidesIdSectionWhileUnverified() {
        MyDataActivity a = openMyData(user).get();
        assertEquals(user.phone, text(a, R.id.phone_tv));
        assertEquals("广东省广州市", text(a, R.id.city_tv));
        assertEquals(R.mipmap.icon_female, iconOf(a, R.id.sex_nv_iv));
        assertEquals(R.mipmap.icon_unselectted, iconOf(a, R.id.sex_nan_iv));
        // The ID section stays GONE while the user has no verification status set.
        assertEquals(View.GONE, a.findViewById(R.id.show_idcard_ll).getVisibility());
    }

    @Test
    public void dataWithoutARegionYetStillShows() {
        user.provie = null;
        user.city = null;
        MyDataActivity a = openMyData(user).get();
        // A null province and city show as an empty string, not as "null".
        assertEquals("", text(a, R.id.city_tv));
    }

    @Test
    public void newAvatarIsUploadedAndShownOnNextLoad() throws Exception {
        ActivityController<MyDataActivity> c = openMyData(user);
        c.get().findViewById(R.id.header_lt).performClick();
        // header_lt opens the photo picker with request code 100.
        deliverPhoto(c.get(), 100);
        // The store's avatar key becomes non-empty only once the upload has finished.
        waitFor(() -> !user.avatar.isEmpty());
        assertTrue(backend().store.images.containsKey(user.avatar));

        c.pause().resume();
        // The avatar is loaded from the backend URL plus "upload/" plus the stored image key.
        String url = backend().url() + "upload/" + user.avatar;
        waitFor(() -> {
            try {
                return url.equals(glideUrl(c.get().findViewById(R.id.me_avatar_iv)));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void failedAvatarUpdateKeepsTheOldAvatar() throws Exception {
        // Gives the user an existing avatar key backed by a one-byte image, so the test can check
        // that it survives.
        user.avatar = backend().store.putImage(new byte[]{1});
        String old = user.avatar;
        ActivityController<MyDataActivity> c = openMyData(user);
        // Swapping in the token "expired" makes the upload come back with the login-expired
        // message.
        AccountManagerUtils.getInstance().setToken("expired");
        c.get().findViewById(R.id.header_lt).performClick();
        deliverPhoto(c.get(), 100);
        waitFor(() -> dialogMessage() != null);
        assertEquals("登录已失效，请重新登录", dialogMessage());
        assertEquals(old, user.avatar);
    }

    @Test
    public void femaleStaysFemaleAndNewCityShowsAfterSaving() {
        ActivityController<MyDataActivity> c = openMyData(user);
        c.get().findViewById(R.id.meinfo_tv).performClick();
        Intent edit = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MeWanshanActivity.class.getName(), edit.getComponent().getClassName());

        MeWanshanActivity e = Robolectric.buildActivity(MeWanshanActivity.class, edit).setup().get();
        // The editor opens with the saved region already filled in.
        assertEquals("广东省广州市", text(e, R.id.picker_tv));
        e.findViewById(R.id.picker_tv).performClick();
        LoginTest.pick(2, 0);
        e.findViewById(R.id.login_btn).performClick();
        waitFor(e::isFinishing);
        // Saving with only the region changed keeps sex "2", so the female choice is not reset.
        assertEquals("2", user.sex);
        assertEquals("杭州市", user.city);

        c.pause().resume();
        waitFor(() -> text(c.get(), R.id.city_tv).equals("浙江省杭州市"));
        assertEquals(R.mipmap.icon_female, iconOf(c.get(), R.id.sex_nv_iv));
    }

    @Test
    public void idNumberIsSavedAndOpensTheIdSection() {
        ActivityController<MyDataActivity> c = openMyData(user);
        c.get().findViewById(R.id.unshow_number).performClick();
        Intent edit = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MeWanshan2Activity.class.getName(), edit.getComponent().getClassName());

        MeWanshan2Activity e = Robolectric.buildActivity(MeWanshan2Activity.class, edit).setup().get();
        EditText number = e.findViewById(R.id.idcard_num_et);
        // A five-digit number is refused with a dialog and the editor stays open.
        number.setText("12345");
        e.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("请输入正确的身份证号", dialogMessage());
        assertFalse(e.isFinishing());

        // A lowercase final x is accepted, and the screen later shows it as an uppercase X.
        number.setText("11010119900101123x");
        e.findViewById(R.id.login_btn).performClick();
        waitFor(e::isFinishing);
        // Saving the ID number sets status 1, which is what makes the ID section visible.
        assertEquals(1, user.status);

        c.pause().resume();
        waitFor(() -> text(c.get(), R.id.idcard_tv).equals("11010119900101123X"));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.show_idcard_ll).getVisibility());
    }

    @Test
    public void idCardIsVerifiedWithTwoUploadedPhotos() throws Exception {
        // Started with no intent extras; the logged-in user from setUp is the one being verified.
        LoginWanshan2Activity a = Robolectric.buildActivity(LoginWanshan2Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.idcard_num_et)).setText("110101199001011234");
        ImageView front = a.findViewById(R.id.id_card_z_iv);
        ImageView back = a.findViewById(R.id.id_card_f_iv);
        front.performClick();
        // The front photo uses request code 100 and the back uses 200, so each result lands in its
        // own image view.
        deliverPhoto(a, 100);
        waitFor(() -> front.getDrawable() != null);
        back.performClick();
        deliverPhoto(a, 200);
        waitFor(() -> back.getDrawable() != null);

        a.findViewById(R.id.login_btn).performClick();
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MeApplyingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, user.status);
        assertEquals("110101199001011234", user.idcard);
        assertTrue(backend().store.images.containsKey(user.front));
        assertTrue(backend().store.images.containsKey(user.back));
        // The two photos are stored under different image keys.
        assertNotEquals(user.front, user.back);
    }

    @Test
    public void galleryPictureIsCopiedToAFile() throws Exception {
        TackPhotoActivity a = Robolectric.buildActivity(TackPhotoActivity.class).setup().get();
        a.findViewById(R.id.tack_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        byte[] picture = Files.readAllBytes(photo().toPath());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the activity read the picked image's bytes through the
        // content URI.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("path");
        // The copy must match the source byte for byte, so the picture is copied and not
        // re-encoded.
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }
}
