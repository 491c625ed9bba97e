/*
 * Sends batched module requests to one remote endpoint and routes each module's part of the reply
 * back to it. Each request starts from a JSON object of device and app fields built once in the
 * static initializer and stamped with the current time. Each module's post data goes under
 * "modules", keyed by the module's name. The whole object is encoded and encrypted and sent as the
 * "data" form field, and a token derived from that ciphertext goes into the URL. A reply counts as
 * successful only when the HTTP call succeeds, the body is non-empty JSON and its errno is 0;
 * callers then read their own object from the returned "modules".
 */
package ad.mediation;

import android.os.Build;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;
import com.bellevo.mulapp.dualspace.account.util.CpuHelper;
import com.bellevo.mulapp.dualspace.account.util.DeviceIds;
import com.bellevo.mulapp.dualspace.account.util.MemoryInfo;
import com.bellevo.mulapp.dualspace.account.util.StorageInfo;
import com.bellevo.mulapp.framework.utils.ByteFormatUtil;
import com.bellevo.mulapp.framework.utils.HashUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static final String TAG = "HttpClient";
    private static ApiClient instance;
    /**
     * Created lazily by getClient and shared by every request this class makes, including
     * sendRequest and requestString.
     */
    private static HttpEngine httpClient;
    /**
     * JSON text of the device fields, set once by the static initializer; it stays null if
     * building it throws, and newBaseObject then returns null.
     */
    private static String baseParams;

    interface ApiEndpoints {
        String URL_TEMPLATE = "https://apse-sstart.vendor.example/intf/index?token=%s";
    }

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static HttpEngine getClient() {
        if (httpClient == null) {
            httpClient = new HttpEngine();
        }
        return httpClient;
    }

    /**
     * Runs the request on a background thread, then calls onResult on the UI thread; success is
     * true only when the server accepted the batch.
     */
    public void fetchModule(final ApiModule module) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = requestModule(module);
                if (module != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null data means the request failed; even on success, moduleData is
                            // null if the reply has no object under this module's name.
                            JSONObject moduleData = data != null ? data.optJSONObject(module.getModuleName()) : null;
                            module.onResult(data != null, moduleData);
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocks the calling thread on the network call and returns the reply's raw "modules" object,
     * or null; unlike the other entry points it never calls the module's onResult.
     */
    public JSONObject postModule(ApiModule module) {
        if (module != null) {
            List<ApiModule> modules = new ArrayList<>(1);
            modules.add(module);
            return requestModules(modules);
        } else {
            Logger.warn("HttpClient", "shit, module is null");
            return null;
        }
    }

    /**
     * One HTTP request carries the whole batch; on the UI thread each module, in list order, gets
     * the same success flag and its own sub-object.
     */
    public void fetchModules(final List<ApiModule> modules) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = requestModules(modules);
                if (modules != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ApiModule module : modules) {
                                JSONObject moduleData = data != null ? data.optJSONObject(module.getModuleName()) : null;
                                module.onResult(data != null, moduleData);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocking form of fetchModules: the callbacks run on the calling thread before it returns,
     * and the result says whether the batch request succeeded.
     */
    public boolean postModules(List<ApiModule> modules) {
        JSONObject data = requestModules(modules);
        if (modules != null) {
            for (ApiModule module : modules) {
                JSONObject moduleData = data != null ? data.optJSONObject(module.getModuleName()) : null;
                module.onResult(data != null, moduleData);
            }
        }
        return data != null;
    }

    private JSONObject requestModule(ApiModule module) {
        return requestModules(CollectionUtil.toList(new ApiModule[]{module}));
    }

    /**
     * Returns null on an empty list, on a failure while building the body, on any network or parse
     * error, or when errno is not 0.
     */
    private JSONObject requestModules(List<ApiModule> modules) {
        if (CollectionUtil.isEmpty(modules)) {
            Logger.warn("HttpClient", "shit, module list is empty");
            return null;
        }

        JSONObject object = newBaseObject();
        try {
            JSONObject modulesObject = new JSONObject();
            for (ApiModule module : modules) {
                // A module with an empty name or null post data is skipped with a warning instead
                // of failing the batch; if every module is skipped, "modules" is sent as an empty
                // object.
                if (!TextUtils.isEmpty(module.getModuleName())) {
                    // buildPostData is called up to three times per module (check, put, log); the
                    // object actually sent is the result of the second call.
                    if (module.buildPostData() != null) {
                        modulesObject.put(module.getModuleName(), module.buildPostData());
                        Logger.info("HttpClient", module.getModuleName(), module.buildPostData().toString());
                    } else {
                        Logger.warn("HttpClient", String.format("shit, module %s post null object", module.getModuleName()));
                    }
                } else {
                    Logger.warn("HttpClient", String.format("shit, module %s got empty moduleName", module.getClass().getSimpleName()));
                }
            }
            object.put("modules", modulesObject);
        } catch (Throwable t) {
            Logger.warn("HttpClient", "shit, construct post data failed, module list: " + modules.toString(), t);
            return null;
        }

        // The same ciphertext is both the form field and the input to signToken, so the token is
        // tied to this exact payload.
        String encryptedData = HashUtil.encrypt(HashUtil.encode(object.toString()));
        String token = signToken(encryptedData);
        String url = String.format(ApiEndpoints.URL_TEMPLATE, token);
        RequestParams params = new RequestParams.Builder().add("data", encryptedData).build();
        HttpRequest request = new HttpRequest.Builder().url(url).body(params).build();
        try {
            HttpResponse response = getClient().newCall(request).execute();
            String result = response.body().string();
            if (response.isSuccessful() && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // A reply without errno defaults to -1 and is treated as a failure.
                    int errno = responseObject.optInt(ResponseKeys.ERRNO_KEY, -1);
                    boolean success = errno == 0;
                    Logger.info("HttpClient", String.format("success to get result from vendor server, errno=%d, msg=%s", errno, responseObject.optString("msg")));
                    if (success) {
                        // Returns null if errno is 0 but the reply has no "modules" object, and
                        // callers then report failure just as for an error.
                        return responseObject.optJSONObject("modules");
                    }
                } catch (Throwable t) {
                    Logger.warn("HttpClient", "invalid response: " + result, t);
                }
            } else {
                Logger.warn("HttpClient", "post failed, responseCode:" + response.code() + " str:" + result);
            }
        } catch (Throwable t) {
            Logger.warn("HttpClient", "post failed becoz of unknown reason", t);
        }
        return null;
    }

    /**
     * True only for a successful HTTP status; the body is not read, and any exception is logged
     * and reported as false.
     */
    public boolean sendRequest(HttpRequest request) {
        try {
            HttpResponse response = getClient().newCall(request).execute();
            return response.isSuccessful();
        } catch (Throwable e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * The body is read before the status is checked, but it is returned only for a successful
     * status; otherwise, or on any exception, the result is null.
     */
    public String requestString(HttpRequest request) {
        try {
            HttpResponse response = getClient().newCall(request).execute();
            String result = response.body().string();
            if (response.isSuccessful()) {
                return result;
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Parses baseParams again on each call, so every request gets its own mutable copy with a
     * fresh "t" timestamp in milliseconds.
     */
    public static JSONObject newBaseObject() {
        try {
            JSONObject object = new JSONObject(baseParams);
            object.put("t", System.currentTimeMillis());
            return object;
        } catch (Throwable t) {
            Logger.error(TAG, "build base object failed", t);
        }
        return null;
    }

    /**
     * MD5 of a fixed string that has the MD5 of the ciphertext between constant parts joined by
     * underscores, so the token changes with every payload.
     */
    private static String signToken(String data) {
        return HashUtil.md5("vendor" + '_' + HashUtil.md5(data) + '_' + "mobile" + '_' + "sstart");
    }

    static {
        // Collected once when the class loads, so values such as channel and language are those
        // present at first use and are not refreshed later.
        JSONObject params = new JSONObject();
        try {
            params.put("model", Build.MODEL);
            params.put("brand", Build.BRAND);
            params.put("appVer", 81);
            params.put("channel", AppEnvironment.channelName);
            params.put("mid", DeviceIds.getMid());
            params.put("cpu_id", CpuHelper.getCpuSignature());
            params.put("ram_size", MemoryInfo.getTotalMemoryMb());
            params.put("rom_size", ByteFormatUtil.bytesToMb(StorageInfo.getTotalBytes()));
            params.put("lang", AppEnvironment.language);
            params.put("user_country", AppEnvironment.simCountry);
            params.put("area", "apse");
            // Assigned only after every put succeeds; a JSONException leaves baseParams null.
            baseParams = params.toString();
        } catch (JSONException e) {
            Logger.warn("HttpClient", e);
        }
    }
}
