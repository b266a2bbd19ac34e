// A stand-in for the app's server, written for tests and local runs.
// Entry point: binds 127.0.0.1, keeps a route table (path -> handler) and dispatches requests.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Handles one call and returns the reply to send. */
    interface Handler {
        Reply handle(Call call);
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();

    /** Adds a route for an exact request path, e.g. "/api/checkOTP". */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        StubServer server = new StubServer();
        Store store = new Store();
        Content content = new Content(LocalDate.now());
        AccountRoutes.register(server, store);
        ContentRoutes.register(server, content, store);
        VideoHostRoutes.register(server, content);
        ProfileRoutes.register(server, store);
        GroupWallRoutes.register(server, store);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("stub server listening on " + port);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        // The quiz page posts from a file:// origin with an X-Auth-Token header, so it needs CORS.
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        if (exchange.getRequestMethod().equals("OPTIONS")) {
            exchange.getResponseHeaders().set("Access-Control-Allow-Headers", "Content-Type, X-Auth-Token");
            exchange.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        Reply reply;
        try {
            Handler handler = routes.get(path(exchange));
            reply = handler == null ? Reply.failed(404) : handler.handle(Call.read(exchange));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.failed(500);
        }
        byte[] bytes = reply.bytes() != null ? reply.bytes()
                : GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.bytes() != null ? reply.contentType() : "application/json; charset=utf-8");
        // A HEAD request gets the headers alone (the JDK's server takes -1 as "no body").
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status(), head ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    /**
     * The request path with repeated slashes made one. The app sends some calls to base + "/api/…",
     * and the URI of "//api/quizSubmit" reads "api" as a host, so that is put back into the path.
     */
    private static String path(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "/" + uri.getRawAuthority() + path;
        }
        return URI.create(path.replaceAll("/{2,}", "/")).getPath();
    }
}
