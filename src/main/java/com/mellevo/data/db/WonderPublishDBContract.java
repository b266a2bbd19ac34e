/*
 * Collects the string and number constants that name the app's SQLite databases, tables and
 * columns, plus ten String arrays that list a table's columns in the order a cursor built from
 * them returns them. Nothing here runs: callers pass these names into their SQL and use an array's
 * positions as column indexes. The int and String fields are compile-time constants, so their
 * values are copied into the classes that read them, while the arrays are shared objects read at
 * run time. Several constants hold the same string, so a lookup by name cannot tell which constant
 * supplied it.
 */
package com.mellevo.data.db;

import android.provider.BaseColumns;

/**
 * Declared final with a private constructor, so it can be neither instantiated nor subclassed;
 * implementing BaseColumns only adds that interface's _ID and _COUNT constants to the names
 * reachable through this class.
 */
public final class WonderPublishDBContract implements BaseColumns
{
   /**
    * A compile-time constant, so its value is copied into each class that reads it; one number
    * serves both database names below.
    */
   public static final int DATABASE_VERSION = 53;

    /**
     * The store and user databases are named separately, but no constant here records which table
     * names below belong to which database.
     */
    public static final String STORE_DATABASE_NAME = "WonderLibraryStoreDB";
	public static final String USER_DATABASE_NAME = "WonderLibraryUserDB";
    public static final String BOOK_TABLE_NAME = "BooksTable";
    public static final String CHAPTER_TABLE_NAME = "BookChapterTable";
    public static final String USER_CHAPTER_TABLE_NAME = "UserChapterTable";
	public static final String QUIZ_TABLE_NAME = "QuizTable";
	public static final String NOTES_ANNOTATION_TABLE_NAME = "NotesTable";
    public static final String ANNOTATION_ACTION_TABLE_NAME = "AnnotationActionTable";
    public static final String REFERENCE_LINK_TABLE_NAME = "ReferenceLinkTable";
    public static final String EPUB_HTML_LINK_TABLE_NAME = "EpubHtmlLinkTable";
    public static final String UPDATE_WITH_QUIZ_ANSWER_TABLE_NAME = "UpdateWithQuizAnswers";
    public static final String CHECKING_USERNAME_TABLE_NAME = "Username";
    public static final String GENERAL_DATA_TABLE = "generalDataTable";
    public static final String CHAPTER_LIST_TABLE_NAME = "ChapterListTable";
    public static final String CHAPTER_DETAILS_TABLE_NAME = "ChapterDetailsTable";
    public static final String USAGE_HISTORY_TABLE_NAME = "UsageHistoryTable";


    // all columns from Books
	public static final String BOOK_ID_COL = "bookId";
	/**
	 * The value title is also held by CHAP_TITLE_COL, and bookId is shared by BOOK_ID_COL,
	 * CHAP_BOOKID_COL and QUIZ_BOOKID_COL, so a query joining these tables has to qualify such
	 * columns with the table name.
	 */
	public static final String BOOK_TITLE_COL = "title";
	public static final String BOOK_AUTHOR_COL = "author";
	public static final String BOOK_ISBN_COL = "isbn";
	public static final String BOOK_SYLLABUS_COL = "syllabus";
    public static final String BOOK_GRADE_COL = "grade";
    public static final String BOOK_SUBJECT_COL = "subject";
	public static final String BOOK_FILENAME_COL = "fname";
	public static final String BOOK_FILETYPE_COL = "ftype";
	public static final String BOOK_NUM_VIEWED_COL = "viewCount";
    public static final String BOOK_NUM_LIKED_COL = "likeCount"; //count of users who liked the book
	public static final String BOOK_RATING_COL = "rating";
	public static final String BOOK_PUBDATE_COL = "pubDate"; //published date
	public static final String BOOK_LASTMODDATE_COL = "lastModDate";
	public static final String BOOK_DISPIMG_NAME_COL = "displayImage";
	public static final String BOOK_DISPIMG_LOC_COL = "displayImageLoc"; //local file name for display image
	public static final String BOOK_LIST_PRICE_COL = "listPrice";
    public static final String BOOK_OFFER_PRICE_COL = "offerPrice";
    public static final String BOOK_DESC_COL = "bookDesc";
    public static final String BOOK_SUBJECT_YEAR_COL = "subjectYear";
    public static final String BOOK_CHAPTER_DISPLAY_PRICE_COL = "chapterDisplayPrice";
    public static final String BOOK_CHAPTER_SELL_PRICE_COL = "chapterSellPrice";
    public static final String BOOK_CHAPTER_TYPE_COL = "chapterType";
    /**
     * Despite lacking the _COL suffix this is a Books column: it is the last entry of
     * bookAllColumns, at index 28 of 29.
     */
    public static final String BOOK_TYPE = "bookType";
    public static final String BOOK_PUBLISHER_COL = "publisher";
    public static final String BOOK_CHAPTERS_PRICE_COL = "chaptersPrice";
	
	/**
	 * In bookAllColumns these two come right after lastModDate, with chapters at index 15 and
	 * quizList at 16, ahead of the display image columns declared above them.
	 */
	public static final String BOOK_QUIZLIST_COL = "quizList";
	public static final String BOOK_CHAPTERLIST_COL = "chapters";
    /**
     * Holds the same string as QUIZ_ID, which quizAllColumns uses; SQL and cursor lookups see only
     * the string, so the two are interchangeable.
     */
    public static final String QUIZ_ID_COL = "quizId";

    // all columns from Quiz
    public static final String QUIZ_JSON_RESPONSE_COL = "quizJson";

    // all columns from Chapter
    public static final String CHAP_ID_COL = "chapterId";
    public static final String CHAP_BOOKID_COL = "bookId";
    public static final String CHAP_TITLE_COL = "title";
    public static final String CHAP_NOTES_COL = "notes";
    /**
     * In chaptersAllColumns this column sits at index 7, after quiz (5) and webRef (6), not in the
     * order declared here.
     */
    public static final String CHAP_VIDEO_REF_COL = "vidRef";
    public static final String CHAP_QUIZ_COL = "quiz";
    public static final String CHAP_WEB_REF_COL = "webRef";
    public static final String CHAP_DESC_COL = "chapterDesc";

    //all fields used to maintain chapters linked to a book
    public static final String CHAPTER_LIST_BOOK_ID_COL = "chapterListBookId";
    /**
     * None of these four names appears in a projection array here; the two id columns carry
     * prefixes, so their values differ from the plain bookId and chapterId used elsewhere.
     */
    public static final String CHAPTER_LIST_COL = "chapterList";
    public static final String CHAPTER_DETAILS_COL = "chapterDetails";
    public static final String CHAPTER_DETAILS_CHAPTER_ID_COL = "chapterDetailsChapterId";

    //all columns from Quiz
    public static final String QUIZ_ID = "quizId";
    /**
     * chapterId is also the value of CHAP_ID_COL and REF_CHAPTER_ID_COL, so the chapter, quiz and
     * reference tables name their chapter column identically.
     */
    public static final String QUIZ_CHAP_ID_COL = "chapterId";
    public static final String QUIZ_BOOKID_COL = "bookId";
    public static final String QUIZ_TYPE_COL = "quizType";
    public static final String QUIZ_SIZE_COL = "numQues";
    public static final String QUIZ_QUESTIONS_COL = "questions";
    public static final String QUIZ_ANSWERS_COL = "answers";
    public static final String QUIZ_CHOICES_COL = "choices";
    public static final String QUIZ_NAME_COL = "quizName";
    public static final String QUIZ_MODE_COL = "quizMode";
    public static final String QUIZ_DATE_CREATED_COL = "dateCreated";
    public static final String QUIZ_PASSAGE_COL = "passage";
    /**
     * quizAllColumns puts isPassage at index 12 and passage at 13, the reverse of the declaration
     * order.
     */
    public static final String QUIZ_IS_PASSAGE_COL = "isPassage";
    public static final String QUIZ_DESCRIPTION_COL = "description";
    /**
     * Not part of quizAllColumns, so a query using that projection does not return this column.
     */
    public static final String KEY_QUIZ_RESULT = "testResult";


    //all columns from Notes
    public static final String NOTES_JSON = "notesJson";

    //all columns from AnnotationAction
    public static final String ANNOTATION_ID = "annotationId";
    public static final String ANNOTATION_JSON = "annotationJson";
    public static final String ANNOTATION_ACTION = "annotationAction";
    public static final String ANNOTATION_RES_ID="annotationResourceId";
    public static final String ANNOTATION_DATE_TIME="dateTime";
    //Table column names for Quiz Feedback
    public static final String QUE_DATA = "queData";
    public static final String ALL_DATA = "quizData";

    //Table column names for Library feedback
    public static final String DATA_UPDATE_NOTIFICATION = "dataUpdated_";
    public static final String DATA_UPDATE_LIBRARY = "Library_";
    public static final String DATA_UPDATE_CHAPTER = "Chapter_";
    public static final String NORMAL_NOTIFICATION = "notification_";
    public static final String DATA_UPDATE_STORE = "Store_";
    public static final String DATA_UPDATE_USER_LIBRARY_BOOKS = "UserLibraryBooks_";

    public static final String DATA_STATUS = "status";
    public static final String DATA_ID = "dataId";

    //Table column names for reference links
    public static final String REF_ID_COL = "refId";
    public static final String REF_CHAPTER_ID_COL = "chapterId";
    public static final String REF_TYPE_COL = "rescType";
    public static final String REF_LINK_COL = "rescLink";
    public static final String REF_NAME_COL = "rescName";
    /**
     * dateCreated is also the value of QUIZ_DATE_CREATED_COL.
     */
    public static final String REF_DATE_CREATED_COL = "dateCreated";
    public static final String REF_DESC_COL = "desc";
    public static final String REF_FILE_TYPE_COL = "fileType";
    public static final String REF_MODE_TYPE_COL = "mode";
    /**
     * Last entry of referenceAllColumns, at index 10.
     */
    public static final String REF_ENCODED_PDF_DATA = "encodedString";

    //Table column names for Epub and html link service response
    public static final String EPUB_ID_COL = "epubId";
    public static final String EPUB_HTML_TYPE_COL = "maintext";
    /**
     * Id and epubId are separate columns: epubHtmlAllColumns reads Id at index 1 and epubId at 2,
     * and Id is distinct from the _id column at index 0.
     */
    public static final String EPUB_ID = "Id";

    //Table column names for Update With Quiz answers
    public static final String RESPONSE_DATA = "responseData";

    //Table column names for Username
    public static final String USER_NAME = "username";

    //History DB
    public static final String HIST_USERID = "HistoryUserId";
    public static final String HIST_RES_NAME = "HistoryResName";
    public static final String HIST_ID = "historyId";
    public static final String HIST_BOOK_ID_COL = "HistoryBookId";
    public static final String HIST_CHAPTER_ID_COL = "HistorychpId";
    public static final String HIST_RES_TYPE = "HistoryResType";
    public static final String HIST_VISIT_DATETIME = "HistoryVisitDateTime";
    public static final String HIST_END_DATETIME = "HistotyendDateTime";
    public static final String HIST_TIME_SPENT = "HistoryTimeSpent";
    public static final String HIST_RES_ID = "HistoryResId";
    public static final String HIST_CHAPTER_NAME = "HistoryChapterName";
    public static final String HIST_RES_REFERENCE = "HistoryResREfrence";
    public static final String HIST_SELECTED_CHAPTER = "HistorySelectedChapter";

    /**
     * HisroryAllColumns reads the video start date at index 17 and the end date at 18, the reverse
     * of the order declared here.
     */
    public static final String HIST_VIDEO_ENDDATE = "HistoryVideoEndTime";
    public static final String HIST_VIDEO_STARTDATE = "HistoryVideostartDate";
    public static final String HIST_VIDEO_ALLOWCOMMENTS = "HistoryallowComments";
    public static final String HIST_VIDEO_DSIPLAYCOMMENTS = "HistorydisplayComments";
    public static final String HIST_VIDEO_PLAYERNAME = "HistoryvideoPlayerName";


    /**
     * Same string as BaseColumns._ID; every one of the ten projection arrays starts with it at
     * index 0, so any of them can back a CursorAdapter, which needs a column with this name.
     */
    public static final String ROW_ID = "_id";
    /**
     * SL_NO and SL_NOS hold the same value, so either one names the same column; neither appears
     * in a projection array.
     */
    public static final String SL_NO = "sl";
    public static final String SL_NOS = "sl";

    /**
     * Has no section of its own; notesAllColumns reads it at index 1.
     */
    public static final String RES_ID = "resourceId";


    /* An array of all the columns in the Books table, in index order. Used in queries . */
	public static final String[] bookAllColumns = 
	{
		ROW_ID,
		BOOK_ID_COL,
		BOOK_TITLE_COL,
		BOOK_AUTHOR_COL,
		BOOK_ISBN_COL,
		BOOK_SYLLABUS_COL,
		BOOK_GRADE_COL,
		BOOK_SUBJECT_COL,
		BOOK_FILENAME_COL,
		BOOK_FILETYPE_COL,
		BOOK_NUM_VIEWED_COL,
		BOOK_NUM_LIKED_COL,
		BOOK_RATING_COL,
		BOOK_PUBDATE_COL,
		BOOK_LASTMODDATE_COL,
		BOOK_CHAPTERLIST_COL,
		BOOK_QUIZLIST_COL,
        BOOK_DISPIMG_NAME_COL,
        BOOK_DISPIMG_LOC_COL,
		BOOK_LIST_PRICE_COL,
        BOOK_OFFER_PRICE_COL,
        BOOK_DESC_COL,
        BOOK_SUBJECT_YEAR_COL,
        BOOK_CHAPTER_DISPLAY_PRICE_COL,
        BOOK_CHAPTER_SELL_PRICE_COL,
        BOOK_CHAPTER_TYPE_COL,
        BOOK_PUBLISHER_COL,
        BOOK_CHAPTERS_PRICE_COL,
        BOOK_TYPE

	};

    /**
     * userBookAllColumns lists these columns in the same order as bookAllColumns for its first 29
     * entries, so an index such as 2 reads the title in either table; indexes 29 to 34 hold the
     * six extra user columns.
     */
    public static final String USER_BOOK_TABLE_NAME = "UserBooksTable";
    // all columns from UserBooks
    public static final String USER_BOOK_ID_COL   = "userbookId";		
    public static final String USER_BOOK_TITLE_COL  = "userbooktitle";		
    public static final String USER_BOOK_AUTHOR_COL = "userbookauthor";		
    public static final String USER_BOOK_ISBN_COL  = "userbookisbn";		
    public static final String USER_BOOK_SYLLABUS_COL = "userbooksyllabus";
    public static final String USER_BOOK_GRADE_COL  = "userbookgrade";		
    public static final String USER_BOOK_SUBJECT_COL = "userbooksubject";	
    public static final String USER_BOOK_FILENAME_COL = "userbookfname";	
    public static final String USER_BOOK_FILETYPE_COL = "userbookftype";	
    public static final String USER_BOOK_NUM_VIEWED_COL = "userbookviewCount";
    public static final String USER_BOOK_NUM_LIKED_COL = "userbooklikeCount"; 
    public static final String USER_BOOK_RATING_COL = "userbookrating";
    public static final String USER_BOOK_PUBDATE_COL = "userbookpubDate"; //published date	
    public static final String USER_BOOK_LASTMODDATE_COL = "userbooklastModDate";
    public static final String USER_BOOK_DISPIMG_NAME_COL = "userbookdisplayImage";
    public static final String USER_BOOK_DISPIMG_LOC_COL = "userbookdisplayImageLoc"; //local file name for display image
    public static final String USER_BOOK_LIST_PRICE_COL = "userbooklistPrice";	
    public static final String USER_BOOK_OFFER_PRICE_COL = "userbookofferPrice";
    public static final String USER_BOOK_DESC_COL = "userbookbookDesc";
    public static final String USER_BOOK_SUBJECT_YEAR_COL = "userbooksubjectYear";
    public static final String USER_BOOK_CHAPTER_DISPLAY_PRICE_COL = "userchapterDisplayPrice";	
    public static final String USER_BOOK_CHAPTER_SELL_PRICE_COL = "userchapterSellPrice";	
    public static final String USER_BOOK_CHAPTER_TYPE_COL = "userchapterType";	
    public static final String USER_BOOK_PUBLISHER_COL = "userpublisher";	
    public static final String USER_BOOK_CHAPTERS_PRICE_COL = "userchaptersPrice";	
    public static final String USER_BOOK_TYPE = "userbookType";
    /**
     * The six names from here to USER_BOOK_VISIBLE_IN_LIBRARY occupy indexes 29 to 34 of
     * userBookAllColumns, in the order declared.
     */
    public static final String USER_BOOK_PACKAGE_BOOKIDS_COL = "userbookpackagebookids";
    public static final String USER_BOOK_PACKAGE_BOOKID_COL = "userbookpackagebookid";
    public static final String USER_BOOK_BATCH_NAME_COL = "userbookbatchname";
    /**
     * usershowinlibrary and userVisibleinlibrary are two separate columns, at indexes 32 and 34 of
     * userBookAllColumns.
     */
    public static final String USER_BOOK_SHOWIN_LIBRARY_COL = "usershowinlibrary";
    public static final String USER_BOOK_BATCH_ID ="userabatchid";
    public static final String USER_BOOK_VISIBLE_IN_LIBRARY ="userVisibleinlibrary";
    /**
     * Declared last but read at index 16 (quizList) and 15 (chapters) of userBookAllColumns,
     * matching the positions of their Books counterparts.
     */
    public static final String USER_BOOK_QUIZLIST_COL = "userbookquizList";	
    public static final String USER_BOOK_CHAPTERLIST_COL = "userbookchapters";

    /* An array of all the columns in the UserBooks  table, in index order. Used in queries . */
	public static final String[] userBookAllColumns = 
		{
		ROW_ID,
		USER_BOOK_ID_COL,
		USER_BOOK_TITLE_COL,
		USER_BOOK_AUTHOR_COL,
		USER_BOOK_ISBN_COL,
		USER_BOOK_SYLLABUS_COL,
		USER_BOOK_GRADE_COL,
		USER_BOOK_SUBJECT_COL,
		USER_BOOK_FILENAME_COL,
		USER_BOOK_FILETYPE_COL,
		USER_BOOK_NUM_VIEWED_COL,
		USER_BOOK_NUM_LIKED_COL,
		USER_BOOK_RATING_COL,
		USER_BOOK_PUBDATE_COL,
		USER_BOOK_LASTMODDATE_COL,
		USER_BOOK_CHAPTERLIST_COL,
		USER_BOOK_QUIZLIST_COL,
		USER_BOOK_DISPIMG_NAME_COL,
        USER_BOOK_DISPIMG_LOC_COL,
        USER_BOOK_LIST_PRICE_COL,
        USER_BOOK_OFFER_PRICE_COL,
        USER_BOOK_DESC_COL,
        USER_BOOK_SUBJECT_YEAR_COL,
        USER_BOOK_CHAPTER_DISPLAY_PRICE_COL,
        USER_BOOK_CHAPTER_SELL_PRICE_COL,
        USER_BOOK_CHAPTER_TYPE_COL,
        USER_BOOK_PUBLISHER_COL,
        USER_BOOK_CHAPTERS_PRICE_COL,
        USER_BOOK_TYPE,
        USER_BOOK_PACKAGE_BOOKIDS_COL,
        USER_BOOK_PACKAGE_BOOKID_COL,
        USER_BOOK_BATCH_NAME_COL,
        USER_BOOK_SHOWIN_LIBRARY_COL,
        USER_BOOK_BATCH_ID,
        USER_BOOK_VISIBLE_IN_LIBRARY

        
	};
	
	
	
	 /* An array of all the columns in the chapters table, in index order. Used in queries . */
	public static final String[] chaptersAllColumns = 
	{
		ROW_ID,
		CHAP_ID_COL,			
		CHAP_BOOKID_COL,
		CHAP_TITLE_COL,
		CHAP_NOTES_COL,
		CHAP_QUIZ_COL,
		CHAP_WEB_REF_COL,
		CHAP_VIDEO_REF_COL,
		CHAP_DESC_COL				
	};

    // all columns from UserChapter
    public static final String USER_CHAP_ID_COL = "UserChapterId";
    /**
     * These values differ from the chapter table's bookId and chapterId; userChapterAllColumns
     * reads the chapter id at index 1, the book id at 2 and the content at 3.
     */
    public static final String USER_CHAP_BOOKID_COL = "UserBookId";
    public static final String USER_CHAP_CONTENT_COL = "UserChapterContent";

    /* An array of all the columns in the userchapters table, in index order. Used in queries . */
    public static final String[] userChapterAllColumns =
    {
            ROW_ID,
            USER_CHAP_ID_COL,
            USER_CHAP_BOOKID_COL,
            USER_CHAP_CONTENT_COL
    };

	 /* An array of all the columns in the quiz table, in index order. Used in queries . */
	public static final String[] quizAllColumns = 
	{
			ROW_ID,
			QUIZ_ID,    //this is quizId
			QUIZ_CHAP_ID_COL, 
			QUIZ_BOOKID_COL,   		
			QUIZ_TYPE_COL, 		
			QUIZ_SIZE_COL, 
			QUIZ_QUESTIONS_COL, 			
			QUIZ_ANSWERS_COL, 
			QUIZ_CHOICES_COL,		
			QUIZ_NAME_COL, 
			QUIZ_MODE_COL,
			QUIZ_DATE_CREATED_COL,
            QUIZ_IS_PASSAGE_COL,
            QUIZ_PASSAGE_COL,
            QUIZ_DESCRIPTION_COL,
            QUIZ_JSON_RESPONSE_COL
	};



	/**
	 * Three entries: _id at 0, resourceId at 1 and notesJson at 2; the trailing comma is legal
	 * Java and adds no element.
	 */
	public static final String[] notesAllColumns = {
			ROW_ID,
			RES_ID,
			NOTES_JSON,
	};
    /**
     * Six entries, with the annotation id at index 1, the resource id at 4 and the dateTime column
     * at 5.
     */
    public static final String[] annotationActionAllColumns = {
            ROW_ID,
            ANNOTATION_ID,
            ANNOTATION_JSON,
            ANNOTATION_ACTION,
            ANNOTATION_RES_ID,
            ANNOTATION_DATE_TIME
    };


    /**
     * Eleven entries; the chapterId column at index 2 has the same name as the chapter table's id
     * column.
     */
    public static final String[] referenceAllColumns =
        {
            ROW_ID,
            REF_ID_COL,
            REF_CHAPTER_ID_COL,
            REF_TYPE_COL,
            REF_LINK_COL,
            REF_NAME_COL,
            REF_DATE_CREATED_COL,
            REF_DESC_COL,
            REF_FILE_TYPE_COL,
            REF_MODE_TYPE_COL,
            REF_ENCODED_PDF_DATA
        };

        /**
         * Four entries: _id, Id, epubId and maintext, at indexes 0 to 3.
         */
        public static final String[] epubHtmlAllColumns =
        {
                ROW_ID,
                EPUB_ID,
                EPUB_ID_COL,
                EPUB_HTML_TYPE_COL
        };

    /**
     * Nineteen entries; HIST_USERID, though declared first, is read at index 13, after the
     * selected chapter at 12.
     */
    public static final String[] HisroryAllColumns =
            {
                    ROW_ID,
                    HIST_ID,
                    HIST_BOOK_ID_COL,
                    HIST_CHAPTER_ID_COL,
                    HIST_RES_NAME,
                    HIST_RES_TYPE,
                    HIST_VISIT_DATETIME,
                    HIST_END_DATETIME,
                    HIST_TIME_SPENT,
                    HIST_RES_ID,
                    HIST_CHAPTER_NAME,
                    HIST_RES_REFERENCE,
                    HIST_SELECTED_CHAPTER,
                    HIST_USERID,
                    HIST_VIDEO_ALLOWCOMMENTS,
                    HIST_VIDEO_DSIPLAYCOMMENTS,
                    HIST_VIDEO_PLAYERNAME,
                    HIST_VIDEO_STARTDATE,
                    HIST_VIDEO_ENDDATE
            };


/*
* Constructor kept private to prevent anyone from instantiating this class
*/
private WonderPublishDBContract() 
{}

	
} //class WonderPublishDBContract
