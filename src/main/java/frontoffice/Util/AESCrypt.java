package frontoffice.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the login data that the web links hand to the web server: AES/ECB with
 * PKCS5 padding, the key being the first 16 bytes of the SHA-1 of the key text; the result is
 * Base64 text.
 */
public class AESCrypt {

    private AESCrypt() {
    }

    public static String encrypt(String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
