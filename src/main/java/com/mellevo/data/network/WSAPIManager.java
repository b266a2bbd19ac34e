/*
 * Keeps one table from integer service ids to ServiceAccessPort entries and turns an id plus query
 * values into a request URL. Every URL constant is built once, when the class is initialised, by
 * joining a base address copied from Mellevo with a path. setupServiceAccessTable pairs those URLs
 * with lists of required and optional parameter names. getInstance creates the single instance and
 * fills that table before publishing it, and nothing in this class writes to the table afterwards.
 * Callers then ask one of the two getServiceURL overloads for an address: one appends the site id
 * and current affairs type from Mellevo, the other appends the caller's own map plus the site id,
 * encoded as UTF-8.
 */
package com.mellevo.data.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The class is final and its constructor is private, so getInstance is the only way to get an
 * object. The URL and id constants are static and can be read without it, but the table behind
 * both getServiceURL overloads exists only on the instance.
 */
public final class WSAPIManager {
    /**
     * These key names hold the same text as the literals the table writes, such as bookCd in the
     * promo code entry and level in the book list entry. The table spells out the literals itself,
     * so changing one of these constants does not change what any entry lists.
     */
    public static final String BOOK_CD = "bookCd";
    public static final String CATEGORIES = "categories";
    public static final String GRADE = "grade";
    private static final String ID = "id";
    public static final String LEVEL = "level";
    public static final String LINK = "link";
    public static final String MOBILE = "mobile";
    /**
     * Holds the same text as the siteId key that getServiceURL(Integer, HashMap) puts into every
     * non-null parameter map, and that most table entries list as required. Those places write the
     * literal rather than read this field, so changing this value affects neither.
     */
    private static final String SITEID = "siteId";
    public static final String SUBJECT = "subject";
    public static final String SYLLABUS = "syllabus";
    /**
     * Same text as the log tag written as a literal in the catch block of getServiceURL(Integer,
     * HashMap). That call does not read this field, so changing the tag here leaves that log line
     * as it is.
     */
    protected static final String TAG = "WonderPublish";
    /**
     * Holds only a path with no base address in front. The promo code entry in the table uses it
     * unchanged, so any URL built for SERVICE_SUBMIT_PROMO_CODE starts with
     * wonderpublish/bookCdValidate and has no host part.
     */
    public static final String URL_PROMO_CODE_CHECK = "wonderpublish/bookCdValidate";
    /**
     * The value is username, not an e-mail field name. That is the key the login, registration,
     * forgotten password and username check entries list as required, so a parameter map keyed
     * with this constant matches those entries.
     */
    public static final String USER_EMAILID = "username";
    public static final String USER_NAME = "name";
    public static final String USER_PASSWORD = "password";
    /**
     * These fields are copied from Mellevo when this class is initialised. Every URL constant
     * below concatenates them at that same moment, so they must stay declared above the URL
     * constants. A qualified forward reference such as WSAPIManager.SERVICE compiles but reads
     * null, which would give addresses starting with the text null. Reassigning these fields later
     * rebuilds neither the URL constants nor the table.
     */
    public static String SERVICE = Mellevo.SERVICE;
    public static String SERVICE1 = Mellevo.SERVICE1;
    public static String SERVICE2 = Mellevo.SERVICE2;
    public static String SERVICE3 = Mellevo.SERVICE3;
    public static String SERVICE4 = Mellevo.SERVICE4;
    public static String SERVICE5 = Mellevo.SERVICE5;
    public static String SERVICE6 = Mellevo.SERVICE6;
    public static String CHATSERVICE = Mellevo.CHATSERVICE;
    public static String CONTROL_SERVICE = Mellevo.CONTROL_SERVICE;
    /**
     * SERVICE_MARKER_LOW and SERVICE_MARKER_HIGH get no table entry of their own. Only the service
     * ids placed into the table by setupServiceAccessTable can be passed to getServiceURL without
     * failing on a null port.
     */
    public static final Integer SERVICE_MARKER_LOW = 36;
    /**
     * Ids are boxed Integer objects used as HashMap keys, so lookups compare them by value. Java
     * caches boxed values only from -128 to 127, so two equal ids above 127 compared with == can
     * come out false. Compare ids with equals, for example 171 for SERVICE_CREATE_STUDY_GROUP.
     */
    public static final Integer SERVICE_BOOKLIST = 37;
    public static final Integer SERVICE_BOOK_DETAILS = 38;
    public static final Integer SERVICE_CHAPTER_DETAILS = 39;
    public static final Integer SERVICE_LOGIN = 40;
    public static final Integer SERVICE_GET_BOOKLIST = 41;
    public static final Integer SERVICE_GET_CHAPTER_DETAILS = 42;
    public static final Integer SERVICE_GET_CHAPTER_LIST = 43;
    public static final Integer SERVICE_TESTGEN_QUIZ_TYPES = 44;
    public static final Integer SERVICE_TESTGEN_QUIZ_LEVELS = 45;
    public static final Integer SERVICE_TESTGEN_NUM_QUESTIONS = 46;
    public static final Integer SERVICE_TESTGEN_GET_CHAPS = 47;
    public static final Integer SERVICE_TESTGEN_GET_BOOKS = 48;
    public static final Integer SERVICE_CREATE_QUIZ = 49;
    public static final Integer SERVICE_DOWNLOAD_OBJECT = 50;
    public static final Integer SERVICE_DOWNLOAD_MEDIA = 51;
    public static final Integer SERVICE_REGISTRATION = 52;
    public static final Integer SERVICE_FORGOTTEN_PASSWORD = 53;
    public static final Integer SERVICE_CHECKING_USERNAME_EXISTS = 54;
    public static final Integer SERVICE_SELECTED_BOOK_IMAGE = 55;
    public static final Integer SERVICE_BOOK_CATEGORIES = 56;
    public static final Integer SERVICE_USER_ANALYTICS = 57;
    /**
     * The value 214 is the same number as SERVICE_GET_PREPJOY_REPORT_QUIZ_ISSUE. The table
     * compares Integer keys by value, so a lookup with this marker returns the report quiz issue
     * port built near the end of setupServiceAccessTable.
     */
    public static final Integer SERVICE_MARKER_HIGH = 214;
    public static final Integer SERVICE_SUBMIT_PAYMENT = 58;
    public static final Integer SERVICE_SUBMIT_PAYMENT_CHECK = 59;
    public static final Integer SERVICE_SUBMIT_PROMO_CODE = 60;
    public static final Integer SERVICE_CREATE_QUIZ_PREVIEW = 62;
    public static final Integer SERVICE_GET_USER_PROFILE_DETAILS = 63;
    public static final Integer SERVICE_CHANGE_PASSWORD = 64;
    public static final Integer SERVICE_UPDATE_USER_PROFILE = 65;
    public static final Integer SERVICE_GET_PURCHASED_CHAPTERS = 66;
    public static final Integer SERVICE_ADD_FREE_BOOK = 67;
    public static final Integer SERVICE_GET_PURCHASE_HISTORY = 68;
    public static final Integer SERVICE_GET_NOTES_ANNOTATION = 69;
    public static final Integer SERVICE_CREATE_ANNOTATION = 70;
    public static final Integer SERVICE_UPDATE_ANNOTATION = 71;
    public static final Integer SERVICE_DELETE_ANNOTATION = 72;
    public static final Integer SERVICE_SEARCH_SUGGESTION = 73;
    public static final Integer SERVICE_SEARCH_RESULT = 74;
    public static final Integer SERVICE_LOGGED_IN_SEARCH_RESULT = 75;
    public static final Integer SERVICE_ADD_RESOURCE = 76;
    public static final Integer SERVICE_GET_CHAPTERS = 77;
    public static final Integer SERVICE_GET_FLASH_CARDS = 78;
    public static final Integer SERVICE_GET_FLASH_CARDS_PREVIEW = 79;
    public static final Integer SERVICE_SAVE_STUDY_SET = 80;
    public static final Integer SERVICE_GET_REVISION_MCQ = 81;
    public static final Integer SERVICE_UPDATE_REVISION_MCQ = 82;
    public static final Integer SERVICE_GET_REVISION_SCORE = 83;
    public static final Integer SERVICE_GET_ASSIGNMENTS = 84;
    public static final Integer SERVICE_GET_SHARED_QUIZ_QA = 85;
    public static final Integer SERVICE_GET_POPULAR_BOOKS = 86;
    public static final Integer SERVICE_UPDATE_CHAPTER_ACCESS = 87;
    public static final Integer SERVICE_GET_LAST_READ_BOOKS = 88;
    public static final Integer SERVICE_GET_LATEST_BOOKS = 89;
    public static final Integer SERVICE_UPDATE_USER_VIEW = 90;
    public static final Integer SERVICE_UPDATE_VIEW = 91;
    public static final Integer SERVICE_GET_TEST_SERIES = 92;
    public static final Integer SERVICE_USER_LOGOUT = 93;
    public static final Integer SERVICE_GET_SESSION_COUNT = 94;
    public static final Integer SERVICE_SEND_OTP = 95;
    public static final Integer SERVICE_CHECK_OTP = 96;
    public static final Integer SERVICE_GET_STORE_TEST_SERIES = 97;
    public static final Integer SERVICE_GET_TEST_RANK = 98;
    public static final Integer SERVICE_GET_USER_TEST_RANK = 99;
    public static final Integer SERVICE_GET_TEST_SERIES_DETAIL = 100;
    public static final Integer SERVICE_ADD_QUIZ_ISSUE = 101;
    public static final Integer SERVICE_GET_USER_TEST = 102;
    public static final Integer SERVICE_DELETE_LIBRARY_BOOK = 103;
    public static final Integer SERVICE_DELETE_RESOURCE = 104;
    public static final Integer SERVICE_GET_APP_VERSION = 105;
    public static final Integer SERVICE_GET_ALL_CHAPTERS = 106;
    public static final Integer SERVICE_GET_ALL_USER_CHAPTERS = 107;
    public static final Integer SERVICE_ADD_USER_DEVICE = 108;
    public static final Integer SERVICE_LOGGED_IN_ADD_USER_DEVICE = 109;
    public static final Integer SERVICE_REMOVE_DEVICE = 110;
    public static final Integer SERVICE_GET_BOOK_BY_ID = 111;
    public static final Integer SERVICE_GET_SITEMASTER = 112;
    public static final Integer SERVICE_GET_DEEPLINK_BOOK_CHAPTERID = 113;
    public static final Integer SERVICE_GET_DEEPLINK_BOOKID = 114;
    public static final Integer SERVICE_GENERATE_MIGRATION_OTP = 115;
    public static final Integer SERVICE_CHECK_MIGRATION_OTP = 116;
    public static final Integer SERVICE_CHANGE_PASSWORD_OTP = 117;
    public static final Integer SERVICE_ADD_COMMENT = 118;
    public static final Integer SERVICE_DELETE_COMMENT = 119;
    public static final Integer SERVICE_ADD_USER = 120;
    public static final Integer SERVICE_REMOVE_USER = 121;
    public static final Integer SERVICE_BLOCK_USER = 122;
    public static final Integer SERVICE_UNBLOCK_USER = 123;
    public static final Integer SERVICE_GET_ALL_COMMENTS = 124;
    public static final Integer SERVICE_GET_NOTIFICATIONS = 125;
    public static final Integer SERVICE_GET_USER_EXISTS = 126;
    public static final Integer SERVICE_GET_ALL_COURSES = 127;
    public static final Integer SERVICE_GET_USER_COURSES = 128;
    public static final Integer SERVICE_UPDATE_SELECTED_COURSES = 129;
    public static final Integer SERVICE_GET_USER_PREFERRED_SHOP_BOOK_LIST = 130;
    public static final Integer SERVICE_GET_INTRO_VIDEO = 131;
    public static final Integer SERVICE_GET_DEEPLINK_DETAILS = 132;
    public static final Integer SERVICE_REQUEST_OTP_ON_CALL = 133;
    public static final Integer SERVICE_REQUEST_GET_LIVE_CLASSES = 134;
    public static final Integer SERVICE_REQUEST_GET_USER_RESOURCES = 135;
    public static final Integer SERVICE_FALLBACK_GET_ALL_USER_CHAPTERS = 136;
    public static final Integer SERVICE_FALLBACK_GET_ALL_CHAPTERS = 137;
    public static final Integer SERVICE_REQUEST_GET_LIVE_TESTS = 138;
    public static final Integer SERVICE_GET_CHAT_MESSAGES = 139;
    public static final Integer SERVICE_GET_SERVER_TIME = 140;
    public static final Integer SERVICE_GET_NEW_SERVER_TIME = 141;
    public static final Integer SERVICE_REQUEST_GET_PDF_DATA = 142;
    public static final Integer SERVICE_CREATE_QUIZ_V2 = 143;
    public static final Integer SERVICE_CREATE_QUIZ_PREVIEW_v2 = 144;
    public static final Integer SERVICE_GET_USER_BLOCKED_STATE = 145;
    public static final Integer SERVICE_GET_SECURITY_KEYS = 146;
    public static final Integer SERVICE_GET_ALL_POLLS = 147;
    public static final Integer SERVICE_SUBMIT_POLL_ANSWER = 148;
    public static final Integer SERVICE_GET_POLL_RESULT = 149;
    public static final Integer SERVICE_GET_ALL_POLL_RESULT = 150;
    public static final Integer SERVICE_CONTINUE_APP = 151;
    public static final Integer SERVICE_GET_VALIDITY_EXT_DTLS = 152;
    public static final Integer SERVICE_GET_CURRENT_AFFAIRS_READING_MATERIAL = 153;
    public static final Integer SERVICE_GET_CURRENT_AFFAIRS_START_END_DATE = 154;
    public static final Integer SERVICE_GET_CURRENT_AFFAIRS_VIDEO = 155;
    public static final Integer SERVICE_GET_CURRENT_AFFAIRS_QUIZ = 156;
    public static final Integer SERVICE_GET_QUIZ_QUESTIONS_ANSWERS = 157;
    public static final Integer SERVICE_URL_GET_USER_DASHBOARD_DETAILS = 158;
    public static final Integer SERVICE_URL_GET_PREPJOY_RANK_DETAILS = 159;
    public static final Integer SERVICE_URL_GET_PREPJOY_FULL_DETAILS = 160;
    public static final Integer SERVICE_URL_GET_PREPJOY_MULTIDAYS_QUIZ = 161;
    public static final Integer SERVICE_URL_GET_WEEKLY_PREPJOY_RANK_DETAILS = 162;
    public static final Integer SERVICE_URL_GET_MONTHLY_PREPJOY_RANK_DETAILS = 163;
    /**
     * The four prepjoy daily ids jump to 211 through 214, past the study group block. Every id
     * must stay distinct from every other, because each is a key in one HashMap and a repeated
     * value makes a later put replace the earlier port.
     */
    public static final Integer SERVICE_GET_PREPJOY_DAILY_TESTS = 211;
    public static final Integer SERVICE_GET_PREPJOY_DAILY_TEST_DATES = 212;
    public static final Integer SERVICE_GET_PREPJOY_DAILY_TEST_QUIZ = 213;
    public static final Integer SERVICE_GET_PREPJOY_REPORT_QUIZ_ISSUE = 214;


    // study group
    public static final Integer SERVICE_CREATE_STUDY_GROUP = 171;
    /**
     * Study group ids run from 171 to 205, with the group wall at 210. Every study group entry in
     * the table lists only siteId as required and points at a groups/ path on SERVICE1.
     */
    public static final Integer SERVICE_GET_USER_ALL_GROUP_ID = 172;
    public static final Integer SERVICE_UPDATE_GROUP_DESCRIPTION = 173;
    public static final Integer SERVICE_EDIT_STUDY_GROUP = 174;
    public static final Integer SERVICE_CREATE_POST = 175;
    public static final Integer SERVICE_GET_MY_GROUP_LIST = 176;
    public static final Integer SERVICE_JOIN_GROUP = 177;
    public static final Integer SERVICE_FETCH_GROUP_PENDING_REQUEST = 178;
    public static final Integer SERVICE_ACCEPT_GROUP_JOIN_REQUEST = 179;
    public static final Integer SERVICE_DELETE_GROUP_JOIN_REQUEST = 180;
    public static final Integer SERVICE_VIEW_GROUP_USERS = 181;
    public static final Integer SERVICE_REPORT_GROUP_AS_SPAM = 182;
    public static final Integer SERVICE_APPROVE_ALL_GROUP_REQUEST = 183;
    public static final Integer SERVICE_REJECT_ALL_GROUP_REQUEST = 184;
    public static final Integer SERVICE_GET_DISCOVERY_GROUP_LIST = 185;
    public static final Integer SERVICE_GET_GROUP_DETAILS = 186;
    public static final Integer SERVICE_DELETE_USER_FROM_GROUP = 187;
    public static final Integer SERVICE_REPORT_GROUP_USER = 188;
    public static final Integer SERVICE_GET_GROUP_REPORTED_USERS = 189;
    public static final Integer SERVICE_REPORT_POST = 190;
    public static final Integer SERVICE_DELETE_POST = 191;
    public static final Integer SERVICE_LIKE_POST = 192;
    public static final Integer SERVICE_COMMENT_POST = 193;
    public static final Integer SERVICE_REPLAY_TO_COMMENT_POST = 194;
    public static final Integer SERVICE_GET_GROUP_POST_LIST = 195;
    public static final Integer SERVICE_GET_GROUP_REPORTED_POST = 196;
    public static final Integer SERVICE_MAKE_ADMIN_FOR_GROUP = 197;
    public static final Integer SERVICE_REMOVE_ADMIN = 198;
    public static final Integer SERVICE_IGNORE_REPORTED_POST = 199;
    public static final Integer SERVICE_DISLIKE_POST = 200;
    public static final Integer SERVICE_CHECK_REQUEST_STATUS = 201;
    public static final Integer SERVICE_EXIT_GROUP = 202;
    public static final Integer SERVICE_GET_COMMENT_LIST = 203;
    public static final Integer SERVICE_DOWNLOAD_POST_FILE = 204;
    public static final Integer SERVICE_CHECK_NOTIFICATION =  205;
    public static final Integer SERVICE_GET_GROUP_WALL_DETAILS = 210;






    /**
     * Each URL here is fixed once, from the SERVICE field named in it. Similar features can sit on
     * different bases, so check the prefix before assuming two addresses share a host. These
     * current affairs and prepjoy paths all use SERVICE, and their table entries list no required
     * names.
     */
    private static final String URL_GET_CURRENT_AFFAIRS_READING_MATERIAL = WSAPIManager.SERVICE + "admin/getCurrentAffairsReadingMaterials";
    private static final String URL_GET_CURRENT_AFFAIRS_START_END_DATE = WSAPIManager.SERVICE + "admin/getCurrentAffairsLatestAndStartDates";
    private static final String URL_GET_CURRENT_AFFAIRS_VIDEO = WSAPIManager.SERVICE + "admin/getCurrentAffairsVideos";
    private static final String URL_GET_CURRENT_AFFAIRS_QUIZ = WSAPIManager.SERVICE + "admin/getCurrentAffairsQuizId";
    /**
     * Same path as URL_TESTGEN_CREATE_API, but on SERVICE instead of SERVICE2.
     * SERVICE_GET_QUIZ_QUESTIONS_ANSWERS and SERVICE_CREATE_QUIZ therefore reach different hosts
     * whenever those two base fields hold different values.
     */
    private static final String URL_GET_QUIZ_QUESTIONS_ANSWERS = WSAPIManager.SERVICE + "api/quizQuestionAnswers";
    private static final String URL_GET_USER_DASHBOARD_DETAILS = WSAPIManager.SERVICE + "api/getUserPrepJoyDetails";
    private static final String URL_GET_USER_PREPJOY_RANK_DETAILS = WSAPIManager.SERVICE + "prepjoy/getPrepjoyDailyRanks";
    private static final String URL_GET_WEEKLY_PREPJOY_RANK_DETAILS = WSAPIManager.SERVICE + "prepjoy/getPrepjoyWeeklyRanks";
    private static final String URL_GET_MONTHLY_PREPJOY_RANK_DETAILS = WSAPIManager.SERVICE + "prepjoy/getPrepjoyMonthlyRanks";
    private static final String URL_GET_CURRENT_AFFAIRS_MULTIDAYS_QUIZ = WSAPIManager.SERVICE + "prepjoy/getMultiDaysQuiz";
    /**
     * Despite the prepjoy name, this path is admin/getCurrentAffairsForDate. It backs the
     * SERVICE_URL_GET_PREPJOY_FULL_DETAILS entry, which lists no required names.
     */
    private static final String URL_GET_USER_PREPJOY_FULL_DETAILS = WSAPIManager.SERVICE + "admin/getCurrentAffairsForDate";
    private static final String URL_GET_USER_PREPJOY_DAILY_TESTS = WSAPIManager.SERVICE + "prepjoy/getDailyTestListForSite";
    private static final String URL_GET_USER_PREPJOY_DAILY_TEST_DATES = WSAPIManager.SERVICE + "prepjoy/getDailyTestsLatestAndStartDates";
    private static final String URL_GET_USER_PREPJOY_DAILY_TEST_QUIZ = WSAPIManager.SERVICE + "prepjoy/getDailyTests";
    /**
     * Same path, api/addQuizIssue, as URL_ADD_QUIZ_ISSUE, but on SERVICE instead of SERVICE5. The
     * prepjoy report entry and SERVICE_ADD_QUIZ_ISSUE can thus send the same kind of request to
     * different hosts.
     */
    private static final String URL_GET_USER_PREPJOY_REPORT_QUIZ_ISSUE = WSAPIManager.SERVICE + "api/addQuizIssue";

    /**
     * Public and not placed in the table. The text ends with the query name fileName, so whatever
     * a caller appends directly follows that name.
     */
    public static final String IMAGE_URL = WSAPIManager.SERVICE + "informationMst/image?fileName";
    /**
     * The chat, comment and live video user addresses all start from CHATSERVICE. Every table
     * entry that uses one of them lists bookId and siteId as required.
     */
    private static final String URL_GET_CHAT_MESSAGES = WSAPIManager.CHATSERVICE + "api/getChatMessages";
    /**
     * Server time comes from SERVICE2. The newer server time entry uses the absolute external
     * address held in URL_GET_NEW_SERVER_TIME instead.
     */
    private static final String URL_GET_SERVER_TIME = WSAPIManager.SERVICE2 + "log/getServerTime";

    /**
     * The security keys and polling addresses all start from SERVICE4. The security keys entry
     * requires bookId and siteId, while the four poll entries require only siteId.
     */
    private static final String URL_GET_SECURITY_KEYS = WSAPIManager.SERVICE4 + "api/getSecurityKeys";
    private static final String URL_GET_ALL_POLLS = WSAPIManager.SERVICE4 + "polls/getAllPollingByResId";
    private static final String URL_SUBMIT_POLL_ANSWER = WSAPIManager.SERVICE4 + "api/addUserPollsAnswer";
    private static final String URL_GET_POLL_RESULT = WSAPIManager.SERVICE4 + "polls/getPollResults";
    private static final String URL_GET_ALL_POLL_RESULT = WSAPIManager.SERVICE4 + "polls/getPollResultsAll";
    private static final String URL_ADD_COMMENT = WSAPIManager.CHATSERVICE + "api/addQuestion";
    private static final String URL_GET_LIVE_CLASSES = WSAPIManager.SERVICE2 + "wonderpublish/getLiveVideos";

    private static final String URL_DELETE_COMMENT = WSAPIManager.CHATSERVICE + "api/removeQuestion";
    private static final String URL_ADD_USER = WSAPIManager.CHATSERVICE + "api/addLiveVideoUser";
    private static final String URL_REMOVE_USER = WSAPIManager.CHATSERVICE + "api/removeLiveVideoUser";
    private static final String URL_BLOCK_USER = WSAPIManager.CHATSERVICE + "api/blockUserComments";
    private static final String URL_GET_USER_BLOCKED = WSAPIManager.CHATSERVICE + "api/isUserBlocked";
    private static final String URL_UNBLOCK_USER = WSAPIManager.CHATSERVICE + "api/unblockUserComments";
    private static final String URL_GET_ALL_COMMENTS = WSAPIManager.CHATSERVICE + "api/getAllUserComments";
    /**
     * The migration OTP addresses sit on SERVICE3, next to the site master lookup. Their table
     * entries require bookId and siteId like most entries in the table.
     */
    private static final String URL_CHANGE_PASSWORD_OTP = WSAPIManager.SERVICE3 + "api/updateMigrateUserPassword";
    private static final String URL_GENERATE_MIGRATION_OTP = WSAPIManager.SERVICE3 + "api/generateUmOTP";
    private static final String URL_CHECK_MIGRATION_OTP = WSAPIManager.SERVICE3 + "api/checkUmOTP";
    private static final String URL_GET_SITEMASTER = WSAPIManager.SERVICE3 + "admin/getSiteMst";
    private static final String URL_GET_DLINK_BOOK_CHAPTERID = WSAPIManager.SERVICE2 + "wonderpublish/getBookAndChapterId";
    private static final String URL_GET_DLINK_BOOKID = WSAPIManager.SERVICE2 + "wonderpublish/getBookId";
    /**
     * URL_GET_DLINK_DETAILS and URL_GET_DEEPLINK_DETAILS hold the same address, SERVICE2 plus
     * log/getDetailsForDeepLink. Both are put under SERVICE_GET_DEEPLINK_DETAILS, and either put
     * yields the same URL.
     */
    private static final String URL_GET_DLINK_DETAILS = WSAPIManager.SERVICE2 + "log/getDetailsForDeepLink";
    private static final String URL_GET_BOOK_BY_ID = WSAPIManager.SERVICE2 + "wonderpublish/getSingleBookDetail";
    private static final String URL_GET_DEEPLINK_DETAILS = WSAPIManager.SERVICE2 + "log/getDetailsForDeepLink";
    /**
     * URL_GET_ALL_CHAPTERS and URL_GET_ALL_USER_CHAPTERS hold the same SERVICE6 address. The two
     * ids therefore produce identical base URLs and differ only in what a caller passes.
     */
    private static final String URL_GET_ALL_CHAPTERS = WSAPIManager.SERVICE6 + "metainfo/getAllChaptersMetaInfo";
    private static final String URL_GET_ALL_USER_CHAPTERS = WSAPIManager.SERVICE6 + "metainfo/getAllChaptersMetaInfo";
    /**
     * The two fallback chapter addresses share the collectChapterDetails name on SERVICE2. They
     * differ only in the funlearn/ or api/ path prefix.
     */
    private static final String URL_FALLBACK_GET_ALL_CHAPTERS = WSAPIManager.SERVICE2 + "funlearn/collectChapterDetails";
    private static final String URL_FALLBACK_GET_ALL_USER_CHAPTERS = WSAPIManager.SERVICE2 + "api/collectChapterDetails";
    private static final String URL_GET_USER_RESOURCES = WSAPIManager.SERVICE2 + "api/getUserResources";
    /**
     * Device registration is split across bases. The plain add goes to SERVICE3 under log/, the
     * logged-in add goes to SERVICE4 under api/, and the removal goes to SERVICE4 under log/.
     */
    private static final String URL_ADD_USER_DEVICE = WSAPIManager.SERVICE3 + "log/insertDeviceId";
    private static final String URL_LOGGED_IN_USER_DEVICE = WSAPIManager.SERVICE4 + "api/insertDeviceId";
    private static final String URL_REMOVE_USER_DEVICE = WSAPIManager.SERVICE4 + "log/loggedOutFromDevice";
    private static final String URL_GET_APP_VERSION = WSAPIManager.SERVICE3 + "log/getLatestAppVersion";
    private static final String URL_DELETE_LIBRARY_BOOK = WSAPIManager.SERVICE3 + "api/removeBookFromLibrary";
    private static final String URL_DELETE_RESOURCE = WSAPIManager.SERVICE2 + "api/removeResource";
    private static final String URL_STORE_TEST_SERIES = WSAPIManager.SERVICE1 + "wonderpublish/getLatestTestSeries";
    private static final String URL_GET_TEST_RANK = WSAPIManager.SERVICE2 + "wonderpublish/getRankDetails";
    private static final String URL_GET_USER_TEST_RANK = WSAPIManager.SERVICE5 + "api/getRankDetails";
    private static final String URL_GET_TEST_SERIES_DETAIL = WSAPIManager.SERVICE2 + "api/getTestSeriesDtl";
    private static final String URL_GET_USER_TEST = WSAPIManager.SERVICE1 + "wonderpublish/getLatestTestSeries";
    private static final String URL_ADD_QUIZ_ISSUE = WSAPIManager.SERVICE5 + "api/addQuizIssue";
    private static final String URL_USER_EXISTS = WSAPIManager.SERVICE3 + "creation/userExistsCheck";

    /**
     * All courses and the preferred shop book list read from SERVICE1, while reading and updating
     * a user's own preferences goes to SERVICE3. All four table entries require mobile and siteId.
     */
    private static final String URL_ALL_COURSES = WSAPIManager.SERVICE1 + "log/getMainAndFeaturedCategories";
    private static final String URL_USER_COURSES = WSAPIManager.SERVICE3 + "api/getUserPreferences";
    private static final String URL_UPDATE_SELECTED_COURSES = WSAPIManager.SERVICE3 + "api/updateUserPreference";
    private static final String URL_USER_PREFERRED_SHOP_BOOK_LIST = WSAPIManager.SERVICE1 + "wonderpublish/getNewBooksList";
    /**
     * Logout and the simultaneous session check both use security/ paths on SERVICE3. In the
     * table, both are listed with bookId and siteId.
     */
    private static final String URL_USER_LOGOUT = WSAPIManager.SERVICE3 + "security/mobileLogout";
    private static final String URL_SESSION_COUNT = WSAPIManager.SERVICE3 + "security/checkNumberOfSimultaneousUsers";

    /**
     * OTP generation, the voice call OTP request and the OTP check all sit on SERVICE3. The call
     * request uses a creation/ path and the other two an api/ path.
     */
    private static final String URL_SEND_OTP = WSAPIManager.SERVICE3 + "api/generateOTP";
    private static final String URL_REQUEST_OTP_ON_CALL = WSAPIManager.SERVICE3 + "creation/callOTP";
    private static final String URL_CHECK_OTP = WSAPIManager.SERVICE3 + "api/checkOTP";
    private static final String URL_GET_NOTIFICATIONS = WSAPIManager.SERVICE4 + "api/getLatestNotifications";


    /**
     * These download prefixes are public and not final, so another class can reassign them. Each
     * ends with an equals sign, so the caller appends the id or resId value directly, for example
     * 42 after epubDownloadURL.
     */
    public static String epubDownloadURL = WSAPIManager.SERVICE2 + "api/downloadUpdatedFile?id=";
    /**
     * These two prefixes carry no base address, only a path and an open resId query. The caller
     * must place a host in front and a value after.
     */
    public static String htmlTextDownloadURL = "api/getHtmls?resId=";
    public static String htmlFileDownloadURL = "api/getHtmlsFile?resId=";
    public static String zipHtmlFileDownloadURL = WSAPIManager.SERVICE2 + "api/downloadReadZippedFile?resId=";
    public static String pdfFileDownloadURL = WSAPIManager.SERVICE2 + "funlearn/download?id=";

    /**
     * These funlearn/ download prefixes mirror the api/ ones above. The two html prefixes again
     * carry no base address, while the file and zip prefixes start from SERVICE2.
     */
    public static String publicHtmlTextDownloadURL = "funlearn/getHtmls?resId=";
    public static String publicHtmlFileDownloadURL = "funlearn/getHtmlsFile?resId=";
    public static String publicFileDownloadUrl = WSAPIManager.SERVICE2 + "funlearn/download?id=";
    public static String publicZipHtmlFileDownloadURL = WSAPIManager.SERVICE2 + "funlearn/downloadReadZippedFile?resId=";

    /**
     * From here the URL constants are mostly public, so code outside this class can read them
     * directly. A direct read skips the table and the siteId that getServiceURL adds.
     */
    public static final String URL_SAVE_STUDY_SET_API = WSAPIManager.SERVICE2 + "api/addKeyValues";
    public static final String URL_UPDATE_USER_VIEW = WSAPIManager.SERVICE5 + "api/updateUserView";
    public static final String URL_UPDATE_VIEW = WSAPIManager.SERVICE5 + "log/updateView";
    public static final String URL_GET_CHAPTERS = WSAPIManager.SERVICE2 + "wonderpublish/getChaptersList";
    public static final String URL_GET_POPULAR_BOOKS = WSAPIManager.SERVICE1 + "wonderpublish/getPopularBooksList";
    public static final String URL_UPDATE_CHAPTER_ACCESS = WSAPIManager.SERVICE5 + "api/updateChapterAccess";
    public static final String URL_GET_LAST_READ_BOOKS = WSAPIManager.SERVICE5 + "api/getLastReadBooks";
    private static final String URL_GET_LATEST_BOOKS = WSAPIManager.SERVICE1 + "wonderpublish/getLatestBooksList";

    private static final String URL_GET_TEST_SERIES = WSAPIManager.SERVICE2 + "api/getTestSeries";

    // registration
    public static final String URL_REGISTRATION_API = WSAPIManager.SERVICE3 + "creation/addUser";

    public static final String URL_FORGOTTEN_PASSWORD_API = WSAPIManager.SERVICE3 + "creation/forgottenPassword";

    public static final String URL_CHECKING_USERNAME_API = WSAPIManager.SERVICE3 + "creation/checkUserNameExists";


    public static final String URL_BOOKLIST_GEN = WSAPIManager.SERVICE1 + "wonderpublish/getBooksList";
    public static final String URL_BOOK_DETAILS_GEN = WSAPIManager.SERVICE1 + "wonderpublish/getBookDetails";
    public static final String URL_CHAPTER_DETAILS_GEN = WSAPIManager.SERVICE2 + "funlearn/chapterDetails";
    public static final String URL_FLASHCARDS_LOGGED_IN = WSAPIManager.SERVICE2 + "api/getFlashCards";
    public static final String URL_FLASHCARDS_PREVIEW = WSAPIManager.SERVICE2 + "funlearn/getFlashCards";

    public static final String URL_REVISION_MCQ = WSAPIManager.SERVICE2 + "api/getFlashCardAsMCQQuestions";
    public static final String URL_UPDATE_REVISION_MCQ = WSAPIManager.SERVICE2 + "api/keyValueRecorder";
    public static final String URL_REVISION_SCORE_MCQ = WSAPIManager.SERVICE2 + "api/getUserAnalyticsForStudySets";
    /**
     * The query is already part of this address. Anything appended to it must start with an
     * ampersand rather than a question mark.
     */
    public static final String URL_SELECTED_USER_IMAGE_API = WSAPIManager.SERVICE3 + "funlearn/showProfileImage?type=user&imgType=passport";
    public static final String URL_LOGIN_API = WSAPIManager.SERVICE1 + "log/login";
    public static final String URL_BOOKLIST_USER_API = WSAPIManager.SERVICE3 + "api/getBooksListForUser";
    public static final String URL_CHAPTER_DETAILS_API = WSAPIManager.SERVICE2 + "api/chapterDetails";
    public static final String URL_CHAPTER_LIST_API = WSAPIManager.SERVICE2 + "api/getChaptersList";
    public static final String URL_PURCHASED_CHAPTERS_API = WSAPIManager.SERVICE2 + "api/getPurchasedChapters";
    public static final String URL_TESTGEN_QUIZTYPES_API = WSAPIManager.SERVICE2 + "api/getTestQuizTypes";
    public static final String URL_TESTGEN_QUIZLEVEL_API = WSAPIManager.SERVICE2 + "api/getTestDifficultyLevels";
    public static final String URL_TESTGEN_NUMQS_API = WSAPIManager.SERVICE2 + "api/getTestNumberOfQuestions";
    public static final String URL_TESTGEN_MULTICHAP_API = WSAPIManager.SERVICE2 + "api/getTestChapters";
    public static final String URL_TESTGEN_BOOKS_USER_API = WSAPIManager.SERVICE3 + "api/getUserBooks";
    /**
     * Quiz creation and its preview share the endpoint name quizQuestionAnswers. Creation uses the
     * api/ path and the preview uses the funlearn/ path, both on SERVICE2.
     */
    public static final String URL_TESTGEN_CREATE_API = WSAPIManager.SERVICE2 + "api/quizQuestionAnswers";
    public static final String URL_TESTGEN_CREATE_PREVIEW_API = WSAPIManager.SERVICE2 + "funlearn/quizQuestionAnswers";

    /**
     * The v2 pair follows the same api/ and funlearn/ split with the newQuizQA endpoint. These
     * addresses back SERVICE_CREATE_QUIZ_V2 and SERVICE_CREATE_QUIZ_PREVIEW_v2.
     */
    public static final String URL_TESTGEN_CREATE_API_V2 = WSAPIManager.SERVICE2 + "api/newQuizQA";
    public static final String URL_TESTGEN_CREATE_PREVIEW_API_V2 = WSAPIManager.SERVICE2 + "funlearn/newQuizQA";

    public static final String URL_DOWNLOAD_OBJECT_API = WSAPIManager.SERVICE2 + "api/downloadUpdatedFile";
    /**
     * Holds only a path with no base address. The table entry for SERVICE_DOWNLOAD_MEDIA uses it
     * unchanged, so that id's URL starts with funlearn/getMP3.
     */
    public static final String URL_DOWNLOAD_MEDIA_API = "funlearn/getMP3";


    /**
     * Both image addresses carry the same fixed query but start from different bases, SERVICE1 and
     * SERVICE3. Neither appears in the table.
     */
    public static final String URL_SELECTED_BOOK_IMAGE_API = WSAPIManager.SERVICE1 + "funlearn/showProfileImage?type=books&imgType=passport";
    public static final String URL_SELECTED_PROFILE_IMAGE_API = WSAPIManager.SERVICE3 + "funlearn/showProfileImage?type=books&imgType=passport";

    public static final String URL_BOOK_CATEGORIES_API = WSAPIManager.SERVICE1 + "wonderpublish/getBookCategories";
    public static final String URL_SUBMIT_PAYMENT_API = WSAPIManager.SERVICE1 + "api/appPurchase";
    public static final String URL_SUBMIT_PAYMENT_CHECK_API = WSAPIManager.SERVICE3 + "api/bookPurchased";
    public static final String URL_ANALYTICS_API = WSAPIManager.SERVICE5 + "api/getQuizScoreAnalytics";
    public static final String URL_ADD_FREE_BOOK_API = WSAPIManager.SERVICE3 + "api/addFreeBookToLibrary";
    public static final String URL_ADD_RESOURCES = WSAPIManager.SERVICE2 + "api/addlink";
    public static final String URL_GET_ASSIGNMENTS = WSAPIManager.SERVICE3 + "api/getAssignmentsForStudents";
    public static final String URL_GET_SHARED_QUIZ_QA = WSAPIManager.SERVICE2 + "funlearn/getSharedQuizQuestionAnswers";
    public static final String URL_GET_INTRO_VIDEOS = WSAPIManager.SERVICE3 + "log/getIntroVideos";
    public static final String URL_GET_NOTES_ANNOTATIONS = WSAPIManager.SERVICE3 + "api/annotateSearch";
    private static final String URL_GET_LIVE_TESTS = WSAPIManager.SERVICE2 + "wonderpublish/getLiveTests";
    /**
     * The only address built on CONTROL_SERVICE. Its table entry lists no required names.
     */
    private static final String URL_CONTINUE_APP = WSAPIManager.CONTROL_SERVICE  + "traffic/shouldContinue";
    private static final String URL_GET_VALIDITY_EXT_DTLS = WSAPIManager.SERVICE1 + "wsshop/getValidityExtensionDtls";

    //Group URLs

    static final public String URL_CREATE_GROUP = WSAPIManager.SERVICE1  + "groups/groupCreate";
    /**
     * Every group address below starts from SERVICE1 and a groups/ path. The modifier order static
     * final public has the same meaning as public static final.
     */
    static final public String URL_SET_GROUP_DESCRIPTION = WSAPIManager.SERVICE1  + "groups/updateGroupDescription";
    static final public String URL_GET_MY_GROUP = WSAPIManager.SERVICE1 + "groups/getMyGroupsList";
    static final public String URL_GET_DISCOVERY_GROUP = WSAPIManager.SERVICE1 + "groups/getGroupsList";
    static final public String URL_JOIN_GROUP = WSAPIManager.SERVICE1 + "groups/joinGroup";
    static final public String URL_JOIN_REQUEST_STATUS = WSAPIManager.SERVICE1 + "groups/getUserRequestStatus";
    static final public String URL_PENDING_REQUEST = WSAPIManager.SERVICE1 + "groups/fetchGroupPendingRequests";
    static final public String URL_ACCEPT_JOIN_REQUEST = WSAPIManager.SERVICE1 + "groups/acceptJoinRequest";
    static final public String URL_DELETE_JOIN_REQUEST = WSAPIManager.SERVICE1 + "groups/deleteJoinRequest";
    static final public String URL_VIEW_GROUP_USERS = WSAPIManager.SERVICE1 + "groups/viewGroupUsers";
    static final public String URL_REPORT_GROUP = WSAPIManager.SERVICE1 + "groups/reportGroupAsSpam";
    static final public String URL_APPROVE_ALL_REQUEST = WSAPIManager.SERVICE1 + "groups/approveAllGroupRequest";
    static final public String URL_REJECT_ALL_REQUEST = WSAPIManager.SERVICE1 + "groups/rejectAllGroupRequest";
    static final public String URL_GET_GROUP_DETAILS = WSAPIManager.SERVICE1 + "groups/getGroupDetailsById";
    static final public String URL_GET_GROUP_WALL_DETAILS = WSAPIManager.SERVICE1 + "groups/getGroupWallDetails";

    static final public String URL_DELETE_USER_FROM_GROUP = WSAPIManager.SERVICE1 + "groups/deleteUserFromGroup";
    static final public String URL_IGNORE_REPORTED_POST = WSAPIManager.SERVICE1 + "groups/ignoreReportedGroupPost";
    static final public String URL_MAKE_ADMIN = WSAPIManager.SERVICE1 + "groups/makeUserAsGroupAdmin";
    static final public String URL_REMOVE_ADMIN = WSAPIManager.SERVICE1 + "groups/removeUserAsGroupAdmin";
    static final public String URL_REPORT_GROUP_USER = WSAPIManager.SERVICE1 + "groups/reportGroupUser";
    static final public String URL_GET_GROUP_REPORTED_USER = WSAPIManager.SERVICE1 + "groups/getGroupReportedUser";
    static final public String URL_REPORT_POST = WSAPIManager.SERVICE1 + "groups/reportPostAsSpam";
    static final public String URL_DELETE_POST = WSAPIManager.SERVICE1 + "groups/deletePostFromGroup";
    static final public String URL_DOWNLOAD_POST = WSAPIManager.SERVICE1 + "groups/downloadPostFile";
    static final public String URL_LIKE_POST = WSAPIManager.SERVICE1 + "groups/likePostOfGroup";
    static final public String URL_DISLIKE_POST = WSAPIManager.SERVICE1 + "groups/dislikePostOfGroup";
    static final public String URL_COMMENT_POST = WSAPIManager.SERVICE1 + "groups/commentPostOfGroup";
    static final public String URL_REPLAY_TO_COMMENT_POST = WSAPIManager.SERVICE1 + "groups/replyForCommentOfGroup";
    static final public String URL_GET_GROUP_POST = WSAPIManager.SERVICE1 + "groups/getGroupPostsDetails";
    static final public String URL_CREATE_POST = WSAPIManager.SERVICE1 + "groups/createPostDescriptionForGroup";
    static final public String URL_GET_GROUP_REPORTED_POST = WSAPIManager.SERVICE1 + "groups/getGroupReportedPosts";
    static private final String URL_EXIT_GROUP = WSAPIManager.SERVICE1 + "groups/userExitGroup";
    static private final String URL_GET_COMMENTS = WSAPIManager.SERVICE1 + "groups/getCommentListForPost";
    static final public String URL_CHECK_NOTIFICATION = WSAPIManager.SERVICE1 + "groups/checkNotification";
    static final public String URL_GET_USER_ALL_GROUP_IDS =  WSAPIManager.SERVICE1 + "groups/getGroupIdsUser";


    /**
     * Profile, password, order history and annotation addresses all sit on SERVICE3 under api/.
     * The annotation entries in the table list bookId and siteId as required.
     */
    public static final String URL_GET_USER_PROFILE_DETAILS = WSAPIManager.SERVICE3 + "api/userDetails";
    public static final String URL_CHANGE_PASSWORD = WSAPIManager.SERVICE3 + "api/updateUserPassword";
    public static final String URL_UPDATE_USER_PROFILE = WSAPIManager.SERVICE3 + "api/updateUserProfile";
    public static final String URL_PURCHASE_HISTORY = WSAPIManager.SERVICE3 + "api/getUserOrdersList";
    public static final String URL_CREATE_ANNOTATION = WSAPIManager.SERVICE3 + "api/annotateSave";
    public static final String URL_UPDATE_ANNOTATION = WSAPIManager.SERVICE3 + "api/annotateUpdate";
    public static final String URL_DELETE_ANNOTATION = WSAPIManager.SERVICE3 + "api/annotateDestroy";

    // search for non logged in users uses discover/, logged in users use api/search
    public static final String URL_GET_SEARCH_SUGGESTIONS = WSAPIManager.SERVICE1 + "discover/searchList";
    /**
     * The not-logged-in search and suggestion addresses and the logged-in search all start from
     * SERVICE1. Their table entries each list bookId and siteId.
     */
    public static final String URL_GET_SEARCH_RESULT = WSAPIManager.SERVICE1 + "discover/search";
    public static final String URL_GET_LOGGED_IN_SEARCH_RESULT = WSAPIManager.SERVICE1 + "api/search";

    /**
     * Lives on SERVICE1 under funlearn/. Its table entry is the only one that requires link and id
     * rather than siteId.
     */
    public static final String URL_GET_PDF_DATA = WSAPIManager.SERVICE1 + "funlearn/getEncodedPdf";

    /**
     * A full absolute address on an external time service, not built from any SERVICE field.
     * Whatever query getServiceURL appends, including siteId, is sent to that outside host as
     * well.
     */
    private static final String URL_GET_NEW_SERVER_TIME = "https://worldtimeapi.org/api/timezone/Asia/Kolkata";

    /**
     * The field is volatile so the double check in getInstance works. A thread that reads a
     * non-null value here also sees the table that was written before the assignment.
     */
    private static volatile WSAPIManager apiManager=null;

    /**
     * Lock used only by getInstance while it creates the instance and fills its table.
     */
    private static Object mutex = new Object();

    /**
     * Written only inside setupServiceAccessTable, before getInstance publishes the instance. Both
     * getServiceURL overloads only call get on it afterwards.
     */
    private volatile HashMap<Integer,ServiceAccessPort> serviceAccessTable;

    /**
     * Filled at the end of setupServiceAccessTable with a single pair that maps the mode key to
     * chapter.
     */
    private HashMap<String, String> requiredCompsDefaults;

    /**
     * The table fields stay null until setupServiceAccessTable runs on the new object, which
     * getInstance does before handing the object out.
     */
    private WSAPIManager(){

    }

    /**
     * Creates the single instance on first use and fills its table while holding the lock; the
     * instance is published only once its table is full. A thread that waited on the lock sees
     * the instance already set by the inner check, so it does not build a second one.
     */
    public static WSAPIManager getInstance(){
        // Reads the volatile field without taking the lock. Once the instance exists, every later
        // call returns from here without waiting on mutex.
        if(apiManager == null){
            synchronized (mutex){
                if(apiManager == null){
                    WSAPIManager manager = new WSAPIManager();
                    setupServiceAccessTable(manager);
                    apiManager = manager;
                }
            }
        }
        return apiManager;
    }

    /**
     * Replaces the instance's table with a new HashMap and fills it block by block, reusing the
     * three locals in each block. Every entry gets freshly created name arrays, so no two ports
     * share an array instance. When an id is put twice, HashMap.put keeps only the later port. The
     * method always returns true, and getInstance ignores that value.
     */
    private static Boolean setupServiceAccessTable(WSAPIManager apiManager) {
        String[] reqComps;
        String[] optionalComps;
        ServiceAccessPort sap;
        apiManager.serviceAccessTable = new HashMap<>();
        // The optional names here hold the same text as the LEVEL, SYLLABUS, GRADE, SUBJECT and
        // CATEGORIES constants. getServiceURL appends every key a caller passes, whether or not it
        // appears in either list.
        reqComps = new String[] {"siteId"};
        optionalComps = new String[] { "level", "syllabus" , "grade", "subject", "categories"};
        sap =  new ServiceAccessPort(SERVICE_BOOKLIST, URL_BOOKLIST_GEN, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_BOOKLIST, sap);

        reqComps = new String[] {"siteId"};
        optionalComps = new String[] {};
        sap =  new ServiceAccessPort(SERVICE_BOOK_DETAILS, URL_BOOK_DETAILS_GEN, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_BOOK_DETAILS, sap);

        // This funlearn/ chapter details entry requires bookId, while the api/ variant below
        // requires topicId instead.
        reqComps = new String[] { "bookId", "mode", "siteId"};
        optionalComps = new String[] {};
        sap = new ServiceAccessPort(SERVICE_CHAPTER_DETAILS, URL_CHAPTER_DETAILS_GEN, reqComps, optionalComps);
        // mode is required here; requiredCompsDefaults below maps it to chapter.
        apiManager.serviceAccessTable.put(SERVICE_CHAPTER_DETAILS, sap);

        // Login requires username, password and siteId, the texts of USER_EMAILID, USER_PASSWORD
        // and SITEID. The address is SERVICE1 plus log/login.
        reqComps = new String[] {"username", "password", "siteId"};
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_LOGIN, URL_LOGIN_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_LOGIN, sap);

        // get list of books for a logged in user. This service does not require any parameter to be passed
        reqComps = new String[] {};
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_BOOKLIST, URL_BOOKLIST_USER_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_BOOKLIST, sap);

        // get details of the selected chapter.
        reqComps = new String[] {"mode", "topicId", "siteId"};
        optionalComps = new String[] {  };
        // Same chapter details path as SERVICE_CHAPTER_DETAILS but under api/ instead of
        // funlearn/. This entry names topicId, not bookId, as the second required key.
        sap =  new ServiceAccessPort(SERVICE_GET_CHAPTER_DETAILS, URL_CHAPTER_DETAILS_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CHAPTER_DETAILS, sap);

        // get list of chapters for a selected book
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Chapter list and purchased chapters both take bookId and siteId on SERVICE2 api/ paths.
        // They differ only in the endpoint name.
        sap =  new ServiceAccessPort(SERVICE_GET_CHAPTER_LIST, URL_CHAPTER_LIST_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CHAPTER_LIST, sap);


        // get list of purchased chapters for a selected book for an active user.
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PURCHASED_CHAPTERS, URL_PURCHASED_CHAPTERS_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_PURCHASED_CHAPTERS, sap);


        //Store API to get Chat Messages
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // From here most entries list bookId and siteId as required, even where the endpoint's
        // purpose does not involve a book. getServiceURL records which of them were present but
        // builds the URL from whatever keys the caller passed.
        sap =  new ServiceAccessPort(SERVICE_GET_CHAT_MESSAGES, URL_GET_CHAT_MESSAGES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CHAT_MESSAGES, sap);

        //Store API to get server Time
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Server time lists bookId as required, but a URL is built whether or not the caller
        // passes one. The single-argument overload appends only siteId and currentAffairsType.
        sap =  new ServiceAccessPort(SERVICE_GET_SERVER_TIME, URL_GET_SERVER_TIME, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_SERVER_TIME, sap);

        //Store API to get new server Time
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Points at the external time address. Building it through either overload still adds
        // siteId to the query, along with currentAffairsType or the caller's keys.
        sap =  new ServiceAccessPort(SERVICE_GET_NEW_SERVER_TIME, URL_GET_NEW_SERVER_TIME, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_NEW_SERVER_TIME, sap);

        //Store API to ADD COMMENTS
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Adding and removing a comment both go to CHATSERVICE api/ paths, addQuestion and
        // removeQuestion.
        sap =  new ServiceAccessPort(SERVICE_ADD_COMMENT, URL_ADD_COMMENT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_ADD_COMMENT, sap);

        //Store API to DELETE COMMENT
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_COMMENT, URL_DELETE_COMMENT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_COMMENT, sap);

        //Store API to ADD USER
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_ADD_USER, URL_ADD_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_ADD_USER, sap);

        //Store API to REMOVE USER
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REMOVE_USER, URL_REMOVE_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REMOVE_USER, sap);

        //Store API to BLOCK USER
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_BLOCK_USER, URL_BLOCK_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_BLOCK_USER, sap);

        //Store API to Check Blocked
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_USER_BLOCKED_STATE, URL_GET_USER_BLOCKED, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_BLOCKED_STATE, sap);

        //Store API to GET SECURITY KEYS
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // The security keys entry sits on SERVICE4 with bookId and siteId. The four poll entries
        // that follow require only siteId.
        sap =  new ServiceAccessPort(SERVICE_GET_SECURITY_KEYS, URL_GET_SECURITY_KEYS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_SECURITY_KEYS, sap);


        //Store API to GET ALL POLLS
        reqComps = new String[] {"siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_ALL_POLLS, URL_GET_ALL_POLLS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_POLLS, sap);

        //Store API to SUBMIT POLL ANSWER
        reqComps = new String[] {"siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_SUBMIT_POLL_ANSWER, URL_SUBMIT_POLL_ANSWER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SUBMIT_POLL_ANSWER, sap);

        //Store API to GET POLL RESULTS
        reqComps = new String[] {"siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_POLL_RESULT, URL_GET_POLL_RESULT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_POLL_RESULT, sap);

        //Store API to GET ALL POLL RESULTS
        reqComps = new String[] {"siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_ALL_POLL_RESULT, URL_GET_ALL_POLL_RESULT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_POLL_RESULT, sap);


        //Store API to UNBLOCK USER
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_UNBLOCK_USER, URL_UNBLOCK_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UNBLOCK_USER, sap);


        //Store API to GET ALL COMMENTS
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_ALL_COMMENTS, URL_GET_ALL_COMMENTS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_COMMENTS, sap);

        // delete a selected book
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Deleting a library book goes to SERVICE3, while deleting a resource further down goes to
        // SERVICE2. Both list bookId and siteId.
        sap =  new ServiceAccessPort(SERVICE_DELETE_LIBRARY_BOOK, URL_DELETE_LIBRARY_BOOK, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_LIBRARY_BOOK, sap);

        // generate migration OTP
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // The generate and check migration OTP entries both use SERVICE3 api/ paths with the same
        // required names.
        sap =  new ServiceAccessPort(SERVICE_GENERATE_MIGRATION_OTP, URL_GENERATE_MIGRATION_OTP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GENERATE_MIGRATION_OTP, sap);

        // check migration OTP
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_CHECK_MIGRATION_OTP, URL_CHECK_MIGRATION_OTP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHECK_MIGRATION_OTP, sap);


        // delete a resource
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_RESOURCE, URL_DELETE_RESOURCE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_RESOURCE, sap);

        // add a free book to the library
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_ADD_FREE_BOOK, URL_ADD_FREE_BOOK_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_ADD_FREE_BOOK, sap);


        //Store API to CHANGE_PASSWORD
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // This password change, on api/updateMigrateUserPassword, is a separate id from
        // SERVICE_CHANGE_PASSWORD. That id points at api/updateUserPassword and requires only
        // siteId.
        sap =  new ServiceAccessPort(SERVICE_CHANGE_PASSWORD_OTP, URL_CHANGE_PASSWORD_OTP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHANGE_PASSWORD_OTP, sap);

        // get purchase history of selected user
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PURCHASE_HISTORY, URL_PURCHASE_HISTORY, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_PURCHASE_HISTORY, sap);

        // get uploaded resources
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REQUEST_GET_USER_RESOURCES, URL_GET_USER_RESOURCES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REQUEST_GET_USER_RESOURCES, sap);

        // get popular books
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_POPULAR_BOOKS, URL_GET_POPULAR_BOOKS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_POPULAR_BOOKS, sap);

        // get test series
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_TEST_SERIES, URL_GET_TEST_SERIES, reqComps, optionalComps);
        // SERVICE_GET_TEST_SERIES is put again further down with the same URL and lists.
        // HashMap.put replaces this port with that later one, so lookups return the second object,
        // and the resulting URLs are the same.
        apiManager.serviceAccessTable.put(SERVICE_GET_TEST_SERIES, sap);


        // get a single book by id
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Single book details come from SERVICE2 under wonderpublish/, not from the SERVICE1 book
        // details address used by SERVICE_BOOK_DETAILS.
        sap =  new ServiceAccessPort(SERVICE_GET_BOOK_BY_ID, URL_GET_BOOK_BY_ID, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_BOOK_BY_ID, sap);

        // get test series detail
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_TEST_SERIES_DETAIL, URL_GET_TEST_SERIES_DETAIL, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_TEST_SERIES_DETAIL, sap);

        // add quiz issue
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Points at SERVICE5 api/addQuizIssue, while the prepjoy report entry near the end uses
        // the same path on SERVICE.
        sap =  new ServiceAccessPort(SERVICE_ADD_QUIZ_ISSUE, URL_ADD_QUIZ_ISSUE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_ADD_QUIZ_ISSUE, sap);

        //getAllChapters
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Shares its address with SERVICE_GET_ALL_USER_CHAPTERS further down. The two ids give
        // identical base URLs.
        sap =  new ServiceAccessPort(SERVICE_GET_ALL_CHAPTERS, URL_GET_ALL_CHAPTERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_CHAPTERS, sap);

        //updateUserChapterAccess
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_UPDATE_CHAPTER_ACCESS, URL_UPDATE_CHAPTER_ACCESS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_CHAPTER_ACCESS, sap);


        //fallback other option for getAllChapters
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // The fallback for all chapters uses funlearn/collectChapterDetails on SERVICE2, and the
        // user fallback below uses the api/ version of that path.
        sap =  new ServiceAccessPort(SERVICE_FALLBACK_GET_ALL_CHAPTERS, URL_FALLBACK_GET_ALL_CHAPTERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_FALLBACK_GET_ALL_CHAPTERS, sap);

        //fallback other option for getAllUserChapters
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_FALLBACK_GET_ALL_USER_CHAPTERS, URL_FALLBACK_GET_ALL_USER_CHAPTERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_FALLBACK_GET_ALL_USER_CHAPTERS, sap);

        //API for fetching last read books for a user
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_LAST_READ_BOOKS, URL_GET_LAST_READ_BOOKS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_LAST_READ_BOOKS, sap);

        //API for fetching latest books for a site
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_LATEST_BOOKS, URL_GET_LATEST_BOOKS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_LATEST_BOOKS, sap);

        //API for fetching deeplink details
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // This id is put a second time further down with URL_GET_DLINK_DETAILS. That later port
        // replaces this one, and both URLs have the same text.
        sap =  new ServiceAccessPort(SERVICE_GET_DEEPLINK_DETAILS, URL_GET_DEEPLINK_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_DEEPLINK_DETAILS, sap);

       //api for creating annotations
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Create, update and delete annotation all use SERVICE3 api/annotate paths with bookId and
        // siteId, while the search for notes uses api/annotateSearch.
        sap =  new ServiceAccessPort(SERVICE_CREATE_ANNOTATION, URL_CREATE_ANNOTATION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_ANNOTATION, sap);

        //api for updating existing annotations
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_UPDATE_ANNOTATION, URL_UPDATE_ANNOTATION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_ANNOTATION, sap);

        // add a resource
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_ADD_RESOURCE, URL_ADD_RESOURCES, reqComps, optionalComps);
        // The add resource entry points at SERVICE2 api/addlink.
        apiManager.serviceAccessTable.put(SERVICE_ADD_RESOURCE, sap);

        //getChapters
        reqComps = new String[] { "siteId"};
        optionalComps = new String[] { "quizId", "createtest", "chaptersList"};
        // The optional names quizId, createtest and chaptersList recur unchanged in the quiz
        // creation, preview and payment entries.
        sap =  new ServiceAccessPort(SERVICE_GET_CHAPTERS, URL_GET_CHAPTERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CHAPTERS, sap);


        // delete an annotation
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_ANNOTATION, URL_DELETE_ANNOTATION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_ANNOTATION, sap);

        // get test series
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_TEST_SERIES, URL_GET_TEST_SERIES, reqComps, optionalComps);
        // Second put for SERVICE_GET_TEST_SERIES. This port replaces the earlier one in the table,
        // and its URL and lists are the same.
        apiManager.serviceAccessTable.put(SERVICE_GET_TEST_SERIES, sap);

        //Store API to SEND OTP
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_SEND_OTP, URL_SEND_OTP, reqComps, optionalComps);
        // OTP send, OTP by call and OTP check each list bookId and siteId. The caller still
        // decides which keys, such as a mobile number, go into the query.
        apiManager.serviceAccessTable.put(SERVICE_SEND_OTP, sap);

        //Store API to CALL OTP
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REQUEST_OTP_ON_CALL, URL_REQUEST_OTP_ON_CALL, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REQUEST_OTP_ON_CALL, sap);

        //Store API to LOGOUT
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_USER_LOGOUT, URL_USER_LOGOUT, reqComps, optionalComps);
        // Logout points at SERVICE3 security/mobileLogout. The session count entry two blocks down
        // uses the same base.
        apiManager.serviceAccessTable.put(SERVICE_USER_LOGOUT, sap);

        //Store API to check number of simultaneous sessions
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_SESSION_COUNT, URL_SESSION_COUNT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_SESSION_COUNT, sap);

        //Store API to CHECK OTP
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_CHECK_OTP, URL_CHECK_OTP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHECK_OTP, sap);

        // get all chapters for a user
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_ALL_USER_CHAPTERS, URL_GET_ALL_USER_CHAPTERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_USER_CHAPTERS, sap);

        // add user device
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_ADD_USER_DEVICE, URL_ADD_USER_DEVICE, reqComps, optionalComps);
        // Three device entries follow across this stretch: add user device, add device for a
        // logged-in user and remove device. They use the differing bases noted at their URL
        // constants.
        apiManager.serviceAccessTable.put(SERVICE_ADD_USER_DEVICE, sap);


        // get latest notifications
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_NOTIFICATIONS, URL_GET_NOTIFICATIONS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_NOTIFICATIONS, sap);


        // get live classes
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REQUEST_GET_LIVE_CLASSES, URL_GET_LIVE_CLASSES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REQUEST_GET_LIVE_CLASSES, sap);

        // add device for a logged in user
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_LOGGED_IN_ADD_USER_DEVICE, URL_LOGGED_IN_USER_DEVICE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_LOGGED_IN_ADD_USER_DEVICE, sap);

        // remove device
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REMOVE_DEVICE, URL_REMOVE_USER_DEVICE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REMOVE_DEVICE, sap);


        // get site master
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_SITEMASTER, URL_GET_SITEMASTER, reqComps, optionalComps);
        // The site master entry sits on SERVICE3 admin/getSiteMst with bookId and siteId.
        apiManager.serviceAccessTable.put(SERVICE_GET_SITEMASTER, sap);

        // get book and chapter id for a deep link
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // The two deep link id lookups use SERVICE2 wonderpublish/ paths, while the details lookup
        // uses log/getDetailsForDeepLink.
        sap =  new ServiceAccessPort(SERVICE_GET_DEEPLINK_BOOK_CHAPTERID, URL_GET_DLINK_BOOK_CHAPTERID, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_DEEPLINK_BOOK_CHAPTERID, sap);


        // get book id for a deep link
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_DEEPLINK_BOOKID, URL_GET_DLINK_BOOKID, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_DEEPLINK_BOOKID, sap);

        // get deep link details
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_DEEPLINK_DETAILS, URL_GET_DLINK_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_DEEPLINK_DETAILS, sap);

        // global search api's start

        // get search suggestions
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_SEARCH_SUGGESTION, URL_GET_SEARCH_SUGGESTIONS, reqComps, optionalComps);
        // The suggestion and search entries list bookId although search rarely involves one. Any
        // search text a caller adds to params is URL-encoded by getServiceURL.
        apiManager.serviceAccessTable.put(SERVICE_SEARCH_SUGGESTION, sap);

        // get search result
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_SEARCH_RESULT, URL_GET_SEARCH_RESULT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SEARCH_RESULT, sap);
        // global search api's end

        // get user test
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_USER_TEST, URL_GET_USER_TEST, reqComps, optionalComps);
        // URL_GET_USER_TEST holds the same address as URL_STORE_TEST_SERIES, SERVICE1 plus
        // wonderpublish/getLatestTestSeries.
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_TEST, sap);

        // get search result for logged in user
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_LOGGED_IN_SEARCH_RESULT, URL_GET_LOGGED_IN_SEARCH_RESULT, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_LOGGED_IN_SEARCH_RESULT, sap);

        // get notes annotation
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_NOTES_ANNOTATION, URL_GET_NOTES_ANNOTATIONS, reqComps, optionalComps);
        // The notes entry points at SERVICE3 api/annotateSearch.
        apiManager.serviceAccessTable.put(SERVICE_GET_NOTES_ANNOTATION, sap);
        //getQuizTypes
        reqComps = new String[] { "chaptersList", "siteId"};
        optionalComps = new String[] { };
        // Each test generation step asks for one more key. Quiz types need chaptersList and
        // siteId, levels add resType, and number of questions adds difficultyLevel.
        sap =  new ServiceAccessPort(SERVICE_TESTGEN_QUIZ_TYPES, URL_TESTGEN_QUIZTYPES_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_TESTGEN_QUIZ_TYPES, sap);

        // call get user rank api
        reqComps = new String[] { "chaptersList", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_GET_USER_TEST_RANK, URL_GET_USER_TEST_RANK, reqComps, optionalComps);
        // Both rank entries require chaptersList and siteId. The user rank uses SERVICE5 api/,
        // while the test rank uses SERVICE2 wonderpublish/, both at getRankDetails.
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_TEST_RANK, sap);

        // call get test rank api
        reqComps = new String[] { "chaptersList", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_GET_TEST_RANK, URL_GET_TEST_RANK, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_TEST_RANK, sap);

        // update user view
        reqComps = new String[] { "bookId", "siteId"};
        optionalComps = new String[] { };
        // The user view update goes to SERVICE5 api/updateUserView and the plain view update to
        // SERVICE5 log/updateView, both with bookId and siteId.
        sap =  new ServiceAccessPort(SERVICE_UPDATE_USER_VIEW, URL_UPDATE_USER_VIEW, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_USER_VIEW, sap);

        // update view
        reqComps = new String[] { "bookId", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_UPDATE_VIEW, URL_UPDATE_VIEW, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_VIEW, sap);

        //getQuizLevels
        reqComps = new String[] { "resType", "chaptersList","siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_TESTGEN_QUIZ_LEVELS, URL_TESTGEN_QUIZLEVEL_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_TESTGEN_QUIZ_LEVELS, sap);

        //getQuizNumQuestions
        reqComps = new String[] {"resType", "chaptersList", "difficultyLevel", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_TESTGEN_NUM_QUESTIONS, URL_TESTGEN_NUMQS_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_TESTGEN_NUM_QUESTIONS, sap);

        //getChapters
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_TESTGEN_GET_CHAPS, URL_TESTGEN_MULTICHAP_API, reqComps, optionalComps);
        // Test generation chapters require bookId and siteId on SERVICE2 api/getTestChapters.
        apiManager.serviceAccessTable.put(SERVICE_TESTGEN_GET_CHAPS, sap);

        //getAppVersion
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_APP_VERSION, URL_GET_APP_VERSION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_APP_VERSION, sap);

        //getBooks
        reqComps = new String[] {"siteId"};
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_TESTGEN_GET_BOOKS, URL_TESTGEN_BOOKS_USER_API, reqComps, optionalComps);
        // The test generation books entry requires only siteId and reads SERVICE3
        // api/getUserBooks.
        apiManager.serviceAccessTable.put(SERVICE_TESTGEN_GET_BOOKS, sap);

        //createQuiz
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ "quizId", "createtest", "chaptersList"};
        // Quiz creation and its preview, in both versions, require only siteId and carry the same
        // three optional names.
        sap = new ServiceAccessPort(SERVICE_CREATE_QUIZ, URL_TESTGEN_CREATE_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_QUIZ, sap);

        //quiz preview
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ "quizId", "createtest", "chaptersList"};
        sap = new ServiceAccessPort(SERVICE_CREATE_QUIZ_PREVIEW, URL_TESTGEN_CREATE_PREVIEW_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_QUIZ_PREVIEW, sap);

        //createQuiz
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ "quizId", "createtest", "chaptersList"};
        sap = new ServiceAccessPort(SERVICE_CREATE_QUIZ_V2, URL_TESTGEN_CREATE_API_V2, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_QUIZ_V2, sap);

        //quiz preview
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ "quizId", "createtest", "chaptersList"};
        sap = new ServiceAccessPort(SERVICE_CREATE_QUIZ_PREVIEW_v2, URL_TESTGEN_CREATE_PREVIEW_API_V2, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_QUIZ_PREVIEW_v2, sap);

        //downloadObject
        reqComps = new String[] {"id", "siteId" };
        optionalComps = new String[] {  };
        // Downloading an object requires id and siteId, with SERVICE2 api/downloadUpdatedFile as
        // the base.
        sap =  new ServiceAccessPort(SERVICE_DOWNLOAD_OBJECT, URL_DOWNLOAD_OBJECT_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DOWNLOAD_OBJECT, sap);

        //downloadMedia
        reqComps = new String[] {"id", "siteId" };
        optionalComps = new String[] {  };
        // Because URL_DOWNLOAD_MEDIA_API has no base address, a URL built for this id starts with
        // funlearn/getMP3 followed by the query.
        sap =  new ServiceAccessPort(SERVICE_DOWNLOAD_MEDIA, URL_DOWNLOAD_MEDIA_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DOWNLOAD_MEDIA, sap);

        //registerUser
        reqComps = new String[] { "username", "password", "name", "mobile", "siteId"};
        optionalComps = new String[] { };
        // The five required names equal USER_EMAILID, USER_PASSWORD, USER_NAME, MOBILE and SITEID.
        // Registration is the entry with the most required keys.
        sap =  new ServiceAccessPort(SERVICE_REGISTRATION, URL_REGISTRATION_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REGISTRATION, sap);

        // forgot password
        reqComps = new String[] { "username", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_FORGOTTEN_PASSWORD, URL_FORGOTTEN_PASSWORD_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_FORGOTTEN_PASSWORD, sap);

        // check username exists
        reqComps = new String[] { "username", "siteId"};
        optionalComps = new String[] { };
        sap =  new ServiceAccessPort(SERVICE_CHECKING_USERNAME_EXISTS, URL_CHECKING_USERNAME_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHECKING_USERNAME_EXISTS, sap);

        // book categories
        reqComps = new String[] {"siteId"};
        optionalComps = new String[] {  };
        // Book categories need only siteId and read SERVICE1 wonderpublish/getBookCategories.
        sap =  new ServiceAccessPort(SERVICE_BOOK_CATEGORIES, URL_BOOK_CATEGORIES_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_BOOK_CATEGORIES, sap);

        // payment submit
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{"quizId", "createtest", "chaptersList"};
        // Payment submission goes to SERVICE1 api/appPurchase, and the payment check goes to
        // SERVICE3 api/bookPurchased.
        sap = new ServiceAccessPort(SERVICE_SUBMIT_PAYMENT, URL_SUBMIT_PAYMENT_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SUBMIT_PAYMENT, sap);

        // payment submit check
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{"quizId", "createtest", "chaptersList"};
        sap = new ServiceAccessPort(SERVICE_SUBMIT_PAYMENT_CHECK, URL_SUBMIT_PAYMENT_CHECK_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SUBMIT_PAYMENT_CHECK, sap);

        // user analytics
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{"quizid"};
        // Analytics goes to SERVICE5 api/getQuizScoreAnalytics and requires only siteId.
        sap = new ServiceAccessPort(SERVICE_USER_ANALYTICS, URL_ANALYTICS_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_USER_ANALYTICS, sap);

        // submit promo code
        reqComps = new String[] {"siteId","bookCd"};
        optionalComps = new String[]{};
        // Requires siteId and bookCd, the text of BOOK_CD. Its URL has no host, as
        // URL_PROMO_CODE_CHECK notes.
        sap = new ServiceAccessPort(SERVICE_SUBMIT_PROMO_CODE, URL_PROMO_CODE_CHECK, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SUBMIT_PROMO_CODE, sap);

        // user profile details
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        // Profile details, password change, assignments, shared quiz and profile update each
        // require only siteId.
        sap = new ServiceAccessPort(SERVICE_GET_USER_PROFILE_DETAILS, URL_GET_USER_PROFILE_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_PROFILE_DETAILS, sap);

        // change password
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_CHANGE_PASSWORD, URL_CHANGE_PASSWORD, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHANGE_PASSWORD, sap);

        // assignments for students
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_ASSIGNMENTS, URL_GET_ASSIGNMENTS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ASSIGNMENTS, sap);

        // shared quiz questions and answers
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_SHARED_QUIZ_QA, URL_GET_SHARED_QUIZ_QA, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_SHARED_QUIZ_QA, sap);

        // updateProfile
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_UPDATE_USER_PROFILE, URL_UPDATE_USER_PROFILE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_USER_PROFILE, sap);

        // FlashCards for logged in user
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        // The flash card pair splits as api/getFlashCards for logged-in users and
        // funlearn/getFlashCards for the preview, both on SERVICE2.
        sap = new ServiceAccessPort(SERVICE_GET_FLASH_CARDS, URL_FLASHCARDS_LOGGED_IN, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_FLASH_CARDS, sap);

        // FlashCards for non logged in user
        reqComps = new String[] {"siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_FLASH_CARDS_PREVIEW, URL_FLASHCARDS_PREVIEW, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_FLASH_CARDS_PREVIEW, sap);

        // Save study set
        reqComps = new String[] {"bookId", "siteId"};
        optionalComps = new String[]{ };
        // Saving a study set and the three revision entries all sit on SERVICE2 api/ paths with
        // bookId and siteId.
        sap = new ServiceAccessPort(SERVICE_SAVE_STUDY_SET, URL_SAVE_STUDY_SET_API, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_SAVE_STUDY_SET, sap);

        // get revision mcq's
        reqComps = new String[] {"bookId", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_REVISION_MCQ, URL_REVISION_MCQ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_REVISION_MCQ, sap);

        // store attempted revision mcq's
        reqComps = new String[] {"bookId", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_UPDATE_REVISION_MCQ, URL_UPDATE_REVISION_MCQ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_REVISION_MCQ, sap);

        // get revision score
        reqComps = new String[] {"bookId", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_REVISION_SCORE, URL_REVISION_SCORE_MCQ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_REVISION_SCORE, sap);

        // does user exists
        reqComps = new String[] {"mobile", "siteId"};
        optionalComps = new String[]{ };
        // The user exists check and the four course entries below require mobile and siteId.
        sap = new ServiceAccessPort(SERVICE_GET_USER_EXISTS, URL_USER_EXISTS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_EXISTS, sap);

        // get all courses
        reqComps = new String[] {"mobile", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_ALL_COURSES, URL_ALL_COURSES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_ALL_COURSES, sap);

        // get selected user courses
        reqComps = new String[] {"mobile", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_USER_COURSES, URL_USER_COURSES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_COURSES, sap);

        // update selected courses for a user
        reqComps = new String[] {"mobile", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_UPDATE_SELECTED_COURSES, URL_UPDATE_SELECTED_COURSES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_SELECTED_COURSES, sap);

        // get user preferred book list
        reqComps = new String[] {"mobile", "siteId"};
        optionalComps = new String[]{ };
        sap = new ServiceAccessPort(SERVICE_GET_USER_PREFERRED_SHOP_BOOK_LIST, URL_USER_PREFERRED_SHOP_BOOK_LIST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_PREFERRED_SHOP_BOOK_LIST, sap);

        // get intro videos
        reqComps = new String[] { };
        optionalComps = new String[]{ };
        // Lists no required names. getServiceURL still adds siteId whenever the caller passes a
        // non-null map.
        sap = new ServiceAccessPort(SERVICE_GET_INTRO_VIDEO, URL_GET_INTRO_VIDEOS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_INTRO_VIDEO, sap);

        // get test details regarding a book
        reqComps = new String[] {"bookId", "siteId" };
        optionalComps = new String[] {  };
        // Live tests come from SERVICE2 wonderpublish/getLiveTests with bookId and siteId.
        sap =  new ServiceAccessPort(SERVICE_REQUEST_GET_LIVE_TESTS, URL_GET_LIVE_TESTS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REQUEST_GET_LIVE_TESTS, sap);

        // url for getting pdf as a base64 encoded string
        reqComps = new String[] {"link", "id" };
        optionalComps = new String[] {  };
        // Requires link and id but not siteId. getServiceURL still puts siteId into any non-null
        // map, so it appears in this query too.
        sap =  new ServiceAccessPort(SERVICE_REQUEST_GET_PDF_DATA, URL_GET_PDF_DATA, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REQUEST_GET_PDF_DATA, sap);

        // url to get user's dashboard details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        // From here the prepjoy, current affairs and control entries list no required names.
        // Callers typically use them through the single-argument getServiceURL, which always adds
        // siteId and currentAffairsType.
        sap =  new ServiceAccessPort(SERVICE_URL_GET_USER_DASHBOARD_DETAILS, URL_GET_USER_DASHBOARD_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_USER_DASHBOARD_DETAILS, sap);

        // check whether the app should continue
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        // The only entry using CONTROL_SERVICE, at traffic/shouldContinue.
        sap =  new ServiceAccessPort(SERVICE_CONTINUE_APP, URL_CONTINUE_APP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CONTINUE_APP, sap);

        // get current affairs reading materials
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_CURRENT_AFFAIRS_READING_MATERIAL, URL_GET_CURRENT_AFFAIRS_READING_MATERIAL, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CURRENT_AFFAIRS_READING_MATERIAL, sap);

        // get current affairs latest and start dates
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_CURRENT_AFFAIRS_START_END_DATE, URL_GET_CURRENT_AFFAIRS_START_END_DATE, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CURRENT_AFFAIRS_START_END_DATE, sap);

        // check current affairs videos
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_CURRENT_AFFAIRS_VIDEO, URL_GET_CURRENT_AFFAIRS_VIDEO, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CURRENT_AFFAIRS_VIDEO, sap);

        // get current affairs full details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_URL_GET_PREPJOY_FULL_DETAILS, URL_GET_USER_PREPJOY_FULL_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_PREPJOY_FULL_DETAILS, sap);

        // check current affairs quiz details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_CURRENT_AFFAIRS_QUIZ, URL_GET_CURRENT_AFFAIRS_QUIZ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_CURRENT_AFFAIRS_QUIZ, sap);

        // get quiz questions and answers
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_QUIZ_QUESTIONS_ANSWERS, URL_GET_QUIZ_QUESTIONS_ANSWERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_QUIZ_QUESTIONS_ANSWERS, sap);

        // check user rank details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_URL_GET_PREPJOY_RANK_DETAILS, URL_GET_USER_PREPJOY_RANK_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_PREPJOY_RANK_DETAILS, sap);

        // get validity extension details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_VALIDITY_EXT_DTLS, URL_GET_VALIDITY_EXT_DTLS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_VALIDITY_EXT_DTLS, sap);

        // get multi days quiz details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_URL_GET_PREPJOY_MULTIDAYS_QUIZ, URL_GET_CURRENT_AFFAIRS_MULTIDAYS_QUIZ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_PREPJOY_MULTIDAYS_QUIZ, sap);

        // get weekly rank details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_URL_GET_WEEKLY_PREPJOY_RANK_DETAILS, URL_GET_WEEKLY_PREPJOY_RANK_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_WEEKLY_PREPJOY_RANK_DETAILS, sap);

        // create study group
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        // The trailing comma in the one-element initialiser is allowed by Java, and the array has
        // a single element, siteId.
        sap =  new ServiceAccessPort(SERVICE_CREATE_STUDY_GROUP, URL_CREATE_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_STUDY_GROUP, sap);


        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        // Every remaining group entry repeats the same pattern: siteId as the only required name,
        // no optional names and a SERVICE1 groups/ address.
        sap =  new ServiceAccessPort(SERVICE_UPDATE_GROUP_DESCRIPTION, URL_SET_GROUP_DESCRIPTION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_UPDATE_GROUP_DESCRIPTION, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_MY_GROUP_LIST, URL_GET_MY_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_MY_GROUP_LIST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_DISCOVERY_GROUP_LIST, URL_GET_DISCOVERY_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_DISCOVERY_GROUP_LIST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_JOIN_GROUP, URL_JOIN_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_JOIN_GROUP, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_CHECK_REQUEST_STATUS, URL_JOIN_REQUEST_STATUS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHECK_REQUEST_STATUS, sap);


        //URL_PENDING_REQUEST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_FETCH_GROUP_PENDING_REQUEST, URL_PENDING_REQUEST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_FETCH_GROUP_PENDING_REQUEST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_ACCEPT_GROUP_JOIN_REQUEST, URL_ACCEPT_JOIN_REQUEST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_ACCEPT_GROUP_JOIN_REQUEST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_GROUP_JOIN_REQUEST, URL_DELETE_JOIN_REQUEST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_GROUP_JOIN_REQUEST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_VIEW_GROUP_USERS, URL_VIEW_GROUP_USERS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_VIEW_GROUP_USERS, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REPORT_GROUP_AS_SPAM, URL_REPORT_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REPORT_GROUP_AS_SPAM, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_APPROVE_ALL_GROUP_REQUEST, URL_APPROVE_ALL_REQUEST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_APPROVE_ALL_GROUP_REQUEST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REJECT_ALL_GROUP_REQUEST, URL_REJECT_ALL_REQUEST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REJECT_ALL_GROUP_REQUEST, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_GROUP_DETAILS, URL_GET_GROUP_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_GROUP_DETAILS, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        // The group wall id is 210, outside the 171 to 205 run of the other group ids. It still
        // maps to a port of its own.
        sap =  new ServiceAccessPort(SERVICE_GET_GROUP_WALL_DETAILS, URL_GET_GROUP_WALL_DETAILS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_GROUP_WALL_DETAILS, sap);

        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_USER_FROM_GROUP, URL_DELETE_USER_FROM_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_USER_FROM_GROUP, sap);

        //URL_IGNORE_REPORTED_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_IGNORE_REPORTED_POST, URL_IGNORE_REPORTED_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_IGNORE_REPORTED_POST, sap);

        //URL_MAKE_ADMIN
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_MAKE_ADMIN_FOR_GROUP, URL_MAKE_ADMIN, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_MAKE_ADMIN_FOR_GROUP, sap);

        //URL_REMOVE_ADMIN
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REMOVE_ADMIN, URL_REMOVE_ADMIN, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REMOVE_ADMIN, sap);

        //URL_REPORT_GROUP_USER
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REPORT_GROUP_USER, URL_REPORT_GROUP_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REPORT_GROUP_USER, sap);

        //URL_GET_GROUP_REPORTED_USER
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_GROUP_REPORTED_USERS, URL_GET_GROUP_REPORTED_USER, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_GROUP_REPORTED_USERS, sap);
        //URL_REPORT_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REPORT_POST, URL_REPORT_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REPORT_POST, sap);

        //URL_DELETE_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DELETE_POST, URL_DELETE_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DELETE_POST, sap);

        //URL_LIKE_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_LIKE_POST, URL_LIKE_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_LIKE_POST, sap);

        //URL_DISLIKE_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DISLIKE_POST, URL_DISLIKE_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DISLIKE_POST, sap);
        //URL_COMMENT_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_COMMENT_POST, URL_COMMENT_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_COMMENT_POST, sap);
        //URL_REPLAY_TO_COMMENT_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_REPLAY_TO_COMMENT_POST, URL_REPLAY_TO_COMMENT_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_REPLAY_TO_COMMENT_POST, sap);

        //URL_GET_GROUP_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_GROUP_POST_LIST, URL_GET_GROUP_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_GROUP_POST_LIST, sap);

        //URL_CREATE_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_CREATE_POST, URL_CREATE_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CREATE_POST, sap);

        //URL_GET_GROUP_REPORTED_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_GROUP_REPORTED_POST, URL_GET_GROUP_REPORTED_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_GROUP_REPORTED_POST, sap);

        //URL_EXIT_GROUP
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_EXIT_GROUP, URL_EXIT_GROUP, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_EXIT_GROUP, sap);

        //URL_GET_COMMENTS
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_COMMENT_LIST, URL_GET_COMMENTS, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_COMMENT_LIST, sap);

        //URL_DOWNLOAD_POST
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_DOWNLOAD_POST_FILE, URL_DOWNLOAD_POST, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_DOWNLOAD_POST_FILE, sap);

        //URL_CHECK_NOTIFICATION
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_CHECK_NOTIFICATION, URL_CHECK_NOTIFICATION, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_CHECK_NOTIFICATION, sap);

        //URL_GET_USER_ALL_GROUP_IDS
        reqComps = new String[] { "siteId", };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_USER_ALL_GROUP_ID, URL_GET_USER_ALL_GROUP_IDS, reqComps, optionalComps);
        // The last group entry maps SERVICE_GET_USER_ALL_GROUP_ID, id 172, to
        // groups/getGroupIdsUser.
        apiManager.serviceAccessTable.put(SERVICE_GET_USER_ALL_GROUP_ID, sap);

        // get monthly rank details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_URL_GET_MONTHLY_PREPJOY_RANK_DETAILS, URL_GET_MONTHLY_PREPJOY_RANK_DETAILS, reqComps, optionalComps);
        // The monthly rank entry joins the daily and weekly ones above, all on SERVICE prepjoy/
        // paths with no required names.
        apiManager.serviceAccessTable.put(SERVICE_URL_GET_MONTHLY_PREPJOY_RANK_DETAILS, sap);

        // get daily tests details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PREPJOY_DAILY_TESTS, URL_GET_USER_PREPJOY_DAILY_TESTS, reqComps, optionalComps);
        // The three daily test entries, ids 211 to 213, use SERVICE prepjoy/ paths with no
        // required names.
        apiManager.serviceAccessTable.put(SERVICE_GET_PREPJOY_DAILY_TESTS, sap);

        // get daily test latest and start dates
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PREPJOY_DAILY_TEST_DATES, URL_GET_USER_PREPJOY_DAILY_TEST_DATES, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_PREPJOY_DAILY_TEST_DATES, sap);

        // get daily quiz details
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PREPJOY_DAILY_TEST_QUIZ, URL_GET_USER_PREPJOY_DAILY_TEST_QUIZ, reqComps, optionalComps);
        apiManager.serviceAccessTable.put(SERVICE_GET_PREPJOY_DAILY_TEST_QUIZ, sap);

        // report a quiz issue
        reqComps = new String[] { };
        optionalComps = new String[] {  };
        sap =  new ServiceAccessPort(SERVICE_GET_PREPJOY_REPORT_QUIZ_ISSUE, URL_GET_USER_PREPJOY_REPORT_QUIZ_ISSUE, reqComps, optionalComps);
        // Id 214 equals SERVICE_MARKER_HIGH, so this port is what a lookup with either constant
        // returns.
        apiManager.serviceAccessTable.put(SERVICE_GET_PREPJOY_REPORT_QUIZ_ISSUE, sap);




        // Built after the table, in the same call, so it exists by the time getInstance publishes
        // the instance.
        apiManager.requiredCompsDefaults= new HashMap<>();
        //this is a default for mode.
        apiManager.requiredCompsDefaults.put("mode","chapter");

        // The return value is constant. getInstance does not inspect it.
        return true;
    }

    /**
     * Builds a URL with exactly two query parameters, siteId and currentAffairsType, and ignores
     * the port's required and optional names. Neither value is URL-encoded. A null value is
     * written as the text null by string concatenation. Example: with a site id of 21, the daily
     * test quiz entry gives SERVICE + "prepjoy/getDailyTests?siteId=21&currentAffairsType="
     * followed by the current type. An id missing from the table throws NullPointerException at
     * getBaseURL.
     */
    public String getServiceURL(Integer serviceId){
        // HashMap.get returns null for an id with no entry, and the next line then dereferences
        // that null.
        ServiceAccessPort sap = this.serviceAccessTable.get(serviceId);
        String url =  sap.getBaseURL();
        // The site id is read from Mellevo on every call and not cached, so a site change there
        // shows up in the next URL built.
        url = url +"?siteId="+Mellevo.getInstance().getSiteID();
        // currentAffairsType is appended for every id, not only current affairs ones. With a site
        // id of 21, the login entry gives SERVICE1 + "log/login?siteId=21&currentAffairsType="
        // followed by that type.
        url = url +"&currentAffairsType="+Mellevo.getInstance().getCurrentAffairsType();
        return url;

    }

    /**
     * Builds a query string from a map: a question mark, then key=value pairs joined by
     * ampersands. Values are not encoded except that spaces become %20. A null value appears as
     * the text null. An empty map returns just "?".
     */
    private String getUrlParams(HashMap<String, String> params) {
        StringBuilder urlParams = new StringBuilder();

        // i counts the pairs written so far, starting at 1, so i equals size on the last pair.
        int i = 1;
        int size = params.size();
        urlParams.append("?");
        // Raw Set and Iterator types, so each key is cast to String. Pair order follows HashMap
        // iteration and is not fixed.
        Set keys = params.keySet();
        for(Iterator iter = keys.iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            urlParams.append(key).append("=").append(params.get(key));
            urlParams.append("&");
            // On the last pair the trailing ampersand just written is removed. For {a=1, b=x y}
            // the builder goes ?a=1&, then ?a=1&b=x y&, then ?a=1&b=x y.
            if (i >= size) {
                int idx = urlParams.lastIndexOf("&");
                urlParams.deleteCharAt(idx);
            }
            i++;
        }

        // replaceAll takes a regular expression, but a single space matches only itself. The
        // example above returns ?a=1&b=x%20y.
        return urlParams.toString().replaceAll(" ", "%20");
    }

    /**
     * Builds the URL for an id from the caller's map. It looks up the port, marks which required
     * names the caller supplied, adds the current site id to the map and appends every key as
     * key=value, with the value URL-encoded. With site id 21 and {username=a b@x} for the username
     * check, the result is SERVICE3 + "creation/checkUserNameExists" followed by
     * ?username=a+b%40x&siteId=21, in either key order. An unknown id fails at getBaseURL.
     */
    public String getServiceURL(Integer serviceId, HashMap<String, String> params){
        ServiceAccessPort sap = this.serviceAccessTable.get(serviceId);
        String baseURL =  sap.getBaseURL();

        // The optional names are fetched and wrapped but do not filter the query. Keys that are in
        // neither list are appended all the same.
        String[] optionalComps  =   sap.getOptionalURLComps();
        String[] requiredComps  =   sap.getRequiredURLComps();

        // Arrays.asList gives fixed-size lists backed by the port's arrays. contains on them is a
        // linear scan.
        List<String> optionalCompsList = Arrays.asList(optionalComps);
        List<String> requiredCompsList = Arrays.asList(requiredComps);

        // Keyed by required name. After the loop, each required name present in params maps to
        // true, siteId included whenever params is non-null, and the rest stay false.
        HashMap<String,Boolean> requiredCompSupplied = new HashMap(optionalCompsList.size());

        Iterator requiredIterator = requiredCompsList.iterator();
        while(requiredIterator.hasNext()){
            requiredCompSupplied.put((String)requiredIterator.next(),false);
        } //marks every required component as not yet supplied.


        StringBuilder url = new StringBuilder();
        url.append(baseURL);

        // With a null map the base URL comes back with no query at all, not even siteId.
        if(null!=params){
            // No base URL held in the table already contains a question mark, so the first key
            // opens the query with one.
            String delim = "?";
            // Overwrites any siteId the caller put in, and changes the caller's own map, which
            // keeps the entry after the call returns. The put comes before the key set is
            // iterated, because adding to a HashMap during iteration would throw
            // ConcurrentModificationException.
            params.put("siteId",Mellevo.getInstance().getSiteID());
            // The key set is a live view of params. Pair order follows HashMap iteration, so
            // siteId can land anywhere in the query.
            Set keys = params.keySet();
            for(Iterator iter = keys.iterator(); iter.hasNext();){
                String key = (String) iter.next();
                // Only required names are marked here. Optional or unknown keys go straight to the
                // append below.
                if(requiredCompsList.contains(key)){
                    //this is a required comp so we have to mark it as being in.
                    requiredCompSupplied.put(key,true);
                }
                try {
                    // Keys are appended unencoded and values go through URLEncoder. A null value
                    // becomes the text null, a space becomes a plus sign and @ becomes %40. The
                    // delim, key and equals sign are appended before encode runs.
                    url.append(delim).append(key).append("=").append(URLEncoder.encode(params.get(key) == null ? "null" : params.get(key), "UTF-8"));
                }catch (UnsupportedEncodingException e){
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run. If it did, the pair would be left as key= with no value, and the loop
                    // would carry on.
                    Log.e("WonderPublish", "Exception while getting ServiceURL", e);
                }
                // After the first pair, every later pair is joined with an ampersand.
                delim="&";
            } // by this point we already added something. so we need delim to be &
        }

        // Returns the base URL followed by the query, or the bare base URL when params was null.
        return url.toString();
    }

}
