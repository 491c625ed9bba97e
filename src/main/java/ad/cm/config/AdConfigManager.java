package ad.cm.config;

import app.json.parse.JsonEntityParser;
import app.report2.DeviceReport;
import app.report2.ErrorReport;
import app.report2.SummaryReport;
import app.report2.TagReport;
import app.report2.UsageReport;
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

    public ErrorReport getAdConfig() {
        String param = getRawParam(ErrorReport.HEADER);
        passThrough(param, ErrorReport.HEADER);

        ErrorReport cs = null;
        if (!TextUtils.isEmpty(param)) {
            cs = parser.parseDetail(param);
        }
        return cs;
    }

    public TagReport getAdSettings() {
        String param = getRawParam(TagReport.HEADER);
        passThrough(param, TagReport.HEADER);

        TagReport as = null;
        if (!TextUtils.isEmpty(param)) {
            as = parser.parseItem(param);
        }
        return as;
    }

    public SummaryReport getAdStrategy() {
        String param = getRawParam(SummaryReport.HEADER);
        passThrough(param, SummaryReport.HEADER);

        SummaryReport astra = null;
        if (!TextUtils.isEmpty(param)) {
            astra = parser.parseEntry(param);
        }
        return astra;
    }

    public AdFlags getAdFlags() {
        final String param = getRawParam(StringDecoder.decode(""));

        if (!TextUtils.isEmpty(param)) {
            String data = AppUtils.getString2(appContext, storeKey);
            String md5 = AppUtils.md5Hex(param);

            // Re-parse only when the stored hash no longer matches the raw value
            if (flags == null || !TextUtils.equals(data, md5)) {
                flags = parser.parseMeta(param);
                AppUtils.putString2(appContext, storeKey, md5);
            }
        }
        return flags;
    }

    public UsageReport getAdSlots() {
        String param = getRawParam(UsageReport.HEADER);
        passThrough(param, UsageReport.HEADER);
        UsageReport entity = null;

        if (!TextUtils.isEmpty(param)) {
            entity = parser.parseInfo(param);
        }
        return entity;
    }

    public DeviceReport getAdMeta() {
        String param = getRawParam(DeviceReport.HEADER);
        passThrough(param, DeviceReport.HEADER);
        DeviceReport meta = null;
        if (!TextUtils.isEmpty(param)) {
            meta = parser.parseConfig(param);
        }
        return meta;
    }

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
