/*
 * Holds process-wide constants: keys for JSON fields, HTTP parameters, intent and broadcast
 * extras, request codes, storage folder names and quiz modes. It also has a few non-final static
 * fields that act as shared mutable state. Everything is static, so any class reads the values
 * without an instance, and any change to a non-final field is seen by every reader in the process.
 * Several constants share the same string value under different names, which matters when they
 * meet in the same map or bundle.
 */
package com.mellevo.data.helper;

public final class ConstantsHelper {

    /**
     * This field, QUIZ_CHAPTER and the lowercase-named keys below are not final, so they are
     * global mutable state rather than constants; a value set by one screen is seen by every later
     * reader.
     */
    public static boolean FILTER_REQUEST_TYPE=false;
    public static String QUIZ_CHAPTER="quizChapter";

    //CONSTANTS
    public static String topicname;
    public static int numBooks;
    /**
     * topicId holds "id", the same value as HTTP_OBJECT_ID, and title matches HTTP_TITLE.
     */
    public static String topicId="id";
    public static String value="value";
    public static String resLink="reslink";
    public static String siteId="1";
    public static String resName="resName";
    public static String title="title";
    public static String listPrice="listPrice";
    /**
     * QUIZ_ID, HTTP_QUIZID and DATA_QUIZ_ID all hold "quizId", and CHAPTER_ID matches
     * DATA_CHAPTER_ID, so these names select the same key.
     */
    public static String QUIZ_ID="quizId";
    public static String CHAPTER_ID="chapterId";

    public static String comingFromTestGen="comingFromTEstGenerator";
    public static String LIBRARY_TYPE="libraryType";
    public static String IMPORTANT_INFORMATION ="important_information";
    public static final String LOCAL_ENCRYPTION_KEY = "LOCAL_ENC_KEY_16";

    //Generic Constants
    public static final String PROMO_CODE="bookCd";
    public static final String DATA_JSON = "jsonData";
    public static final String ERROR_STATUS_KEY = "errorResponse";
    public static final String GROUPLINK = "GROUPLINK";
    public static String NO_LIVE_CLASSES = "noliveclasses";
    public static String NO_DOWNLOADED_VIDEOS = "no_downloaded_videos";
    //Promo Code response Constants
    public static final String CREATED_BY_ADMIN = "null";
    public static final String CREATED_BY_USER = "createdbyuser";

    //Request and data codes
    public static final int LOGIN_SIGNUP_REQUEST = 100;

    public static final String SERVICE_REGISTRATION = "serviceRegistration";
    public static final String SERVICE_LOGIN = "serviceLogin";
    public static final String SERVICE_LOGIN_EXIST_CHECK = "serviceLoginExistCheck";
    public static final String SUB_ADD_FREE_BOOK = "addFreeBook";
    public static final String SUB_PAYMENT = "payment";
    public static final String SUB_PAYMENT_CHECK = "paymentCheck";

    //Request Code for Async Calling
    public static final String REQUEST_CODE = "opcode";
    public static final String REQ_BOOK_LIST = "bookList";

    public static final String REQ_SHOP_PAGE = "shopPage";
    public static final String REQ_REFRESH_SHOP = "refreshShop";
    public static final String REQ_BOOK_LIBRARY = "bookLibrary";
    public static final String REQ_BOOK_CHAPTERS_LIST = "bookChaptersList";
    public static final String REQ_BOOK_DETAILS = "bookDetails";
    public static final String REQ_CATEGORIES = "categoties";
    public static final String REQ_SERVICE_CALL_CHAPTERS = "reqServiceCallChapters";
    public static final String REQ_BOOK_ID_LISTS = "BookIdList";
    public static final String REQ_TEST_BOOK_LIST = "testBookList";
    public static final String REQ_TEST_BOOK_CHAPTER_LIST = "testChapterList";
    public static final String REQ_TEST_QUIZ_TYPE_LIST = "testQuizTypes";
    public static final String REQ_TEST_QUIZ_LEVEL_LIST = "testQuizLevel";
    public static final String REQ_TEST_TOTAL_QUES = "testTotalQuestions";
    public static final String REQ_TEST_CREATE = "testCreate";
    public static final String PWD = "password";
    public static final String OLD_PWD = "oldPassword";
    public static final String CHECK_PROMO_CODE = "reqPromoCodeCheck";
    public static final String ADDED_TO_LIBRARY = "addedToLib";
    public static final String USERNAM_CHECK = "usernameCheck";
    public static final String REQ_USER_PROFILE_DETAILS = "userProfileDetails";
    public static final String REQ_CHANGE_PASSWORD = "changePassword";
    public static final String REQ_CHANGE_PROFILE_IMAGE = "uploadProfileImage";
    public static final String REQ_UPDATE_USER_PROFILE = "updateUserProfile";
    public static final String REQ_PURCHASED_CHAPTERS_LIST = "getPurchasedChapters";
    public static final String REQ_CHAPTERS = "chapters";
    public static final String REQ_QUIZ = "quiz";

    public static final String REQ_NOTES_ANNOTATION_LIST = "getNotesAnnotationList";

    //Broadcast Request Codes
    public static final String BROADCAST_ACTION_NOTIFICATION_RECEIVE = "notificationReceiver";
    public static final String BROADCAST_ACTION_NOTIFICATION_DISMISS = "notificationDismiss";
    public static final String BROADCAST_ACTION_NOTIFICATION_DELETE = "notificationDelete";
    public static final String BROADCAST_NOTIFICATION_INDEPENDENT_RES = "notificationIndRes";

    //Broadcast Request Details
    public static final String DATA_CHAPTERS_ID = "chaptersId";

    //Broadcast Request Codes
    public static final String DATA_UPDATE_UI = "updateUi";
    public static final String DATA_UPDATE_DATABASE = "updateDatabase";
    public static final String REQ_READ_DATABASE = "readDatabase";

    //Broadcast Request Details
    public static final String DATA_BOOK_ID_LIST = "bookIdList";

    public static final String REQ_SEARCH_SUGGESTION = "searchSuggestion";
    public static final String GET_SEARCH_RESULT = "searchResult";
    public static final String PENDING_SUBMIT_QUIZ_SCORE_API_REQUEST = "submitQuizScoreApi";

    public static final String REQ_PURCHASE_HISTORY = "getPurchaseHistory";

    /*HTTP REQUEST PARAMS*/

    public static final String HTTP_BOOKID = "bookId";
    public static final String HTTP_TITLE = "title";

    public static final String HTTP_QUIZID = "quizId";
    public static final String HTTP_NUM_QUESTIONS = "noOfQuestions";
    public static final String HTTP_DIFFICULTYLEVEL = "difficultyLevel";
    public static final String HTTP_DIFF_LEVEL = "diffLevel";
    /**
     * HTTP_QUIZ_TYPE and DATA_QUIZ_TYPE share "quizType".
     */
    public static final String HTTP_QUIZ_TYPE = "quizType";
    public static final String HTTP_MODE = "mode";
    public static final String HTTP_QUESTIONS = "questions";
    public static final String HTTP_RESTYPE = "resType";
    /**
     * "quizid" differs from HTTP_QUIZID only in letter case; string keys are case-sensitive, so
     * the two are distinct keys.
     */
    public static final String HTTP_QUIZiD = "quizid";
    public static final String HTTP_OBJECT_ID = "id";
    public static final String HTTP_TOPICID = "topicId";
    public static final String HTTP_NAME = "name";
    public static final String HTTP_CHAPTERSLIST = "chaptersList";
    public static final String HTTP_IMAGE_FILENAME = "fileName";
    public static final String HTTP_RESID = "resId";
    public static final String HTTP_CREATETEST = "createtest";

    public static final String INTENT_KEY_QUIZ_TESTGEN = "testGenQuiz";

    public static final String DATA_BOOK_ID = "bookId";
    public static final String DATA_BOOK_IDS = "bookIds";
    public static final String DATA_CHAPTER_ID = "chapterId";
    public static final String DATA_CHAPTER_ID_LIST = "chapterIdList";
    public static final String DATA_INCLUDE_QUIZ = "includeQuiz";
    public static final String DATA_QUIZ_TYPE = "quizType";
    public static final String DATA_QUIZ_LEVEL = "quizLevel";
    public static final String DATA_QUIZ_NUM_QUES = "numQues";
    public static final String DATA_QUIZ_ID = "quizId";
    public static final String DATA_BOOK_PAY_ID = "razorpay_payment_id";
    public static final String DATA_BOOK_PAYMENT_FROM = "paymentFrom";
    public static final String DATA_BOOK_EXTENSION_PRICE_ID = "priceId";
    public static final String DATA_BOOK_AMT = "amount";
    public static final String DATA_BOOK_TYPE = "type";
    public static final String DATA_BOOK_CURR = "currency";

    public static final String INTENT_KEY_QUIZ_MODE = "quizOperation";
    public static final String QUIZ_MODE_LEARN = "learn";
    public static final String QUIZ_MODE_PRACTICE = "practice";

    public static final String SRVC_NAME = "WonderPublish";
    public static final String SERVICE_Replaced_URL = " https://app.example/funlearn";
    public static final String SECURITY_KEYS = "securityKeys";

    //Local Storage URLS
    public static final String DOWNLOADING_VIDEOS = "/.processing/";
    public static final String DOWNLOADED_VIDEOS = "/.Videos/";
    public static final String DOWNLOADED_FILES = "/.BooksMojo/";
    /**
     * No slashes here, unlike the folder paths above, so callers add the separators themselves.
     */
    public static final String SYNTHESIZED_SPEECH_FILES = "speech_audio";


    //For 'Create', 'Update' or 'Delete' Annotation
    public static final String UPDATE_ANNOTATION = "updateAnnotation";
    public static final String DELETE_ANNOTATION = "deleteAnnotation";
    public static final String CREATE_ANNOTATION = "createAnnotation";
    public static final String UPDATE_PENDING_ANNOTATION_ACTIONS = "updatePendingAnnotationActions";

    /**
     * Same slash-wrapped, dot-prefixed form as the folder paths above.
     */
    public static final String UNZIPPED_EPUB_FILES = "/.Books2Mojo/";

    public static final String TESTGEN_QUIZ_ID = "0123456789ABCDEF";
    /**
     * Mutable flags that stay false until some code sets them.
     */
    public static boolean isBuyBook=false;

    public static  boolean previewScreen=false;
    /**
     * Label text that ends with its colon; any spacing after it comes from the caller.
     */
    public static String answerDescription="Answer explanation :";
    public static String file_name;
    public static boolean learnORreview=false;

   /**
    * A mutable boolean rather than a string key like the other INTENT_KEY_ constants, although it
    * shares their prefix.
    */
   public static boolean INTENT_KEY_QUIZ_DISSABLE_CHILD_CLICK = false;


}
