package com.bellevo.muladapter;

import app.crypto.XorCipher;

public final class StringDecoder
{
    private static final XorCipher decoder = new XorCipher();
    
    // Decodes the obfuscated string constants of this package
    public static String decode(String s)
    {
        return decoder.decrypt(s, "-1080511188");
    }
}
