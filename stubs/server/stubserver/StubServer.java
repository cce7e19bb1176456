// Stand-in for the theme and family servers, which can't be reached from tests.
// Every answer comes from the files in stubs/data; anything they don't hold is a 404.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {

    private static final String HTML = "text/html; charset=utf-8";

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1 at a free port, serving from dataDir (stubs/data). */
    public static StubServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        final StubServer stub = new StubServer(dataDir.getCanonicalFile(), server, executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    stub.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    /** Base URL of this server, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/api/index.php")) {
            storePage(exchange, query.get("pegi"));
        } else if (path.equals("/api/getsettings.php")) {
            settingsPage(exchange, query.get("app"));
        } else if (path.equals("/api/wallpapers.php")) {
            wallpapersPage(exchange);
        } else if (path.startsWith("/api/wallpaper/preview/")) {
            sendFile(exchange, "img/preview/" + path.substring("/api/wallpaper/preview/".length()) + ".png");
        } else if (path.startsWith("/api/wallpaper/wallp/")) {
            sendFile(exchange, "img/wallp/" + path.substring("/api/wallpaper/wallp/".length()));
        } else if (path.startsWith("/img/")) {
            sendFile(exchange, path.substring(1));
        } else {
            sendJson(exchange, path.substring(1) + ".json");
        }
    }

    private void storePage(HttpExchange exchange, String pegi) throws IOException {
        List<String[]> rows = readTsv("store.tsv", 6);
        if (pegi == null || rows == null) {
            notFound(exchange);
            return;
        }
        StringBuilder html = pageStart();
        for (String[] r : rows) {
            if (r[3].equals(pegi)) {
                html.append("<div class=\"row\">\n");
                input(html, "id", r[0]);
                input(html, "nume", r[1]);
                input(html, "img", url() + r[2]);
                input(html, "pegi", r[3]);
                input(html, "app", r[4]);
                input(html, "link", r[5]);
                html.append("</div>\n");
            }
        }
        sendPage(exchange, html);
    }

    private void settingsPage(HttpExchange exchange, String app) throws IOException {
        List<String[]> rows = readTsv("settings.tsv", 3);
        if (app != null && rows != null) {
            for (String[] r : rows) {
                if (r[0].equals(app)) {
                    StringBuilder html = pageStart();
                    html.append("<div class=\"row\">\n");
                    input(html, "similar", r[1]);
                    input(html, "link", r[2]);
                    html.append("</div>\n");
                    sendPage(exchange, html);
                    return;
                }
            }
        }
        notFound(exchange);
    }

    private void wallpapersPage(HttpExchange exchange) throws IOException {
        List<String[]> rows = readTsv("wallpapers.tsv", 2);
        if (rows == null) {
            notFound(exchange);
            return;
        }
        StringBuilder html = pageStart();
        for (String[] r : rows) {
            html.append("<div class=\"row\">\n");
            input(html, "id", r[0]);
            input(html, "nume", r[1]);
            html.append("</div>\n");
        }
        sendPage(exchange, html);
    }

    private void sendFile(HttpExchange exchange, String relative) throws IOException {
        File file = dataFile(relative);
        if (file == null) {
            notFound(exchange);
            return;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private void sendJson(HttpExchange exchange, String relative) throws IOException {
        File file = relative.equals(".json") ? null : dataFile(relative);
        if (file == null) {
            notFound(exchange);
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        json = json.replace("{base}", url());
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Returns the regular file at the given path inside the data folder, or null. */
    private File dataFile(String relative) throws IOException {
        File file = new File(dataDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    /** Reads the non-empty, non-# lines of a tab-separated file; null if it is missing. */
    private List<String[]> readTsv(String name, int columns) throws IOException {
        File file = dataFile(name);
        if (file == null) {
            return null;
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            if (fields.length != columns) {
                throw new IOException(name + ": expected " + columns + " columns: " + line);
            }
            rows.add(fields);
        }
        return rows;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static StringBuilder pageStart() {
        return new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n");
    }

    private static void input(StringBuilder html, String name, String value) {
        html.append("<input type=\"hidden\" name=\"").append(name)
                .append("\" value=\"").append(escape(value)).append("\">\n");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sendPage(HttpExchange exchange, StringBuilder html) throws IOException {
        html.append("</body></html>\n");
        send(exchange, 200, HTML, html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, HTML, "<html><body>Not found</body></html>\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
