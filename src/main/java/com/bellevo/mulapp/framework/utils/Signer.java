/*
 * Signs text as the 40-character lower-case hex SHA-1 of its UTF-8 bytes, through HashUtil.digest.
 */
package com.bellevo.mulapp.framework.utils;

public class Signer {

    /**
     * A token for the text: its lower-case hex SHA-1.
     */
    public static String sign(String text) {
        return HashUtil.digest("SHA-1", text);
    }
}
