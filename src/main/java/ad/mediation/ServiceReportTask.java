/*
 * Sends one statistics ping as a GET query made of the action, the type, an optional extra, device
 * fields and locale fields, and can store the outcome in preferences. execute builds the URL
 * through buildUrl and buildParams, sends it on the shared ApiClient client, counts a missing
 * response as failure, and hands the result to saveResult.
 */
package ad.mediation;

import android.os.Build;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;
import com.bellevo.mulapp.dualspace.account.util.DeviceIds;
import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.bellevo.mulapp.framework.utils.DateFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Normal report task.
 */
public class ServiceReportTask extends ReportTask {
	private static final String NORMAL_TYPE = "NormalType";

	private static final String BASE_URL = "https://stats.example/report";
	private static final String CHARSET = "UTF-8";

	private String action;
	private String type;
	private String extra;
	// Whether to record the report result.
	private boolean recordResult;

	/**
	 * Leaves extra null, so buildParams omits ex1.
	 */
	public ServiceReportTask(String action, String type, boolean recordResult) {
        this.action = action;
        this.type = type;
        this.recordResult = recordResult;
	}

	public ServiceReportTask(String action, String type, String extra, boolean recordResult) {
		this.action = action;
		this.type = type;
		this.extra = extra;
		this.recordResult = recordResult;
	}

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

	public String getExtra() {
		return extra;
	}

	/**
	 * Build url params.
	 */
	private String buildParams() {
		StringBuilder params = new StringBuilder();

		// Every value except extra must be non-null, because URLEncoder.encode throws
		// NullPointerException for null, and this try catches only UnsupportedEncodingException.
		try {
			// Action.
			params.append("action=").append(URLEncoder.encode(action, CHARSET));
			// App version.
			params.append("&appver=").append(
					URLEncoder.encode("81", CHARSET));
			// Phone brand.
			params.append("&brand=").append(
					URLEncoder.encode(Build.BRAND, CHARSET));
			// Channel.
			params.append("&channel=").append(
					URLEncoder.encode(AppEnvironment.channelName, CHARSET));
			// Device Id.
			params.append("&mid=").append(
					URLEncoder.encode(DeviceIds.getMid(), CHARSET));
			// Phone model.
			params.append("&model=").append(
					URLEncoder.encode(Build.MODEL, CHARSET));
			// OS version.
			params.append("&os=").append(
					URLEncoder.encode(Build.VERSION.RELEASE, CHARSET));
			// Sdk version.
			params.append("&sdk_int=").append(
					URLEncoder.encode(Build.VERSION.SDK_INT + "", CHARSET));
			// Type.
			params.append("&type=").append(URLEncoder.encode(type, CHARSET));
			// Area.
			params.append("&area=").append(URLEncoder.encode("apse", CHARSET));
			// Language.
			params.append("&lang=").append(URLEncoder.encode(AppEnvironment.language, CHARSET));
			// User country.
			params.append("&user_country=").append(URLEncoder.encode(AppEnvironment.simCountry, CHARSET));

			// Extra string.
			if (!TextUtils.isEmpty(extra)) {
				// ex1 is added only when extra is non-empty, so both null and "" leave it out.
				params.append("&ex1=").append(URLEncoder.encode(extra, CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Java platforms are required to support UTF-8, so this branch is not expected to run.
			return null;
		}
		return params.toString();
	}

	/* (non-Javadoc)
	 * @see ReportTask#buildUrl()
	 */
	@Override
	public String buildUrl() {
		String params = buildParams();
        String url = BASE_URL + "?" + params;
		Logger.debug(NORMAL_TYPE, NORMAL_TYPE + " url :" + url);
		return url;
	}

	/* (non-Javadoc)
	 * @see ReportTask#execute()
	 */
	@Override
	public boolean execute() {
		String url = buildUrl();
		HttpRequest request = new HttpRequest.Builder().url(url).build();

		HttpResponse response = null;
		try {
			// An IOException leaves response null, which counts as failure below.
			response = ApiClient.getClient().newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}

		boolean success = false;
		if (response != null) {
			success = response.isSuccessful();
		}

		// Save report result if needed.
		saveResult(success);

		return success;
	}

	private void saveResult(boolean success) {
		if (!recordResult) {
			return;
		}

		// For the "service_alive" type, extra must be a yyyy-MM-dd date. On success its parsed
		// time becomes the success stamp and the failed stamp is cleared to 0; on failure only the
		// failed stamp is set.
		if (TextUtils.equals("service_alive", type)) {
            if (success) {
                PrefUtils.putLong("sp_report_daily_notify_succ_timestamp",
						DateFormatter.parse(extra, "yyyy-MM-dd").getTime());
                PrefUtils.putLong("sp_report_daily_notify_failed_timestamp", 0);
            } else {
                PrefUtils.putLong("sp_report_daily_notify_failed_timestamp",
						DateFormatter.parse(extra, "yyyy-MM-dd").getTime());
            }
		} else {
            // Other types store one flag per action, for example action "open" writes
            // "sp_cache_report_prefix_open".
            PrefUtils.putBoolean("sp_cache_report_prefix_" + action, success);
		}
	}
}
