package com.mibeto.utils;

import android.graphics.Bitmap;

import com.mibeto.ui.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存: the bitmap to upload as a JPEG file in the cache folder.
 */
public class BitmapAndStringUtils {

    public static File saveCroppedImage(Bitmap bitmap) {
        File file = new File(MApplication.getInstance().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
