/*
 * Turns single string fields into Base64 ciphertext and back with one AES key built at class load.
 * encrypt and decrypt both go through run(), which makes a new Cipher for each call.
 */
package com.lorvivio.app.electrician.Common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field cipher shared with the server: AES/ECB/PKCS5Padding with a fixed 16-byte key, output as
 * URL-safe Base64 without padding. Deterministic, so encrypt1 of a preference key finds it again.
 */
public class EncryptionUtility {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final SecretKeySpec KEY =
            new SecretKeySpec("LvElectricianKey".getBytes(StandardCharsets.US_ASCII), "AES");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String plain) {
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, FLAGS);
    }

    public static String decrypt(String encoded) {
        byte[] out = run(Cipher.DECRYPT_MODE, Base64.decode(encoded, FLAGS));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String encrypt1(String plain) {
        // null passes through as null; an empty string still encrypts to one full padded block.
        return plain == null ? null : encrypt(plain);
    }

    public static String decrypt1(String encoded) {
        return decrypt(encoded);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked cipher failures, such as bad padding from input encrypt didn't produce,
            // become an unchecked IllegalArgumentException so callers need not declare them.
            throw new IllegalArgumentException(e);
        }
    }
}
