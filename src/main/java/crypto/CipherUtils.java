package crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /**
     * A cipher for the transformation (e.g. "AES/ECB/PKCS5Padding") keyed with the UTF-8 bytes of
     * key; mode is Cipher.ENCRYPT_MODE or DECRYPT_MODE. A bad transformation or key throws
     * IllegalArgumentException.
     */
    public static Cipher getCipher(String transformation, String key, int mode) {
        try {
            String algorithm = transformation.split("/")[0];
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return cipher;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create cipher " + transformation, e);
        }
    }
}
