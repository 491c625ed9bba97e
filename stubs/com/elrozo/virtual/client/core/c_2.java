// Stand-in for the cloning engine's crash hook interface.
package com.elrozo.virtual.client.core;

public interface c_2 {
    void a(Thread thread, Throwable e);

    void a(Throwable e);
}
