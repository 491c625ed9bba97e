/*
 * Process-wide singleton that keeps an application context from start() and answers whether
 * fingerprint unlock can be offered. isFingerprintAvailable returns false until start has run,
 * below API 23, where FingerprintManager does not exist, when the service is missing, or when the
 * check throws a SecurityException.
 */
package ad.mediation;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * The app lock's fingerprint check: whether the device has a fingerprint sensor with an enrolled
 * finger.
 */
public class AppLockMonitor {

    private static final AppLockMonitor INSTANCE = new AppLockMonitor();
    private Context context;

    public static AppLockMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context appContext) {
        // The application context is kept instead of the given one, so a passed-in activity is not
        // held by the singleton.
        context = appContext.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public boolean isFingerprintAvailable() {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
