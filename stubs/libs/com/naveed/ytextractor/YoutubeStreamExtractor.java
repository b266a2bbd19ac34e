// Stand-in for the YoutubeStreamExtractor of the com.naveed.ytextractor YouTube stream extractor,
// which no registry serves: it finds the video id in what it is given, asks the stand-in video
// host (stubs/server, at the address in the system property mellevo.server) for that video's
// streams off the main thread, and tells its listener on the main thread.
package com.naveed.ytextractor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.naveed.ytextractor.model.YoutubeMedia;
import com.naveed.ytextractor.model.YoutubeMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class YoutubeStreamExtractor {

    /** Told, on the main thread, of the streams found or of what went wrong. */
    public interface ExtractorListner {
        void onExtractionGoesWrong(ExtractorException e, String youtubeID, String streamTitle);

        void onExtractionDone(List<YoutubeMedia> adativeStream, List<YoutubeMedia> muxedStream, YoutubeMeta ytMeta);
    }

    /** The setting that names the host, as the app reads it, and its default. */
    private static final String HOST_SETTING = "mellevo.server";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8787/";
    private static final int TIMEOUT_MS = 15_000;
    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]+");

    private final ExtractorListner listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public YoutubeStreamExtractor(ExtractorListner listener) {
        this.listener = listener;
    }

    /**
     * Starts extracting the streams of a video given by a watch URL (its "v" parameter), a
     * youtu.be URL (its path) or a bare id. The listener hears the outcome on the main thread,
     * after this returns: onExtractionDone with the video-only and audio-only streams (adaptive),
     * the muxed ones and whether the video is live; or onExtractionGoesWrong when there is no id,
     * the host has no such video or cannot be reached, or its answer cannot be read.
     */
    public void Extract(String urlOrId) {
        final String id = videoId(urlOrId);
        if (id == null) {
            fail(new ExtractorException("No YouTube video id in \"" + urlOrId + "\""), null);
            return;
        }
        Thread worker = new Thread(() -> {
            try {
                JSONObject list = fetch(id);
                List<YoutubeMedia> adaptive = new ArrayList<>();
                List<YoutubeMedia> muxed = new ArrayList<>();
                JSONArray streams = list.getJSONArray("streams");
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.getJSONObject(i);
                    YoutubeMedia media = new YoutubeMedia(stream.getString("url"),
                            stream.has("resolution") ? stream.getString("resolution") : null,
                            stream.getBoolean("hasVideo"), stream.getBoolean("hasAudio"));
                    (media.isMuxed() ? muxed : adaptive).add(media);
                }
                YoutubeMeta meta = new YoutubeMeta(list.getBoolean("isLive"),
                        list.getBoolean("isLiveContent"), list.getBoolean("isLowLatencyLiveStream"));
                mainThread.post(() -> listener.onExtractionDone(adaptive, muxed, meta));
            } catch (ExtractorException e) {
                fail(e, id);
            } catch (JSONException | RuntimeException e) {
                ExtractorException failure = new ExtractorException("Unreadable stream list for video " + id);
                failure.initCause(e);
                fail(failure, id);
            }
        }, "YoutubeStreamExtractor " + id);
        worker.setDaemon(true);
        worker.start();
    }

    private void fail(ExtractorException e, String id) {
        mainThread.post(() -> listener.onExtractionGoesWrong(e, id, null));
    }

    /** The host's stream list for the video: 200 with its JSON, else an ExtractorException. */
    private static JSONObject fetch(String id) throws ExtractorException, JSONException {
        String host = System.getProperty(HOST_SETTING, DEFAULT_HOST);
        String address = (host.endsWith("/") ? host : host + "/") + "videohost/streams?v=" + id;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new ExtractorException("The video host has no video " + id);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ExtractorException("The video host answered " + status + " for video " + id);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            ExtractorException failure = new ExtractorException("Cannot reach the video host at " + address);
            failure.initCause(e);
            throw failure;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The video id in a watch URL, a youtu.be URL or a bare id; null when there is none. */
    static String videoId(String urlOrId) {
        if (urlOrId == null) {
            return null;
        }
        String text = urlOrId.trim();
        String id;
        if (text.contains("/") || text.contains("?")) {
            Uri uri = Uri.parse(text.contains("://") ? text : "https://" + text);
            String host = uri.getHost() == null ? "" : uri.getHost();
            if (host.equals("youtu.be") || host.endsWith(".youtu.be")) {
                id = uri.getLastPathSegment();
            } else {
                id = uri.getQueryParameter("v");
            }
        } else {
            id = text;
        }
        return id != null && VIDEO_ID.matcher(id).matches() ? id : null;
    }
}
