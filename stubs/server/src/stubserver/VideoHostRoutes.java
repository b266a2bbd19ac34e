// A stand-in for the video host (YouTube) that the app's stream extractor asks, written for tests
// and local runs: the streams of each video Content serves, and the stream files themselves.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class VideoHostRoutes {

    /** A stream every video has: video-only, audio-only or muxed (both); resolution null for audio. */
    private record Format(String name, String mimeType, String resolution, boolean video, boolean audio) {
    }

    private static final List<Format> FORMATS = List.of(
            new Format("video-144p", "video/webm", "144p", true, false),
            new Format("video-240p", "video/webm", "240p", true, false),
            new Format("video-360p", "video/webm", "360p", true, false),
            new Format("video-720p", "video/webm", "720p", true, false),
            new Format("audio-webm", "audio/webm", null, false, true),
            new Format("audio-mp4", "audio/mp4", null, false, true),
            new Format("muxed-360p", "video/mp4", "360p", true, true),
            new Format("muxed-720p", "video/mp4", "720p", true, true));

    /** How long every video lasts, as its files' headers say. */
    private static final long LENGTH_MS = 3 * 60 * 1000;

    private final Content content;

    private VideoHostRoutes(Content content) {
        this.content = content;
    }

    static void register(StubServer server, Content content) {
        VideoHostRoutes routes = new VideoHostRoutes(content);
        server.route("/videohost/streams", routes::streams);
        server.route("/videohost/stream", routes::stream);
    }

    /**
     * The streams of video v: whether it is live, and per stream its format, MIME type, resolution
     * ("720p", video only), whether it has video and audio, and its URL on this server.
     */
    private Reply streams(Call call) {
        String id = call.field("v");
        if (content.video(id) == null) {
            return Reply.failed(404);
        }
        JsonArray streams = new JsonArray();
        for (Format format : FORMATS) {
            JsonObject stream = new JsonObject();
            stream.addProperty("format", format.name());
            stream.addProperty("mimeType", format.mimeType());
            if (format.resolution() != null) {
                stream.addProperty("resolution", format.resolution());
            }
            stream.addProperty("hasVideo", format.video());
            stream.addProperty("hasAudio", format.audio());
            stream.addProperty("url", call.origin() + "/videohost/stream?v=" + id + "&format=" + format.name());
            streams.add(stream);
        }
        JsonObject body = new JsonObject();
        body.addProperty("videoId", id);
        body.addProperty("isLive", false);
        body.addProperty("isLiveContent", false);
        body.addProperty("isLowLatencyLiveStream", false);
        body.add("streams", streams);
        return Reply.ok(body);
    }

    /** The file of stream format of video v: a container header of its MIME type, with no samples. */
    private Reply stream(Call call) {
        String id = call.field("v");
        String name = call.field("format");
        Format format = FORMATS.stream().filter(f -> f.name().equals(name)).findFirst().orElse(null);
        if (content.video(id) == null || format == null) {
            return Reply.failed(404);
        }
        String note = id + " " + format.name();
        byte[] file = switch (format.mimeType()) {
            case "audio/webm" -> Media.webm(0, LENGTH_MS, note);
            case "video/webm" -> Media.webm(Integer.parseInt(format.resolution().replace("p", "")), LENGTH_MS, note);
            case "audio/mp4" -> Media.mp4("M4A ", new String[] {"M4A ", "mp42", "isom"}, LENGTH_MS, note);
            default -> Media.mp4("isom", new String[] {"isom", "iso2", "avc1", "mp41"}, LENGTH_MS, note);
        };
        return Reply.bytes(format.mimeType(), file);
    }
}
