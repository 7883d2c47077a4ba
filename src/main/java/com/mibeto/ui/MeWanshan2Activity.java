/*
 * Edits the user's ID card number and can upload up to two photos. The screen is filled from a
 * UserEntity passed in the launch intent. The confirm button sends the token and the typed number
 * to the profile update request, which closes the screen on code "200" or shows the server message
 * on "-1". For photos, the picker screen returns a file path, a worker thread compresses it into
 * one of two Bitmap fields, and the main-thread Handler then uploads that bitmap and keeps the
 * returned image name in photos1 or photos2. Request codes 100 and 200 map to slots 0 and 1, and
 * the slot travels as the Handler message's what.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.ImageEntity;
import com.mibeto.module.newentity.UserEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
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

/**
 * 个人信息完善（身份证）
 */
public class MeWanshan2Activity extends TextHeaderActivity {
    /*** 身份证号码 */
    private EditText idcard_num_et;
    /**
     * User record taken from the "OBJECT_EXTRA" intent extra; setData reads its fields directly,
     * so the launching screen is expected to supply it.
     */
    private UserEntity info;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_wanshan2);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "身份证修改", "");
    }

    @Override
    public void initView() {
        findViewById(R.id.login_btn).setOnClickListener(this);
        idcard_num_et = findViewById(R.id.idcard_num_et);
        // The cast expects a UserEntity; any other Serializable under this key throws
        // ClassCastException here.
        info = (UserEntity) getIntent().getSerializableExtra("OBJECT_EXTRA");
        setData(info);
    }

    public void setData(UserEntity userEntity) {
        //身份证
        if (!TextUtils.isEmpty(userEntity.v_idcard)) {
            // When the stored number is null or empty, the field keeps the layout's default text.
            idcard_num_et.setText(userEntity.v_idcard);
        }
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Closes the screen without sending anything, so any typed changes are dropped.
        finish();
    }


    /**
     * Written by TaskThread off the main thread and read later by the handler on the main thread;
     * the temp_photos1 field is slot 0 and temp_photos2 is slot 1.
     */
    private Bitmap temp_photos1 = null;
    private Bitmap temp_photos2 = null;
    /**
     * Image names returned by the upload request; they stay empty until an upload for that slot
     * answers with code "200".
     */
    private String photos1 = "";
    private String photos2 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves both slots unchanged.
        if (RESULT_OK == resultCode) {
            String path = data.getStringExtra("path");
            switch (requestCode) {
                // For example, requestCode 200 with a non-empty path calls setUploadImage(path,
                // 1), which compresses into temp_photos2 and later uploads into photos2.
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
     * 选择图片后获取上传服务器并获取url值
     *
     * @param path
     */
    public void setUploadImage(String path, int position) {
        // Each pick starts its own thread, so two quick picks run their compressions in parallel.
        new TaskThread(path, position).start();
    }

    /**
     * Inner (non-static) class so run() can assign the activity's bitmap fields and post to its
     * handler.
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
                // A position other than 0 or 1 compresses nothing but still posts a message, which
                // the handler ignores.
                switch (position) {
                    case 0:
                        temp_photos1 = CompressedImages.getimage(path);
                        break;
                    case 1:
                        temp_photos2 = CompressedImages.getimage(path);
                        break;
                }
                sleep(100);
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged; the message below is still sent.
                e.printStackTrace();
            }
            // The slot number becomes msg.what, which tells the handler which bitmap field to
            // upload.
            handler.sendEmptyMessage(position);
        }
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Resolves to the Bitmap overload of setUploadImage, not the path overload,
                    // because the argument is a Bitmap.
                    setUploadImage(temp_photos1, 0);
                    break;
                case 1:
                    setUploadImage(temp_photos2, 1);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                Map<String, Object> perfect = new HashMap<>();
                // The request map carries exactly two keys, "token" and "v_idcard".
                perfect.put("token", AccountManagerUtils.getInstance().getToken());
                // The number is sent as typed, including an empty string; there is no local format
                // check.
                perfect.put("v_idcard", idcard_num_et.getText().toString());
                userPerfect(perfect);
                break;
            case R.id.id_card_z_iv:
                Intent intent = new Intent(this, TackPhotoActivity.class);
                // The request codes here must match the cases in onActivityResult to land in the
                // right slot.
                startActivityForResult(intent, 100);
                break;
            case R.id.id_card_f_iv:
                intent = new Intent(this, TackPhotoActivity.class);
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * 图片上传获取url
     */
    public void setUploadImage(Bitmap bitmap, final int position) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), BitmapAndStringUtils.saveCroppedImage(bitmap));
        Call<BaseObjectType<ImageEntity>> call = NetworkRequests.getInstance().uploadAvatar(requestBody);
        call.enqueue(new Callback<BaseObjectType<ImageEntity>>() {
            @Override
            public void onResponse(Call<BaseObjectType<ImageEntity>> call, Response<BaseObjectType<ImageEntity>> response) {
                // Only code "200" stores the name and "-1" shows the message; any other code, and
                // the failure callback, change nothing.
                if (response.body() != null) {
                    BaseObjectType<ImageEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            if (position == 0) {
                                photos1 = entity.data.imagename;
                            }
                            if (position == 1) {
                                photos2 = entity.data.imagename;
                            }
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeWanshan2Activity.this);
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
     * 个人信息完善
     */
    private void userPerfect(final Map<String, Object> perfect) {
        // ProgressRequestCallback is given this activity and the loading_1 string; its
        // onResponseCallback and onFailureCallback receive the result.
        Call<BaseObjectType> call = NetworkRequests.getInstance().mePerfect(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // Finishes without setResult, so the caller sees the default result
                            // code.
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeWanshan2Activity.this);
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
