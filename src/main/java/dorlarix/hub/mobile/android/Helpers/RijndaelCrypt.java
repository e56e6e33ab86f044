package dorlarix.hub.mobile.android.Helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the licence hash sent by the server and the licence card read from a QR code.
 * Rijndael with a 128-bit block (AES) in CBC mode with PKCS#5 padding. The 256-bit key is the
 * SHA-256 digest of the user's PIN in UTF-8, and the input is Base64 text.
 *
 * The IV is all zeros. A ciphertext that carries its own IV as the first block therefore decrypts
 * to one block of noise followed by the plain text, which is why LoginActivity keeps the text only
 * from the CreatedOn value on. A wrong PIN or a damaged text throws, and the caller refuses the
 * login.
 */
public class RijndaelCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;

    private final String password;

    public RijndaelCrypt(String password) {
        this.password = password;
    }

    public String decrypt(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        SecretKeySpec key = new SecretKeySpec(digest.digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
        IvParameterSpec iv = new IvParameterSpec(new byte[BLOCK_SIZE]);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
