/*
 * Hands out one shared instance that turns raw configuration strings into parsed section objects.
 * Each getter asks ParamResolver for the raw text under a section header, then has
 * JsonEntityParser parse it, and returns null when the text is null or empty. The ad flags work
 * differently: the parsed object is kept in memory and a hash of its raw text is stored, so
 * parsing repeats only when the text changes. The Context from the first getInstance call is kept
 * for the life of the process, and later Contexts are ignored.
 */
package ad.cm.config;

import app.json.parse.JsonEntityParser;
import app.report2.AdMetaSection;
import app.report2.AdConfigSection;
import app.report2.AdStrategySection;
import app.report2.AdSettingsSection;
import app.report2.AdSlotsSection;
import ad.cm.view.AdFlags;
import android.content.Context;
import android.text.TextUtils;

import com.bellevo.muladapter.AppUtils;

import com.bellevo.muladapter.StringDecoder;

public class AdConfigManager {
    private static AdConfigManager instance;

    private Context appContext;
    private AdFlags flags;
    private static final String storeKey = StringDecoder.decode("");
    private JsonEntityParser parser;
    private ParamResolver paramResolver;

    private AdConfigManager(Context context) {
        appContext = context;

        parser = new JsonEntityParser();
        paramResolver = new ParamResolver(appContext);
    }

    /**
     * The check and init both lock on the class; Java monitors are reentrant, so the nested lock
     * inside init does not block.
     */
    public static AdConfigManager getInstance(Context context) {
        synchronized (AdConfigManager.class) {
            if (instance == null) {
                AdConfigManager.init(context);
            }
        }
        return instance;
    }

    private static void init(Context context) {
        synchronized (AdConfigManager.class) {
            if (instance == null) {
                instance = new AdConfigManager(context);
            }
        }
    }

    /**
     * The result is null when no raw text is found, so callers must check before use; every call
     * resolves and parses again, with no caching.
     */
    public AdConfigSection getAdConfig() {
        String param = getRawParam(AdConfigSection.HEADER);
        passThrough(param, AdConfigSection.HEADER);

        AdConfigSection cs = null;
        if (!TextUtils.isEmpty(param)) {
            cs = parser.parseAdConfig(param);
        }
        return cs;
    }

    public AdSettingsSection getAdSettings() {
        String param = getRawParam(AdSettingsSection.HEADER);
        passThrough(param, AdSettingsSection.HEADER);

        AdSettingsSection as = null;
        if (!TextUtils.isEmpty(param)) {
            as = parser.parseAdSettings(param);
        }
        return as;
    }

    public AdStrategySection getAdStrategy() {
        String param = getRawParam(AdStrategySection.HEADER);
        passThrough(param, AdStrategySection.HEADER);

        AdStrategySection astra = null;
        if (!TextUtils.isEmpty(param)) {
            astra = parser.parseAdStrategy(param);
        }
        return astra;
    }

    public AdFlags getAdFlags() {
        final String param = getRawParam(StringDecoder.decode(""));

        // When the raw text is empty, the flags cached earlier are returned unchanged, and they
        // may be null.
        if (!TextUtils.isEmpty(param)) {
            String data = AppUtils.getString(appContext, storeKey);
            String md5 = AppUtils.md5Hex(param);

            // Re-parse only when the stored hash no longer matches the raw value
            if (flags == null || !TextUtils.equals(data, md5)) {
                flags = parser.parseAdFlags(param);
                // The hash is stored only after a parse. A fresh process whose stored hash already
                // matches still parses once, because flags starts null.
                AppUtils.putString(appContext, storeKey, md5);
            }
        }
        return flags;
    }

    public AdSlotsSection getAdSlots() {
        String param = getRawParam(AdSlotsSection.HEADER);
        passThrough(param, AdSlotsSection.HEADER);
        AdSlotsSection entity = null;

        if (!TextUtils.isEmpty(param)) {
            entity = parser.parseAdSlots(param);
        }
        return entity;
    }

    public AdMetaSection getAdMeta() {
        String param = getRawParam(AdMetaSection.HEADER);
        passThrough(param, AdMetaSection.HEADER);
        AdMetaSection meta = null;
        if (!TextUtils.isEmpty(param)) {
            meta = parser.parseAdMeta(param);
        }
        return meta;
    }

    /**
     * Returns null only when no resolver exists; otherwise it returns the resolver's answer, which
     * may itself be null or empty.
     */
    public String getRawParam(String param) {
        if (paramResolver != null) {
            return paramResolver.resolveParam(param);
        }
        return null;
    }

    private String passThrough(String param, String originalKey) {
        return param;
    }
}
