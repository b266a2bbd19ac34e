// A stand-in for the app's server, written for tests and local runs.
// One incoming request: query string (URL-decoded), JSON body, auth token and Host headers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {

    final Map<String, String> query;
    final JsonObject body;
    private final String token;
    private final String host;

    private Call(Map<String, String> query, JsonObject body, String token, String host) {
        this.query = query;
        this.body = body;
        this.token = token;
        this.host = host;
    }

    static Call read(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return new Call(parseQuery(exchange.getRequestURI().getRawQuery()),
                parseBody(exchange),
                exchange.getRequestHeaders().getFirst("X-Auth-Token"),
                host);
    }

    /** A field from the JSON body, else from the query string; null if in neither. */
    String field(String name) {
        JsonElement value = body.get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return query.get(name);
    }

    /** The X-Auth-Token header, or null. */
    String token() {
        return token;
    }

    /** This server as the caller reached it, from the Host header: "http://127.0.0.1:8787". */
    String origin() {
        return "http://" + host;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object if the body is empty or not an object. */
    private static JsonObject parseBody(HttpExchange exchange) {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
