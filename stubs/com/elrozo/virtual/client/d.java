// Stand-in for the cloning engine's client under its other name, pointing at VClientImpl.
package com.elrozo.virtual.client;

public final class d {

    public static VClientImpl get() {
        return VClientImpl.get();
    }
}
