/*
 * Builds and runs blocking HTTP calls: newCall wraps a request in a Call, and execute opens a
 * connection to resolve(url), posts the form body if there is one, and returns the status code
 * with the whole body text. DownloadWorker uses resolve too, so one server setting redirects both
 * API calls and downloads. The setting is read anew on every request, so a changed system property
 * takes effect on the next call.
 */
package ad.mediation;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP over HttpURLConnection. When the system property or application meta-data
 * "dualspace.server" holds a base URL (such as http://127.0.0.1:8787), every request goes there,
 * with the path and query of its own URL, instead of to the host that the URL names.
 */
public class HttpEngine {

    public static final String SERVER_SETTING = "dualspace.server";
    private static final int TIMEOUT_MS = 15000;

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    /**
     * The URL that a request is sent to: its own, or its path and query on the set server.
     */
    public static String resolve(String url) {
        String server = serverSetting();
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        return server.replaceAll("/+$", "") + rest;
    }

    private static String serverSetting() {
        String server = System.getProperty(SERVER_SETTING);
        // The system property wins. The manifest meta-data is read only when the property is empty
        // and a context is held; otherwise the property value is returned, which may be null or
        // empty, and resolve treats both as unset.
        if (!TextUtils.isEmpty(server) || AppContextHolder.getContext() == null) {
            return server;
        }
        try {
            ApplicationInfo info = AppContextHolder.getContext().getPackageManager().getApplicationInfo(
                    AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(SERVER_SETTING);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class Call {
        private final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        public HttpResponse execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(request.url())).openConnection();
            try {
                // Each limit is 15 s; going past one makes execute throw a SocketTimeoutException,
                // which is an IOException.
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (request.body() != null) {
                    // Only a request with a body is sent as a form POST in UTF-8; a request
                    // without a body stays a GET.
                    byte[] form = request.body().encode().getBytes(StandardCharsets.UTF_8);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form);
                    }
                }
                int code = connection.getResponseCode();
                // Codes of 400 and up read the error stream, which may be null and then gives an
                // empty body; lower codes read the normal stream.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                return new HttpResponse(code, in == null ? "" : FileUtil.readAsString(in));
            } finally {
                connection.disconnect();
            }
        }
    }
}
