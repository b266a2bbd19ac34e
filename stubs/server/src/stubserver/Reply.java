// A stand-in for the app's server, written for tests and local runs.
// A reply to send back: HTTP status code plus a JSON object body.
package stubserver;

import com.google.gson.JsonObject;

record Reply(int status, JsonObject body) {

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

    static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    /** {"status":"Failed"} with the given status code. */
    static Reply failed(int status) {
        return of(status, "status", "Failed");
    }
}
