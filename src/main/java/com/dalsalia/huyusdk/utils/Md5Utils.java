/*
 * Hashing and decryption helpers. string2MD5 turns a string into a 32-character hex digest.
 * decrypt uses the MD5 of its key string as a 16-byte AES key and decrypts a Base64 value with it.
 */
package com.dalsalia.huyusdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String string2MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned and %02x keeps the leading zero, e.g.
                // byte -1 gives "ff" and byte 10 gives "0a", so the 16 digest bytes always give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a server value: Base64 of AES/ECB/PKCS5Padding under the MD5 of key (the request's
     * appId|||codeId). "" for an empty value.
     */
    public static String decrypt(String cipher, String key) {
        if (TextUtils.isEmpty(cipher)) {
            return "";
        }
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The 16-byte MD5 digest serves directly as a 128-bit AES key.
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
            return new String(aes.doFinal(Base64.decode(cipher, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or bad padding surfaces as IllegalArgumentException, the same type that
            // Base64.decode throws for malformed input.
            throw new IllegalArgumentException("解密失败", e);
        }
    }
}
