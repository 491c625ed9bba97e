// Stand-in for the cloning engine's activity hook; the host's own activities need none.
package com.elrozo.virtual.client.hook.delegate;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity) {
    }
}
