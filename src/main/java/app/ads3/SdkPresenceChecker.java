package app.ads3;

import android.text.TextUtils;

import com.bellevo.muladapter.StringDecoder;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.h;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Detects whether third-party ad SDKs are present on the classpath.
 */
public class SdkPresenceChecker {

    /**
     * Returns whether the SDK identified by {@code sdkCode} is available.
     *
     * @param sdkCode Code of the SDK to check.
     *
     * @return {@code true} if the SDK is available, {@code false} otherwise or for an unknown code.
     */
    public static boolean isSdkPresent(final String sdkCode) {
        boolean result = false;
        if (TextUtils.equals(StringDecoder.decode(""), sdkCode)) {
            result = hasAdMobSdk();
        } else if (TextUtils.equals(StringDecoder.decode(""), sdkCode)) {
            result = hasAdMobLibrary();
        } else if (TextUtils.equals(StringDecoder.decode(""), sdkCode)) {
            result = hasFacebookSdk();
        } else if (TextUtils.equals(StringDecoder.decode(""), sdkCode)) {
            result = hasMoPubSdk();
        } else if (TextUtils.equals(StringDecoder.decode(""), sdkCode)) {
            // This code needs no class check.
            result = true;
        }
        return result;

    }

    private static boolean hasAdMobSdk() {
        boolean result = false;
        try {
            h.class.getName();
            result = true;
        } catch (final Exception | Error e) {
            // Not available
        }
        return result;
    }

    private static boolean hasFacebookSdk() {
        boolean result = false;
        try {
            InterstitialAd.class.getName();
            result = true;
        } catch (final Exception | Error e) {
            // Not available

        }
        return result;
    }

    private static boolean hasMoPubSdk() {
        boolean result = false;
        try {
            MoPubInterstitial.class.getName();
            result = true;
        } catch (final Exception | Error e) {
            // Not available
        }
        return result;
    }

    private static boolean hasAdMobLibrary() {
        boolean result = false;
        try {
            h.class.getName();
            result = true;
        } catch (final Exception | Error e) {
            // Not available
        }
        return result;
    }
}
