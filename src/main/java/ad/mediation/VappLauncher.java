/*
 * Singleton that asks the engine for a package's launch intent under a user and starts it under
 * the same user.
 */
package ad.mediation;

import android.content.Intent;

import com.elrozo.virtual.client.core.h;

/**
 * Starts a clone's launch activity inside the engine.
 */
public class VappLauncher {

    private static final VappLauncher INSTANCE = new VappLauncher();

    public static VappLauncher getInstance() {
        return INSTANCE;
    }

    public boolean launch(int userId, String packageName) {
        return launch(userId, packageName, false);
    }

    /**
     * Whether the clone's launch activity was started; false when it is not cloned or has none.
     */
    public boolean launch(int userId, String packageName, boolean waitForResult) {
        Intent intent = h.b().d(packageName, userId);
        // A null intent short-circuits to false without a start attempt; otherwise the start
        // call's own result is returned.
        return intent != null && h.b().a(intent, userId);
    }
}
