/*
 * Reads a QR code from a picture the user picks through an image GET_CONTENT request.
 * onActivityResult accepts only a successful pick that carries a Uri and decodes it. It then
 * either finishes with RESULT_OK and the code text in STRING_EXTRA, or shows a toast and stays
 * open. decode reads the Uri twice, first for the size and then for a downsampled bitmap, and
 * passes the pixels to ZXing's QRCodeReader.
 */
package com.mibeto.ui.support_system.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes the QR code in a picked picture (the camera is a device) and returns RESULT_OK
 * with the text as STRING_EXTRA.
 */
public class CaptureActivity extends TextHeaderActivity {

    /**
     * This is the request code for the picker; onActivityResult ignores every other code.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "扫一扫");
    }

    @Override
    public void initView() {
        findViewById(R.id.capture_album).setOnClickListener(this);
    }

    @Override
    public void performClick(View view) {
        if (view.getId() == R.id.capture_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data or Uri, does nothing and leaves the screen
        // open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (text == null) {
                showShortToast("未识别到二维码");
            } else {
                Intent result = new Intent();
                result.putExtra("STRING_EXTRA", text);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    private String decode(Uri uri) {
        // A camera photo is decoded at about 1000 px a side: enough for a QR code.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight and allocates no pixels. The stream
        // can't be rewound, so the second pass opens it again.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        // This uses integer division. A 4000x3000 photo gives 4000/1000 = 4, about 1000x750
        // pixels. Any picture under 2000 px on its long side gives 0 or 1 here, so it is decoded
        // at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            // TRY_HARDER lets the reader search longer for a code; CHARACTER_SET sets how the
            // code's bytes are read as text.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            // Any failure, from an unreadable stream to a picture with no code in it, ends as
            // null, and the caller then shows the toast.
            return null;
        }
    }
}
