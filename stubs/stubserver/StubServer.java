/*
 * Answers HTTP and HTTPS requests on local ports for several feed, vote and picture hosts, serving
 * posts from JSON files, holding votes in memory and drawing small PNG images, with the request
 * path deciding the route before the host does.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the feeds
 * (feed-one..feed-five.example, api.tumblr.com), the vote backend (vote-backend.example) and
 * profile pictures (graph.facebook.com). It answers on this machine, on ports 80 and 443, the host
 * names that stubs/hosts points here; https uses the JVM's key store (javax.net.ssl.keyStore).
 *
 * Posts come from the JSON files in the folder named by the system property stubs.data (default
 * stubs/data), read on every request: {@code <host>.json}, or {@code feed-five.example/<site>.json}
 * for the wallpaper feed, each {"posts": [...]} oldest first. Pages are cut from start/num (or
 * offset/limit); the read/json feeds keep the posts tagged with the "tagged" value. Votes are kept
 * in memory. Any path under /img/ or ending in /picture answers a small image.
 */
public class StubServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static boolean started;
    private final Map<String, JsonObject> votes = new ConcurrentHashMap<>();

    /**
     * Starts the server once per JVM; a port already taken means a server is already answering.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        StubServer handler = new StubServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", handler);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (BindException alreadyRunning) {
            // Another class loader of this JVM started it.
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/img/") || path.endsWith("/picture")) {
                // Any /img/ or /picture path gets a generated 64x48 PNG directly in the body,
                // whereas graph.facebook.com's picture endpoint by default answers with a redirect
                // to the profile photo.
                send(exchange, 200, "image/png", image(path));
            } else if (host.equals("vote-backend.example")) {
                Map<String, String> form = parse(new String(readAll(exchange), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", vote(path, form).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", feed(host, path, query).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "application/json", ("{\"error\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject feed(String host, String path, Map<String, String> query) throws IOException {
        Path data = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        Path file = host.equals("feed-five.example") ? data.resolve(host).resolve(query.get("site") + ".json") : data.resolve(host + ".json");
        JsonObject answer = new JsonObject();
        if (!Files.exists(file)) {
            return answer;
        }
        JsonArray posts = new JsonArray();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            for (JsonElement post : GSON.fromJson(reader, JsonObject.class).getAsJsonArray("posts")) {
                String tagged = query.get("tagged");
                if (tagged == null || post.getAsJsonObject().getAsJsonArray("tags").toString().contains("\"" + tagged + "\"")) {
                    posts.add(post);
                }
            }
        }
        boolean tumblr = host.equals("api.tumblr.com");
        if ("totalposts".equals(query.get("method"))) {
            answer.addProperty("posts-total", posts.size());
            return answer;
        }
        if (path.contains("/read/json")) {
            answer.addProperty("posts-total", posts.size());
        }
        int start = Integer.parseInt(query.get(tumblr ? "offset" : "start"));
        int num = Integer.parseInt(query.get(tumblr ? "limit" : "num"));
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(start + num, posts.size()); i++) {
            page.add(posts.get(i));
        }
        answer.add("posts", page);
        // Only a "response" wrapper is added here, while the Tumblr v2 API also returns a "meta"
        // object with status and message; the api_key parameter that Tumblr requires is never
        // checked either.
        if (tumblr) {
            JsonObject response = new JsonObject();
            response.add("response", answer);
            return response;
        }
        return answer;
    }

    private JsonObject vote(String path, Map<String, String> form) {
        String user = Long.parseLong(form.get("appid")) + "/" + Long.parseLong(form.get("userid"));
        JsonObject userVotes = votes.computeIfAbsent(user, k -> new JsonObject());
        JsonObject answer = new JsonObject();
        if (path.equals("/getallvotesforuser")) {
            answer.add("d", userVotes);
        } else if (path.equals("/vote")) {
            int votecast = Integer.parseInt(form.get("votecast"));
            JsonObject vote = new JsonObject();
            vote.addProperty("p", votecast == 1 ? 1 : 0);
            vote.addProperty("n", votecast == -1 ? 1 : 0);
            userVotes.add(String.valueOf(Long.parseLong(form.get("imageid"))), vote);
            answer.addProperty("statusCode", 1);
        } else {
            throw new IllegalArgumentException(path);
        }
        return answer;
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int color = path.hashCode() | 0x404040;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, y < 32 ? color : ~color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
