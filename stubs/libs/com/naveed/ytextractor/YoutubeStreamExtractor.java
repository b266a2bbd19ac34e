// Stand-in for the YoutubeStreamExtractor of the com.naveed.ytextractor YouTube stream extractor,
// which no registry serves: it finds the video id in what it is given and, with no video host
// set up yet, reports to its listener that no streams can be had.
package com.naveed.ytextractor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.naveed.ytextractor.model.YoutubeMedia;
import com.naveed.ytextractor.model.YoutubeMeta;

import java.util.List;
import java.util.regex.Pattern;

public class YoutubeStreamExtractor {

    /** Told, on the main thread, of the streams found or of what went wrong. */
    public interface ExtractorListner {
        void onExtractionGoesWrong(ExtractorException e, String youtubeID, String streamTitle);

        void onExtractionDone(List<YoutubeMedia> adativeStream, List<YoutubeMedia> muxedStream, YoutubeMeta ytMeta);
    }

    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]+");

    private final ExtractorListner listener;

    public YoutubeStreamExtractor(ExtractorListner listener) {
        this.listener = listener;
    }

    /**
     * Starts extracting the streams of a video given by a watch URL (its "v" parameter), a
     * youtu.be URL (its path) or a bare id. The listener hears the outcome on the main thread,
     * after this returns.
     */
    public void Extract(String urlOrId) {
        final String id = videoId(urlOrId);
        final ExtractorException failure = id == null
                ? new ExtractorException("No YouTube video id in \"" + urlOrId + "\"")
                : new ExtractorException("No video host is set up to extract the streams of video " + id);
        new Handler(Looper.getMainLooper()).post(() -> listener.onExtractionGoesWrong(failure, id, null));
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
