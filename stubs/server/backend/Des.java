// Part of the replacement backend (stubs/server): DES for QR payloads, the same scheme the app's
// StringUtils.desDecrypt decrypts (DES/ECB/PKCS5Padding, key "mibeto88", URL-safe Base64 without padding).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des {
    private static final SecretKeySpec KEY = new SecretKeySpec("mibeto88".getBytes(StandardCharsets.US_ASCII), "DES");

    private Des() {
    }

    public static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns "" when the text is not a payload of ours (as the app does). */
    public static String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, KEY);
            return new String(c.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
