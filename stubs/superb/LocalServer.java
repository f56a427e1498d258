package superb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's HTTP server (config with the site lists, ad settings and update entry,
 * scripts, the game page, video files, m3u8 playlists and segments, weather data, log sink) on 127.0.0.1 at a port chosen at start.
 * A GET of /p answers the data file stubs/server/p (or stubs/server/p.json; /weather... answers
 * weather.json; a body given to setBody replaces the file's), with "{base}" in text files replaced by the server's base URL (and "{port}" by its
 * port, for pages served under another host name); a Range header gets
 * the bytes from its offset. A POST is a log upload: its body is kept. start() returns the base URL
 * and sets it as the app's server (system property "superb.server").
 */
public class LocalServer {
    private static final File DATA = new File("stubs/server");
    private static final List<String> logs = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("superb.server", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        statuses.clear();
        logs.clear();
        bodies.clear();
    }

    /**
     * Makes requests whose path starts with the prefix answer the HTTP code (200 ends that).
     */
    public static void setStatus(String pathPrefix, int code) {
        if (code == 200) {
            statuses.remove(pathPrefix);
        } else {
            statuses.put(pathPrefix, code);
        }
    }

    /**
     * Makes requests whose path starts with the prefix answer this body instead of their file's, until stop().
     */
    public static void setBody(String pathPrefix, String body) {
        bodies.put(pathPrefix, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The log uploads received.
     */
    public static List<String> logs() {
        return logs;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, Integer> status : statuses.entrySet()) {
                if (path.startsWith(status.getKey())) {
                    exchange.sendResponseHeaders(status.getValue(), -1);
                    return;
                }
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                logs.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            File file = path.startsWith("/weather") ? new File(DATA, "weather.json") : new File(DATA, path);
            if (!file.isFile()) {
                file = new File(DATA, path + ".json");
            }
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            for (Map.Entry<String, byte[]> given : bodies.entrySet()) {
                if (path.startsWith(given.getKey())) {
                    body = given.getValue();
                }
            }
            String name = file.getName();
            if (name.endsWith(".json") || name.endsWith(".m3u8") || name.endsWith(".js") || name.endsWith(".html")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl)
                        .replace("{port}", baseUrl.substring(baseUrl.lastIndexOf(':') + 1)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int offset = 0;
            if (range != null && range.startsWith("bytes=")) {
                offset = Integer.parseInt(range.substring(6, range.indexOf('-')));
            }
            if (offset > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + offset + "-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(206, body.length - offset);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, offset, body.length - offset);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".ts")) return "video/mp2t";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
