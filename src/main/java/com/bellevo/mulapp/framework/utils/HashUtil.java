/*
 * Hex-encodes MD5 and SHA-1 digests of text or file bytes, and builds the API payload encodings.
 * encode is Base64 alone, and encrypt XORs with a fixed key before Base64. hex turns digest bytes
 * into lower-case text for md5 and for digest, which Signer also uses.
 */
package com.bellevo.mulapp.framework.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * The XOR key used by encrypt, taken as its UTF-8 bytes.
     */
    private static final String PAYLOAD_KEY = "sstart";

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * Lower-case hex MD5 of the file's bytes; "" when it cannot be read.
     */
    public static String md5(File file) {
        // The file is streamed through the digest in 8192-byte chunks, so a large file is never
        // held in memory whole.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The API payload's first step: Base64 of the UTF-8 text.
     */
    public static String encode(String text) {
        // NO_WRAP leaves out line breaks, so the result is a single line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The API payload's second step: each byte XORed with the repeating key, in Base64. The server
     * undoes it with the same key.
     */
    public static String encrypt(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = PAYLOAD_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // The key index wraps around. With this six-byte key, byte index 6 uses key[0] again.
            // XORing twice with the same key gives back the original bytes.
            bytes[i] ^= key[i % key.length];
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static String digest(String algorithm, String text) {
        try {
            // A missing algorithm is rethrown unchecked rather than returned as "", unlike
            // md5(File).
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] hash) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // b & 0xff turns the signed byte into 0 to 255, so (byte) -1 prints as "ff", and %02x
            // pads 10 to "0a". Each byte gives two characters: 32 for MD5 and 40 for SHA-1.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
