/*
 * decrypt returns its data argument unchanged and ignores the key.
 */
package app.crypto;

/**
 * Hands its input back as it is: the hidden strings of the sources stay hidden.
 */
public class XorCipher {

    public String decrypt(String data, String key) {
        return data;
    }
}
