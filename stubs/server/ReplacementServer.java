// Replacement for the app's servers (module API, statistics, crash reports, remote config, downloads), for runs and tests on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves on this machine what the app asks of its servers. The module API answers each module
 * from the data file ("modules") and keeps every module's posted data; statistics and crash
 * reports are kept; the remote config is the data file's "remote_config"; other GETs are files
 * of the files folder. GET /kept shows what was kept. Run: see the README.
 */
public class ReplacementServer {

    private static final String PAYLOAD_KEY = "sstart";

    private final HttpServer http;
    private final JSONObject data;
    private final File filesDir;
    private final JSONObject kept = new JSONObject();

    public ReplacementServer(int port, File dataFile, File filesDir) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.filesDir = filesDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File base = new File(args.length > 1 ? args[1] : "stubs/server");
        ReplacementServer server = new ReplacementServer(port, new File(base, "data.json"), new File(base, "files"));
        server.start();
        System.out.println("Serving on http://127.0.0.1:" + server.port() + " (run the app with -Ddualspace.server=http://127.0.0.1:" + server.port() + ")");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A copy of what was kept: "modules" (name to posted data), "reports" and "crashes". */
    public synchronized JSONObject kept() {
        try {
            return new JSONObject(kept.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void keep(String list, Object item) throws JSONException {
        if (!kept.has(list)) {
            kept.put(list, new JSONArray());
        }
        kept.getJSONArray(list).put(item);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/intf/index".equals(path)) {
                answerModules(exchange);
            } else if ("/report".equals(path)) {
                keep("reports", new JSONObject(form(exchange.getRequestURI().getRawQuery())));
                send(exchange, 200, "ok");
            } else if (path.startsWith("/errorlog/")) {
                keep("crashes", new JSONObject(form(body(exchange))));
                send(exchange, 200, "ok");
            } else if ("/remote_config".equals(path)) {
                send(exchange, 200, data.optJSONObject("remote_config") == null ? "{}" : data.getJSONObject("remote_config").toString());
            } else if ("/kept".equals(path)) {
                send(exchange, 200, kept().toString());
            } else {
                File file = new File(filesDir, path);
                if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                    send(exchange, 404, "not found");
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        }
    }

    /** Reads the app's request back, checks its token and answers each of its modules. */
    private void answerModules(HttpExchange exchange) throws IOException, JSONException {
        String payload = form(body(exchange)).get("data");
        String token = form(exchange.getRequestURI().getRawQuery()).get("token");
        JSONObject reply = new JSONObject();
        if (payload == null || !md5("vendor_" + md5(payload) + "_mobile_sstart").equals(token)) {
            reply.put("errno", 1).put("msg", "bad token");
            send(exchange, 200, reply.toString());
            return;
        }
        JSONObject request = new JSONObject(decode(payload));
        JSONObject asked = request.optJSONObject("modules");
        JSONObject answers = new JSONObject();
        JSONObject configured = data.optJSONObject("modules");
        for (java.util.Iterator<String> names = asked == null ? java.util.Collections.<String>emptyIterator() : asked.keys(); names.hasNext(); ) {
            String name = names.next();
            keep(name, asked.get(name));
            JSONObject answer = configured == null ? null : configured.optJSONObject(name);
            answers.put(name, answer != null ? answer : new JSONObject().put("errno", 0));
        }
        reply.put("errno", 0).put("msg", "ok").put("modules", answers);
        send(exchange, 200, reply.toString());
    }

    /** Undoes HashUtil.encrypt(HashUtil.encode(text)). */
    static String decode(String payload) {
        byte[] bytes = Base64.getDecoder().decode(payload);
        byte[] key = PAYLOAD_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(Base64.getDecoder().decode(new String(bytes, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
