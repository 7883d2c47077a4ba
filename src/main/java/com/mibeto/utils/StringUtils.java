/*
 * Static helpers for phone-number and password checks, copying to the clipboard, opening the
 * dialer and decrypting scanned QR payloads; none of them keeps state between calls.
 */
package com.mibeto.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

    /**
     * 11位手机号, 以1开头
     */
    public static boolean isMobileNO(String mobile) {
        // The whole string must match: "13655510001" passes, while "2365551000" (ten digits,
        // leading 2) fails; null gives false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 密码至少含两种字符 (数字, 字母, 其他)
     */
    public static boolean passwordStrength(String password) {
        // Counts how many of the three classes occur: "abc12345" has digits and letters (2, true),
        // "12345678" only digits (1, false); password must be non-null.
        int kinds = 0;
        if (password.matches(".*\\d.*")) kinds++;
        if (password.matches(".*[a-zA-Z].*")) kinds++;
        if (password.matches(".*[^a-zA-Z0-9].*")) kinds++;
        return kinds >= 2;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 拨打电话: opens the dialer with the number
     */
    public static void call(String phone, Activity activity) {
        // ACTION_DIAL only fills in the dialer and leaves the call to the user.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Decrypts a QR payload that the backend encrypted (DES/ECB/PKCS5Padding, URL-safe Base64
     * without padding). "" when it is not one of ours.
     */
    public static String desDecrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("mibeto88".getBytes(StandardCharsets.US_ASCII), "DES"));
            // The Base64 flags must match the encoder: URL-safe alphabet, no '=' padding; any
            // decode, key or padding error falls into the catch and yields "".
            byte[] bytes = Base64.decode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
