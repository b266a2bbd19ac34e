// A stand-in for the app's server, written for tests and local runs.
// One incoming request: query string (URL-decoded), JSON or multipart body, auth token and Host headers.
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

    /** A part of a multipart/form-data body: its file name (null for a plain field) and data. */
    record Part(String fileName, byte[] data) {
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> query;
    final JsonObject body;
    private final byte[] raw;
    private final List<String> contentTypes;
    private final String token;
    private final String host;

    private Call(Map<String, String> query, byte[] raw, List<String> contentTypes, String token, String host) {
        this.query = query;
        this.raw = raw;
        this.body = parseBody(raw);
        this.contentTypes = contentTypes == null ? List.of() : contentTypes;
        this.token = token;
        this.host = host;
    }

    static Call read(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Call(parseQuery(exchange.getRequestURI().getRawQuery()), raw,
                exchange.getRequestHeaders().get("Content-Type"),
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

    /**
     * The part of a multipart/form-data body with this name, or null. The boundary is taken from
     * the Content-Type header whose boundary the body opens with, as a request may carry more than
     * one.
     */
    Part part(String name) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String contentType : contentTypes) {
            Matcher boundary = BOUNDARY.matcher(contentType);
            if (!contentType.startsWith("multipart/form-data") || !boundary.find()
                    || !text.startsWith("--" + boundary.group(1))) {
                continue;
            }
            for (String piece : text.split("\r\n--" + Pattern.quote(boundary.group(1)))) {
                int headersEnd = piece.indexOf("\r\n\r\n");
                if (headersEnd < 0) {
                    continue;
                }
                String headers = piece.substring(0, headersEnd);
                Matcher partName = PART_NAME.matcher(headers);
                Matcher fileName = FILE_NAME.matcher(headers);
                if (partName.find() && partName.group(1).equals(name)) {
                    return new Part(fileName.find() ? fileName.group(1) : null,
                            piece.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        return null;
    }

    /** The request's Content-Type headers, each as sent. */
    List<String> contentTypes() {
        return contentTypes;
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
    private static JsonObject parseBody(byte[] raw) {
        try {
            JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
