/*
 * Stores the app's settings, session data and cached server content in one private Android
 * SharedPreferences file, reached through a single lazily created instance. getInstance opens the
 * file on its first call and copies a few values (terms-of-use versions, permission flags, access
 * token, site id, first-run flag, account name, pending requests) into fields. The setters for
 * those values write the file and then the field, while most other accessors go to the file on
 * every call. Structured data is kept as text: Gson JSON for maps, org.json for the user log and
 * quiz instructions, comma-joined strings for id lists, and HashMap.toString output for video
 * positions, each read back by its own parser. Most writes use the synchronous commit, and some
 * use the asynchronous apply.
 */
package com.mellevo.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevo.data.network.Encryption;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * Instances come only from getInstance. The private constructor stores the context and leaves
 * sharedPrefs null until getInstance assigns it right after construction.
 */
public class WonderPubSharedPrefs {

    private static final String TAG = "WPSharedPrefs";
    /**
     * Name of the preferences file that getInstance opens and clearAllSharePref empties, both in
     * MODE_PRIVATE.
     */
    private static final String SHARED_PREFS_NAME = "WonderPublishSP";
    /**
     * Key constants for values in that file. Some methods also build keys at run time from a
     * resource id, chapter id, cookie name or reading-material id. Those keys share the same file,
     * so a caller's key equal to one of these names would overwrite that entry.
     */
    private static final String SHARED_PREFS_ACCESS_TOKEN = "AccessToken";
    private static final String SHARED_PREFS_SERVICE_SITE_ID = "SiteId";
    private static final String SHARED_PREFS_SCREEN_RESUME = "ResumeScreen";
    private static final String SHARED_PREFS_DEVICE_REGISTRATION = "DeviceRegistration";
    private static final String SHARED_PREFS_IS_USER_LOGGEDIN = "UserLoggedin";
    private static final String SHARED_PREFS_TOPIC_SUBSCRIPTION = "TopicSubscription";
    private static final String SHARED_PREFS_TOKEN_DATE = "tokenStoredDate";
    private static final String SHARED_PREFS_APP_VERSION = "appVersion";
    private static final String SHARED_PREFS_PLAYSTORE_VERSION = "playStoreVersion";
    private static final String SHARED_PREFS_BADES = "bades";
    private static final String SHARED_PREFS_TOTAL_MEDALS = "total_medals";
    private static final String SHARED_PREFS_TOTAL_POINTS = "total_points";
    private static final String SHARED_PREFS_CLASS_MAP = "class_map";
    private static final String SHARED_PREFS_LATEST_RELEASE_BOOKS = "LatestReleaseBooks";
    private static final String SHARED_PREFS_USER_COURSE_IDS = "user_course_ids";
    private static final String SHARED_PREFS_USER_PREFERRED_VIDEO_QUALITY = "user_preferred_video_quality";
    private static final String SHARED_PREFS_ALL_COURSE = "all_course";
    private static final String SHARED_PREFS_FEATURED_COURSE = "featured_course";
    private static final String SHARED_PREFS_USER_SELECTED_COURSE = "user_selected_course";
    private static final String SHARED_PREFS_ALL_COURSE_ARRAY = "all_course_array";
    private static final String SHARED_PREFS_TEST_GEN_QUIZ_ARRAY = "testGenQuizArray";
    private static final String SHARED_PREFS_TEST_GEN_CHAPTERS_ARRAY = "testGenChaptersArray";
    private static final String SHARED_PREFS_SELECTED_LEVEL = "selectedLevel";
    private static final String SHARED_PREFS_SITE_MST = "siteMst";
    private static final String SHARED_PREFS_LATEST_DATE = "currentaffairslatestDate";


    private static final String SHARED_PREFS_SELECTED_BOOK_ID = "selectedBookId";
    private static final String SHARED_PREFS_FEATURE_DISCOVERY = "featureDiscovery";
    private static final String SHARED_PREFS_SELECTED_SYLLABUS = "selectedSyllabus";
    private static final String SHARED_PREFS_SELECTED_GRADE = "selectedGrade";
    private static final String SHARED_PREFS_SELECTED_GRADEID = "selectedGradeId";
    private static final String SHARED_PREFS_SEEN_RESOURCES = "seenResources";
    private static final String SHARED_PREFS_SELECTED_SCHOOL_SYLLABUS = "selectedSchoolSyllabus";
    private static final String SHARED_PREFS_SELECTED_SCHOOL_GRADE = "selectedSchoolGrade";
    private static final String SHARED_PREFS_SELECTED_SCHOOL_GRADEID = "selectedSchoolGradeId";

    /**
     * Not a fixed key: isImageReplaced, setImageReplaced, isSVGUpdated and setSVGUpdated assign
     * the given resource id here before appending a suffix, so between calls it holds the id used
     * most recently.
     */
    private static String SHARED_PREFS_RES_ID;
    private static final String SHARED_PREFS_USER_SELECTED_POLL_ANSWER = "userSelectedPollAnswer";
    private static final String SHARED_PREFS_CURRENT_AUDIO_PLAYBACK_SPEED = "current_audio_speed";
    private static final String SHARED_PREFS_CURRENT_AUDIO_TRACK = "current_audio_track";

    private static final String SHARED_PREFS_NOTIF_INTENT = "notifIntent";
    private static final String SHARED_PREFS_NOTIF_ID = "notifId";
    private static final String SHARED_PREFS_DEEP_LINK = "deepLink";
    private static final String SHARED_PREFS_QUIZ_INSTRUCTION_JSON = "quizInstructionJSON";


    private static final String SHARED_PREFS_ACCEPTED_TOU = "acceptedTOUVersion";
    private static final String SHARED_PREFS_LATEST_TOU = "latestTOUVersion";
    private static final String SHARED_PREFS_PERM_STORAGE = "userPermStorage";
    private static final String SHARED_PREFS_PERM_SMS = "userPermSMS";
    private static final String SHARED_PREFS_BOOK_HISTORY_VALID = "bookHistoryValid";
    private static final String SHARED_PREFS_HIDDEN_BOOKS = "hiddenBooks";
    private static final String SHARED_PREFS_DOWNLOADED_VIDEOS = "downloadedVideos";
    private static final String SHARED_PREFS_FIRSTRUN = "firstrun";
    private static final String SHARED_PREFS_KEYS = "keys";
    private static final String SHARED_PREFS_USERNAME = "UserName";
    private static final String SHARED_PREFS_USER_LOCATION="UserLocation";
    private static final String SHARED_PREFS_USER_STATE = "UserState";
    private static final String SHARED_PREFS_USER_DISTRICT = "UserDistrict";
    private static final String SHARED_PREFS_USERID = "UserId";
    private static final String SHARED_PREFS_USERIMAGE = "UserImage";
    private static final String SHARED_PREFS_LOGINTYPE = "loginType";
    private static final String SHARED_PREFS_LOG_USER = "userLog";
    private static final String SHARED_PREFS_MIGRATION_PASSWORD_SET = "migrationPasswordSet";
    private static final String SHARED_PREFS_USERMOBILE = "UserMobile";
    private static final String SHARED_PREFS_USEREMAIL = "UserEmail";
    private static final String SHARED_PREFS_USER_LANGUAGE_PREFERENCE = "userLangPref";
    private static final String SHARED_PREFS_USER_CONTENT_LANGUAGE_PREFERENCE = "userContentLangPref";
    private static final String SHARED_PREFS_USER_QUIZ_DURATION_PREFERENCE = "userQuizTimePref";
    private static final String SHARED_PREFS_USER_GAME_SOUND = "userGamesound";
    private static final String SHARED_PREFS_DATE_RESPONSE = "dateresponse";
    private static final String SHARED_PREFS_TEST_DATE_RESPONSE = "test_dateresponse";
    private static final String SHARED_PREFS_FILTER_RESPONSE = "filterResponse";
    private static final String SHARED_PREFS_USER_CHAPTERS = "userChapters";
    private static final String SHARED_PREFS_USER_CHAPTERS_DETAILS = "userChaptersDetails";
    private static final String SHARED_PREFS_USER_LAST_READ_CHAPTER = "userLastReadChapter";
    private static final String SHARED_PREFS_USER_LAST_READ_SECTION = "userLastReadSection";
    private static final String SHARED_PREFS_USER_LAST_READ_TOPIC_ID = "userLastReadTopicId";
    private static final String SHARED_PREFS_USER_LAST_READ_CHAPTER_OBJECT = "userLastReadChapterObject";
    private static final String SHARED_PREFS_DOWNLOAD_VIDEO_CHAPTER_OBJECT = "downloadVideoChapterObject";
    private static final String SHARED_PREFS_DOWNLOAD_VIDEO_FIRST_TIME = "downloadVideoFirstTime";
    private static final String SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO = "downloadVideoPercentage";
    private static final String SHARED_PREFS_USER_LAST_READ_BOOK = "userLastReadBook";
    private static final String SHARED_PREFS_USER_LAST_READ_BOOKS = "userLastReadBooks";
    private static final String SHARED_PREFS_USER_LAST_READ_RES_LINK = "userLastReadResLink";
    private static final String SHARED_PREFS_USER_LAST_READ_RES_NAME = "userLastReadResName";
    private static final String SHARED_PREFS_USER_PERM_DENIED_STATUS = "userPermStatus";
    private static final String SHARED_PREFS_DATA = "Data";
    private static final String SHARED_PREFS_DATA_GROUP = "DataGroup";
    private static final String SHARED_PREFS_MYPREF = "MyPref";
    private static final String SHARED_PREFS_DEVICE_ID = "deviceID";
    private static final String SHARED_PREFS_USER_BATCHES = "userBatches";
    private static final String SHARED_PREFS_PURCHASED_BOOK_IDS = "purchasedBookIds";

    private static final String SHARED_PREFS_USER_LIBRARY_BOOKS = "userLibraryBooks";
    private static final String SHARED_PREFS_BOOK_HISTORY = "bookHistory";
    private static final String SHARED_PREFS_ALL_GRADE_IDS = "all_grade_ids";
    private static final String SHARED_PREFS_ALL_GRADE_VALUES = "all_grade_values";
    private static final String SHARED_PREFS_USER_LIBRARY_LOAD_FAILED = "userLibraryLoadFailed";

    private static final String SHARED_PREFS_LIVE_VIDEOS = "liveVideos";
    private static final String SHARED_PREFS_LIVE_TESTS = "liveTests";
    private static final String SHARED_PREFS_POLL_PAGE_CLOSED = "pollPageClosed";
    private static final String SHARED_PREFS_CLOSE_SHOP_BOOK_DETAIL = "closeShopBookDetail";
    private static final String SAVE_SWIPE_INSTRUCTION = "save_swipe_instruction";
    private static final String SHARED_PREFS_FIREBASE_TOKEN = "firebase_token";
    private static final String SHARED_PREFS_FIREBASE_NOTIFICATION = "firebase_notification";
    private static final String SHARED_PREFS_FIREBASE_NOTIFICATION_COUNT = "firebase_notification_count";

    private static final String SHARED_RECORDED_VIDEO_AS_LIVE_TIME_ELAPSED = "recorded_video_time_elapsed";
    private static final String SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP = "videoDownloadPausedMap";
    private static final String SHARED_PREFS_VIDEO_LENGTH_MAP = "videoFileLength";
    private static final String SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP = "videoDownloadPausedLinkMap";
    private static final String SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP = "videoDownloadSizeMap";

    private static final String SHARED_PREFS_VIDEO_RESUME_POSITION = "video_resume_position";

    private static final String SHARED_PREFS_USER_PRIVILEGES = "userPrivileges";

    // User details
    private static final String SHARED_PREFS_GOOGLE_ACCOUNT_NAME = "googleAccountName";

    // User Migration Parameters
    private static final String SHARED_PREFS_USER_MIGRATION = "userMigration";

    private static final String SHARED_PREFS_HISTORY_PREFIX = "histPerfs";
    private static final String SHARED_PREFS_HSHD = "hshd";
    private static final String SHARED_PREFS_TEMP_BLOCKED_TIME = "tbt";
    private static final String SHARED_PREFS_API_CALL_DATE = "APICallDate";
    private static final String SHARED_PREFS_PENDING_API_REQUESTS = "pendingAPIRequests";

    /**
     * The single shared instance, null until the first getInstance call.
     */
    private static WonderPubSharedPrefs wonderPubSharedPrefs = null;
    /**
     * Context from the first getInstance call. clearAllSharePref reopens the file through it, and
     * several getters pass it back to getInstance, which then returns this same instance.
     */
    private Context appContext = null;
    private SharedPreferences sharedPrefs = null;
    /**
     * In-memory copies of stored values. getAcceptedTOUVersion, getLatestTOUVersion,
     * getStoragePermissions, getSMSPermissions, getfirstRun, getAccessToken, getServiceSiteId and
     * getGoogleAccountName return these copies without rereading the file, so they change only
     * through this class's setters. Getters such as getUserId, getUsername and getKey read the
     * file instead.
     */
    private String acceptedTOU;
    private String latestTOU;
    private Boolean extStoragePermission;
    private Boolean smsPermission;
    private Boolean bookHistoryValid;
    private Boolean firstRun;
    private String key;
    private String accessToken;
    private String serviceSiteId;
    private String username;
    private String userId;
    private String userImage;
    private String usermobile;
    private String useremail;
    private String bookHistoryJson;
    private List<String> bookHistoryArr;
    private String googleAccountName;
    private String pendingAPIRequests;
    private boolean isImageReplaced;

    private WonderPubSharedPrefs(Context context) {
        this.appContext = context;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, ignoring the
     * context passed to later calls. The first call opens the file and loads the cached fields
     * with their defaults; after that, only this instance's setters update those fields.
     */
    public static WonderPubSharedPrefs getInstance(Context context) {
        if (wonderPubSharedPrefs == null) {
            wonderPubSharedPrefs = new WonderPubSharedPrefs(context);
            wonderPubSharedPrefs.sharedPrefs = context.
                    getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

            // The two defaults differ ("invalid" versus "unknown"), so termOfUseAccepted is false
            // until both versions have been stored with equal text.
            wonderPubSharedPrefs.acceptedTOU = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_ACCEPTED_TOU, "invalid");

            wonderPubSharedPrefs.latestTOU = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_LATEST_TOU, "unknown");

            wonderPubSharedPrefs.extStoragePermission = wonderPubSharedPrefs.
                    sharedPrefs.getBoolean(SHARED_PREFS_PERM_STORAGE, false);

            wonderPubSharedPrefs.smsPermission = wonderPubSharedPrefs.
                    sharedPrefs.getBoolean(SHARED_PREFS_PERM_SMS, false);

            // "nil" is the no-token marker. clearAccessToken writes the same text, and
            // addSharedPrefsSeenResources records nothing while the token equals it (ignoring
            // case).
            wonderPubSharedPrefs.accessToken = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_ACCESS_TOKEN, "nil");

            wonderPubSharedPrefs.serviceSiteId = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_SERVICE_SITE_ID, "1");

            wonderPubSharedPrefs.bookHistoryValid = wonderPubSharedPrefs.
                    sharedPrefs.getBoolean(SHARED_PREFS_BOOK_HISTORY_VALID, false);

            // Defaults to true, so getfirstRun reports a first run until setfirstRun(false) has
            // been stored.
            wonderPubSharedPrefs.firstRun = wonderPubSharedPrefs.
                    sharedPrefs.getBoolean(SHARED_PREFS_FIRSTRUN, true);

            // Cached with default "nil", while getKey reads the file with default "", so the two
            // can disagree before setKey has run.
            wonderPubSharedPrefs.key = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_KEYS, "nil");

            wonderPubSharedPrefs.userImage = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_USERIMAGE, "");

            wonderPubSharedPrefs.userId = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_USERID, "");

            // Unlike the other strings here, this defaults to null, so getGoogleAccountName
            // returns null until an account name is stored.
            wonderPubSharedPrefs.googleAccountName = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_GOOGLE_ACCOUNT_NAME, null);

            // Loaded with "" as default; getPendingAPIRequests may reload it from the file later.
            wonderPubSharedPrefs.pendingAPIRequests = wonderPubSharedPrefs.
                    sharedPrefs.getString(SHARED_PREFS_PENDING_API_REQUESTS, "");

        }

        return wonderPubSharedPrefs;
    }


    public String getAcceptedTOUVersion() {
        return acceptedTOU;
    }

    /**
     * Writes the file first, then the cached field that getAcceptedTOUVersion returns; commit
     * writes to storage before returning.
     */
    public void setAcceptedTOUVersion(String version) {
        sharedPrefs.edit().putString(SHARED_PREFS_ACCEPTED_TOU, version).commit();
        acceptedTOU = version;
    }

    public String getLatestTOUVersion() {
        return latestTOU;
    }

    public void setLatestTOUVersion(String version) {
        sharedPrefs.edit().putString(SHARED_PREFS_LATEST_TOU, version).commit();
        latestTOU = version;
    }

    /**
     * Seen resource ids are stored as one string with a comma before and after every id, such as
     * ",12,34,", so a membership test can look for ",id,".
     */
    public String getSharedPrefsSeenResources() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_SEEN_RESOURCES, "");
    }

    /**
     * Adds one id only when it is not yet listed and the cached token is not "nil". Example: with
     * ",12," stored, adding "34" builds ",12," + "34" + "," = ",12,34,". Adding "12" again finds
     * ",12," and does nothing. With nothing stored, adding "12" gives ",12,".
     */
    public void addSharedPrefsSeenResources(String seenresources) {
        // Wrapping the id in commas keeps "2" from matching inside ",12,".
        if (!getSharedPrefsSeenResources().contains("," + seenresources + ",") && !getAccessToken().equalsIgnoreCase("nil")) {
            if (getSharedPrefsSeenResources().isEmpty()) {
                seenresources = "," + seenresources + ",";
            } else if (seenresources.charAt(seenresources.length() - 1) != ',')
                seenresources = getSharedPrefsSeenResources() + seenresources + ",";
            sharedPrefs.edit().putString(SHARED_PREFS_SEEN_RESOURCES, seenresources).commit();
        }
    }

    /**
     * Stored as given text; getSiteMst returns "" until set.
     */
    public void setSiteMaster(String site){
        sharedPrefs.edit().putString(SHARED_PREFS_SITE_MST, site).commit();
    }

    public String getSiteMst(){
       return sharedPrefs.getString(SHARED_PREFS_SITE_MST, "");
    }


    /**
     * Stored as given with no format check; getlatestDate returns "" until set.
     */
    public void setlatestDate(String latestDate){
        sharedPrefs.edit().putString(SHARED_PREFS_LATEST_DATE, latestDate).commit();
    }

    public String getlatestDate(){
        return sharedPrefs.getString(SHARED_PREFS_LATEST_DATE,"");
    }


    /**
     * Compares the two cached strings exactly, so case matters. Example: accepted "3" and latest
     * "3" give true. A new latest "4" makes it false until setAcceptedTOUVersion("4") is called.
     */
    public boolean termOfUseAccepted() {
        return (acceptedTOU.equals(latestTOU));
    }

    /**
     * Returns the cached Boolean loaded by getInstance with default false, unboxed to boolean.
     */
    public boolean getStoragePermissions() {
        return extStoragePermission;
    }

    /**
     * The text is stored unchanged; getAPICallDate can read it back only if it follows the
     * yyyy-MM-dd pattern.
     */
    public void storeAPICallDate(String date) {
        sharedPrefs.edit().putString(SHARED_PREFS_API_CALL_DATE, date).commit();
    }

    /**
     * Returns null when nothing is stored (the empty default cannot be parsed) or when the stored
     * text does not match yyyy-MM-dd.
     */
    public LocalDate getAPICallDate() {
        try {
            return LocalDate.parse(sharedPrefs.getString(SHARED_PREFS_API_CALL_DATE, ""), DateTimeFormat.forPattern("yyyy-MM-dd"));
        } catch (Exception e) {
            // error parsing the string date
            return null;
        }
    }

    /**
     * Stores the object's JSON text with apply, which returns before the write reaches storage.
     * getDatesResponse returns the raw text, or "" when unset.
     */
    public void setDatesResponse(JSONObject jsonObject) {
        sharedPrefs.edit().putString(SHARED_PREFS_DATE_RESPONSE, jsonObject.toString()).apply();
    }

    public String getDatesResponse() {
        return sharedPrefs.getString(SHARED_PREFS_DATE_RESPONSE, "");
    }

    /**
     * Takes text the caller has already serialized and, like setDatesResponse, writes it with
     * apply.
     */
    public void setTestDatesResponse(String testDatesResponse) {
        sharedPrefs.edit().putString(SHARED_PREFS_TEST_DATE_RESPONSE, testDatesResponse).apply();
    }

    public String getTestDatesResponse() {
        return sharedPrefs.getString(SHARED_PREFS_TEST_DATE_RESPONSE, "");
    }

    /**
     * Empties every key in the file with apply, including the user log and the video maps. The
     * fields loaded by getInstance keep their current values in this instance, so field-backed
     * getters such as getAccessToken still return what they held before.
     */
    public void clearAllSharePref() {
        try {
            SharedPreferences preferences = appContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            preferences.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached token without reading the file. "nil" means none, both on a fresh install
     * and after clearAccessToken.
     */
    public synchronized String getAccessToken() {
        return accessToken;
    }

    /**
     * Order of steps: the token is written, then setTokenTime stamps the current local time under
     * its own key, then the cached field is updated.
     */
    public void setAccessToken(String token) {

        sharedPrefs.edit().putString(SHARED_PREFS_ACCESS_TOKEN, token).commit();
        setTokenTime();

        Log.e("WonderPublish: ", "Update Access Token");

        accessToken = token;
    }

    /**
     * Device registration, login and topic-subscription flags are read from the file on each call
     * and default to false.
     */
    public void deviceRegistered(boolean state) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_DEVICE_REGISTRATION, state).commit();
    }

    public boolean isDeviceRegistered() {
        return sharedPrefs.getBoolean(SHARED_PREFS_DEVICE_REGISTRATION, false);
    }

    public void setisUserLoggedIn(boolean state) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_IS_USER_LOGGEDIN, state).commit();
    }

    public boolean getisUserLoggedIn() {
        return sharedPrefs.getBoolean(SHARED_PREFS_IS_USER_LOGGEDIN, false);
    }

    public void subscribedToTopic(boolean state) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_TOPIC_SUBSCRIPTION, state).commit();
    }

    public boolean isSubscribedToTopic() {
        return sharedPrefs.getBoolean(SHARED_PREFS_TOPIC_SUBSCRIPTION, false);
    }

    /**
     * Both version strings are stored as given, and their getters return "" until set.
     */
    public void setSharedPrefsAppVersion(String version) {
        sharedPrefs.edit().putString(SHARED_PREFS_APP_VERSION, version).commit();
    }

    public String getAppSharedPrefsVersion() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_APP_VERSION, "");
    }

    public void setPlaysoreVersion(String version) {
        sharedPrefs.edit().putString(SHARED_PREFS_PLAYSTORE_VERSION, version).commit();
    }

    /**
     * Read back by getMigrationPasswordSet, which defaults to true when nothing is stored.
     */
    public void setMigrationPasswordSet(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_MIGRATION_PASSWORD_SET, value).commit();
    }


    /**
     * Stored as given; getSharedPrefsUserPrivileges returns "" when unset.
     */
    public void setSharedPrefsUserPrivileges(String userPrivileges) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_PRIVILEGES, userPrivileges).commit();
    }

    public String getSharedPrefsUserPrivileges() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_PRIVILEGES, "");
    }

    /**
     * Badge, medal and point values are written with apply rather than commit, so they reach
     * storage asynchronously. Reads in the same process still see the new value at once.
     */
    public void setTotalBades(String bades) {
        sharedPrefs.edit().putString(SHARED_PREFS_BADES, bades).apply();
    }

    /**
     * Badges, medals and points are kept as strings. Their defaults when unset are "pNovice", "0"
     * and "10".
     */
    public String getTotalBades() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_BADES, "pNovice");
    }

    public void setTotalMedals(String count) {
        sharedPrefs.edit().putString(SHARED_PREFS_TOTAL_MEDALS, count).apply();
    }

    public String getTotalMedals() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_TOTAL_MEDALS, "0");
    }

    public void setTotalPoints(String points) {
        sharedPrefs.edit().putString(SHARED_PREFS_TOTAL_POINTS, points).apply();
    }

    public String getTotalPoints() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_TOTAL_POINTS, "10");
    }

    public boolean getMigrationPasswordSet() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getBoolean(SHARED_PREFS_MIGRATION_PASSWORD_SET, true);
    }

    public String getPlaystoreVersion() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_PLAYSTORE_VERSION, "");
    }

    /**
     * Builds the key from the resource id plus "_READ_IMAGE"; for id "77" that is "77_READ_IMAGE".
     * An id never stored reads as true.
     */
    public boolean isImageReplaced(String resId) {
        SHARED_PREFS_RES_ID = resId;
        return sharedPrefs.getBoolean(SHARED_PREFS_RES_ID + "_READ_IMAGE", true);
    }

    /**
     * Writes the flag under the same resource-id-based key that isImageReplaced reads.
     */
    public void setImageReplaced(String resId, boolean isReplaced) {
        SHARED_PREFS_RES_ID = resId;
        sharedPrefs.edit().putBoolean(SHARED_PREFS_RES_ID + "_READ_IMAGE", isReplaced).commit();
    }

    /**
     * Uses the resource id plus "_SVG_UPDATED" as the key. isSVGUpdated reads the same key and
     * defaults to false, the opposite default from isImageReplaced.
     */
    public void setSVGUpdated(String resid, boolean status) {
        SHARED_PREFS_RES_ID = resid;
        sharedPrefs.edit().putBoolean(SHARED_PREFS_RES_ID + "_SVG_UPDATED", status).commit();
    }

    public boolean isSVGUpdated(String resid) {
        SHARED_PREFS_RES_ID = resid;
        return sharedPrefs.getBoolean(SHARED_PREFS_RES_ID + "_SVG_UPDATED", false);
    }

    /**
     * Stored as given; getDeviceID returns "" until set.
     */
    public void setDeviceID(String deviceID) {
        sharedPrefs.edit().putString(SHARED_PREFS_DEVICE_ID, deviceID).commit();
    }

    public String getDeviceID() {
        return sharedPrefs.getString(SHARED_PREFS_DEVICE_ID, "");
    }

    /**
     * Live classes and live tests (see setLiveTests) are kept as raw caller-supplied text with ""
     * as default.
     */
    public void setLiveClasses(String liveClasses) {
        sharedPrefs.edit().putString(SHARED_PREFS_LIVE_VIDEOS, liveClasses).commit();
    }

    public String getLiveClasses() {
        return sharedPrefs.getString(SHARED_PREFS_LIVE_VIDEOS, "");
    }

    /**
     * A null Uri is stored as "", the same text an unset key yields, so getDeepLinkUri cannot tell
     * the two apart.
     */
    public void setDeepLinkUri(Uri deepLinkUri) {
        if (deepLinkUri != null) {
            sharedPrefs.edit().putString(SHARED_PREFS_DEEP_LINK, deepLinkUri.toString()).commit();
        } else {
            sharedPrefs.edit().putString(SHARED_PREFS_DEEP_LINK, "").commit();
        }
    }

    /**
     * Always parses the stored text, so a Uri object is returned even when no link was stored.
     * Callers must check its content rather than compare it with null.
     */
    public Uri getDeepLinkUri() {
        return Uri.parse(sharedPrefs.getString(SHARED_PREFS_DEEP_LINK, ""));
    }

    /**
     * A null object is stored as "", which getQuizInstructionJSON maps back to an empty
     * JSONObject.
     */
    public void setQuizInstructionJSON(JSONObject quizInstruction) {
        if (quizInstruction != null) {
            sharedPrefs.edit().putString(SHARED_PREFS_QUIZ_INSTRUCTION_JSON, quizInstruction.toString()).commit();
        } else {
            sharedPrefs.edit().putString(SHARED_PREFS_QUIZ_INSTRUCTION_JSON, "").commit();
        }
    }

    /**
     * Never returns null. An unset or empty value yields a new empty JSONObject, and so does text
     * that org.json cannot parse, after a debug log.
     */
    public JSONObject getQuizInstructionJSON() {
        if (!sharedPrefs.getString(SHARED_PREFS_QUIZ_INSTRUCTION_JSON, "").isEmpty()) {
            try {
                return new JSONObject(sharedPrefs.getString(SHARED_PREFS_QUIZ_INSTRUCTION_JSON, ""));
            } catch (JSONException e) {
                Log.d("WPSharedPrefs", "Exception while getting quiz instruction json", e);
                return new JSONObject();
            }
        } else return new JSONObject();
    }

    /**
     * Both branches store the argument itself; the getter defaults to false.
     */
    public void setNoDeepLinkNotifIntent(boolean value) {
        if (value) {
            sharedPrefs.edit().putBoolean(SHARED_PREFS_NOTIF_INTENT, true).commit();
        } else {
            sharedPrefs.edit().putBoolean(SHARED_PREFS_NOTIF_INTENT, false).commit();
        }
    }

    public boolean getNoDeepLinkNotifIntent() {
        return sharedPrefs.getBoolean(SHARED_PREFS_NOTIF_INTENT, false);
    }

    /**
     * Keeps only the highest id seen. The value is stored when it is non-null, non-empty, not the
     * text "null", and parses to a number greater than the stored one (0 when unset). Example:
     * with 5 stored, "7" is saved and "3" is ignored. A non-numeric id such as "abc" throws
     * NumberFormatException, which is not caught here.
     */
    public void setNotificationId(String id) {
        if (id != null && !id.isEmpty() && !id.equalsIgnoreCase("null") && Integer.parseInt(id) > getNotificationId()) {
            sharedPrefs.edit().putInt(SHARED_PREFS_NOTIF_ID, Integer.valueOf(id)).commit();
        }
    }

    public int getNotificationId() {
        return sharedPrefs.getInt(SHARED_PREFS_NOTIF_ID, 0);
    }

    /**
     * Saving a track also resets the playback speed: an empty track clears the speed to "", and
     * any other track sets it to "NORMAL". The argument must be non-null, since isEmpty is called
     * on it.
     */
    public void setCurrentAudioTrack(String audioTrack) {
        sharedPrefs.edit().putString(SHARED_PREFS_CURRENT_AUDIO_TRACK, audioTrack).commit();
        if (audioTrack.isEmpty())
            setCurrentAudioSpeed("");
        else setCurrentAudioSpeed("NORMAL");
    }

    public String getCurrentAudioTrack() {
        return sharedPrefs.getString(SHARED_PREFS_CURRENT_AUDIO_TRACK, "");
    }

    public void setUserSelectedCourse(String course) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_SELECTED_COURSE, course).commit();
    }

    public String getUserSelectedCourse() {
        return sharedPrefs.getString(SHARED_PREFS_USER_SELECTED_COURSE, "");
    }

    /**
     * Read-modify-write of the poll answer map. It loads the stored map, or starts a new one when
     * nothing is stored (Gson yields null for the empty default). It then records one answer per
     * poll id, overwriting any earlier answer for the same poll, and saves the whole map as JSON.
     */
    public void setUserSelectedPollSubmission(int pollId, int pollAnswerId) {

        HashMap<Integer, Integer> selectedPollAnswers = getUserSelectedPollAnswers();
        if (selectedPollAnswers == null) {
            selectedPollAnswers = new HashMap<>();
        }
        selectedPollAnswers.put(pollId, pollAnswerId);
        // Gson writes the integer keys as JSON object names, e.g. {"12":3}; the TypeToken in
        // getUserSelectedPollAnswers turns them back into Integer keys.
        String jsonList = new Gson().toJson(selectedPollAnswers);
        sharedPrefs.edit().putString(SHARED_PREFS_USER_SELECTED_POLL_ANSWER, jsonList).commit();
    }

    /**
     * Returns null, not an empty map, when no answer has been stored, because Gson parses the
     * empty default to null.
     */
    public HashMap<Integer, Integer> getUserSelectedPollAnswers() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_USER_SELECTED_POLL_ANSWER, ""),
                new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());
    }

    public void setSelectedParentBookId(String bookId) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_BOOK_ID, bookId).commit();
    }

    public String getSelectedParentBookId() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_BOOK_ID, "");
    }

    /**
     * Serialized with Gson. When nothing has been stored, the matching getter getAllCourse returns
     * null rather than an empty map. The same holds for getHiddenBooks, getDownloadedVideos,
     * getUserCourseIdMap, getGradeIdMap, getGradeValuesMap and getclassMap.
     */
    public void setAllCourse(HashMap<String, String> allCourse) {

        String json = new Gson().toJson(allCourse);
        sharedPrefs.edit().putString(SHARED_PREFS_ALL_COURSE, json).commit();

    }

    /**
     * Each call replaces the whole stored map of hidden books; there is no per-entry update.
     */
    public void setHiddenBooks(HashMap<String, String> hiddenBooks) {

        String json = new Gson().toJson(hiddenBooks);
        sharedPrefs.edit().putString(SHARED_PREFS_HIDDEN_BOOKS, json).commit();

    }


    public void setDownloadedVideoMap(HashMap<String, String> downloadedVideoMap) {
        String json = new Gson().toJson(downloadedVideoMap);
        sharedPrefs.edit().putString(SHARED_PREFS_DOWNLOADED_VIDEOS, json).commit();
    }

    @Deprecated
    public HashMap<String, String> getDownloadedVideos() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_DOWNLOADED_VIDEOS, ""), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public HashMap<String, String> getHiddenBooks() {

        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_HIDDEN_BOOKS, ""), new TypeToken<HashMap<String, String>>() {
        }.getType());

    }

    public HashMap<String, String> getAllCourse() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_ALL_COURSE, ""), new TypeToken<HashMap<String, String>>() {
        }.getType());

    }

    /**
     * The course, quiz and chapter arrays are stored as the caller's raw text with "" as default;
     * nothing here parses them.
     */
    public void setAllCourseArray(String courses) {

        sharedPrefs.edit().putString(SHARED_PREFS_ALL_COURSE_ARRAY, courses).commit();

    }

    public String getAllCourseArray() {
        return sharedPrefs.getString(SHARED_PREFS_ALL_COURSE_ARRAY, "");
    }

    public void setTestGenQuizArray(String quizArray) {

        sharedPrefs.edit().putString(SHARED_PREFS_TEST_GEN_QUIZ_ARRAY, quizArray).commit();

    }

    public String getTestGenQuizArray() {
        return sharedPrefs.getString(SHARED_PREFS_TEST_GEN_QUIZ_ARRAY, "");
    }

    public void setTestGenChaptersArray(String chaptersArray) {

        sharedPrefs.edit().putString(SHARED_PREFS_TEST_GEN_CHAPTERS_ARRAY, chaptersArray).commit();

    }

    public String getTestGenChaptersArray() {
        return sharedPrefs.getString(SHARED_PREFS_TEST_GEN_CHAPTERS_ARRAY, "");
    }

    /**
     * Replaces the whole stored map with its Gson JSON, which getUserCourseIdMap reads back.
     */
    public void setUserCourseIdMap(HashMap<String, String> courseIdMap) {
        String json = new Gson().toJson(courseIdMap);
        sharedPrefs.edit().putString(SHARED_PREFS_USER_COURSE_IDS, json).commit();
    }

    public HashMap<String, String> getUserCourseIdMap() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_USER_COURSE_IDS, ""),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
    }

    /**
     * The selected level, syllabus, grade and grade id, and their school counterparts, are
     * separate plain strings with "" as default. Nothing here keeps them consistent with each
     * other.
     */
    public void setUserSelectedLevel(String level) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_LEVEL, level).commit();
    }

    public String getUserSelectedLevel() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_LEVEL, "");
    }


    public void setUserSelectedSyllabus(String syllabus) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_SYLLABUS, syllabus).commit();
    }

    public String getUserSelectedSyllabus() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_SYLLABUS, "");
    }

    public void setUserSelectedGrade(String grade) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_GRADE, grade).commit();
    }

    public String getUserSelectedGrade() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_GRADE, "");
    }

    public void setUserSelectedGradeId(String gradeId) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_GRADEID, gradeId).commit();
    }

    public String getUserSelectedGradeId() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_GRADEID, "");
    }

    public void setUserSelectedSchoolSyllabus(String syllabus) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_SCHOOL_SYLLABUS, syllabus).commit();
    }

    public String getUserSelectedSchoolSyllabus() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_SCHOOL_SYLLABUS, "");
    }

    public void setUserSelectedSchoolGrade(String grade) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_SCHOOL_GRADE, grade).commit();
    }

    public String getUserSelectedSchoolGrade() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_SCHOOL_GRADE, "");
    }

    public void setUserSelectedSchoolGradeId(String gradeId) {
        sharedPrefs.edit().putString(SHARED_PREFS_SELECTED_SCHOOL_GRADEID, gradeId).commit();
    }

    public String getUserSelectedSchoolGradeId() {
        return sharedPrefs.getString(SHARED_PREFS_SELECTED_SCHOOL_GRADEID, "");
    }

    /**
     * Stored in List.toString form, e.g. ["101", "205"] becomes "[101, 205]".
     */
    public void setUserPurchasedBooks(List<String> bookIds) {
        sharedPrefs.edit().putString(SHARED_PREFS_PURCHASED_BOOK_IDS, bookIds.toString()).commit();
    }

    /**
     * Parses the toString form back: brackets and every space are removed, then the text is split
     * on commas. Example: "[101, 205]" becomes "101,205" and then ["101", "205"]. An empty list,
     * stored as "[]", comes back as a one-element list holding "", and spaces inside an id are
     * lost.
     */
    public List<String> getUserPurchasedBooks() {
        String bookIds = sharedPrefs.getString(SHARED_PREFS_PURCHASED_BOOK_IDS, "");
        List<String> purchasedBooks;

        if (!bookIds.isEmpty()) {
            bookIds = bookIds.replace("[", "");
            bookIds = bookIds.replace("]", "");
            bookIds = bookIds.replace(" ", "");
            purchasedBooks = new ArrayList<>(Arrays.asList(bookIds.split(",")));

        } else {
            // Nothing stored yields a new empty mutable list.
            purchasedBooks = new ArrayList<>();
        }

        return purchasedBooks;
    }

    /**
     * Expects ids already joined with commas, e.g. "4,9,15"; getUserLibraryBooks splits that text
     * back.
     */
    public void setUserLibraryBooks(String bookIds) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_LIBRARY_BOOKS, bookIds).commit();
    }

    /**
     * Splits on commas without trimming, so "4, 9" yields "4" and " 9". Split drops trailing empty
     * pieces, so "4,9," gives two ids. The result is a new ArrayList that the caller may modify.
     */
    public List<String> getUserLibraryBooks() {
        String bookIds = sharedPrefs.getString(SHARED_PREFS_USER_LIBRARY_BOOKS, "");
        List<String> libraryBooks;

        if (!bookIds.isEmpty()) {

            libraryBooks = new ArrayList<>(Arrays.asList(bookIds.split(",")));

        } else {
            libraryBooks = new ArrayList<>();
        }

        return libraryBooks;
    }

    /**
     * Same comma-joined format as the library books; getUserBatches splits it without trimming.
     */
    public void setUserBatches(String batchIds) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_BATCHES, batchIds).commit();
    }

    public List<String> getUserBatches() {
        String batchIds = sharedPrefs.getString(SHARED_PREFS_USER_BATCHES, "");
        List<String> batches;

        if (!batchIds.isEmpty()) {

            batches = new ArrayList<>(Arrays.asList(batchIds.split(",")));

        } else {
            batches = new ArrayList<>();
        }

        return batches;
    }

    /**
     * Grade ids and grade values are two separate Gson maps, and each setter replaces its whole
     * map.
     */
    public void setGradeIdMap(HashMap<String, String> gradeMap) {

        String json = new Gson().toJson(gradeMap);
        sharedPrefs.edit().putString(SHARED_PREFS_ALL_GRADE_IDS, json).commit();

    }

    public HashMap<String, String> getGradeIdMap() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_ALL_GRADE_IDS, ""), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void setGradeValuesMap(HashMap<String, String> gradeMap) {

        String json = new Gson().toJson(gradeMap);
        sharedPrefs.edit().putString(SHARED_PREFS_ALL_GRADE_VALUES, json).commit();

    }

    public HashMap<String, String> getGradeValuesMap() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_ALL_GRADE_VALUES, ""), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }


    //class map
    public void setclassMap(HashMap<String, List<String>> classMap) {
        // Gson writes each list as a JSON array. getclassMap reads them back with a matching
        // TypeToken and returns null when unset.
        String json = new Gson().toJson(classMap);
        sharedPrefs.edit().putString(SHARED_PREFS_CLASS_MAP, json).commit();
    }

    /**
     * Get saved state of paused downloads
     *
     * @return hashmap containing VIDEO_ID and START_POSITION
     */
    public HashMap<String, Long> getVideoDownloadPausedMap() {
        // Returns an empty map rather than null when nothing is stored, so callers can look up
        // entries directly.
        String data = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, "");
        if (data == null || data.isEmpty()) {
            return new HashMap<>();
        }
        return new Gson().fromJson(data, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }

    /**
     * Like the paused map, this is never null for an unset key. Text that Gson cannot read as a
     * String-to-Integer map is logged and replaced by an empty map instead of throwing.
     */
    public HashMap<String, Integer> getVideoDownloadPercentageMap() {
        String data = sharedPrefs.getString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, "");
        if (data == null || data.isEmpty()) {
            return new HashMap<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        try {
            return gson.fromJson(data, type);
        } catch (Exception e) {
            Log.e(TAG, "getVideoDownloadPercentageMap: ", e);
            return new HashMap<>();
        }
    }


    /**
     * Removes one video from the paused-download map and writes the remainder back. Removing an id
     * that is not present rewrites the map unchanged.
     */
    public void clearVideoDownloadFromMap(String videoId) {
        String mapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        // An empty value, or one made only of digits (a bare number rather than a JSON object), is
        // reset to "". The method then returns, since there is no map to remove from.
        if (mapString == null || mapString.isEmpty() || StringUtil.isNumeric(mapString)) {
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, "").commit();
            return;
        }
        HashMap<String, Long> map = gson.fromJson(mapString, type);
        map.remove(videoId);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, hashMapString).commit();
    }

    /**
     * Records or overwrites the paused position for one video. Example: with {"v1":300} stored,
     * adding ("v2", 500) stores {"v1":300,"v2":500}, and adding ("v1", 450) then replaces 300.
     */
    public void addToVideoDownloadPausedMap(String videoId, Long elapsedTime) {
        String mapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Long>>() {
        }.getType();
        HashMap<String, Long> map = new HashMap<>();
        // When there is no usable JSON map (empty or digits only), the key is first cleared and
        // then a map holding just this entry is written, so older content is discarded.
        if (mapString == null || mapString.isEmpty() || StringUtil.isNumeric(mapString)) {
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, "").commit();
            map.put(videoId, elapsedTime);
            String hashMapString = gson.toJson(map);
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, hashMapString).commit();
            return;
        }

        // Otherwise the stored JSON is parsed, updated and written back whole.
        map = gson.fromJson(mapString, type);
        map.put(videoId, elapsedTime);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_MAP, hashMapString).commit();
    }

    /**
     * Returns an empty map when nothing is stored or when the stored text parses to null, so the
     * result is never null.
     */
    public HashMap<String, String> getVideoDownloadPausedLinkMap() {
        String pausedLinkMapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP, "");
        HashMap<String, String> linkMap;
        if (pausedLinkMapString == null || pausedLinkMapString.isEmpty()) {
            linkMap = new HashMap<>();
        } else {
            linkMap = new Gson().fromJson(pausedLinkMapString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (linkMap == null) linkMap = new HashMap<>();
        }
        return linkMap;
    }


    /**
     * Same update pattern as addToVideoDownloadPausedMap, storing the size text for each video. A
     * missing or digits-only value starts a fresh single-entry map; otherwise the entry is added
     * to the stored map or replaces one there.
     */
    public void addToVideoDownloadSizeMap(String videoId, String fileSize) {
        String mapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        if (mapString == null || mapString.isEmpty() || StringUtil.isNumeric(mapString)) {
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP, "").commit();
            map.put(videoId, fileSize);
            String hashMapString = gson.toJson(map);
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP, hashMapString).commit();
            return;
        }

        map = gson.fromJson(mapString, type);
        map.put(videoId, fileSize);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP, hashMapString).commit();
    }

    /**
     * Returns an empty map when nothing is stored; otherwise it returns the Gson result of the
     * stored JSON.
     */
    public HashMap<String, String> getVideoDownloadSizeMap() {
        String pausedSizeMap = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_SIZE_MAP, "");
        HashMap<String, String> sizeMap;
        if (pausedSizeMap == null || pausedSizeMap.isEmpty()) {
            sizeMap = new HashMap<>();
        } else {
            sizeMap = new Gson().fromJson(pausedSizeMap, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return sizeMap;
    }


    /**
     * Read back by getDownloadingVideoFirstTime, which defaults to false.
     */
    public void setVideoDownloadFirstTime(boolean isFirstTime) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_DOWNLOAD_VIDEO_FIRST_TIME, isFirstTime).commit();
    }

    public boolean getDownloadingVideoFirstTime() {
        return sharedPrefs.getBoolean(SHARED_PREFS_DOWNLOAD_VIDEO_FIRST_TIME, false);
    }

    /**
     * Clears all stored percentages by writing "", but only when the stored text parses to a
     * non-empty map. An unset value or an empty "{}" map is left as it is.
     */
    public void clearDownloadPercentageMap() {
        String mapString = sharedPrefs.getString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        if (mapString == null || mapString.isEmpty()) {
            return;
        }
        HashMap<String, Integer> map = gson.fromJson(mapString, type);
        if (map != null && !map.isEmpty()) {
            sharedPrefs.edit().putString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, "").commit();
        }
    }

    // save video download percentage
    public void saveDownloadPercentageMap(String videoId, int percentage) {
        // Records one percentage per video id, overwriting any earlier value for the same id.
        // Example: with {"v1":40} stored, saving ("v1", 75) stores {"v1":75}.
        String mapString = sharedPrefs.getString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        HashMap<String, Integer> map = new HashMap<>();
        // Unlike the other video maps, only an empty value starts a fresh map here. There is no
        // digits-only check, so any other stored text goes straight to Gson.
        if (mapString == null || mapString.isEmpty()) {
            sharedPrefs.edit().putString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, "").commit();
            map.put(videoId, percentage);
            String hashMapString = gson.toJson(map);
            sharedPrefs.edit().putString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, hashMapString).commit();
            return;
        }
        map = gson.fromJson(mapString, type);
        map.put(videoId, percentage);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_DOWNLOAD_PERCENTAGE_VIDEO, hashMapString).commit();
    }

    /**
     * Keeps the file length for each video id as text. It uses the same fresh-map rule as the
     * paused map: empty or digits-only stored text is replaced by a map with just this entry.
     */
    public void saveOriginalFileLength(String videoId, String length) {
        String mapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_LENGTH_MAP, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        if (mapString == null || mapString.isEmpty() || StringUtil.isNumeric(mapString)) {
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_LENGTH_MAP, "").commit();
            map.put(videoId, length);
            String hashMapString = gson.toJson(map);
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_LENGTH_MAP, hashMapString).commit();
            return;
        }

        map = gson.fromJson(mapString, type);
        map.put(videoId, length);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_LENGTH_MAP, hashMapString).commit();
    }

    /**
     * Returns an empty map when nothing is stored; otherwise it returns the map written by
     * saveOriginalFileLength.
     */
    public HashMap<String, String> getOriginalFileLength() {
        String lengthMapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_LENGTH_MAP, "");
        HashMap<String, String> lengthMap;
        if (lengthMapString == null || lengthMapString.isEmpty()) {
            lengthMap = new HashMap<>();
        } else {
            lengthMap = new Gson().fromJson(lengthMapString, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        return lengthMap;
    }

    /**
     * Stores the link to resume each video's download from, keyed by video id.
     * getVideoDownloadPausedLinkMap reads it back and guards against null.
     */
    public void addToVideoDownloadPausedLinkMap(String videoId, String url) {
        String mapString = sharedPrefs.getString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        if (mapString == null || mapString.isEmpty() || StringUtil.isNumeric(mapString)) {
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP, "").commit();
            map.put(videoId, url);
            String hashMapString = gson.toJson(map);
            sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP, hashMapString).commit();
            return;
        }

        map = gson.fromJson(mapString, type);
        map.put(videoId, url);
        String hashMapString = gson.toJson(map);
        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_DOWNLOAD_PAUSED_LINK_MAP, hashMapString).commit();
    }


    /**
     * Returns null when nothing is stored, as the other Gson getters without an empty check do.
     */
    public HashMap<String, List<String>> getclassMap() {
        return new Gson().fromJson(sharedPrefs.getString(SHARED_PREFS_CLASS_MAP, ""), new TypeToken<HashMap<String, List<String>>>() {
        }.getType());
    }

    public void setFeaturedCourse(String featuredCourse) {
        sharedPrefs.edit().putString(SHARED_PREFS_FEATURED_COURSE, featuredCourse).commit();
    }

    public String getFeaturedCourse() {
        return sharedPrefs.getString(SHARED_PREFS_FEATURED_COURSE, "");
    }

    /**
     * Also called by setCurrentAudioTrack, which writes "" or "NORMAL" here whenever the track
     * changes.
     */
    public void setCurrentAudioSpeed(String audioSpeed) {
        sharedPrefs.edit().putString(SHARED_PREFS_CURRENT_AUDIO_PLAYBACK_SPEED, audioSpeed).commit();
    }

    public String getCurrentAudioSpeed() {
        return sharedPrefs.getString(SHARED_PREFS_CURRENT_AUDIO_PLAYBACK_SPEED, "");
    }

    /**
     * Appends the id to a comma-led list, e.g. "" becomes ",a" and then ",a,b". The check is a
     * plain substring test, so an id contained in one already stored (such as "5" after "15")
     * counts as shown and is not added. Written with apply.
     */
    public void setFeatureShwon(String id) {
        String shownFeatures = getFeatureDiscoveryDone();

        if (!shownFeatures.contains(id)) {
            shownFeatures = shownFeatures + "," + id;

            sharedPrefs.edit().putString(SHARED_PREFS_FEATURE_DISCOVERY, shownFeatures).apply();
        }
    }


    public String getFeatureDiscoveryDone() {
        return sharedPrefs.getString(SHARED_PREFS_FEATURE_DISCOVERY, "");
    }

    /**
     * Stored as an int; getUserPreferredVideoResolution returns 0 until set.
     */
    public void setUserPreferredVideoResolution(int vidQuality) {
        sharedPrefs.edit().putInt(SHARED_PREFS_USER_PREFERRED_VIDEO_QUALITY, vidQuality).commit();
    }

    public int getUserPreferredVideoResolution() {
        return sharedPrefs.getInt(SHARED_PREFS_USER_PREFERRED_VIDEO_QUALITY, 0);
    }

    /**
     * Raw caller text; getLatestReleaseBooks returns "" until set.
     */
    public void setLatestReleaseBooks(String latestReleaseBooks) {
        sharedPrefs.edit().putString(SHARED_PREFS_LATEST_RELEASE_BOOKS, latestReleaseBooks).commit();
    }

    public String getLatestReleaseBooks() {
        return sharedPrefs.getString(SHARED_PREFS_LATEST_RELEASE_BOOKS, "");
    }

    /**
     * Saves one video's resume position inside a single string in HashMap.toString form, such as
     * "{a=500, b=900}". The stored string is parsed into a map, the entry for this id is replaced,
     * and the map's toString is written back. An empty id or a position of zero or less is
     * ignored. Any exception, including one from a null position, is logged and leaves the stored
     * value unchanged.
     */
    public void setVideoResumePosition(Long videoResumePos, String videoId) {
        try {
            if (!videoId.isEmpty() && videoResumePos > 0) {

                if (!getVideoResumePositionList().isEmpty()) {

                    // Getting map from videoResumePosition List
                    String[] videoResumePosArr = getVideoResumePositionList().split(",");
                    HashMap<String, Long> videoResumePosMap = new HashMap<>();

                    for (String videoIdAndResumePos : videoResumePosArr) {
                        // Using lastIndexOf keeps any "=" inside an id in the id part. Example:
                        // the piece " b=900}" gives id " b" and position text "900}", which become
                        // "b" and 900 once the braces are removed and the text is trimmed. An id
                        // containing a comma would be broken apart by the split above.
                        int resumePosStartIndex = videoIdAndResumePos.lastIndexOf("=");
                        String videoIdStr = videoIdAndResumePos.substring(0, resumePosStartIndex);
                        String videoRePosStr = videoIdAndResumePos.substring(resumePosStartIndex).replace("=", "");
                        // Only braces and surrounding spaces are stripped, which removes the "{"
                        // before the first id and the "}" after the last position.
                        videoResumePosMap.put(videoIdStr.replace("{", "").trim(), Long.valueOf(videoRePosStr.replace("}", "").trim()));
                    }

                    // The map is non-empty whenever the loop completed, since each piece either
                    // adds an entry or throws, so the new entry is always written on this path.
                    if (!videoResumePosMap.isEmpty()) {
                        if (videoResumePosMap.containsKey(videoId))
                            videoResumePosMap.remove(videoId);

                        videoResumePosMap.put(videoId, videoResumePos);
                        sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_RESUME_POSITION, videoResumePosMap.toString()).commit();
                    }
                } else {
                    // With nothing stored, the map holds only this entry, e.g. "{a=500}".
                    HashMap<String, Long> videoResumePosMap = new HashMap<>();
                    videoResumePosMap.put(videoId, videoResumePos);
                    sharedPrefs.edit().putString(SHARED_PREFS_VIDEO_RESUME_POSITION, videoResumePosMap.toString()).commit();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while saving video resume position", e);
        }
    }

    /**
     * Returns the raw HashMap.toString text, or "" when unset.
     */
    public String getVideoResumePositionList() {

        return sharedPrefs.getString(SHARED_PREFS_VIDEO_RESUME_POSITION, "");

    }

    /**
     * Read-only parser for the same "{a=500, b=900}" text; returns an empty map when nothing is
     * stored.
     */
    public HashMap<String, Long> getVideoResumePositionsMap() {
        String videoResumePosition = sharedPrefs.getString(SHARED_PREFS_VIDEO_RESUME_POSITION, "");
        HashMap<String, Long> videoResumePosMap = new HashMap<>();

        if (videoResumePosition != null && !videoResumePosition.isEmpty()) {
            String[] videoResumePosArr = videoResumePosition.split(",");
            for (String videoIdAndPos : videoResumePosArr) {
                // A piece without "=" makes substring throw IndexOutOfBoundsException, which skips
                // just that piece. A position that is not a number throws NumberFormatException,
                // which is not caught here.
                try {
                    int startIndex = videoIdAndPos.lastIndexOf("=");
                    String videoIdStr = videoIdAndPos.substring(0, startIndex);
                    String videoRePosStr = videoIdAndPos.substring(startIndex).replace("=", "");
                    videoResumePosMap.put(videoIdStr.replace("{", "").trim(), Long.valueOf(videoRePosStr.replace("}", "").trim()));
                } catch (IndexOutOfBoundsException e) {
                    Log.d(TAG, "getVideoResumePositionsMap: Error while converting video resume positions");
                }
            }

        }

        return videoResumePosMap;
    }


    /**
     * Same storage format and update rules as setVideoResumePosition, but under its own key.
     * Elapsed times and resume positions for the same video id are therefore kept apart.
     */
    public void setRecorderVideoTimeElapsed(Long videoResumePos, String videoId) {
        try {
            if (!videoId.isEmpty() && videoResumePos > 0) {

                if (!getRecorderVideoTimeElapsed().isEmpty()) {

                    // Getting map from stored elapsed times
                    String[] videoResumePosArr = getRecorderVideoTimeElapsed().split(",");
                    HashMap<String, Long> videoResumePosMap = new HashMap<>();

                    for (String videoIdAndResumePos : videoResumePosArr) {
                        int resumePosStartIndex = videoIdAndResumePos.lastIndexOf("=");
                        String videoIdStr = videoIdAndResumePos.substring(0, resumePosStartIndex);
                        String videoRePosStr = videoIdAndResumePos.substring(resumePosStartIndex).replace("=", "");
                        videoResumePosMap.put(videoIdStr.replace("{", "").trim(), Long.valueOf(videoRePosStr.replace("}", "").trim()));
                    }

                    if (!videoResumePosMap.isEmpty()) {
                        if (videoResumePosMap.containsKey(videoId))
                            videoResumePosMap.remove(videoId);

                        videoResumePosMap.put(videoId, videoResumePos);
                        sharedPrefs.edit().putString(SHARED_RECORDED_VIDEO_AS_LIVE_TIME_ELAPSED, videoResumePosMap.toString()).commit();
                    }
                } else {
                    HashMap<String, Long> videoResumePosMap = new HashMap<>();
                    videoResumePosMap.put(videoId, videoResumePos);
                    sharedPrefs.edit().putString(SHARED_RECORDED_VIDEO_AS_LIVE_TIME_ELAPSED, videoResumePosMap.toString()).commit();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while saving video resume position", e);
        }
    }

    /**
     * Raw "{id=value, ...}" text written by setRecorderVideoTimeElapsed, or "" when unset.
     */
    public String getRecorderVideoTimeElapsed() {
        return sharedPrefs.getString(SHARED_RECORDED_VIDEO_AS_LIVE_TIME_ELAPSED, "");
    }

    /**
     * Writes "nil" to both the token key and the Data key, then resets the cached field so
     * getAccessToken returns "nil" at once. Other stored user values are left as they are.
     */
    public void clearAccessToken() {
        sharedPrefs.edit().putString(SHARED_PREFS_ACCESS_TOKEN, "nil").commit();
        sharedPrefs.edit().putString(SHARED_PREFS_DATA, "nil").commit();
        Log.e("WonderPublish: ", "Clear Access Token");
        accessToken = "nil";
    }

    /**
     * Returns the flag cached at start-up or by setSMSPermissions.
     */
    public boolean getSMSPermissions() {
        return smsPermission;
    }

    public void setSMSPermissions(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_PERM_SMS, value).commit();
        smsPermission = value;
    }

    /**
     * Reads the file with "" as default and ignores the key field, which getInstance loads with
     * "nil" as default. savePasswordHashed and getPasswordHashed pass this value to
     * Encryption.getDefault.
     */
    public String getKey() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_KEYS, "");
    }

    /**
     * Updates both the file and the key field.
     */
    public void setKey(String key) {
        sharedPrefs.edit().putString(SHARED_PREFS_KEYS, key).commit();
        this.key = key;
    }


    /**
     * Cached flag, true until setfirstRun(false) has been called on this instance or in an earlier
     * run.
     */
    public boolean getfirstRun() {
        return firstRun;
    }

    public void setfirstRun(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_FIRSTRUN, value).commit();
        firstRun = value;
    }


    /**
     * Value loaded by getInstance from the SiteId key, or "1" when nothing was stored.
     */
    public String getServiceSiteId() {
        return serviceSiteId;
    }

    /**
     * Written with apply, unlike the other user details, which use commit. getUsername reads the
     * file, not this field.
     */
    public void setUsername(String username) {
        sharedPrefs.edit().putString(SHARED_PREFS_USERNAME, username).apply();
        Log.e("WonderPublish: ", "Update Username to " + username);

        this.username = username;
    }

    /**
     * Stored flag that getMigrationState reads back, defaulting to false.
     */
    public void setMigrationState(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_USER_MIGRATION, value).commit();
        Log.e("WonderPublish: ", "Update Username to " + value);
    }

    /**
     * Reads the file rather than the userId field set by setUserId.
     */
    public String getUserId() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USERID, "");
    }

    public boolean getMigrationState() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getBoolean(SHARED_PREFS_USER_MIGRATION, false);
    }

    public void setUserId(String userid) {
        sharedPrefs.edit().putString(SHARED_PREFS_USERID, userid).commit();
        Log.e("WonderPublish: ", "Update UserId to " + userid);
        this.userId = userid;
    }

    public void setUserImage(String userImage) {
        sharedPrefs.edit().putString(SHARED_PREFS_USERIMAGE, userImage).commit();
        Log.e("WonderPublish: ", "Update UserImage to " + userImage);
        this.userImage = userImage;

    }

    /**
     * Called only by setAccessToken, so the stored value is the local time of the last token
     * update, in getDate's dd-MM-yyyy HH:mm:ss form.
     */
    private void setTokenTime() {
        sharedPrefs.edit().putString(SHARED_PREFS_TOKEN_DATE, getDate()).commit();
    }

    /**
     * Returns "" until a token has been stored.
     */
    public String getTokenTime() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_TOKEN_DATE, "");
    }

    public String getUserImage() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USERIMAGE, "");
    }

    /**
     * Appends one entry to the JSON array stored under the user log key. The method is
     * synchronized on this instance, so two concurrent appends cannot read the same old array and
     * lose an entry. getUserLog and deleteUserLog are not synchronized.
     */
    public synchronized void storeLog(JSONObject log) {

        String stringLog = getUserLog();
        JSONArray logArray = new JSONArray();
        // With nothing stored, a new one-element array is written, e.g. [{"a":1}]; later calls
        // give [{"a":1},{"b":2}].
        if (stringLog.isEmpty()) {
            logArray.put(log);
            sharedPrefs.edit().putString(SHARED_PREFS_LOG_USER, logArray.toString()).commit();
        } else {
            JSONArray array = null;
            try {
                array = new JSONArray(stringLog);
                array.put(log);
                sharedPrefs.edit().putString(SHARED_PREFS_LOG_USER, array.toString()).commit();

            } catch (JSONException e) {
                // If the stored text is not a valid JSON array, the new entry is dropped and the
                // stored text stays as it was.
                Log.e(TAG, "JSON user log storing", e);
            }
        }

    }

    public String getUserLog() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_LOG_USER, "");
    }

    /**
     * Resetting to "" makes the next storeLog start a fresh array.
     */
    public void deleteUserLog() {
        sharedPrefs.edit().putString(SHARED_PREFS_LOG_USER, "").commit();
    }


    public String getUsername() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USERNAME, "");
    }

    public void setUserLoginType(String loginType) {
        sharedPrefs.edit().putString(SHARED_PREFS_LOGINTYPE, loginType).commit();
        Log.e("WonderPublish: ", "Update LoginType to " + loginType);
        this.userImage = loginType;

    }

    /**
     * Reads the file and returns "" until a login type has been stored.
     */
    public String getUserLoginType() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_LOGINTYPE, "");
    }

    /**
     * Normalizes null, "" and the text "null" (in any case) to "" before storing.
     */
    public void setUsermobile(String usermobile) {
        if (usermobile == null || usermobile.isEmpty()
                || usermobile.equalsIgnoreCase("null"))
            usermobile = "";

        sharedPrefs.edit().putString(SHARED_PREFS_USERMOBILE, usermobile).commit();
        Log.e("WonderPublish: ", "Update Usermobile to " + usermobile);

        this.usermobile = usermobile;
    }

    public String getUsermobile() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USERMOBILE, "");
    }

    /**
     * The chapter id itself is the key, so it shares the file's key space with every other entry;
     * getChapterFirstTimeStatus defaults to false.
     */
    public void setChapterFirstTimeStatus(String chapterId, boolean status) {
        sharedPrefs.edit().putBoolean(chapterId, status).commit();
    }

    /**
     * The cookie name is used directly as the key; getCookie returns "" for an unknown name.
     */
    public void setCookie(String key, String cookieValue) {
        sharedPrefs.edit().putString(key, cookieValue).commit();
    }

    public String getCookie(String key) {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(key, "");
    }

    public boolean getChapterFirstTimeStatus(String chapterId) {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getBoolean(chapterId, false);
    }

    /**
     * The last-read books list and the single last-read book are separate raw strings, each ""
     * until set.
     */
    public void setSharedPrefsUserLastReadBooks(String userReadBooks) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_LAST_READ_BOOKS, userReadBooks).commit();
    }

    public String getSharedPrefsUserLastReadBooks() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_LAST_READ_BOOKS, "");
    }

    public void setSharedPrefsUserLastReadBook(String userReadBooks) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_LAST_READ_BOOK, userReadBooks).commit();
    }

    public String getSharedPrefsUserLastReadBook() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_LAST_READ_BOOK, "");
    }


    /**
     * Stored flag; getSharedPrefsUserPermDenied defaults to false.
     */
    public void setSharedPrefsUserPermDenied(boolean isUserDenied) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_USER_PERM_DENIED_STATUS, isUserDenied).commit();
    }

    public boolean getSharedPrefsUserPermDenied() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getBoolean(SHARED_PREFS_USER_PERM_DENIED_STATUS, false);
    }

    public void setSharedPrefsUserLanguagePref(String language) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_LANGUAGE_PREFERENCE, language).commit();
    }

    /**
     * Defaults to "en" when no preference is stored.
     */
    public String getSharedPrefsUserLanguagePref() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_LANGUAGE_PREFERENCE, "en");
    }


    public void setSharedPrefsContentLanguagePref(String language) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_CONTENT_LANGUAGE_PREFERENCE, language).commit();
    }

    /**
     * Defaults to "English" and is a separate setting from the interface language above.
     */
    public String getSharedPrefsContentLanguagePref() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_CONTENT_LANGUAGE_PREFERENCE, "English");
    }

    public void setSharedPrefsQuizDurationPref(String duration) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_QUIZ_DURATION_PREFERENCE, duration).commit();
    }


    /**
     * Kept as text, with "30" when unset.
     */
    public String getSharedPrefsQuizDurationPref() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getString(SHARED_PREFS_USER_QUIZ_DURATION_PREFERENCE, "30");
    }

    public void setSharedPrefsGameSound(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_USER_GAME_SOUND, value).commit();
    }

    /**
     * Defaults to false, so game sound stays off until enabled.
     */
    public boolean getSharedPrefsGameSound() {
        SharedPreferences prefs = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return prefs.getBoolean(SHARED_PREFS_USER_GAME_SOUND, false);
    }

    /**
     * Logs the value as received, then applies the same null, "" and "null" normalization as
     * setUsermobile before storing.
     */
    public void setUserEmail(String useremail) {
        Log.e("WonderPublish: ", "Update Useremail to " + useremail);
        if (useremail == null || useremail.isEmpty()
                || useremail.equalsIgnoreCase("null"))
            useremail = "";

        sharedPrefs.edit().putString(SHARED_PREFS_USEREMAIL, useremail).commit();
        this.useremail = useremail;
    }

    /**
     * Location, state and district are separate plain strings, each "" until set.
     */
    public void setLocation(String location) {
        Log.e("WonderPublish: ", "Update Location to " + location);
        sharedPrefs.edit().putString(SHARED_PREFS_USER_LOCATION, location).commit();
    }

    public String getLocation() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USER_LOCATION, "");
    }

    /**
     * Stored as given; getScreenResume returns "" until set.
     */
    public void setScreenResume(String screen){

        sharedPrefs.edit().putString(SHARED_PREFS_SCREEN_RESUME, screen).commit();
    }

    public String getScreenResume(){

        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_SCREEN_RESUME, "");
    }

    public String getUseremail() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USEREMAIL, "");
    }

    public String getUserState() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USER_STATE, "");
    }

    public void setUserDistrict(String userDistrict) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_DISTRICT, userDistrict).commit();
    }

    public String getUserDistrict() {
        SharedPreferences sharedPreferences = WonderPubSharedPrefs.getInstance(appContext).sharedPrefs;
        return sharedPreferences.getString(SHARED_PREFS_USER_DISTRICT, "");
    }

    public void setUserState(String userState) {
        sharedPrefs.edit().putString(SHARED_PREFS_USER_STATE, userState).commit();
    }

    /**
     * Returns the cached field, which is null until an account name is stored.
     */
    public String getGoogleAccountName() {
        return googleAccountName;
    }

    public void setGoogleAccountName(String accountName) {
        sharedPrefs.edit().putString(SHARED_PREFS_GOOGLE_ACCOUNT_NAME, accountName).commit();
        this.googleAccountName = accountName;
    }

    /**
     * The cached value is reloaded from the file when it is null or is the same object as the ""
     * literal; any other value is returned as is.
     */
    public String getPendingAPIRequests() {
        if (pendingAPIRequests == null || pendingAPIRequests == "") {
            pendingAPIRequests = sharedPrefs.getString(SHARED_PREFS_PENDING_API_REQUESTS, "");
        }
        return pendingAPIRequests;
    }

    /**
     * Only the text "submitQuizScoreApi" (ignoring case) is stored. Any other value, including "",
     * is ignored, so this method cannot clear the stored request.
     */
    public void setPendingAPIRequests(String apiRequests) {
        if (apiRequests.equalsIgnoreCase("submitQuizScoreApi")) {
            Log.d(TAG, "storing pending api requests: " + apiRequests);
            sharedPrefs.edit().putString(SHARED_PREFS_PENDING_API_REQUESTS, apiRequests).commit();
            pendingAPIRequests = apiRequests;
        }
    }

    /**
     * Encrypts the password with the object Encryption.getDefault returns for the stored key and
     * the given uid, and stores the result under the hshd key. Nothing is stored when getDefault
     * returns null, when the password is null, empty or the text "null", or when encryptOrNull
     * returns null; any earlier stored value then stays.
     */
    public void savePasswordHashed(String password, String uid) {
        String encryptedPassword;
        if (Encryption.getDefault(getKey(), uid, new byte[16]) != null) {
            if (password != null && !password.isEmpty() && !password.equalsIgnoreCase("null")) {
                encryptedPassword = Encryption.getDefault(getKey(), uid, new byte[16]).encryptOrNull(password);
                if (encryptedPassword != null) {
                    sharedPrefs.edit().putString(SHARED_PREFS_HSHD, encryptedPassword).commit();
                }
            }
        }
    }

    /**
     * Decrypts the stored value with an Encryption object built from the same key and uid, so the
     * uid must match the one given to savePasswordHashed. When nothing is stored, or getDefault
     * returns null, the stored text is returned unchanged ("" if unset).
     */
    public String getPasswordHashed(String uid) {
        String encryptedPassword = sharedPrefs.getString(SHARED_PREFS_HSHD, "");
        if (Encryption.getDefault(getKey(), uid, new byte[16]) != null
                && !encryptedPassword.isEmpty()) {

            return Encryption.getDefault(getKey(), uid, new byte[16]).decryptOrNull(encryptedPassword);
        }

        return encryptedPassword;
    }

    /**
     * Formats the current local date and time as dd-MM-yyyy HH:mm:ss. It is used only for the
     * token time, whose pattern differs from the yyyy-MM-dd API call date.
     */
    private String getDate() {
        String dateTimeString = "";

        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");

        dateTimeString = now.toString(dateTimeFormatter);

        return dateTimeString;
    }

    public void setLiveTests(String liveTests) {
        sharedPrefs.edit().putString(SHARED_PREFS_LIVE_TESTS, liveTests).commit();
    }

    public String getLiveTests() {
        return sharedPrefs.getString(SHARED_PREFS_LIVE_TESTS, "");
    }

    /**
     * Stored flag; getLibraryLoadFailed defaults to false.
     */
    public void setLibraryLoadFailed(boolean value) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_USER_LIBRARY_LOAD_FAILED, value).commit();
    }

    public boolean getLibraryLoadFailed() {
        return sharedPrefs.getBoolean(SHARED_PREFS_USER_LIBRARY_LOAD_FAILED, false);
    }

    /**
     * Written with apply; isShopBookDetailClose defaults to false.
     */
    public void setIsShopBookDetailClose(boolean status) {
        sharedPrefs.edit().putBoolean(SHARED_PREFS_CLOSE_SHOP_BOOK_DETAIL, status).apply();
    }

    public boolean isShopBookDetailClose() {
        return sharedPrefs.getBoolean(SHARED_PREFS_CLOSE_SHOP_BOOK_DETAIL, false);
    }

    /**
     * The reading-material id is the key, as with chapter ids, so an id equal to another key in
     * the file would overwrite it. Unsaved ids read as false.
     */
    public void saveCurrentAffairsReadingMaterial(String readingMaterialId, boolean saved) {
        sharedPrefs.edit().putBoolean(readingMaterialId, saved).apply();
    }

    public boolean isSavedCurrentAffairsReadingMaterial(String readingMaterialId) {
        return sharedPrefs.getBoolean(readingMaterialId, false);
    }

    /**
     * Written with apply; getSwipeInstruction defaults to false.
     */
    public void saveSwipeInstruction(boolean value) {
        sharedPrefs.edit().putBoolean(SAVE_SWIPE_INSTRUCTION, value).apply();
    }

    public boolean getSwipeInstruction() {
        return sharedPrefs.getBoolean(SAVE_SWIPE_INSTRUCTION, false);
    }

    /**
     * The token, notification text and count are all written with apply; the token defaults to "".
     */
    public String getFirebaseToken() {
        return sharedPrefs.getString(SHARED_PREFS_FIREBASE_TOKEN, "");
    }

    public void setFirebaseToken(String token) {
        sharedPrefs.edit().putString(SHARED_PREFS_FIREBASE_TOKEN, token).apply();
    }

    /**
     * Defaults to "[]", so an unset value reads as the text of an empty JSON array.
     */
    public String getFirebaseNotification() {
        return sharedPrefs.getString(SHARED_PREFS_FIREBASE_NOTIFICATION, "[]");
    }

    public void setFirebaseNotification(String message) {
        sharedPrefs.edit().putString(SHARED_PREFS_FIREBASE_NOTIFICATION, message).apply();
    }

    /**
     * Defaults to 0 until a count is stored.
     */
    public int getFirebaseNotificationCount() {
        return sharedPrefs.getInt(SHARED_PREFS_FIREBASE_NOTIFICATION_COUNT, 0);
    }

    public void setFirebaseNotificationCount(int count) {
        sharedPrefs.edit().putInt(SHARED_PREFS_FIREBASE_NOTIFICATION_COUNT, count).apply();
    }
}
