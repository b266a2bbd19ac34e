// Stand-in for the YoutubeMedia model of the com.naveed.ytextractor YouTube stream extractor,
// which no registry serves: one stream of a video, with its URL, its resolution and whether it
// carries video, audio or both.
package com.naveed.ytextractor.model;

public class YoutubeMedia {

    private final String url;
    private final String resolution;
    private final boolean hasVideo;
    private final boolean hasAudio;

    /** resolution is text such as "720p"; null for an audio-only stream. */
    public YoutubeMedia(String url, String resolution, boolean hasVideo, boolean hasAudio) {
        this.url = url;
        this.resolution = resolution;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    public String getUrl() {
        return url;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return hasVideo && !hasAudio;
    }

    public boolean isAudioOnly() {
        return hasAudio && !hasVideo;
    }

    public boolean isMuxed() {
        return hasVideo && hasAudio;
    }
}
