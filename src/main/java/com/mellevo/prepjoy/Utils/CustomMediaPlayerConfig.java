package com.mellevo.prepjoy.Utils;

/**
 * The cache size works out to 10 * 1024 * 1024 = 10,485,760 bytes.
 */
public class CustomMediaPlayerConfig
{
        /*
         * Load control buffer parameters.
         */
        public static final int MIN_BUFFER_DURATION = 2000;
        public static final int MAX_BUFFER_DURATION = 20000;
        public static final int MIN_PLAYBACK_START_BUFFER = 1500;
        public static final int MIN_PLAYBACK_RESUME_BUFFER = 1500;

        /*
         * Disk cache size used for caching media.
         */
        public static final long CUSTOM_CACHE_BYTES = 10 * 1024 * 1024;

}
