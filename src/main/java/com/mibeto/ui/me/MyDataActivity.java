/*
 * Shows the user's profile (avatar, name, phone, city, sex and ID number) and lets the avatar be
 * replaced. onResume calls userIndex each time the screen is shown, so edits made in the MeWanshan
 * screens appear on return. Each response is cached in userInfo and status, and the click handlers
 * read these to decide whether an edit screen may open. Avatar changes go in order:
 * TackPhotoActivity returns a path; TaskThread compresses it into temp_photos1 off the main
 * thread; handler calls setUploadImage(Bitmap) on the main thread; a successful upload shows the
 * bitmap and sends the returned image name to jahzphotoupdate.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.ApplyingInfoMsg;
import com.mibeto.module.newentity.ImageEntity;
import com.mibeto.module.newentity.UserEntity;
import com.mibeto.module.newentity.UserInfo;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.MeWanshan2Activity;
import com.mibeto.ui.MeWanshanActivity;
import com.mibeto.ui.TackPhotoActivity;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.BitmapAndStringUtils;
import com.mibeto.utils.CompressedImages;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.RoundImageView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

////我的信息
public class MyDataActivity extends TextHeaderActivity {

    private RoundImageView me_avatar_iv;
    private TextView name_tv;
    private TextView phone_tv;
    private TextView city_tv;
    private TextView idcard_tv;

    private ImageView sex_nan_iv;
    private ImageView sex_nv_iv;

    private ImageView id_card_z_iv;
    private ImageView id_card_f_iv;

    /**
     * Copied from data.status of the last successful response; 0 hides the ID card section, and
     * show_ll opens the editor only when it is 1.
     */
    private int status = 0;

    public LinearLayout show_ll;
    public LinearLayout unshow_ll;
    public LinearLayout unshow_number;
    public LinearLayout meinfo_tv;
    public LinearLayout show_idcard_ll;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_data);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, getString(R.string.title_my_data));
    }

    @Override
    public void initView() {
        me_avatar_iv = findViewById(R.id.me_avatar_iv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        city_tv = findViewById(R.id.city_tv);
        idcard_tv = findViewById(R.id.idcard_tv);
        sex_nan_iv = findViewById(R.id.sex_nan_iv);
        sex_nv_iv = findViewById(R.id.sex_nv_iv);
        id_card_z_iv = findViewById(R.id.id_card_z_iv);
        id_card_f_iv = findViewById(R.id.id_card_f_iv);
        show_ll = findViewById(R.id.show_ll);
        unshow_ll = findViewById(R.id.unshow_ll);
        unshow_number = findViewById(R.id.unshow_number);
        show_idcard_ll = findViewById(R.id.show_idcard_ll);

        unshow_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user data is only available once it has been loaded
                if (userInfo == null)
                    return;
                Intent intent = new Intent(MyDataActivity.this, MeWanshan2Activity.class);
                intent.putExtra("OBJECT_EXTRA", userInfo.info);
                startActivity(intent);
            }
        });


        // Asks for camera and storage access up front, with request code 1, because the avatar
        // flow takes photos and writes a compressed image.
        requestPermission(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        show_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 1, including the initial 0 before data loads, makes this
                // tap do nothing.
                if (status == 1) {
                    Intent intent = new Intent(MyDataActivity.this, MeWanshan2Activity.class);
                    intent.putExtra("OBJECT_EXTRA", userInfo.info);
                    startActivity(intent);
                }

            }
        });
        meinfo_tv = findViewById(R.id.meinfo_tv);
        meinfo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both levels are checked, because info is passed on as the extra and may be
                // missing even when a response arrived.
                if (userInfo == null || userInfo.info == null)
                    return;
                Intent intent = new Intent(MyDataActivity.this, MeWanshanActivity.class);
                intent.putExtra("OBJECT_EXTRA", userInfo.info);
                startActivity(intent);
            }
        });
        findViewById(R.id.header_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDataActivity.this, TackPhotoActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initView refreshes the profile after returning from any
        // editor or from the photo screen.
        userIndex(AccountManagerUtils.getInstance().getToken());
    }

    public void setData(UserEntity userEntity) {
        if (userEntity != null) {
            name_tv.setText(userEntity.v_name);
            phone_tv.setText(userEntity.v_telephone);

            if (TextUtils.isEmpty(userEntity.v_touxiang)) {
                GlideUtils.loadImage(this, R.mipmap.test_avatar_icon, me_avatar_iv);
            } else {
                GlideUtils.loadImage(this, userEntity.v_touxiang, me_avatar_iv);
            }
            // When province and city are equal the name is shown once; otherwise the two are
            // joined with no separator, e.g. "A" and "B" show as "AB".
            if (TextUtils.equals(userEntity.v_provie, userEntity.v_city)) {
                city_tv.setText(userEntity.v_provie);
            } else {
                city_tv.setText(userEntity.v_provie + userEntity.v_city);
            }
            // Only 1 selects the male icon; any other value, including 0 or an unset field,
            // selects the female icon.
            if (userEntity.v_sex == 1) {
                sex_nan_iv.setImageResource(R.mipmap.icon_male);
                sex_nv_iv.setImageResource(R.mipmap.icon_unselectted);
            } else {
                sex_nan_iv.setImageResource(R.mipmap.icon_unselectted);
                sex_nv_iv.setImageResource(R.mipmap.icon_female);
            }
            // An empty ID number leaves the view's earlier text in place.
            if (!TextUtils.isEmpty(userEntity.v_idcard)) {
                idcard_tv.setText(userEntity.v_idcard);
            }
        }
    }
    /**
     * Null until the first successful userIndex response, which is why the click handlers check
     * it.
     */
    private UserInfo userInfo;

    private void userIndex(String token) {
        Call<BaseObjectType<UserInfo>> call = NetworkRequests.getInstance().userInfo(token);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<UserInfo>>(this, getResources().getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<UserInfo>> call, Response<BaseObjectType<UserInfo>> response) {
                if (response.body() != null) {
                    BaseObjectType<UserInfo> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            userInfo = entity.data;
                            status = entity.data.status;
                            // The ID card section is shown for any status other than 0.
                            if (entity.data.status == 0) {
                                show_idcard_ll.setVisibility(View.GONE);
                            } else {
                                show_idcard_ll.setVisibility(View.VISIBLE);
                            }
                            setData(entity.data.info);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MyDataActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<UserInfo>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 from TackPhotoActivity is handled; an empty path starts no upload.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                setUploadImage(path, 0);
            }
        }
    }

    /**
     * The code selects which image slot is handled; only 0, the avatar, is handled by TaskThread
     * and the handler.
     */
    public void setUploadImage(String path, int code) {
        TaskThread taskThread = new TaskThread(path, code);
        taskThread.start();
    }

    /**
     * Compression runs on this thread to keep it off the UI thread; position is sent back as the
     * message's what so the handler picks the same slot.
     */
    class TaskThread extends Thread {
        String path;
        int position;

        TaskThread(String path, int position) {
            this.path = path;
            this.position = position;
        }

        public void run() {
            try {
                switch (position) {
                    case 0:
                        temp_photos1 = CompressedImages.getimage(path);
                        break;
                }
                // After the 100 ms pause the message is still sent even if the sleep is
                // interrupted, because the catch only logs.
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(position);
        }
    }

    /**
     * Written by TaskThread and read on the main thread by handler and by the upload callback,
     * which shows this bitmap after success.
     */
    private Bitmap temp_photos1 = null;
    private String photos1 = "";

    /**
     * Made with the no-argument constructor while the activity is created on the main thread, so
     * it is bound to the main Looper and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setUploadImage(temp_photos1, 0);
                    break;
            }
        }
    };

    public void setUploadImage(Bitmap bit, final int code) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), BitmapAndStringUtils.saveCroppedImage(bit));
        Call<BaseObjectType<ImageEntity>> call = NetworkRequests.getInstance().uploadAvatar(fileBody);
        call.enqueue(new Callback<BaseObjectType<ImageEntity>>() {
            @Override
            public void onResponse(Call<BaseObjectType<ImageEntity>> call, Response<BaseObjectType<ImageEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<ImageEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // Code 0 means the avatar; the local bitmap is shown at once instead
                            // of downloading the uploaded copy.
                            if (code == 0) {
                                me_avatar_iv.setImageBitmap(temp_photos1);
                                // The upload only returns a stored image name; this second call
                                // links that name to the user's token.
                                jahzphotoupdate(entity.data.imagename);
                            }
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MyDataActivity.this);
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

    private void jahzphotoupdate(String img) {
        Call<BaseObjectType> call = NetworkRequests.getInstance().jahzphotoupdate(AccountManagerUtils.getInstance().getToken(), img);
        call.enqueue(new Callback<BaseObjectType>() {
            @Override
            public void onResponse(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType<ApplyingInfoMsg> entity = response.body();
                    if (entity != null) {
                        // Success changes nothing on screen, since the avatar was already set from
                        // the local bitmap.
                        if (TextUtils.equals(entity.code, "200")) {

                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MyDataActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }
}
