/*
 * Holds shared constants for passing results between components: status codes, error messages
 * shown to the user, broadcast action names, and the keys that name values inside a result.
 */
package com.mellevo.prepjoy.service;

public class PrepjoyComponentMessagingInterface {

    /**
     * Success is 0 and failure is -2. Both are boxed Integers, so comparing one with an int
     * unboxes it.
     */
    public static final Integer RESULT_STATUS_SUCCESS = 0;
    public static final Integer RESULT_STATUS_FAILED = -2;
    public static final String ERROR_STATUS_KEY = "errorResponse";
    /**
     * These messages are plain Java strings, not string resources, so the locale wrapper applied
     * to activities does not translate them.
     */
    public static final String ERROR_TIME_OUT_MSG = "Oops! Connection timed out. Please try again.";
    public static final String ERROR_INTERNAL_SERVER = "Oops! Something went wrong.";

    /**
     * Senders and receivers match on the string value, not the constant name. For example,
     * BROADCAST_ACTION_PAYMENT_CHECK travels as "bookPurchased". A constant can be renamed freely,
     * but a changed value has to suit both sides, and each value must stay distinct or one
     * receiver would catch another's broadcasts.
     */
    public static final String BROADCAST_ACTION_DOWNLOAD_FILE = "fileDownload";
    public static final String BROADCAST_ACTION_PAYMENT_CHECK = "bookPurchased";
    public static final String BROADCAST_ACTION_PAYMENT = "appPurchase";
    public static final String BROADCAST_ACTION_CHAPTER_BOOK = "getChapter";
    public static final String BROADCAST_ACTION_GET_BOOK = "getBook";
    public static final String BROADCAST_ACTION_GET_BOOK_LIST = "getBookList";
    public static final String BROADCAST_ACTION_GET_BOOK_DETAILS = "bookDetails";
    public static final String BROADCAST_ACTION_GET_QUIZ = "getQuiz";
    public static final String BROADCAST_ACTION_CREATE_QUIZ = "testCreate";
    public static final String BROADCAST_ACTION_GET_TEST_CHAPTER_LIST = "testChapList";
    public static final String BROADCAST_ACTION_GET_TEST_QUIZ_TYPES = "testQuizTypes";
    public static final String BROADCAST_ACTION_GET_TEST_QUIZ_LEVEL = "testQuizLevels";
    public static final String BROADCAST_ACTION_GET_TEST_NUM_QUES = "testNumQues";
    public static final String BROADCAST_ACTION_GET_TEST_BOOK_LIST = "testBookList";
    public static final String BROADCAST_ACTION_GET_CATAGORIES = "getCategories";
    public static final String BROADCAST_ACTION_SERVICE_SEARCH_SUGGESTION = "serviceSearchSuggestion";
    public static final String BROADCAST_ACTION_SERVICE_LOGIN = "serviceLogin";
    public static final String BROADCAST_ACTION_SERVICE_REGISTRATION = "serviceRegistration";
    public static final String BROADCAST_ACTION_USERNAME_CHECK = "usernameCheck";
    public static final String BROADCAST_ACTION_SERVICE_USERNAME_EXISTS = "serviceUsernameExists";
    /**
     * The match is case-sensitive, so this value works only with its lowercase "promo" exactly as
     * written.
     */
    public static final String BROADCAST_ACTION_SERVICE_PROMO_CODE_CHECK = "servicepromoCodeCheck";
    public static final String BROADCAST_ACTION_SERVICE_CHANGE_PASSWORD = "serviceChangePassword";
    public static final String BROADCAST_ACTION_SERVICE_USER_PROFILE_DETAILS = "serviceUserProfileDetails";
    public static final String BROADCAST_ACTION_SERVICE_UPDATE_USER_PROFILE = "serviceUpdateUserProfile";
    public static final String BROADCAST_ACTION_LIBRARY_SETUP = "librarySetup";
    public static final String BROADCAST_ACTION_NOTIFICATION_DISMISS = "notificationDismiss";
    public static final String BROADCAST_ACTION_NOTIFICATION_DELETE = "notificationDelete";
    public static final String BROADCAST_ACTION_NOTIFICATION_RECEIVE = "notificationReceiver";
    public static final String BROADCAST_NOTIFICATION_INDEPENDENT_RES = "notificationIndRes";
    public static final String BROADCAST_ACTION_READ_DATABASE = "readDatabase";

    /*Result Data Key*/
    public static final String BROADCAST_RESULT_REFRESH_UI = "updateUi";
    public static final String BROADCAST_RESULT_STATUS = "status";
    public static final String BROADCAST_RESULT_JSON_DATA = "jsonData";
    public static final String BROADCAST_RESULT_BOOK_ID = "bookId";
    public static final String BROADCAST_RESULT_CHAPTER_ID = "chapterId";
    public static final String BROADCAST_RESULT_QUIZ_ID = "quizId";

}
