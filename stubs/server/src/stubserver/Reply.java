// A stand-in for the app's server, written for tests and local runs.
// A reply to send back: HTTP status code plus a JSON body, or raw bytes of a content type.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

record Reply(int status, JsonElement body, String contentType, byte[] bytes) {

    /** A JSON reply. */
    Reply(int status, JsonElement body) {
        this(status, body, null, null);
    }

    /** Builds a reply from key/value string pairs: of(200, "status", "OK"). */
    static Reply of(int status, String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        return new Reply(status, body);
    }

    static Reply ok(String... pairs) {
        return of(200, pairs);
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** 200 with the bytes as they are, e.g. bytes("image/png", png). */
    static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, null, contentType, bytes);
    }

    /** {"status":"Failed"} with the given status code. */
    static Reply failed(int status) {
        return of(status, "status", "Failed");
    }
}
