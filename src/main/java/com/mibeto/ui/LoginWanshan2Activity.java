/*
 * Collects an ID card number and photos of the card's front and back, uploads each photo as it is
 * taken, then submits the number together with the image names the server returned. Tapping a card
 * image opens TackPhotoActivity, and the "path" it returns is handed to a TaskThread. That thread
 * loads the bitmap off the main thread and signals handler, which starts the upload through
 * setUploadImage(Bitmap, int). A reply with code "200" shows the preview and stores the returned
 * name in photos1 or photos2. The login button sends those names to mePerfect, and success moves
 * on to MeApplyingActivity.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.ImageEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.BitmapAndStringUtils;
import com.mibeto.utils.CompressedImages;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWanshan2Activity extends TextHeaderActivity {

    private EditText idcard_num_et;
    private ImageView id_card_z_iv, id_card_f_iv;

    /**
     * Written by TaskThread and read by handler after its message arrives; the 1 suffix is the
     * front (position 0) and the 2 suffix the back (position 1).
     */
    private Bitmap temp_photos1 = null;
    private Bitmap temp_photos2 = null;
    /**
     * Server image names for the front and back; they stay empty until an upload for that side
     * replies "200", and the empty value is what gets submitted otherwise.
     */
    private String photos1 = "";
    private String photos2 = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_wanshan2);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "个人信息完善");
    }

    @Override
    public void initView() {

        findViewById(R.id.login_btn).setOnClickListener(this);

        id_card_z_iv = findViewById(R.id.id_card_z_iv);
        id_card_z_iv.setOnClickListener(this);
        id_card_f_iv = findViewById(R.id.id_card_f_iv);
        id_card_f_iv.setOnClickListener(this);
        idcard_num_et = findViewById(R.id.idcard_num_et);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous photo and image name are kept.
        if (RESULT_OK == resultCode) {
            // A missing or empty path starts no upload.
            String path = data.getStringExtra("path");
            switch (requestCode) {
                // Request code 100 is started from the front image and 200 from the back, so they
                // map to positions 0 and 1.
                case 100:
                    if (!TextUtils.isEmpty(path)) {
                        setUploadImage(path, 0);
                    }
                    break;
                case 200:
                    if (!TextUtils.isEmpty(path)) {
                        setUploadImage(path, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Loading the bitmap runs on its own thread; the upload itself starts later from handler.
     */
    public void setUploadImage(String path, int position) {
        new TaskThread(path, position).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                // The values are sent without checks, so an empty number or a side whose upload
                // has not succeeded goes as an empty string.
                Map<String, Object> perfect = new HashMap<>();
                perfect.put("token", AccountManagerUtils.getInstance().getToken());
                perfect.put("v_idcard", idcard_num_et.getText().toString());
                perfect.put("v_front", photos1);
                perfect.put("v_back", photos2);
                userPerfect(perfect);
                break;
            case R.id.id_card_z_iv:
                Intent intent = new Intent(this, TackPhotoActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.id_card_f_iv:
                Intent intent2 = new Intent(this, TackPhotoActivity.class);
                startActivityForResult(intent2, 200);
                break;
        }
    }

    /**
     * One thread per chosen photo; position picks which bitmap field is filled and is reused as
     * the message code.
     */
    class TaskThread extends Thread {
        String path;
        int position;

        TaskThread(String imagePath, int index) {
            path = imagePath;
            position = index;
        }

        @Override
        public void run() {
            try {
                switch (position) {
                    case 0:
                        temp_photos1 = CompressedImages.getimage(path);
                        break;
                    case 1:
                        temp_photos2 = CompressedImages.getimage(path);
                        break;
                }
                // An interrupt during the sleep only prints the trace; the message below is still
                // sent.
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // msg.what carries the position so handler knows which bitmap field to upload.
            handler.sendEmptyMessage(position);
        }
    }

    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the activity, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setUploadImage(temp_photos1, 0);
                    break;
                case 1:
                    setUploadImage(temp_photos2, 1);
                    break;
            }
        }
    };

    public void setUploadImage(Bitmap bitmap, int position) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), BitmapAndStringUtils.saveCroppedImage(bitmap));
        Call<BaseObjectType<ImageEntity>> call = NetworkRequests.getInstance().uploadAvatar(body);
        call.enqueue(new Callback<BaseObjectType<ImageEntity>>() {
            @Override
            public void onResponse(Call<BaseObjectType<ImageEntity>> call, Response<BaseObjectType<ImageEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<ImageEntity> entity = response.body();
                    if (entity != null) {
                        // Only "200" changes the preview and stored name; "-1" shows the server's
                        // msg, and any other code or a failed call leaves the previous photo and
                        // name as they were.
                        if (TextUtils.equals(entity.code, "200")) {
                            if (position == 0) {
                                id_card_z_iv.setImageBitmap(bitmap);
                                photos1 = entity.data.imagename;
                            }
                            if (position == 1) {
                                id_card_f_iv.setImageBitmap(bitmap);
                                photos2 = entity.data.imagename;
                            }
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(LoginWanshan2Activity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType<ImageEntity>> call, Throwable t) {

            }
        });
    }

    /**
     * On "200" the next screen is opened and this one finished, so back navigation does not return
     * to the form; "-1" shows the server message.
     */
    private void userPerfect(Map<String, Object> perfect) {
        Call<BaseObjectType> call = NetworkRequests.getInstance().mePerfect(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            Intent intent = new Intent(LoginWanshan2Activity.this, MeApplyingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(LoginWanshan2Activity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }

}
