package app.ads3;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.service.config.AdNetworkConfig;
import com.bellevo.muladapter.AppUtils;
import com.bellevo.muladapter.StringDecoder;

import java.util.Random;

/**
 * Tracks how many times each ad network has been shown and enforces the per-network maximum given in its
 * configuration. Counts are reset once a day.
 */
public class AdFrequencyCap {

    private Context appContext;

    private static AdFrequencyCap instance;

    private Random random;

    // Key suffix for stored counts.
    private static final String countKeySuffix = StringDecoder.decode("");

    // Key suffix for stored timestamps of the last count reset.
    private static final String timeKeySuffix = StringDecoder.decode("");

    private AdFrequencyCap(Context context) {
        appContext = context;
        random = new Random(System.currentTimeMillis());
    }

    public static AdFrequencyCap getInstance(Context context) {
        synchronized (AdFrequencyCap.class) {
            if (instance == null) {
                createInstance(context);
            }
        }

        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (AdFrequencyCap.class) {
            if (instance == null) {
                instance = new AdFrequencyCap(context);
            }
        }
    }

    private void resetDailyCapIfExpired(String adNetworkName) {

        long lastResetTime = AppUtils.getLongPref(appContext, buildTimeKey(adNetworkName), 0);

        long currentTime = System.currentTimeMillis();

        long timeDifference = currentTime - lastResetTime;

        if (timeDifference > 24 * 3600 * 1000) {

            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + adNetworkName);

            AppUtils.putLongPref(appContext, buildCountKey(adNetworkName), 0);

            AppUtils.putLongPref(appContext, buildTimeKey(adNetworkName), currentTime);
        }
    }

    /**
     * Returns {@code adNetworkName} suffixed with {@link #countKeySuffix}.
     */
    private String buildCountKey(String adNetworkName) {
        return adNetworkName + countKeySuffix;
    }

    /**
     * Increments the current count of impressions shown for the specified {@code adNetworkName}. If
     * {@code adNetworkName} is empty, the key of {@code config} is used.
     * <p>
     * If {@code config} is null, nothing is counted.
     */
    public void recordImpression(String adNetworkName, AdNetworkConfig config) {

        if (config == null) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (TextUtils.isEmpty(adNetworkName)) {
            adNetworkName = config.getKey();
        }

        if (TextUtils.isEmpty(adNetworkName)) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        long currentCount = AppUtils.getLongPref(appContext, buildCountKey(adNetworkName), 0);

        AppUtils.putLongPref(appContext, buildCountKey(adNetworkName), currentCount + 1);
        Logger.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + adNetworkName + StringDecoder.decode("") + (currentCount + 1));
    }

    /**
     * Returns whether the count of impressions shown for the ad network specified by {@code adNetworkName} has
     * reached {@code countCap}.
     */
    public boolean isCapReached(String adNetworkName, int countCap) {
        long currentCount = AppUtils.getLongPref(appContext, buildCountKey(adNetworkName), 0);
        return currentCount >= countCap;
    }

    /**
     * Returns whether the ad can be shown for the ad network specified in the {@code config}.
     *
     * @param config Represents the ad network configuration for the current ad network being checked.
     *
     * @return true if the capping and sampling checks pass for the specified {@code config}; false if the config or
     *         its key is missing, or if the capping or sampling check fails.
     */
    public boolean canShowAd(AdNetworkConfig config) {
        if (config == null) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        String adNetworkName = config.getKey();

        if (TextUtils.isEmpty(adNetworkName)) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        resetDailyCapIfExpired(adNetworkName);

        // Frequency capping
        if (isCapReached(adNetworkName, config.getDailyCap())) {
            Logger.verbose(StringDecoder.decode(""),
                    StringDecoder.decode("") + adNetworkName +
                            StringDecoder.decode("") + config.getDailyCap());
            return false;
        }
        // Sampling
        if (!passesSampling(config.getSamplingPercent())) {
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        return true;
    }

    /**
     * Returns whether {@code samplingPercentage} is within 1..100 and a random number from 0..99 is below it, for
     * example with a samplingPercentage of 20 the random number must be below 20. Returns {@code false} if
     * {@code samplingPercentage} is {@code 0} or less, or greater than {@code 100}.
     */
    public boolean passesSampling(int samplingPercentage) {
        boolean result = (samplingPercentage > 0 &&
                samplingPercentage <= 100);
        if (result) {
            int rand = random.nextInt(100);
            result = rand < samplingPercentage;
        }
        return result;
    }

    /**
     * Returns the specified {@code adNetworkName} suffixed with {@link #timeKeySuffix}.
     */
    private String buildTimeKey(String adNetworkName) {
        return adNetworkName + timeKeySuffix;
    }


}
