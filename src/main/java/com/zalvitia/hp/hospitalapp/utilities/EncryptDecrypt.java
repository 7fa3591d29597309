/*
 * Turns text into base64 of AES/CBC/PKCS5 ciphertext and back. encrypt and decrypt both go through
 * one helper that builds a new Cipher per call with the same key and IV, so anything encrypt
 * returns, decrypt restores.
 */
package com.zalvitia.hp.hospitalapp.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding app and backend agree on for request and reply data: AES/CBC with a fixed key and
 * IV, then base64.
 */
public class EncryptDecrypt {

    /**
     * The key must stay 16, 24 or 32 bytes and the IV exactly 16 bytes, or cipher.init fails with
     * an IllegalStateException from run.
     */
    private static final byte[] KEY = "hP7zalvitia2Kx9Q".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Rq4mN8vTz1LwC6yB".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plainText) {
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String encryptedText) {
        // trim drops surrounding whitespace such as a trailing newline, which the base64 decoder
        // would otherwise reject as an illegal character.
        byte[] decrypted = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encryptedText.trim()));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed: " + e.getMessage(), e);
        }
    }
}
