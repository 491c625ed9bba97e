// Stand-in for the cloning engine: the engine core under its other name, pointing at h.
package com.elrozo.virtual.client.core;

public final class VirtualCore {

    public static h get() {
        return h.b();
    }
}
