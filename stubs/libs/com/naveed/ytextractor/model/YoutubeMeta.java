// Stand-in for the YoutubeMeta model of the com.naveed.ytextractor YouTube stream extractor,
// which no registry serves: what is known of a video besides its streams, here whether it is or
// was live.
package com.naveed.ytextractor.model;

public class YoutubeMeta {

    private final boolean isLive;
    private final boolean isLiveContent;
    private final boolean isLowLatencyLiveStream;

    public YoutubeMeta(boolean isLive, boolean isLiveContent, boolean isLowLatencyLiveStream) {
        this.isLive = isLive;
        this.isLiveContent = isLiveContent;
        this.isLowLatencyLiveStream = isLowLatencyLiveStream;
    }

    /** Whether the video is live now. */
    public boolean getisLive() {
        return isLive;
    }

    /** Whether the video is or was a live broadcast. */
    public boolean getIsLiveContent() {
        return isLiveContent;
    }

    public boolean getIsLowLatencyLiveStream() {
        return isLowLatencyLiveStream;
    }
}
