/*
 * Decrypts a hex-encoded ciphertext with a text key and returns the plaintext as a String, or null
 * on any failure. decrypt sizes the key to exactly 16 bytes with padTo16, parses the hex with
 * hexToBytes, then hands both to crypt, which runs the cipher once in decrypt mode with an IV of
 * zero bytes one block long.
 */
package app.misc;

import com.bellevo.muladapter.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher utility
 */
public class CipherUtil {
    /**
     * Decrypts hex data
     * @param key key
     * @param hexData hex data
     * @return decrypted data or null
     */
    public static String decrypt(String key, String hexData) {
        String result = null;

        try {
            // The key's bytes use the platform default charset; a null key throws here and an
            // empty key throws in padTo16, and both end up in the catch below.
            byte[] keyBytes = padTo16(key.getBytes());
            // The plaintext bytes are also turned into text with the default charset.
            result = new String(crypt(keyBytes, hexToBytes(hexData)));
        } catch (Exception e) {
            // Any failure, such as bad hex or a wrong key, is printed and result stays null.
            System.err.println(StringDecoder.decode("") + e);
        }

        return result;
    }

    public static byte[] crypt(byte[] keyBytes, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        // A new byte array is zero-filled, so the IV is one block of zero bytes.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        return cipher.doFinal(data);
    }

    private static byte[] padTo16(byte[] bytes) throws Exception {
        byte[] padded = new byte[16];
        if (bytes == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (bytes.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            // Shorter keys are zero-filled: a 3-byte key fills indexes 0 to 2 and leaves 3 to 15
            // as zero.
            if (bytes.length < 16) {
                for(int i = 0; i < padded.length; ++i) {
                    if (i < bytes.length) {
                        padded[i] = bytes[i];
                    } else {
                        padded[i] = 0;
                    }
                }
            } else {
                // Keys of 16 or more bytes keep only their first 16; a 20-byte key loses its last
                // 4.
                System.arraycopy(bytes, 0, padded, 0, padded.length);
            }

            return padded;
        }
    }

    /**
     * Converts hex string to byte array
     * @param hex hex string
     * @return byte array
     */
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last character, so "abc" gives one byte; a non-hex pair throws
        // NumberFormatException.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];

        for(int i = 0; i < length; ++i) {
            // Each pair is parsed as 0 to 255 and narrowed to a signed byte, so "ff" gives 255,
            // stored as -1.
            bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        return bytes;
    }
}
