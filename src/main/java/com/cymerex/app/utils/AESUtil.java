package com.cymerex.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with one fixed 128-bit key shared with the server: each text gets a new random 12-byte
 * IV, sent before the ciphertext and its 128-bit tag. encrypt gives Base64 text without line
 * breaks; decrypt takes that text back to the UTF-8 string.
 */
public class AESUtil {

    private static final String KEY = "Hx7qT2mVb9LcR4sW";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    /**
     * Returns null when encryption fails.
     */
    public static String encrypt(String content) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, message, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, message, IV_LENGTH, sealed.length);
            return Base64.encodeToString(message, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the text is not Base64, was not encrypted with this key or was altered.
     */
    public static String decrypt(String content) {
        try {
            byte[] message = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, message, 0, IV_LENGTH));
            byte[] result = cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SecretKeySpec getKey() {
        return new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

}
