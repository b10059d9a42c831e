// Stand-in for the app's remote API (gif.php, frame.php, wallpaper.php, videostatus.php and the
// files they point at), which can't be had here. It answers from the files in a data folder:
//   GET  gif.php | frame.php | wallpaper.php  -> {"category":[{"name":..,"imageUrl":..}]}, one entry
//        per file of <data>/gif | frame | wallpaper, sorted by file name
//   POST videostatus.php (form field category) -> {"Record":[{"videourl":..,"imageurl":..}]}, one
//        entry per .mp4 in <data>/videostatus/<category>/, imageurl = the image of the same base name
//   GET  files/<path under data>               -> the file itself, with its length and type
// The API endpoints want the header "key" to equal the expected key, else 401.
// Command line: java stubs/server/apiserver/ApiServer.java [port (8080)] [data folder
// (stubs/server/data)] [key (system property goodnight.api.key, else YOUR_API_KEY)].
// In-process: ApiServer.start(0, dataDir) (0 = a free port), then url() / port(), and stop().
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** The key the app sends (see VideoListActivity / WallpaperListActivity). */
    public static final String DEFAULT_KEY = "YOUR_API_KEY";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String key;

    private ApiServer(int port, File dataDir, String key) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts serving dataDir on port (0 = a free port); the key is system property
     * goodnight.api.key, by default the one the app sends.
     */
    public static ApiServer start(int port, File dataDir) throws IOException {
        return start(port, dataDir, System.getProperty("goodnight.api.key", DEFAULT_KEY));
    }

    public static ApiServer start(int port, File dataDir, String key) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataDir, key);
        apiServer.server.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app's ApiClient, e.g. http://localhost:8080/ */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String folder;
            switch (path) {
                case "/gif.php": folder = "gif"; break;
                case "/frame.php": folder = "frame"; break;
                case "/wallpaper.php": folder = "wallpaper"; break;
                case "/videostatus.php": folder = "videostatus"; break;
                default:
                    send(ex, 404, "application/json", "{\"error\":\"not found\"}");
                    return;
            }
            if (!key.equals(ex.getRequestHeaders().getFirst("key"))) {
                send(ex, 401, "application/json", "{\"error\":\"wrong or missing key\"}");
                return;
            }
            String base = "http://" + host(ex) + "/files/";
            if (folder.equals("videostatus")) {
                String category = form(ex).getOrDefault("category", "");
                send(ex, 200, "application/json", videoList(base, category));
            } else {
                send(ex, 200, "application/json", imageList(base, folder));
            }
        } finally {
            ex.close();
        }
    }

    private String imageList(String base, String folder) {
        StringBuilder json = new StringBuilder("{\"category\":[");
        List<File> files = files(new File(dataDir, folder));
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            if (i > 0) json.append(',');
            json.append("{\"name\":").append(quote(baseName(f.getName())))
                    .append(",\"imageUrl\":").append(quote(base + encode(folder + "/" + f.getName())))
                    .append('}');
        }
        return json.append("]}").toString();
    }

    private String videoList(String base, String category) throws IOException {
        StringBuilder json = new StringBuilder("{\"Record\":[");
        File dir = new File(dataDir, "videostatus/" + category);
        // a category naming no folder right under videostatus/ has no videos
        if (!dir.getCanonicalFile().getParentFile().equals(new File(dataDir, "videostatus").getCanonicalFile())) {
            return json.append("]}").toString();
        }
        boolean first = true;
        List<File> files = files(dir);
        for (File f : files) {
            if (!f.getName().toLowerCase().endsWith(".mp4")) continue;
            String image = "";
            for (File g : files) {
                if (g != f && baseName(g.getName()).equals(baseName(f.getName()))) {
                    image = base + encode("videostatus/" + category + "/" + g.getName());
                    break;
                }
            }
            if (!first) json.append(',');
            first = false;
            json.append("{\"videourl\":").append(quote(base + encode("videostatus/" + category + "/" + f.getName())))
                    .append(",\"imageurl\":").append(quote(image))
                    .append('}');
        }
        return json.append("]}").toString();
    }

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        File file = new File(dataDir, relative).getCanonicalFile();
        // only files inside the data folder are served
        if (!file.toPath().startsWith(dataDir.toPath()) || !file.isFile()) {
            send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static List<File> files(File dir) {
        List<File> list = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all == null) return list;
        Arrays.sort(all);
        for (File f : all) {
            if (f.isFile() && !f.getName().startsWith(".")) list.add(f);
        }
        return list;
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "localhost:" + port();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** URL-encodes each segment of a relative path. */
    private static String encode(String path) {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (sb.length() > 0) sb.append('/');
            sb.append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer apiServer = args.length > 2 ? start(port, data, args[2]) : start(port, data);
        System.out.println("ApiServer serving " + apiServer.dataDir + " at " + apiServer.url());
    }
}
