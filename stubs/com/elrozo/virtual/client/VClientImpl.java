// Stand-in for the cloning engine's client side: the app a clone process runs; here, the host.
package com.elrozo.virtual.client;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.core.c_2;
import com.elrozo.virtual.client.core.h;

public class VClientImpl {

    private static final VClientImpl INSTANCE = new VClientImpl();

    private Context context;
    private ClientConfig config;

    public static VClientImpl get() {
        return INSTANCE;
    }

    public void attach(Context host) {
        context = host;
    }

    public Application getCurrentApplication() {
        return (Application) context.getApplicationContext();
    }

    public boolean isAppRunning() {
        return config != null;
    }

    public void bindApplication(String packageName, String processName) {
        config = new ClientConfig(packageName, processName);
    }

    /** The bound app, or the host's own when none is bound. */
    public ClientConfig getClientConfig() {
        return config != null ? config : new ClientConfig(context.getPackageName(), context.getPackageName());
    }

    public String getCurrentPackage() {
        return getClientConfig().packageName;
    }

    public String getCurrentPackageVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getCurrentPackage(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public CrashHandler getCrashHandler() {
        return new CrashHandler();
    }

    public static class ClientConfig {
        public final String packageName;
        public final String processName;

        ClientConfig(String packageName, String processName) {
            this.packageName = packageName;
            this.processName = processName;
        }
    }

    /** Hands an exception to the crash hook that the app installed in the engine. */
    public static class CrashHandler {
        public void handleException(Throwable e) {
            c_2 hook = h.b().crashHook();
            if (hook != null) {
                hook.a(e);
            } else {
                e.printStackTrace();
            }
        }
    }
}
