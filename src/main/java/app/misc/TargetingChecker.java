package app.misc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import com.bellevo.muladapter.AppUtils;

import com.bellevo.muladapter.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Targeting checker
 */
public class TargetingChecker {
    private Context context;

    public TargetingChecker(Context context) {
        this.context = context;
    }

    /**
     * Checks the install source against the given list; always allowed when verbose logging is enabled for the tag
     * @param allowedValues allowed values, or null to allow any
     * @return true if allowed
     */
    public boolean isLogAllowed(List<String> allowedValues) {
        boolean loggable = Log.isLoggable(StringDecoder.decode(""), Log.VERBOSE);
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loggable);
        if (loggable) {
            return true;
        }

        String installSource = this.getInstallSource();
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + installSource);
        return allowedValues == null || allowedValues.contains(installSource);
    }

    /**
     * Identifies whether the country is allowed depending on given criteria
     * @param countries country code list
     * @return true if allowed
     */
    public boolean isCountryAllowed(List<String> countries) {
        boolean allowed = true;
        String countryCode = this.getCountryCode();
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + countryCode);
        if (countries != null && !countries.isEmpty()) {
            List<String> included = new ArrayList<>();
            List<String> excluded = new ArrayList<>();
            for (String entry : countries) {
                if (entry != null) {
                    if (entry.startsWith(StringDecoder.decode(""))) {
                        excluded.add(entry);
                    } else {
                        included.add(entry);
                    }
                }
            }

            if (included.size() > 0) {
                allowed = included.contains(countryCode);
            } else if (excluded.size() > 0) {
                allowed = !excluded.contains(StringDecoder.decode("") + countryCode);
            }
        }

        return allowed;
    }

    /**
     * Identifies whether the source is allowed depending on given criteria
     * @param sources source list
     * @return true if allowed
     */
    public boolean isSourceAllowed(List<String> sources) {
        boolean allowed = true;
        String sourceName = this.getSourceName();
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + sourceName);
        if (sources != null && !sources.isEmpty()) {
            List<String> included = new ArrayList<>();
            List<String> excluded = new ArrayList<>();
            for (String entry : sources) {
                if (entry != null) {
                    if (entry.startsWith(StringDecoder.decode(""))) {
                        excluded.add(entry);
                    } else {
                        included.add(entry);
                    }
                }
            }

            if (included.size() > 0) {
                allowed = included.contains(sourceName);
            } else if (excluded.size() > 0) {
                allowed = !excluded.contains(StringDecoder.decode("") + sourceName);
            }
        }

        return allowed;
    }

    /**
     * @return the looked-up value or null
     */
    private String getInstallSource() {
        try {
            return AppUtils.getString(this.context, StringDecoder.decode(""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets the lower-cased country of the current locale
     * @return country code or null
     */
    private String getCountryCode() {
        String country = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                country = this.context.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                country = this.context.getResources().getConfiguration().locale.getCountry();
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        if (!TextUtils.isEmpty(country)) {
            country = country.toLowerCase(Locale.getDefault());
        }

        return country;
    }

    /**
     * @return the looked-up value or null
     */
    private String getSourceName() {
        try {
            return AppUtils.getString(this.context, StringDecoder.decode(""));
        } catch (Exception e) {
            return null;
        }
    }
}
