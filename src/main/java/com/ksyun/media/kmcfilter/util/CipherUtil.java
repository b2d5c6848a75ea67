package com.ksyun.media.kmcfilter.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts fields sent as Base64 of AES/CBC/PKCS5Padding. The key's UTF-8 bytes, zero-padded or cut
 * to 16 bytes, are both the AES-128 key and the IV.
 */
public class CipherUtil {
    private static final int KEY_LENGTH = 16;

    public static String decrypt(String data, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] keyBytes = new byte[KEY_LENGTH];
        byte[] raw = key.getBytes("UTF-8");
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, KEY_LENGTH));
        byte[] encrypted;
        try {
            encrypted = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Text that is not Base64 can't be whole cipher blocks.
            throw new IllegalBlockSizeException("not Base64: " + e.getMessage());
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }
}
