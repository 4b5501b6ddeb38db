// Stand-in for the app's remote backend (api.service.example, metrics.example, tracker.example and
// the VPN servers' heartbeat): a local HTTPS server (the JDK's, JSON through Gson) that answers every path the app calls
// with the {"success":[data, code, message]} envelope, taking its answers from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Paths (matched by their ending): .../1a/api-s/liosta/ (server list), .../1a/api-s/rogha/ (access,
 * optional query field mt), .../1a/api-c/fograiocht/ (ad config), .../1a/api-c/seoladh/ (address);
 * every other path gets code 100 with data "". Always HTTP 200.
 *
 * <p>System properties: backend.keystore (default target/backend/keystore.jks, password changeit),
 * backend.log (default target/backend/requests.log), backend.data (default
 * stubs/backend/data.json), backend.port (default 443).
 */
public final class BackendStub {
    private static final String PASSWORD = "changeit";
    private static final Object LOG_LOCK = new Object();
    /** Objects as maps, arrays as lists, whole numbers as Long, text written as it is. */
    private static final Gson JSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile Map<String, Object> data;
    private static HttpsServer server;
    private static ExecutorService executor;

    private BackendStub() {
    }

    /** Starts the server on 0.0.0.0:backend.port (443); does nothing when it already runs. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            if (data == null) data = loadFile();
            String keystore = System.getProperty("backend.keystore", "target/backend/keystore.jks");
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            int port = Integer.getInteger("backend.port", 443);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("0.0.0.0", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendStub::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start: " + e, e);
        }
    }

    /** Stops the server (no-op when it is not running). */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Every request received so far, one line each (also appended to backend.log). */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    /**
     * Overrides top-level keys of the data with those of {@code json}, e.g.
     * {@code setData("{\"blacklist\":true}")} or {@code setData("{\"limit\":[\"JP\"]}")}.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void setData(String json) {
        Map<String, Object> merged = new LinkedHashMap<>(data != null ? data : loadFile());
        merged.putAll((Map<String, Object>) JSON.fromJson(json, Map.class));
        data = merged;
    }

    /** Puts the data back to the data file's contents (the request list is kept). */
    public static synchronized void reset() {
        data = loadFile();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendStub::stop));
        System.out.println("backend stand-in listening on port " + Integer.getInteger("backend.port", 443));
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadFile() {
        Path path = Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"));
        try {
            String text;
            if (Files.exists(path)) {
                text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = BackendStub.class.getResourceAsStream("/backend/data.json")) {
                    if (in == null) throw new IOException("no data file at " + path.toAbsolutePath());
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return (Map<String, Object>) JSON.fromJson(text, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: " + e.getMessage(), e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            record(ex, path, query, body);
            byte[] out = JSON.toJson(answer(path, query)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(String path, String query) {
        Map<String, Object> d = data;
        if (path.endsWith("/1a/api-s/liosta/")) {
            return envelope(d.get("servers"), 100, "ok");
        }
        if (path.endsWith("/1a/api-s/rogha/")) {
            String mt = field(query, "mt");
            List<Object> limit = (List<Object>) d.getOrDefault("limit", Collections.emptyList());
            if (mt != null && containsIgnoreCase(limit, mt)) {
                return envelope(new ArrayList<>(), 630, "limit");
            }
            List<Object> servers = new ArrayList<>();
            for (Object o : (List<Object>) d.getOrDefault("access", Collections.emptyList())) {
                if (mt == null || mt.equalsIgnoreCase(String.valueOf(((Map<String, Object>) o).get("ctqg")))) {
                    servers.add(o);
                }
            }
            return envelope(servers, 100, "ok");
        }
        if (path.endsWith("/1a/api-c/fograiocht/")) {
            if (Boolean.TRUE.equals(d.get("blacklist"))) return envelope("", 1988, "blacklist");
            return envelope(new ArrayList<>(Arrays.asList(d.get("adConfig"))), 100, "ok");
        }
        if (path.endsWith("/1a/api-c/seoladh/")) {
            return envelope(d.get("address"), 100, "ok");
        }
        return envelope("", 100, "ok");
    }

    private static Map<String, Object> envelope(Object payload, long code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", new ArrayList<>(Arrays.asList(payload == null ? "" : payload, code, message)));
        return m;
    }

    private static boolean containsIgnoreCase(List<Object> list, String value) {
        for (Object o : list) if (value.equalsIgnoreCase(String.valueOf(o))) return true;
        return false;
    }

    /** The decoded value of the last field {@code name} in a form or query string, or null. */
    private static String field(String encoded, String name) {
        String found = null;
        for (Map.Entry<String, String> e : decodeForm(encoded).entrySet()) {
            if (e.getKey().equals(name)) found = e.getValue();
        }
        return found;
    }

    private static Map<String, String> decodeForm(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String part : encoded.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                fields.put(k, v);
            }
        }
        return fields;
    }

    private static void record(HttpExchange ex, String path, String query, String body) {
        StringBuilder line = new StringBuilder()
                .append(ex.getRequestMethod())
                .append(" host=").append(ex.getRequestHeaders().getFirst("Host"))
                .append(" path=").append(path)
                .append(" query=").append(query == null ? "" : query)
                .append(" body=").append(oneLine(body));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            line.append(" form=").append(JSON.toJson(decodeForm(body)));
        }
        String text = line.toString();
        REQUESTS.add(text);
        Path log = Paths.get(System.getProperty("backend.log", "target/backend/requests.log"));
        synchronized (LOG_LOCK) {
            try {
                if (log.getParent() != null) Files.createDirectories(log.getParent());
                try (Writer w = Files.newBufferedWriter(log, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                    w.write(text);
                    w.write('\n');
                }
            } catch (IOException e) {
                System.err.println("backend stand-in: cannot write " + log + ": " + e);
            }
        }
    }

    private static String oneLine(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }
}
