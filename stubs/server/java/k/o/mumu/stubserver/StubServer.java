// Stand-in for the app's server: serves the data files of a folder and computes each answer from them.
package k.o.mumu.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data folder: config.json, categories.json, videos.json, live.json, server.properties and files/.
 * Every "${server}" in served text becomes this server's own base URL.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18765;
    private static final String PLACEHOLDER = "${server}";

    private final Gson gson = new Gson();
    private final Map<Integer, Integer> hits = new ConcurrentHashMap<>();
    /** Access tokens handed out, with the time each expires at. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private File dataDir;
    private Properties settings;
    private int port;

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new StubServer().start(dir, port);
        System.out.println("StubServer on http://localhost:" + port + "/ serving " + dir.getAbsolutePath());
    }

    public void start(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.port = port;
        settings = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "server.properties"))) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** How many times the hit counter was called for a video. */
    public int getHits(int vodId) {
        return hits.getOrDefault(vodId, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/api/config")) {
                sendJson(ex, read("config.json"));
            } else if (path.equals("/api/categories")) {
                JsonObject o = new JsonObject();
                o.add("categoryList", json("categories.json"));
                JsonArray recent = recent();
                // With no recently updated videos the key is left out.
                if (recent.size() > 0) o.add("movies", recent);
                sendJson(ex, gson.toJson(o));
            } else if (path.equals("/api/videos")) {
                int type = Integer.parseInt(q.getOrDefault("t", "0"));
                JsonArray categories = json("categories.json").getAsJsonArray();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos()) {
                    int t = v.get("type_id").getAsInt();
                    if (t == type || parentOf(categories, t) == type) list.add(v);
                }
                sendJson(ex, gson.toJson(page(list, q)));
            } else if (path.equals("/api/search")) {
                String wd = q.getOrDefault("wd", "").trim().toLowerCase();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos()) {
                    if (!wd.isEmpty() && v.get("vod_name").getAsString().toLowerCase().contains(wd)) list.add(v);
                }
                sendJson(ex, gson.toJson(page(list, q)));
            } else if (path.equals("/api/detail")) {
                List<String> ids = List.of(q.getOrDefault("ids", "").split(","));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos()) {
                    if (ids.contains(v.get("vod_id").getAsString())) list.add(v);
                }
                sendJson(ex, gson.toJson(page(list, q)));
            } else if (path.equals("/api/hits") && ex.getRequestMethod().equals("POST")) {
                int id = Integer.parseInt(q.getOrDefault("id", "0"));
                boolean known = videos().stream().anyMatch(v -> v.get("vod_id").getAsInt() == id);
                if (!known) {
                    send(ex, 404, "application/json", "{\"code\":0,\"msg\":\"no such video\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.addProperty("vod_id", id);
                o.addProperty("hits", hits.merge(id, 1, Integer::sum));
                sendJson(ex, gson.toJson(o));
            } else if (path.equals("/api/live")) {
                sendJson(ex, read("live.json"));
            } else if (path.equals("/api/token")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                int expiresIn = Integer.parseInt(settings.getProperty("token.expires_in", "7200"));
                tokens.put(token, System.currentTimeMillis() + expiresIn * 1000L);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", token);
                o.addProperty("expires_in", expiresIn);
                sendJson(ex, gson.toJson(o));
            } else if (path.equals("/wxa/getwxacodeunlimit") && ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // Like the QR service, an error is answered with status 200 and a JSON body.
                Long expiry = tokens.get(q.getOrDefault("access_token", ""));
                if (expiry == null || System.currentTimeMillis() >= expiry) {
                    String error = expiry == null ? "{\"errcode\":40001,\"errmsg\":\"invalid access_token\"}"
                            : "{\"errcode\":42001,\"errmsg\":\"access_token expired\"}";
                    send(ex, 200, "application/json", error.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // Only scene is read from the body; the QR service's other fields, such as page
                // and width, are ignored. A body without scene fails with status 500 here instead
                // of a JSON error.
                String scene = JsonParser.parseString(body).getAsJsonObject().get("scene").getAsString();
                send(ex, 200, "image/png", codePng(scene));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", coverPng(path));
            } else if (path.startsWith("/download/")) {
                sendDownload(ex, path.substring("/download/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- answers ----

    private List<JsonObject> videos() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : json("videos.json").getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    /** The most recently updated videos, newest first. */
    private JsonArray recent() throws IOException {
        List<JsonObject> list = videos();
        list.sort((a, b) -> b.get("vod_time").getAsString().compareTo(a.get("vod_time").getAsString()));
        int count = Integer.parseInt(settings.getProperty("recent.count", "8"));
        JsonArray out = new JsonArray();
        list.stream().limit(count).forEach(out::add);
        return out;
    }

    private static int parentOf(JsonArray categories, int typeId) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type_id").getAsInt() == typeId) return c.get("type_pid").getAsInt();
        }
        return -1;
    }

    /** One page of a list, as Movies: page, pagecount, limit, total and list. */
    private JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int size = Integer.parseInt(settings.getProperty("page.size", "20"));
        int pg = Math.max(1, Integer.parseInt(q.getOrDefault("pg", "1")));
        int total = all.size();
        JsonArray list = new JsonArray();
        for (int i = (pg - 1) * size; i < Math.min(total, pg * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("page", pg);
        o.addProperty("pagecount", (total + size - 1) / size);
        o.addProperty("limit", size);
        o.addProperty("total", total);
        o.add("list", list);
        return o;
    }

    /** A QR-style picture (finder squares and modules drawn from the scene's hash), as PNG. */
    private static byte[] codePng(String scene) throws Exception {
        // The picture only looks like a code: its modules come from chained SHA-256 hashes of the
        // scene and carry no encoded data, so unlike the service's image it cannot be scanned.
        int n = 25, scale = 8, margin = 4;
        boolean[] bits = new boolean[n * n];
        byte[] hash = scene.getBytes(StandardCharsets.UTF_8);
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (int i = 0; i < bits.length; i++) {
            if (i % 256 == 0) hash = md.digest(hash);
            bits[i] = ((hash[(i % 256) / 8] >> (i % 8)) & 1) == 1;
        }
        int side = (n + 2 * margin) * scale;
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, side, side);
        g.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean dark = bits[y * n + x];
                for (int[] o : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}}) {
                    int dx = x - o[0], dy = y - o[1];
                    if (dx >= -1 && dx <= 7 && dy >= -1 && dy <= 7) {
                        int d = Math.max(Math.abs(dx - 3), Math.abs(dy - 3));
                        dark = d <= 1 || d == 3;
                    }
                }
                if (dark) g.fillRect((x + margin) * scale, (y + margin) * scale, scale, scale);
            }
        }
        g.dispose();
        return png(img);
    }

    /** A cover or logo picture: a colour taken from the path with a darker band, as PNG. */
    private static byte[] coverPng(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 224, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        g.setColor(c);
        g.fillRect(0, 0, 160, 224);
        g.setColor(c.darker());
        g.fillRect(0, 168, 160, 56);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- plumbing ----

    private String read(String name) throws IOException {
        return Files.readString(new File(dataDir, name).toPath());
    }

    private JsonElement json(String name) throws IOException {
        return JsonParser.parseString(read(name));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + port) + "/";
    }

    private void sendJson(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                text.replace(PLACEHOLDER, baseUrl(ex)).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".m3u") ? "audio/x-mpegurl"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        String text = Files.readString(f.toPath()).replace(PLACEHOLDER, baseUrl(ex));
        send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A download of the size server.properties gives it, its bytes generated from its name. */
    private void sendDownload(HttpExchange ex, String name) throws IOException {
        String size = settings.getProperty("download." + name);
        if (size == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = Long.parseLong(size);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, length);
        Random random = new Random(name.hashCode());
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (long left = length; left > 0; left -= chunk.length) {
                random.nextBytes(chunk);
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
