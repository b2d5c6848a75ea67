package com.cytatix.ecmobile.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the app's fixed key and iv. Requests are sent encrypted and the
 * server answers the same way; the cipher text travels as Base64.
 */
public class AESCrypt {

    private static final String KEY = "cytatixAppAesKey";
    private static final String IV = "cytatixAppAes_Iv";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AESCrypt() {
        keySpec = new SecretKeySpec(KEY.getBytes(UTF_8), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(UTF_8));
    }

    /**
     * Encrypts the text and returns it as Base64 on one line.
     */
    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Takes the Base64 text that encrypt gives and returns the plain text.
     */
    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(decrypted, UTF_8);
    }

    /**
     * MD5 of the text as 32 lower-case hex digits, or null if MD5 is not available.
     */
    public String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
