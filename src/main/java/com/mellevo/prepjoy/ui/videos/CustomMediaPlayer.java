/*
 * Plays one video full screen with ExoPlayer, from the link passed in the intent as resLink.
 * onCreate sets up buffering and the HTTP data source, then init wires the controls and, for a
 * bare ID or a YouTube link, starts extractYoutubeUrl. That method's callback sorts the returned
 * streams into resolution lists and URL maps and lets checkUrlValidity drop, where it checks,
 * entries that don't answer 200. It then picks a resolution from the measured bandwidth class and
 * calls initPlayer. initPlayer builds a new player and media source for youtubeUri on each call;
 * ComponentListener keeps the play and pause buttons in line with the static playStatus and passes
 * errors to changeVideoSource, which retries, steps to a neighbouring resolution or extracts
 * again. Static fields such as playPosition, youtubeUri and currentVideoSource carry the choice
 * across these rebuilds and across onPause and onResume, and onBackPressed and onDestroy reset
 * them.
 */
package com.mellevo.prepjoy.ui.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.naveed.ytextractor.ExtractorException;
import com.naveed.ytextractor.YoutubeStreamExtractor;
import com.naveed.ytextractor.model.YoutubeMedia;
import com.naveed.ytextractor.model.YoutubeMeta;
import com.wang.avi.AVLoadingIndicatorView;
import com.mellevo.data.network.Mellevo;
import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.prepjoy.R;
import com.mellevo.prepjoy.Utils.HTTPUrlChecker;
import com.mellevo.prepjoy.Utils.InternetConnectionChecker;
import com.mellevo.prepjoy.Utils.KeyBoardHeightProvider;
import com.mellevo.prepjoy.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class CustomMediaPlayer extends BaseActivity implements KeyBoardHeightProvider.KeyboardHeightObserver {
    private static final String TAG = "CustomPlayer";
    PlayerView videoPlayer;
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    /**
     * Set to false only in onPlayerError when the device is offline; networkStatusChecker rebuilds
     * the player on reconnect only while it is false, so this flag marks "a rebuild is owed once
     * the network returns".
     */
    private static boolean playerInitialized;
    /**
     * The user's play or pause choice. Because initPlayer always starts with playWhenReady true,
     * the listener reads this after each rebuild and pauses again when it is false.
     */
    private static boolean playStatus = true;

    private ImageButton playBtn;
    private ImageButton pauseBtn;
    private ImageButton playSpeedBtn;
    private ImageButton playQualityBtn;
    private TextView startOverVideo;
    private TextView resumeVideo;
    private TextView videoTitle;
    private TextView videoTitleLand;
    private TextView overlayTextView;

    private TextView liveStatusText;
    private ImageButton fullScreenBtn;
    private ImageButton resizeBtn;
    private RelativeLayout customPlayerLayout;
    AVLoadingIndicatorView videoLoader;
    TextView videoLoadingText;
    /**
     * Guards the one-time switch to 240 in onTimelineChanged, so later manifest updates of the
     * same live stream don't keep rebuilding the player.
     */
    private boolean isInitialResChanged;
    /**
     * checkUrlValidity assigns the caller's list and map here by reference, so removals made
     * through these fields change the same objects the extraction callback later stores back.
     */
    List<Integer> refinedResolutionList;
    HashMap<Integer, String> refinedStreamMap;

    InternetConnectionChecker internetConnectionChecker;
    /**
     * The content flags are set in the extraction callback and read by initPlayer to choose
     * between DASH, HLS, progressive and merged sources; isJWPlayer and isVimeo are only set to
     * false in this code.
     */
    private boolean isHlsContent;
    private boolean isDashContent;
    private boolean isProgressive;
    private boolean isJWPlayer;
    private boolean isVimeo;
    private boolean isFromDeepLink;
    private boolean isLiveStream;
    private boolean commentBoxMeasure;

    /**
     * Portrait player height, a fraction of the screen height: a 2340 px tall display gives 2340 /
     * 2.6 = 900 px.
     */
    private int videoHeight;
    /**
     * Position to resume at, in milliseconds. It is written by onPause and changeVideoQuality,
     * read by initPlayer before the stored per-link positions, and reset to 0 on back and destroy.
     */
    private static long playPosition;
    /**
     * The URL initPlayer plays; whatever picks a resolution sets this first and then calls
     * initPlayer.
     */
    private static String youtubeUri;
    private Uri videoUri;
    private Uri audioUri;
    /**
     * The link from the intent. It decides whether extraction starts and is the key under which
     * resume positions are stored and looked up.
     */
    private static String resLink;
    /**
     * The resolution now playing, such as 480, or 0 when none has been chosen; changeVideoSource
     * retries resolutions when it is non-zero and extracts the whole link again when it is 0.
     */
    private static int currentVideoSource;

    boolean haveCustomStartPosition;

    /**
     * Last known orientation, read by the controller listener to show the landscape title, by the
     * full-screen button, and by showPopUpMenu to place the popup.
     */
    private static int newOrientation;

    private ComponentListener componentListener;

    private List<String> idList = new ArrayList<>();

    MediaSource mediaSource;

    private PopupWindow popupWindow;
    private RecyclerView popupList;
    private RecyclerView.LayoutManager mLayoutManager;
    private VideoPopUpMenuAdapter mAdapter;

    private float initialY;
    private float initialZ;

    private LinearLayout resumeVideoLayout;

    private ImageView sendCommentImageView;

    private Context mContext;

    private String videoResName;

    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;

    private Timer getLatestMsgTimer;

    private KeyBoardHeightProvider keyboardHeightProvider;

    /**
     * Resolutions offered for playback, filled by extraction or by HLS manifests. The extraction
     * callback sorts it descending and showPopUpMenu sorts it ascending in place, and
     * changeVideoSource's neighbour step depends on whichever order it has at that moment.
     */
    private List<Integer> sparseAdaptiveResolutionList;

    /**
     * Resolution to URL for every playable entry, video-only and muxed alike; 144 is removed from
     * it after validation.
     */
    private HashMap<Integer, String> sparseAdaptiveVideoUrlList;

    /**
     * Only muxed (video with audio) URLs; initPlayer checks the chosen URL against this map to
     * decide whether to play it alone or merge it with separate audio.
     */
    private List<Integer> sparseMuxedResolutionList;

    private HashMap<Integer, String> sparseMuxedVideoUrlList;

    /**
     * Distinct audio-only URLs from the adaptive streams; initPlayer uses the first as the audio
     * half of a merged source.
     */
    private List<String> sparseOPUSAudioUrl;

    private WonderPubSharedPrefs sharedPrefs;

    private HashMap<Integer, Boolean> sparseVideoMetaList;

    private List<Integer> sparseKeyList;

    /**
     * Count of player errors since playback last reached STATE_READY; onPlayerError raises it and
     * the listener resets it, and changeVideoSource uses it to choose between retrying, stepping
     * and giving up.
     */
    int videoFirstTry = 0;

    /**
     * Buffering rules for non-live playback, built once in onCreate and shared by every player
     * initPlayer builds.
     */
    DefaultLoadControl loadControl;

    DefaultBandwidthMeter defaultBandwidthMeter;

    /**
     * Timing marks used only for log durations of each loading step.
     */
    DateTime startTime;
    DateTime endTime;

    private DefaultTrackSelector trackSelector;

    String tempLiveUrl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_custom_player;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every setup step sits in one try so a failure is printed instead of crashing the
        // activity; the final orientation request after the block runs either way.
        try {
            super.onCreate(savedInstanceState);
            mContext = CustomMediaPlayer.this;
            Log.e(TAG, "On Create");

            checkNetwork();

            JodaTimeAndroid.init(this);

            startTime = DateTime.now();

            // One data source factory, with the app name from resources as user agent, feeds every
            // media source initPlayer creates.
            dataSourceFactory = new DefaultDataSourceFactory(this, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, getResources().getString(R.string.appNameID))));

            Log.e(TAG, "Default Data Source");

            // Keeps 20 seconds buffered at minimum and maximum and starts or resumes after 1.5
            // seconds; with no byte target (-1) and time prioritised, the buffer is limited by
            // duration, not memory size.
            loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16))
                    .setBufferDurationsMs(20 * 1000,
                            20 * 1000,
                            1500,
                            1500)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            Log.d(TAG, "default Load Control");

            playerInitialized = true;
            internetConnectionChecker = new InternetConnectionChecker();

            // Computed once here, so the portrait height follows the screen size and not the
            // current window size.
            videoHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels / 2.6);

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The keyboard is kept hidden and the layout is not resized for it, so the player area
            // keeps its size if an input field takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            // Both extras are read before init, which needs resLink to decide whether to extract
            // and videoResName for the titles.
            resLink = getIntent().getStringExtra("resLink");
            videoResName = getIntent().getStringExtra("videoResName");

            try {
                    Log.d(TAG, "init to be called");
                    // init must run before setFullScreen(), which uses the title views that init
                    // looks up; a NullPointerException from either is only logged.
                    init();
                    setFullScreen();
            } catch (NullPointerException e) {
                Log.e(TAG, "init method try catch", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With PORTRAIT and afterButtonClicked true, this requests sensor landscape; it runs after
        // setFullScreen() has requested portrait and then unspecified, so landscape is the last
        // orientation request onCreate makes.
        setFullScreen(Configuration.ORIENTATION_PORTRAIT, true);
    }

    @Override
    protected void networkStatusChecker(boolean isConnected) {
        try {
            if (isConnected) {
                if (!playerInitialized) {
                    customSnackBar
                            .show(getResources().getString(R.string.internet_connection_online_text) + " Resuming Video", -1);
                    if (player != null) {
                        player.removeListener(componentListener);
                        player.release();
                        playStatus = true;
                        initPlayer();
                    }
                }
            } else {
                customSnackBar
                        .show(getResources().getString(R.string.internet_connection_offline_text), -1);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            newOrientation = newConfig.orientation;
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (videoTitle != null && videoTitleLand != null) {
                    videoTitle.setVisibility(View.GONE);
                    videoTitleLand.setVisibility(View.VISIBLE);
                    videoTitleLand.setText(videoResName);
                }
            } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (videoTitle != null && videoTitleLand != null) {
                    videoTitle.setVisibility(View.VISIBLE);
                    videoTitleLand.setVisibility(View.GONE);
                    videoTitleLand.setText(videoResName);
                }
            }
            setFullScreen(newConfig.orientation, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
      private void setFullScreen() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The current orientation is stored so later button clicks and popup placement start
            // from the real state.
            newOrientation = getResources().getConfiguration().orientation;
            if (videoTitle != null && videoTitleLand != null) {
                videoTitle.setVisibility(View.GONE);
                videoTitleLand.setVisibility(View.VISIBLE);
                videoTitleLand.setText(videoResName);
            }

            setFullScreen(Configuration.ORIENTATION_LANDSCAPE, true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
            // Saves a resume position only for non-live video that is neither at 0 nor at the end,
            // so a finished or unstarted video reopens from the start.
            if (player != null) {
                if (!isLiveStream && player.getCurrentPosition() != player.getDuration() && player.getCurrentPosition() != 0){
                    try {
                        WonderPubSharedPrefs.getInstance(this).setVideoResumePosition(player.getCurrentPosition(), resLink);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Number Format exception", e);
                    }
                }
                // The player is released and the static state is reset here, since the static
                // fields would otherwise carry this video's position, URL and resolution into the
                // next one opened.
                mDeviceBandwidthSampler.stopSampling();
                if (componentListener != null){
                    player.removeListener(componentListener);
                }
                player.release();
                player = null;
                playPosition = 0;
                youtubeUri = "";
                currentVideoSource = 0;
                playStatus = true;
                newOrientation = 0;
                // Resets the speed menu selection to the same value set whenever a new source is
                // loaded.
                VideoPopUpMenuAdapter.selectedPlayBackSpeed = 3;
            }
            if (keyboardHeightProvider != null){
                keyboardHeightProvider.close();
            }
            super.onBackPressed();
    }

    @SuppressLint({"ClickableViewAccessibility", "ApplySharedPref"})
    private void init() {
        try {
            Log.d(TAG, "inside init");
            sharedPrefs = Mellevo.getInstance().getSharedPrefs();
            // The provider reports keyboard heights to this activity; onPause detaches the
            // observer and onResume attaches it again.
            keyboardHeightProvider = new KeyBoardHeightProvider(this);
            keyboardHeightProvider.setKeyboardHeightObserver(this);

            videoPlayer = findViewById(R.id.video_view);
            videoLoader = findViewById(R.id.videoLoader);
            videoLoadingText = findViewById(R.id.video_loading_text);
            playSpeedBtn = findViewById(R.id.exo_playspeed);
            playBtn =  findViewById(R.id.exo_play);
            resizeBtn = findViewById(R.id.exo_resize);
            pauseBtn = findViewById(R.id.exo_pause);
            videoTitle = findViewById(R.id.exo_videotitle);
            videoTitleLand = findViewById(R.id.exo_videotitle_land);
            playQualityBtn = findViewById(R.id.exo_videoquality);
            customPlayerLayout = findViewById(R.id.customplayerholder);
            overlayTextView = findViewById(R.id.overlaytext);
            overlayTextView.setVisibility(View.GONE);
            fullScreenBtn = findViewById(R.id.exo_fullscreen);
            liveStatusText = findViewById(R.id.exo_live_video);

            resumeVideoLayout = findViewById(R.id.resumevideolayout);
            resumeVideoLayout.setVisibility(View.GONE);
            resumeVideo = findViewById(R.id.resumevideo);
            startOverVideo = findViewById(R.id.startovervideo);
            sendCommentImageView = findViewById(R.id.sendCommentImageView);

            mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

            // Seeded from the current configuration so the controller listener and popups have a
            // value before any rotation.
            newOrientation = getResources().getConfiguration().orientation;
            setFullScreen(getResources().getConfiguration().orientation, false);

            // The loader and its text stay visible until initPlayer hides them.
            videoLoader.setVisibility(View.VISIBLE);
            videoLoadingText.setVisibility(View.VISIBLE);

            // Tapping the live label seeks to the end of the current window, the newest part of a
            // live stream.
            liveStatusText.setOnClickListener(v -> {
                if(player != null){
                    player.seekTo(player.getDuration());
                }
            });

            // In landscape the title floats over the video, so it appears and hides together with
            // the playback controls; in portrait the regular title stays as it is.
            videoPlayer.setControllerVisibilityListener(visibility -> {
                if(newOrientation == Configuration.ORIENTATION_LANDSCAPE){
                    if(visibility == View.VISIBLE){
                        videoTitleLand.setVisibility(View.VISIBLE);
                    }else{
                        videoTitleLand.setVisibility(View.GONE);
                    }
                }
            });

            videoTitle.setTextColor(getResources().getColor(R.color.black));
            if (fullScreenBtn!= null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_white);
                videoTitle.setText(videoResName);
                videoTitleLand.setVisibility(View.GONE);
            } else if (fullScreenBtn!= null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_exit_white);
                videoTitle.setVisibility(View.GONE);
                videoTitleLand.setText(videoResName);
            }


            // Zoom is offered only in landscape: in portrait the video is fit and the resize
            // button hidden, and the full-screen button shows it again when it switches to
            // landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                resizeBtn.setVisibility(View.GONE);
            }

            // Updates the icon and resize button for the coming orientation, then setFullScreen
            // with afterButtonClicked requests the opposite orientation; the resize of the player
            // itself follows in onConfigurationChanged.
            fullScreenBtn.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onClick(View view) {
                    if ( fullScreenBtn!= null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_exit_white);
                        resizeBtn.setVisibility(View.VISIBLE);
                    }
                    else if ( fullScreenBtn!= null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_white);
                        videoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        resizeBtn.setVisibility(View.GONE);
                    }

                    setFullScreen(newOrientation, true);
                }
            });

            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play and pause act only in STATE_READY, and play also at the end, where it
                    // starts the video over. playStatus records the user's choice and, being
                    // static, survives player rebuilds.
                    if(player != null && (player.getPlaybackState()==Player.STATE_READY || player.getPlaybackState()==Player.STATE_ENDED)){
                        if (player.getPlaybackState()==Player.STATE_ENDED) {
                            player.seekTo(0);
                        }
                        playBtn.setVisibility(View.GONE);
                        pauseBtn.setVisibility(View.VISIBLE);
                        playStatus = true;
                        player.setPlayWhenReady(true);
                    }
                }
            });

            pauseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pause acts only in STATE_READY, so a tap during buffering or after the end
                    // changes nothing.
                    if(player != null && player.getPlaybackState()==Player.STATE_READY){
                        playBtn.setVisibility(View.VISIBLE);
                        pauseBtn.setVisibility(View.GONE);
                        playStatus = false;
                        player.setPlayWhenReady(false);
                    }
                }
            });

            // The speed menu opens only with a player; the quality menu always opens, but
            // showPopUpMenu fills its list only when there are resolutions and a player.
            playSpeedBtn.setOnClickListener(v -> {
                if(player!= null){
                    showPopUpMenu("speed", playSpeedBtn);
                }
            });

            playQualityBtn.setOnClickListener(v -> {
                    showPopUpMenu("quality", playQualityBtn);
            });

            // Toggles between fitting the whole frame and zooming to fill the view, cropping the
            // edges.
            resizeBtn.setOnClickListener(view -> {
                if (videoPlayer.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    videoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                } else {
                    videoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
            });

            // If playback hasn't started after 5000 ms, a snackbar with an OK action tells the
            // user loading is slow; onIsPlayingChanged stops the timer and dismisses it once
            // playback begins, and showRestartAlertDialog stops it on failure.
            startApiTimer(()-> {
                if (customSnackBar != null) {
                    customSnackBar.showActionSnackBar("Taking longer than expected. We are getting your video data. Please wait...", "OK", -2, ()-> {
                        if (customSnackBar != null){
                            customSnackBar.dismiss();
                        }
                        stopApiTimer();
                    });
                }
            }, 5000);

            // Extraction starts only for a non-empty link that has no slash, such as a bare video
            // ID, or that names youtube or youtu.be; any other link starts no loading here.
            if (resLink != null && !resLink.isEmpty() && (!resLink.contains("/") || resLink.contains("youtube") || resLink.contains("youtu.be"))){
                isJWPlayer = false;
                isVimeo = false;
                Log.e(TAG, "extract yotube url");
                extractYoutubeUrl();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has two modes. With afterButtonClicked it only requests an orientation change, the opposite
     * of the one given; without it, it only resizes the player and sets the full-screen icon for
     * the given orientation.
     */
    private void setFullScreen(int orientation, boolean afterButtonClicked) {
        try {
            if (afterButtonClicked) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The UNSPECIFIED request right after replaces the portrait one, so the activity
                // ends with no orientation request of its own.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
              }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait uses the fixed videoHeight from onCreate; landscape lets the player
                    // fill its parent.
                    videoPlayer.getLayoutParams().height = videoHeight;
                    videoPlayer.requestLayout();
                }
                else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoPlayer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoPlayer.requestLayout();
                }

                if (fullScreenBtn!= null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_white);
                } else if (fullScreenBtn!= null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fullScreenBtn.setImageResource(R.drawable.ic_fullscreen_exit_white);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showRestartAlertDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The slow-loading snackbar and its timer are cleared first so they don't sit over the
        // dialog.
        if (customSnackBar != null) {
            customSnackBar.dismiss();
            stopApiTimer();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(CustomMediaPlayer.this);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        View view = getLayoutInflater().inflate(R.layout.retry_video_dialog, null, false);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        TextView bodyTextView = view.findViewById(R.id.body);
        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(videoResName);
        bodyTextView.setText("Video playback has failed.");

        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);

        positiveBtn.setOnClickListener(v -> {

            startTime = DateTime.now();
            customSnackBar.show("Reloading video. Please wait...", -1);
            // Retry repeats init's link rule, so a link that doesn't qualify only shows the
            // reloading message.
            if (resLink != null && !resLink.isEmpty() && (!resLink.contains("/") || resLink.contains("youtube") || resLink.contains("youtu.be"))){
                isJWPlayer = false;
                isVimeo = false;
                Log.e(TAG, "extract yotube url");
                extractYoutubeUrl();
            }
            alertDialog.dismiss();
        });

        negativeBtn.setOnClickListener(v -> {
            alertDialog.dismiss();
            onBackPressed();
        });
    }

    /**
     * Reads the active network and, from API 23 on, its capabilities and downstream bandwidth into
     * local values; it sets no field and shows nothing. Any exception, such as a missing service,
     * is printed.
     */
    private void checkNetwork() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressLint("MissingPermission") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            NetworkCapabilities networkCapabilities = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            if (networkCapabilities != null) {
                // Converts kbps to whole Mbps by integer division: 25000 kbps gives "25" and 800
                // kbps gives "0".
                String downstreamBandwidth = String.valueOf(networkCapabilities.getLinkDownstreamBandwidthKbps()/1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showSlowNetworkAlertDialog(ConnectivityManager connectivityManager, String networkSpeed, NetworkCheckerInterface networkInterface) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomMediaPlayer.this);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            View view = getLayoutInflater().inflate(R.layout.slow_network_dialog, null, false);
            alertDialog.setView(view);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            TextView bodyTextView = view.findViewById(R.id.body);
            TextView bodyTextView2 = view.findViewById(R.id.body2);
            TextView titleTextView = view.findViewById(R.id.title);
            titleTextView.setText("Network Information");
            bodyTextView.setText("You are currently connected to: \n"+connectivityManager.getActiveNetworkInfo().getTypeName()+" Network");
            bodyTextView2.setText("Your current internet speed is: \n"+networkSpeed);

            Button positiveBtn = view.findViewById(R.id.positiveBtn);
            Button negativeBtn = view.findViewById(R.id.negativeBtn);

            positiveBtn.setOnClickListener(v -> {
                networkInterface.continueExecution();
                alertDialog.dismiss();
            });

            negativeBtn.setOnClickListener(v -> {
                alertDialog.dismiss();
                networkInterface.cancelExecution();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void extractYoutubeUrl() {

        try {
            Log.e(TAG, "youtube extraction started");
            // Bandwidth is sampled over the extraction's own download, so the class read at the
            // pick below has been measured.
            mDeviceBandwidthSampler.startSampling();
            new YoutubeStreamExtractor(new YoutubeStreamExtractor.ExtractorListner() {
                @Override
                public void onExtractionGoesWrong(final ExtractorException e, String youtubeID, String streamTitle) {
                    Log.e(TAG, "extract youtube url done");
                    mDeviceBandwidthSampler.stopSampling();
                    endTime = DateTime.now();
                    Duration duration = new Duration( startTime, endTime );
                    showRestartAlertDialog();
                }

                @Override
                public void onExtractionDone(List<YoutubeMedia> adativeStream, List<YoutubeMedia> muxedStream, final YoutubeMeta ytMeta) {
                    Log.e(TAG, "extract youtube url done");
                    mDeviceBandwidthSampler.stopSampling();
                    endTime = DateTime.now();
                    Duration duration = new Duration( startTime, endTime );
                    startTime = DateTime.now();
                    customSnackBar.show("Loading Video.. Please Wait.", 0);
                    Log.e(TAG, "parse youtube url started");
                    sparseAdaptiveResolutionList = new ArrayList<>();
                    sparseMuxedResolutionList = new ArrayList<>();
                    sparseAdaptiveVideoUrlList = new HashMap<>();
                    sparseMuxedVideoUrlList = new HashMap<>();
                    sparseOPUSAudioUrl = new ArrayList<>();

                    // For live video the muxed list is read by position: the resolution comes from
                    // the index, so i = 3 gives 480 even when earlier entries weren't muxed, and i
                    // = 6 gives 1440, which the 1080 cap drops. These are played as HLS.
                    if (ytMeta.getisLive()) {
                        isLiveStream = true;
                        liveStatusText.setVisibility(View.VISIBLE);
                        for (int i = 0; i <  muxedStream.size(); i++) {
                            YoutubeMedia youtubeMedia = muxedStream.get(i);
                            if (youtubeMedia.isMuxed()) {
                                int resolution = getLiveIndexResolution(i);
                                if (!sparseAdaptiveResolutionList.contains(resolution) && resolution <= 1080) {
                                    isHlsContent = true;
                                    isDashContent = false;
                                    sparseAdaptiveResolutionList.add(resolution);
                                    sparseAdaptiveVideoUrlList.put(resolution, youtubeMedia.getUrl());
                                }

                            }

                        }

                    } else if (adativeStream.size() > 0) {
                        isLiveStream = false;
                        liveStatusText.setVisibility(View.GONE);
                        for (YoutubeMedia youtubeMedia : adativeStream) {
                            if (youtubeMedia.isVideoOnly()) {
                                // Resolution strings like "720p" become 720; a string that isn't a
                                // number after removing "p" throws and is caught at the end of the
                                // method.
                                int resolution = Integer.valueOf(youtubeMedia.getResolution().replace("p", ""));
                                // The first entry seen for a resolution wins, so a muxed stream at
                                // a resolution that a video-only stream already took is skipped,
                                // and anything above 1080 is dropped.
                                if (resolution <= 1080 && !sparseAdaptiveResolutionList.contains(resolution)) {
                                    isHlsContent = false;
                                    isDashContent = false;
                                    sparseAdaptiveResolutionList.add(resolution);
                                    sparseAdaptiveVideoUrlList.put(resolution, youtubeMedia.getUrl());
                                }
                            } else if (youtubeMedia.isAudioOnly()) {
                                // Audio URLs are kept in the order returned without duplicates;
                                // only the first is played.
                                if (!sparseOPUSAudioUrl.contains(youtubeMedia.getUrl())) {
                                    sparseOPUSAudioUrl.add(youtubeMedia.getUrl());
                                }
                            } else if (youtubeMedia.isMuxed()) {
                                int resolution = Integer.valueOf(youtubeMedia.getResolution().replace("p", ""));
                                if (resolution <= 1080 && !sparseAdaptiveResolutionList.contains(resolution)) {
                                    isHlsContent = false;
                                    isDashContent = false;
                                    // Once a muxed entry is kept, isProgressive stays true.
                                    // initPlayer then plays a chosen muxed URL as a single
                                    // progressive source without the separate audio; a chosen
                                    // video-only URL is still merged with the audio.
                                    isProgressive = true;
                                    sparseAdaptiveResolutionList.add(resolution);
                                    sparseAdaptiveVideoUrlList.put(resolution, youtubeMedia.getUrl());
                                    sparseMuxedVideoUrlList.put(resolution, youtubeMedia.getUrl());
                                }
                            }
                        }
                    } else if (muxedStream.size()>0) {
                        isLiveStream = false;
                        liveStatusText.setVisibility(View.GONE);
                        for (int i = 0; i <  muxedStream.size(); i++) {
                            YoutubeMedia youtubeMedia = muxedStream.get(i);
                            if (youtubeMedia.isMuxed()) {
                                int resolution = getLiveIndexResolution(i);
                                if (!sparseAdaptiveResolutionList.contains(resolution) && resolution <= 1080) {
                                    isHlsContent = true;
                                    isDashContent = false;
                                    sparseAdaptiveResolutionList.add(resolution);
                                    sparseAdaptiveVideoUrlList.put(resolution, youtubeMedia.getUrl());
                                }
                            }
                        }
                    } else if (ytMeta.getIsLiveContent() && ytMeta.getIsLowLatencyLiveStream() && !ytMeta.getisLive()) {
                        customSnackBar.showActionSnackBar("Video is being processed. Please check later.", "OK", -2, () -> {
                            Log.e(TAG, "No streaming Links were found. Video transitioning from live to uploaded.");
                            customSnackBar.dismiss();
                            onBackPressed();
                        });
                    } else {
                        customSnackBar.showActionSnackBar("Video is not available.", "OK", -2, () -> {
                            Log.e(TAG, "Video not found.");
                            customSnackBar.dismiss();
                            onBackPressed();
                        });
                    }
                    Log.e(TAG, "parse youtube url done");
                    endTime = DateTime.now();
                    Duration parseDuration = new Duration( startTime, endTime );
                    Log.e(TAG, "Duration to parse -- success: " + parseDuration.getStandardSeconds());
                    Log.e(TAG, "check youtube url started");

                    // The callback below gets the map and list with failed URLs removed, or
                    // unchanged when no check is made.
                    checkUrlValidity(sparseAdaptiveVideoUrlList, sparseAdaptiveResolutionList, new UrlValidityCheckerCallBack() {
                        @Override
                        public void onUrlValidatorResponse(HashMap<Integer, String> refinedStreamMap, List<Integer> refinedResolutionList) {
                            Log.e(TAG, "check youtube url done");
                            endTime = DateTime.now();
                            Duration checkDuration = new Duration( startTime, endTime );
                            Log.e(TAG, "Duration to check -- success: " + checkDuration.getStandardSeconds());

                            Log.e(TAG, "map youtube url started");

                            // 144 is removed from both the map and the list after validation, so
                            // it is never picked or shown in the quality menu.
                            sparseAdaptiveVideoUrlList = refinedStreamMap;
                            sparseAdaptiveVideoUrlList.remove(144);
                            sparseAdaptiveResolutionList = refinedResolutionList;
                            Iterator<Integer> iter = sparseAdaptiveResolutionList.iterator();
                            while (iter.hasNext()) {
                                if (iter.next() == 144)
                                    iter.remove();
                            }
                            // With no URL left the user is told the video is unavailable and OK
                            // leaves the player.
                            if (sparseAdaptiveVideoUrlList != null && sparseAdaptiveVideoUrlList.size() > 0) {
                                // Descending order makes index 0 the highest resolution and the
                                // last index the lowest, which the picks below rely on.
                                Collections.sort(sparseAdaptiveResolutionList, Collections.reverseOrder());
                                // The bandwidth class comes from the sampling done during
                                // extraction.
                                mConnectionClass = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();

                                   // Both branches of the preference check choose the same way.
                                   // For [720, 480, 360, 240]: EXCELLENT and GOOD take 720,
                                   // MODERATE takes 480, POOR takes 240, UNKNOWN takes the last
                                   // entry, 240. For [1080, 720], MODERATE and POOR have no listed
                                   // resolution and fall back to 1080.
                                   if (Mellevo.getInstance().getSharedPrefs().getUserPreferredVideoResolution() != 0) {
                                       switch (mConnectionClass.name()) {
                                           case "EXCELLENT":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               break;
                                           case "GOOD":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               break;
                                           case "MODERATE":
                                               if (sparseAdaptiveVideoUrlList.containsKey(480)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(480);
                                                   currentVideoSource = 480;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(360)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(360);
                                                   currentVideoSource = 360;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(240)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(240);
                                                   currentVideoSource = 240;
                                               } else {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                                   currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               }

                                               break;
                                           case "POOR":
                                               if (sparseAdaptiveVideoUrlList.containsKey(240)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(240);
                                                   currentVideoSource = 240;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(360)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(360);
                                                   currentVideoSource = 360;
                                               } else {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                                   currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               }
                                               break;
                                           case "UNKNOWN":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(sparseAdaptiveResolutionList.size() - 1));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(sparseAdaptiveResolutionList.size() - 1);
                                               break;
                                       }
                                   }

                                   else {
                                       switch (mConnectionClass.name()) {
                                           case "EXCELLENT":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               break;
                                           case "GOOD":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               break;
                                           case "MODERATE":
                                               if (sparseAdaptiveVideoUrlList.containsKey(480)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(480);
                                                   currentVideoSource = 480;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(360)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(360);
                                                   currentVideoSource = 360;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(240)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(240);
                                                   currentVideoSource = 240;
                                               } else {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                                   currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               }
                                               break;
                                           case "POOR":
                                               if (sparseAdaptiveVideoUrlList.containsKey(240)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(240);
                                                   currentVideoSource = 240;
                                               } else if (sparseAdaptiveVideoUrlList.containsKey(360)) {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(360);
                                                   currentVideoSource = 360;
                                               } else {
                                                   youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(0));
                                                   currentVideoSource = sparseAdaptiveResolutionList.get(0);
                                               }
                                               break;
                                           case "UNKNOWN":
                                               youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(sparseAdaptiveResolutionList.size() - 1));
                                               currentVideoSource = sparseAdaptiveResolutionList.get(sparseAdaptiveResolutionList.size() - 1);
                                               break;
                                       }
                                   }
                                Log.e(TAG, "Coming from youtube extractor, is finishing: " + isFinishing());
                                Log.e(TAG, "Coming from youtube extractor, is destroyed: " + isDestroyed());
                                // The callback arrives after an asynchronous extraction and URL
                                // check, so the player is built only if the activity is still
                                // alive.
                                if (!CustomMediaPlayer.this.isFinishing() && !CustomMediaPlayer.this.isDestroyed()) {
                                    Log.e(TAG, "map youtube url done");

                                    endTime = DateTime.now();
                                    Duration mapDuration = new Duration( startTime, endTime );
                                    Log.e(TAG, "Duration to map -- success: " + mapDuration.getStandardSeconds());
                                    initPlayer();
                                }
                            } else {
                                customSnackBar.showActionSnackBar("This video is not available.", "OK", -2, () -> {
                                    Log.e(TAG, "Video not found.");
                                    customSnackBar.dismiss();
                                    onBackPressed();
                                });
                            }
                        }
                    });

                }

            }).Extract(resLink);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks each URL over HTTP only for plain non-live, non-HLS, non-progressive streams; every
     * other case, and any exception while starting checks, hands the map and list back unchanged.
     * With an empty map no check starts and the callback is not called.
     */
    private void checkUrlValidity(final HashMap<Integer, String> streamMap, List<Integer> refinedResolutionList, UrlValidityCheckerCallBack urlValidityCheckerCallBack) {
        this.refinedStreamMap = streamMap;
        this.refinedResolutionList = refinedResolutionList;
        if (!isLiveStream && !isHlsContent && !isProgressive) {
            try {//200 is valid
                final int[] iCounter = {0};
                // The map shrinks as answers drop entries, so the count to reach is taken first.
                final int checkCount = streamMap.size();
                for (Map.Entry<Integer, String> streamPair : streamMap.entrySet()) {
                    new HTTPUrlChecker(new UrlCheckerCallBack() {
                        @Override
                        public void onWSStreamValidatorResponse(int responseCode) {
                            iCounter[0]++;
                            if (responseCode != 200) {
                                CustomMediaPlayer.this.refinedStreamMap.remove(streamPair.getKey());
                                // getKey() is an Integer, so List.remove(Object) removes that
                                // resolution by value, not the element at that index.
                                CustomMediaPlayer.this.refinedResolutionList.remove(streamPair.getKey());
                            }
                            // The checks answer asynchronously. The callback fires once, when
                            // every URL checked has answered.
                            if (iCounter[0] == checkCount) {
                                Log.d(TAG, "valid resolutions: " + CustomMediaPlayer.this.refinedResolutionList.toString());
                                urlValidityCheckerCallBack.onUrlValidatorResponse(CustomMediaPlayer.this.refinedStreamMap, CustomMediaPlayer.this.refinedResolutionList);
                            }
                        }
                    }).execute(streamPair.getValue());
                }
            } catch (Exception e) {
                urlValidityCheckerCallBack.onUrlValidatorResponse(refinedStreamMap, this.refinedResolutionList);
            }
        } else {
            urlValidityCheckerCallBack.onUrlValidatorResponse(refinedStreamMap, this.refinedResolutionList);
        }
    }

    /**
     * Error recovery. With a resolution chosen, the same URL is retried while videoFirstTry is at
     * most 1. The first error raises it to 1, so that gives one retry. After that the next index
     * is tried, and at the last index the previous one. In the descending order set after
     * extraction, i + 1 is the next lower resolution: 480 goes to 360, and 240 as the last entry
     * goes back to 360. showPopUpMenu sorts the same list ascending in place, after which i + 1 is
     * the next higher one. Once there have been more errors in a row than resolutions, playback
     * is reported failed through the restart dialog instead. With no resolution chosen (0) the
     * whole link is extracted again.
     */
    private void changeVideoSource() {
        // Each error path starts with a network check before choosing a new source.
        checkNetwork();
        if (CustomMediaPlayer.currentVideoSource != 0) {
            // Gives up after more consecutive errors than resolutions: with 4 resolutions, the
            // fifth error in a row shows the dialog and resets the count.
            if (sparseAdaptiveResolutionList != null && videoFirstTry > sparseAdaptiveResolutionList.size()) {
                videoFirstTry = 0;
                showRestartAlertDialog();
                return;
            }
            if (sparseAdaptiveResolutionList != null && sparseAdaptiveResolutionList.size() > 0) {
                for (int i = 0; i < sparseAdaptiveResolutionList.size(); i++) {
                    if (sparseAdaptiveResolutionList.get(i) == CustomMediaPlayer.currentVideoSource && videoFirstTry <= 1) {
                        youtubeUri = sparseAdaptiveVideoUrlList.get(CustomMediaPlayer.currentVideoSource);
                        // When the player is already null, nothing is rebuilt, the loop goes on,
                        // and control reaches the reset below.
                        if (player != null) {
                            player.removeListener(componentListener);
                            player.release();
                            player = null;
                            initPlayer();
                            return;
                        }
                    } else if (sparseAdaptiveResolutionList.get(i) == CustomMediaPlayer.currentVideoSource && (i + 1) < sparseAdaptiveResolutionList.size()) {
                        youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(i + 1));
                        currentVideoSource = sparseAdaptiveResolutionList.get(i + 1);
                        if (player != null) {
                            player.removeListener(componentListener);
                            player.release();
                            player = null;
                            initPlayer();
                            return;
                        }
                    } else if (sparseAdaptiveResolutionList.get(i) == CustomMediaPlayer.currentVideoSource && (i - 1) < sparseAdaptiveResolutionList.size() && (i - 1) >= 0) {
                        youtubeUri = sparseAdaptiveVideoUrlList.get(sparseAdaptiveResolutionList.get(i - 1));
                        currentVideoSource = sparseAdaptiveResolutionList.get(i - 1);
                        if (player != null) {
                            player.removeListener(componentListener);
                            player.release();
                            player = null;
                            initPlayer();
                            return;
                        }
                    }
                }
                // Reached when no rebuild happened, for example when currentVideoSource isn't in
                // the list any more.
                VideoPopUpMenuAdapter.selectedPlayBackSpeed = 3;
            }
        } else {
            // No resolution was chosen, so the link is extracted again, with a fresh timing start;
            // this happens only while a player exists, and the new player comes from the
            // extraction callback.
            startTime = DateTime.now();
            if (player != null) {
                player.removeListener(componentListener);
                player.release();
                if (resLink != null && !resLink.isEmpty() && (!resLink.contains("/") || resLink.contains("youtube") || resLink.contains("youtu.be"))){
                    isJWPlayer = false;
                    isVimeo = false;
                    Log.e(TAG, "extract yotube url");
                    extractYoutubeUrl();
                }
            }

        }
    }

    /**
     * Builds a fresh player for youtubeUri on every call and releases any previous one. The source
     * type follows the content flags in this order: DASH, HLS, progressive (a muxed URL), JW, Vimeo. Otherwise a
     * video-only stream is merged with the first audio URL.
     */
    private void initPlayer() {
        try {
            checkNetwork();
            // The loader is hidden as soon as a player is being built, whether or not loading
            // succeeds.
            videoLoader.setVisibility(View.GONE);
            videoLoadingText.setVisibility(View.GONE);
            Log.e(TAG, "init player started");
            videoUri = Uri.parse(youtubeUri);

            // When there are no audio URLs, audioUri keeps its earlier value.
            if (sparseOPUSAudioUrl!= null && !sparseOPUSAudioUrl.isEmpty()){
                audioUri = Uri.parse(sparseOPUSAudioUrl.get(0));
            }

            // A new listener per build; the removeListener calls elsewhere pass this field, so
            // they detach the listener of the current player.
            componentListener = new ComponentListener();

            if (player != null) {
                player.release();
                player = null;
            }
            trackSelector = new DefaultTrackSelector(this);
            // Live streams use the library's default buffering; recorded video uses the 20 second
            // rules from onCreate.
            if(isLiveStream){
                player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
            }else{
                player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            }


            if(isDashContent){
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            }else if(isHlsContent) {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            }else if(isProgressive && sparseMuxedVideoUrlList.containsValue(youtubeUri)) {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            }else if(isJWPlayer){
                if (videoUri.toString().contains("m3u8")) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                    playQualityBtn.setVisibility(View.GONE);
                } else {
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                    playQualityBtn.setVisibility(View.VISIBLE);
                }
            }
            else if(isVimeo){
                if (videoUri.toString().contains("m3u8")) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                    playQualityBtn.setVisibility(View.GONE);
                }
                else{
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                    playQualityBtn.setVisibility(View.VISIBLE);
                }
            }
            else {
                // A video-only stream and the first audio URL are played as two progressive
                // sources merged into one, so picture and sound come from separate downloads.
                MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(audioUri));
                mediaSource = new MergingMediaSource(videoSource, audioSource);
            }

            playerInitialized = true;
            player.addListener(componentListener);
            player.setPlayWhenReady(true);
            videoPlayer.setPlayer(player);

            // Resume order: the in-memory playPosition from onPause or a quality change wins;
            // otherwise the stored position for resLink; otherwise position 0.
            if(isLiveStream == false) { //Applying Resume Option to videos and not to live streams
                try {
                    if (playPosition > 0) {
                        haveCustomStartPosition = true;
                        player.seekTo(playPosition);
                    } else if (WonderPubSharedPrefs.getInstance(this).getVideoResumePositionList().isEmpty() == false) {
                        HashMap<String, Long> videoResumePositionHashMap = new HashMap<>();
                        // The stored text has the form "{linkA=1200, linkB=5000}": splitting on
                        // commas gives "{linkA=1200" and " linkB=5000}", the last "=" splits key
                        // and value, and stripping braces and spaces yields linkA → 1200 and linkB
                        // → 5000.
                        String[] partsVideoResumePositionHashMap = WonderPubSharedPrefs.getInstance(this).getVideoResumePositionList().split(",");
                        for (int i = 0; i < partsVideoResumePositionHashMap.length; i++) {
                            String oneRow = partsVideoResumePositionHashMap[i];
                            int lastIndexEqual = oneRow.lastIndexOf("=");
                            String mapKey = oneRow.substring(0, lastIndexEqual);
                            String mapValue = (oneRow.substring(lastIndexEqual)).replace("=", "");
                            videoResumePositionHashMap.put(mapKey.replace("{", "").trim(), Long.valueOf(mapValue.replace("}", "").trim()));
                        }
                        // When resLink has no stored entry or a value of 0, no seek is made and
                        // haveCustomStartPosition keeps its previous value.
                        if (videoResumePositionHashMap.isEmpty()==false) {
                            if (videoResumePositionHashMap.get(resLink) != null) {
                                if (videoResumePositionHashMap.get(resLink) > 0) {
                                    haveCustomStartPosition = true;
                                    player.seekTo(videoResumePositionHashMap.get(resLink));
                                }
                            }
                        }
                    } else {
                        haveCustomStartPosition = false;
                        player.seekTo(0);
                    }
                } catch (NumberFormatException e) {
                    haveCustomStartPosition = false;
                    player.seekTo(0);
                }
            }

            Log.e(TAG, "prepare player done");

            endTime = DateTime.now();
            Duration preparePlayerDuration = new Duration( startTime, endTime );
            Log.e(TAG, "Duration to map -- success: " + preparePlayerDuration.getStandardSeconds());

            // Live prepares with default settings; recorded video passes resetPosition as
            // !haveCustomStartPosition, so a seek made above is kept, and keeps the player state.
            if (isLiveStream) {
                player.prepare(mediaSource);
            } else {
                player.prepare(mediaSource, !haveCustomStartPosition, false);
            }

            Log.e(TAG, "preparing player started");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {

        if (player != null) {
            mDeviceBandwidthSampler.stopSampling();
            playPosition = player.getCurrentPosition();
            player.removeListener(componentListener);
            player.release();
            player = null;
        }
        super.onPause();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy");
        Log.e(TAG, "On Destroy player " + player);
        if (player != null) {
            if(isLiveStream == false && player.getCurrentPosition() != player.getDuration() && player.getCurrentPosition() != 0){
                WonderPubSharedPrefs.getInstance(this).setVideoResumePosition(player.getCurrentPosition(), resLink);
            }
            mDeviceBandwidthSampler.stopSampling();
            player.removeListener(componentListener);
            player.release();
            videoPlayer.setPlayer(null);
            player = null;
        }
        playPosition = 0;
        youtubeUri = "";
        currentVideoSource = 0;
        playStatus = true;
        newOrientation = 0;
        VideoPopUpMenuAdapter.selectedPlayBackSpeed = 3;
        playerInitialized = true;
        videoPlayer = null;
        if(keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
    }


    /**
     * Deletes depth first: children before their directory, stopping at the first failure and
     * returning false. A null or missing path returns false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        try {
            if(player == null && currentVideoSource != 0 && sparseAdaptiveVideoUrlList!= null){
                youtubeUri = sparseAdaptiveVideoUrlList.get(currentVideoSource);
                initPlayer();
            }
            super.onResume();

            if (keyboardHeightProvider != null) {
                keyboardHeightProvider.setKeyboardHeightObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads each variant of the HLS multivariant playlist as height to URL and merges them into
     * the resolution map and list. A height repeated in the playlist keeps its last URL; the list
     * can gain heights already present, since addAll doesn't check.
     */
    private void updateStreamLinksFrom(HlsManifest manifest) {
        if (manifest.multivariantPlaylist.variants != null) {
            HashMap<Integer, String> availableStreamsHeightMap = new HashMap<>();
            StringBuilder sb =new StringBuilder();
            sb.append("found -> ");
            for (HlsMultivariantPlaylist.Variant variant : manifest.multivariantPlaylist.variants) {
                if (variant != null){
                    sb.append("\n");
                    sb.append(variant.format.height);
                    sb.append("|");
                    sb.append(variant.url.toString());
                    try {
                        // A variant missing its format or URL throws here and is logged and
                        // skipped, while the others are still collected.
                        availableStreamsHeightMap.put(variant.format.height, variant.url.toString());
                    } catch (NullPointerException e){
                        android.util.Log.e(TAG, "updateStreamLinksFrom: ", e);
                    }
                }
            }
            android.util.Log.e(TAG, "Resolutions "+sb);
            if (sparseAdaptiveVideoUrlList == null){
                sparseAdaptiveVideoUrlList = new HashMap<>();
            }
            if (sparseAdaptiveResolutionList == null){
                sparseAdaptiveResolutionList = new ArrayList<>();
            }
            sparseAdaptiveVideoUrlList.putAll(availableStreamsHeightMap);
            sparseAdaptiveResolutionList.addAll(availableStreamsHeightMap.keySet());
        }
    }

    /**
     * Receives player events: it collects live HLS variants, keeps the buttons in line with
     * playStatus, resets the error count on readiness, routes errors to a recovery step and stops
     * the slow-loading notice when playback begins.
     */
    private class ComponentListener implements Player.Listener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Log.e(TAG, "track changed on player");
            endTime = DateTime.now();
            Duration durationChangeOnPlayer = new Duration( startTime, endTime );
            if(player!= null){
                // Only for live Vimeo streams: on the first manifest update the variants are
                // collected and playback moves once to 240, which changeVideoQuality also stores
                // as the user's preferred resolution.
                if (isVimeo && isLiveStream) {
                    if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
                        Object manifest = player.getCurrentManifest();
                        if (manifest instanceof HlsManifest) {
                            updateStreamLinksFrom(((HlsManifest) manifest));
                            if (!isInitialResChanged){
                                isInitialResChanged = true;
                                videoFirstTry = 0;
                                changeVideoQuality(240);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Log.e(TAG, "track changed on player");

            Log.e(TAG, "track group "+tracks.getGroups());
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Log.e(TAG, "load on player: " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.e(TAG, "player state changed");
            Log.e(TAG, "prepare player done");
            endTime = DateTime.now();
            Duration preparePlayerDuration = new Duration( startTime, endTime );

                // Reaching STATE_READY ends an error streak, so changeVideoSource's retry counting
                // starts over.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    Log.e(TAG, "player state: ready to play");
                    videoFirstTry = 0;
                    // Rebuilds start with playWhenReady true; if the user had paused, playback is
                    // paused again and the play button is shown.
                    if (!playStatus) {
                        playBtn.setVisibility(View.VISIBLE);
                        pauseBtn.setVisibility(View.GONE);
                        playStatus = false;
                        player.setPlayWhenReady(false);
                    }
                } else if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                    Log.e(TAG, "player state: buffering");

                    if (!playStatus) {
                        playBtn.setVisibility(View.VISIBLE);
                        pauseBtn.setVisibility(View.GONE);
                        playStatus = false;
                        player.setPlayWhenReady(false);
                    }
                } else if (playWhenReady && playbackState == Player.STATE_IDLE) {
                    Log.e(TAG, "player state: idle");

                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    // At the end the play button is shown and playStatus set to false; pressing
                    // play then seeks to 0 and starts over.
                    Log.e(TAG, "player state: end");

                    playBtn.setVisibility(View.VISIBLE);
                    pauseBtn.setVisibility(View.GONE);
                    playStatus = false;
                    player.setPlayWhenReady(false);
                }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.e(TAG, "player state: repeat mode changed");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.e(TAG, "player state: shuffle enabled");

        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            // Every error raises videoFirstTry before recovery is chosen: offline, a message
            // containing "302" or "IllegalState", a stuck HLS playlist, an HTTP source error, or
            // anything else, in that order.
            ExoPlaybackException error = (ExoPlaybackException) playbackError;
            videoFirstTry++;
            Log.e(TAG, "playback error", error);
            endTime = DateTime.now();
            Duration playbackErrorDuration = new Duration( startTime, endTime );
            // When offline, the position is saved and playerInitialized set to false, so
            // networkStatusChecker rebuilds the player on reconnect instead of switching sources
            // now.
            if (!internetConnectionChecker.isNetworkConnected(CustomMediaPlayer.this)) {
                if(isLiveStream == false && player.getCurrentPosition() != player.getDuration() && player.getCurrentPosition() != 0){
                    WonderPubSharedPrefs.getInstance(CustomMediaPlayer.this).setVideoResumePosition(player.getCurrentPosition(), resLink);
                }
                customSnackBar.show("No Internet. Please connect device to internet", 0);
                playStatus = true;
                playerInitialized = false;
            } else if (error.getMessage().contains("302")) {
                customSnackBar.show("Changing Video Source", 0);
                changeVideoSource();
            } else if (error.getMessage().contains("IllegalState")) {
                customSnackBar.show("Error While Streaming Video, Trying Again...", 0);
                changeVideoSource();
            } else if (error.getSourceException() instanceof HlsPlaylistTracker.PlaylistStuckException) {
                if (player != null){
                    player.removeListener(componentListener);
                    player.release();
                    player = null;
                    initPlayer();
                }
            } else if (error.getSourceException() instanceof HttpDataSource.HttpDataSourceException) {
                if (!internetConnectionChecker.isNetworkConnected(CustomMediaPlayer.this)) {
                    if(isLiveStream == false && player.getCurrentPosition() != player.getDuration() && player.getCurrentPosition() != 0){
                        WonderPubSharedPrefs.getInstance(CustomMediaPlayer.this).setVideoResumePosition(player.getCurrentPosition(), resLink);
                    }
                    customSnackBar.show("No Internet. Please connect device to internet", 0);
                    playStatus = true;
                    playerInitialized = false;
                } else {
                    customSnackBar.show("Error While Streaming Video, Trying Again...", 0);
                    changeVideoSource();
                }
            } else {
                changeVideoSource();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The first time playback actually runs, the slow-loading timer and its snackbar are
            // cleared.
            if (isAPiTimerRunning() && isPlaying) {
                stopApiTimer();
                if (customSnackBar != null) {
                    customSnackBar.dismiss();
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        public void onSeekProcessed() {

        }
    }

    /**
     * Switches to the given resolution at the current position: the position goes to playPosition
     * so initPlayer seeks there, the resolution is stored as the user's preference, and an open
     * popup closes 250 ms later. A key with no URL leaves youtubeUri null.
     */
    public void changeVideoQuality(int newUrlKey) {
        if (player != null && sparseAdaptiveVideoUrlList != null && sparseAdaptiveVideoUrlList.size() > 0) {
            playPosition = player.getCurrentPosition();
            player.removeListener(componentListener);
            player.release();
            youtubeUri = sparseAdaptiveVideoUrlList.get(newUrlKey);
            currentVideoSource = newUrlKey;
            Mellevo.getInstance().getSharedPrefs().setUserPreferredVideoResolution(newUrlKey);
            VideoPopUpMenuAdapter.selectedPlayBackSpeed = 3;
            if (popupList != null && popupWindow!= null && popupWindow.isShowing()) {
                new Handler().postDelayed(
                        ()-> popupWindow.dismiss(), 250);
            }
            initPlayer();
        }
    }

    /**
     * Applies the speed to the current player for recorded video; live streams keep normal speed
     * and show a toast.
     */
    public void changeVideoSpeed(float speed) {
        if (isLiveStream == false) {
            PlaybackParameters playBackparam = new PlaybackParameters(speed);
            player.setPlaybackParameters(playBackparam);
        } else {
            Toast.makeText(this, "Cannot change playback speed for Live Classes.", Toast.LENGTH_LONG).show();
        }
    }

    // Maps the position of a live muxed stream to its resolution
    private int getLiveIndexResolution(int i) {
        switch (i) {
            case 0:
                return 144;
            case 1:
                return 240;
            case 2:
                return 360;
            case 3:
                return 480;
            case 4:
                return 720;
            case 5:
                return 1080;
            case 6:
                return 1440;
        }
        // Any index past 6 also gives 144, and the extraction callback removes 144 after
        // validation, so such entries are not offered.
        return 144;
    }

    /**
     * Builds a new popup on each call. The quality list is sorted ascending in place, which
     * changes the order changeVideoSource steps through, and entries of -1 or 0 are removed. The
     * speed list comes from a string array resource.
     */
    private void showPopUpMenu(String type, View anchor) {
        View popUpView = getLayoutInflater().inflate(R.layout.video_pop_up_menu_layout, null);
        popupWindow = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupList = popUpView.findViewById(R.id.videopopuplist);
        mLayoutManager = new LinearLayoutManager(CustomMediaPlayer.this);
        popupList.setLayoutManager(mLayoutManager);
        popupList.setHasFixedSize(true);
        int[] location = new int[2];
        Rect anchorRect = new Rect();
        switch (type) {
            case "quality":
                if (sparseAdaptiveResolutionList != null
                        && !sparseAdaptiveResolutionList.isEmpty() && player != null) {
                    Collections.sort(sparseAdaptiveResolutionList);
                    Iterator<Integer> iter = sparseAdaptiveResolutionList.iterator();
                    while (iter.hasNext()) {
                        int resolution = iter.next();
                        if (resolution == -1 || resolution == 0)
                            iter.remove();
                    }

                    mAdapter = new VideoPopUpMenuAdapter(this, sparseAdaptiveResolutionList, player, "quality", currentVideoSource, isJWPlayer, isVimeo, isLiveStream);
                    popupList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case "speed":
                if (player != null) {
                    mAdapter = new VideoPopUpMenuAdapter(this, getResources().getStringArray(R.array.video_playback_speed),
                            player, "speed", isLiveStream);
                    popupList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        anchor.getLocationInWindow(location);
        anchor.getLocalVisibleRect(anchorRect);
        // In portrait the popup drops below its button; in landscape it is placed at window
        // coordinates: an anchor at (1800, 40) that is 96 px wide and tall gives x = 1800 + 48 =
        // 1848 and y = 40 + 96 + 50 = 186.
        if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.showAsDropDown(anchor);
        } else {
            if (type.equalsIgnoreCase("speed")) {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2,
                        location[1] + anchor.getHeight() + 50);
            } else {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2,
                        location[1] + anchor.getHeight() + 50);
            }
        }
    }

}
