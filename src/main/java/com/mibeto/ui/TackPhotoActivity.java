/*
 * Gets a picture from one of two sources: the camera, once the camera permission is granted, or
 * any app that answers an image GET_CONTENT request. Either result is written to a new timestamped
 * JPEG in the cache folder, and the screen then closes with RESULT_OK and the file's absolute path
 * in "path". A cancelled pick leaves the screen open. A read error shows a toast and also leaves
 * it open.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片: takes a picture with the platform camera or picks one from the gallery, copies it to
 * a file in the cache folder and returns RESULT_OK with its file path in extra "path".
 */
public class TackPhotoActivity extends TextHeaderActivity {

    /**
     * These request codes are used both for the permission request and for startActivityForResult,
     * so onActivityResult can tell the two sources apart.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_tack_photo);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "选择图片");
    }

    @Override
    public void initView() {
        findViewById(R.id.tack_camera).setOnClickListener(this);
        findViewById(R.id.tack_gallery).setOnClickListener(this);
    }

    @Override
    public void performClick(View v) {
        switch (v.getId()) {
            case R.id.tack_camera://拍照
                // The camera goes through requestPermission; startActivityForResult runs from
                // permissionSuccess, and it runs at once if the permission is already granted.
                requestPermission(new String[]{android.Manifest.permission.CAMERA}, CAMERA);
                break;
            case R.id.tack_gallery://相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY);
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // For a camera result, the bitmap in extra "data" is saved as JPEG at quality 90.
            if (requestCode == CAMERA) {
                // Without an output file the camera hands back its picture as a bitmap.
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // A gallery pick is copied byte for byte in 8 KB chunks, so the file keeps the
                // source's own encoding even though its name ends in .jpg.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            showShortToast("图片读取失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
