/*
 * Stand-in for the kiosk's catalog GraphQL server (POST <serverUrl>/graphql, the endpoint that
 * kiosk/CatalogModule.kt builds from the app's server URL setting) and for the package file server
 * that the resource and dynamic-resource urls point to (GET /files/<path>, and /packages/… for the
 * app's fallback package urls, with Range support
 * because the app's downloader resumes). It listens on 127.0.0.1 only and computes every answer
 * from the data file it is given; see stubs/catalog-server/README.md.
 */
package stubs.catalogserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CatalogServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private HttpServer http;
    private volatile CatalogData data;
    private volatile GraphQL graphQL;
    private Path filesDir;
    private String baseUrl;
    private final Map<Path, Path> xars = new HashMap<>();

    /** Starts the server with the data file's content; port 0 takes any free port. Returns the base URL. */
    public String start(Path dataFile, Path filesDir, int port) throws IOException {
        return start(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject(), filesDir, port);
    }

    /** Starts the server with the given data; port 0 takes any free port. Returns the base URL. */
    public synchronized String start(JsonObject dataJson, Path filesDir, int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        this.filesDir = filesDir == null ? null : filesDir.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        setData(dataJson);
        http.createContext("/graphql", this::handleGraphQL);
        http.createContext("/files/", this::handleFile);
        http.createContext("/packages/", this::handleFile);
        http.createContext("/oauth/token", this::handleOAuthToken);
        http.createContext("/", ex -> send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    /** Replaces the server's data while it runs (e.g. issues changed or removed between two syncs). */
    public void setData(JsonObject dataJson) {
        CatalogData next = new CatalogData(dataJson, baseUrl);
        graphQL = GraphQL.newGraphQL(CatalogSchema.build(next)).build();
        data = next;
    }

    public void setData(Path dataFile) throws IOException {
        setData(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The server's in-memory data as mutations have left it (users' tokens and purchases, devicePurchases, …). */
    public Map<String, Object> data() {
        return data.root;
    }

    /** POST /oauth/token (form: grant_type=authorization_code, code, code_verifier): the sign-in server's token url. */
    private void handleOAuthToken(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        try {
            Map<String, Object> tokens = "POST".equals(ex.getRequestMethod()) && "authorization_code".equals(form.get("grant_type"))
                    ? data.exchangeOAuthCode(form.get("code"), form.get("code_verifier")) : null;
            if (tokens == null) {
                send(ex, 400, "application/json", GSON.toJson(Map.of("error", "invalid_grant")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json", GSON.toJson(Map.of("access_token", tokens.get("accessToken"),
                    "refresh_token", tokens.get("refreshToken"), "token_type", "Bearer", "roles", tokens.get("roles"))).getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleGraphQL(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> request = CatalogData.GSON_IN.fromJson(body, Map.class);
            Object query = request == null ? null : request.get("query");
            if (!(query instanceof String)) {
                send(ex, 400, "application/json", GSON.toJson(Map.of("errors",
                        List.of(Map.of("message", "the request carries no query document")))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> variables = request.get("variables") instanceof Map
                    ? (Map<String, Object>) request.get("variables") : new HashMap<>();
            ExecutionInput input = ExecutionInput.newExecutionInput()
                    .query((String) query)
                    .operationName((String) request.get("operationName"))
                    .variables(variables)
                    .build();
            ExecutionResult result = graphQL.execute(input);
            send(ex, 200, "application/json", GSON.toJson(result.toSpecification()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The access answer for a file below issues/<issueId>/ (see CatalogData.contentAccess). */
    private int contentAccess(String rel, String rawQuery) {
        String[] parts = rel.split("/");
        if (parts.length < 3 || !"issues".equals(parts[0]) || parts[2].startsWith("preview")) return 200;
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return data.contentAccess(parts[1], query.get("providerType"), query.get("receipt"));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        // /files/<path> is <filesDir>/<path>; /packages/<kioskId>/<bundleId>/<path> (the app's
        // fallback package url under its base url) is <filesDir>/packages/<kioskId>/<bundleId>/<path>.
        String path = ex.getRequestURI().getPath();
        String rel = path.startsWith("/files/") ? path.substring("/files/".length()) : path.substring(1);
        Path requested = filesDir == null ? null : filesDir.resolve(rel).normalize();
        Path file = requested == null || !requested.startsWith(filesDir) ? null : xarOrSelf(requested);
        if (file == null || !Files.isRegularFile(file)
                || !("GET".equals(method) || "HEAD".equals(method))) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int access = contentAccess(rel, ex.getRequestURI().getRawQuery());
        if (access != 200) {
            send(ex, access, "text/plain", "no access".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = Files.size(file);
        long start = 0, end = total - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            boolean ok = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
            if (ok) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, total - Long.parseLong(m.group(2)));
                } else {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
                }
                ok = start < total && start <= end;
            }
            if (!ok) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        }
        long length = end - start + 1;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[64 * 1024];
            long left = length;
            while (left > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    // A missing <name>.pkar or <name>.xar whose folder <name> exists stands for a XAR archive of
    // that folder, built once into a temp file and then served like any file.
    private synchronized Path xarOrSelf(Path file) throws IOException {
        String name = file.getFileName().toString();
        if (Files.exists(file) || !(name.endsWith(".pkar") || name.endsWith(".xar"))) return file;
        Path folder = file.resolveSibling(name.substring(0, name.lastIndexOf('.')));
        if (!Files.isDirectory(folder)) return file;
        Path xar = xars.get(folder);
        if (xar == null) {
            xar = Files.createTempFile("catalog-server-", ".xar");
            xar.toFile().deleteOnExit();
            Files.write(xar, XarWriter.build(folder));
            xars.put(folder, xar);
        }
        return xar;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Args: data file, files folder, port (0 = any free port). Prints the base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CatalogServer <data.json> [filesDir] [port]");
            System.exit(2);
        }
        CatalogServer server = new CatalogServer();
        String url = server.start(Paths.get(args[0]), args.length > 1 ? Paths.get(args[1]) : null,
                args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("catalog server listening on " + url + " (GraphQL at " + url + "/graphql, files at " + url + "/files/)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
