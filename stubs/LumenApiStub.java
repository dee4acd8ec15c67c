// Stand-in for the Lumen API server, which can't be had here: a small HTTP server on the JDK's own
// com.sun.net.httpserver that answers GET /api/lumen/status and GET /api/lumen/config with the JSON
// fields LumenApiClient reads, built from a data file (lumen-api.properties), and 404 to any other
// path. Run it with: java stubs/LumenApiStub.java [port] [data file]
// and point a LumenApiClient at http://127.0.0.1:<port>/api.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class LumenApiStub {
    private LumenApiStub() {}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/lumen-api.properties");
        HttpServer server = start(port, data);
        System.out.println("Lumen API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Properties data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.equals("/api/lumen/status")) {
            body = "{" + header(data) + "}";
        } else if (path.equals("/api/lumen/config")) {
            body = "{" + header(data) + ",\"default_locale\":" + quote(data.getProperty("default_locale"))
                + ",\"canonical_books\":[" + String.join(",", books(data)) + "]}";
        } else {
            status = 404;
            body = "{\"ok\":false}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String header(Properties data) {
        return "\"ok\":true,\"platform\":" + quote(data.getProperty("platform"))
            + ",\"version\":" + quote(data.getProperty("version"))
            + ",\"api_version\":" + quote(data.getProperty("api_version"));
    }

    private static List<String> books(Properties data) {
        List<String> books = new ArrayList<>();
        for (String id : data.getProperty("books", "").split(",")) {
            String[] f = data.getProperty("book." + id.trim()).split("\\|");
            books.add("{\"id\":" + quote(id.trim()) + ",\"canonical_code\":" + quote(f[0])
                + ",\"web_slug\":" + quote(f[1]) + ",\"osis_code\":" + quote(f[2])
                + ",\"name_es\":" + quote(f[3]) + ",\"name_en\":" + quote(f[4])
                + ",\"chapters_count\":" + Integer.parseInt(f[5])
                + ",\"available_offline_android\":" + Boolean.parseBoolean(f[6])
                + ",\"available_api\":" + Boolean.parseBoolean(f[7]) + "}");
        }
        return books;
    }

    private static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
