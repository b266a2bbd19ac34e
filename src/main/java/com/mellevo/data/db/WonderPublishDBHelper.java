/*
 * Defines the SQLite schema for a local store of books, user books, chapters, quizzes, notes,
 * annotations, reference links, usage history and cached response data, and manages creating and
 * rebuilding it. SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the
 * stored version is lower than WonderPublishDBContract.DATABASE_VERSION. onUpgrade copies
 * generalDataTable into memory, drops the tables with dropTables, recreates them through onCreate,
 * then writes the cached rows back. onCreateOnUpgrade and dropTablesOnUpgrade work on a smaller
 * set of eleven tables.
 */
package com.mellevo.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each table's schema is a fixed SQL string, so changing a column means editing both the CREATE
 * string and the DATABASE_VERSION constant, or existing installs keep the old layout.
 */
public class WonderPublishDBHelper extends SQLiteOpenHelper {


    private static final String INTEGER_TYPE = "INTEGER";
    private static final String TEXT_TYPE = "TEXT";
    private static final String INTEGER_PRIMARY_KEY_TYPE = "INTEGER PRIMARY KEY";
    private static final String TEXT_PRIMARY_KEY_TYPE = "INTEGER PRIMARY KEY";

    /**
     * bookId is the INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and inserting a row
     * whose bookId already exists fails; _id is a plain integer with no uniqueness.
     */
    private static final String CREATE_BOOK_LIBRARY_TABLE_SQL = "CREATE TABLE BooksTable ( _id INTEGER ,bookId INTEGER PRIMARY KEY ,title TEXT ,author TEXT ,isbn TEXT ,syllabus TEXT ,grade TEXT ,subject TEXT ,fname TEXT ,ftype TEXT ,viewCount INTEGER ,likeCount INTEGER ,rating TEXT ,pubDate TEXT ,lastModDate TEXT ,chapters TEXT ,quizList TEXT ,displayImage TEXT ,displayImageLoc TEXT ,listPrice TEXT ,offerPrice TEXT ,bookDesc TEXT ,subjectYear TEXT ,chapterSellPrice TEXT ,chapterDisplayPrice TEXT ,publisher TEXT ,chapterType TEXT ,chaptersPrice TEXT ,bookType TEXT)";

	/**
	 * onUpgrade reads this table by column position, taking dataId as index 0 and responseData as
	 * index 1, so reordering these columns changes what gets restored.
	 */
	private static final String CREATE_GENERAL_DATA_TABLE = "CREATE TABLE generalDataTable ( dataId TEXT PRIMARY KEY ,responseData TEXT ,status TEXT)";

    /**
     * Mirrors BooksTable with every column prefixed, plus package, batch and library-visibility
     * columns; userbookId is the key.
     */
    private static final String CREATE_USER_BOOK_LIBRARY_TABLE_SQL = "CREATE TABLE UserBooksTable ( _id INTEGER ,userbookId INTEGER PRIMARY KEY ,userbooktitle TEXT ,userbookauthor TEXT ,userbookisbn TEXT ,userbooksyllabus TEXT ,userbookgrade TEXT ,userbooksubject TEXT ,userbookfname TEXT ,userbookftype TEXT ,userbookviewCount INTEGER ,userbooklikeCount INTEGER ,userbookrating TEXT ,userbookpubDate TEXT ,userbooklastModDate TEXT ,userbookchapters TEXT ,userbookquizList TEXT ,userbookdisplayImage TEXT ,userbookdisplayImageLoc TEXT ,userbooklistPrice TEXT ,userbookofferPrice TEXT ,userbookbookDesc TEXT ,userbooksubjectYear TEXT ,userchapterSellPrice TEXT ,userchapterDisplayPrice TEXT ,userpublisher TEXT ,userchapterType TEXT ,userchaptersPrice TEXT ,userbookType TEXT ,userbookpackagebookids TEXT ,userbookpackagebookid TEXT ,userbookbatchname TEXT ,usershowinlibrary TEXT ,userabatchid TEXT ,userVisibleinlibrary TEXT)";

    private static final String CREATE_CHAPTERS_TABLE_SQL = "CREATE TABLE BookChapterTable ( _id INTEGER ,chapterId INTEGER PRIMARY KEY ,bookId TEXT ,title TEXT ,notes TEXT ,quiz TEXT ,webRef TEXT ,vidRef TEXT ,chapterDesc TEXT)";

    private static final String CREATE_USER_CHAPTERS_TABLE_SQL = "CREATE TABLE UserChapterTable ( _id INTEGER ,UserChapterId INTEGER PRIMARY KEY ,UserBookId TEXT ,UserChapterContent TEXT)";


    private static final String CREATE_QUIZES_TABLE_SQL = "CREATE TABLE QuizTable ( _id INTEGER ,quizId INTEGER PRIMARY KEY ,chapterId TEXT ,bookId TEXT ,quizType TEXT ,numQues INTEGER ,questions TEXT ,answers TEXT ,choices TEXT ,quizName TEXT ,quizMode TEXT ,dateCreated TEXT ,isPassage TEXT ,passage TEXT ,description TEXT ,quizJson TEXT)";

    /**
     * One row per resourceId, with the notes stored whole as a JSON string.
     */
    private static final String CREATE_NOTES_ANNOTATION_TABLE = "CREATE TABLE NotesTable ( _id INTEGER ,resourceId INTEGER PRIMARY KEY ,notesJson TEXT)";

    /**
     * Unlike most tables here, _id itself is the primary key, so each recorded annotation action
     * gets its own rowid.
     */
    private static final String CREATE_ANNOTATION_ACTION_TABLE = "CREATE TABLE AnnotationActionTable ( _id INTEGER PRIMARY KEY ,annotationId TEXT ,annotationJson TEXT ,annotationAction TEXT ,annotationResourceId TEXT ,dateTime TEXT)";

    /**
     * Holds one chapter-list string per book, keyed by chapterListBookId.
     */
    private static final String CREATE_CHAPTER_LIST_TABLE_SQL = "CREATE TABLE ChapterListTable ( _id INTEGER ,chapterListBookId INTEGER PRIMARY KEY ,chapterList TEXT)";

    private static final String DROP_CHAPTER_LIST_TABLE = "DROP TABLE IF EXISTS ChapterListTable";


    private static final String CREATE_REFERENCE_LINK_TABLE_SQL = "CREATE TABLE ReferenceLinkTable ( _id INTEGER ,refId INTEGER PRIMARY KEY ,chapterId TEXT ,rescType TEXT ,rescLink TEXT ,rescName TEXT ,dateCreated TEXT ,desc TEXT ,fileType TEXT ,mode TEXT ,encodedString TEXT)";

    /**
     * Keyed by Id rather than epubId, so several rows may share one epubId.
     */
    private static final String CREATE_EPUB__HTML_LIBRARY_TABLE_SQL = "CREATE TABLE EpubHtmlLinkTable ( Id INTEGER PRIMARY KEY ,epubId TEXT ,maintext TEXT)";

    /**
     * sl is the key and quizId is plain text, so nothing in the schema stops two rows for the same
     * quiz.
     */
    private static final String CREATE_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL = "CREATE TABLE UpdateWithQuizAnswers ( sl INTEGER PRIMARY KEY ,quizId TEXT ,quizData TEXT)";

    private static final String CREATE_CHECKING_USERNAME_TABLE_NAME = "CREATE TABLE Username ( sl INTEGER PRIMARY KEY ,username TEXT)";

	private static final String CREATE_USAGE_HISTORY_TABLE_SQL = "CREATE TABLE UsageHistoryTable ( _id INTEGER ,historyId INTEGER PRIMARY KEY ,HistoryBookId TEXT ,HistorychpId TEXT ,HistoryResName TEXT ,HistoryResType TEXT ,HistoryVisitDateTime TEXT ,HistotyendDateTime TEXT ,HistoryTimeSpent TEXT ,HistoryResId TEXT ,HistoryChapterName TEXT ,HistoryResREfrence TEXT ,HistorySelectedChapter TEXT ,HistoryUserId TEXT ,HistoryallowComments TEXT ,HistorydisplayComments TEXT ,HistoryvideoPlayerName TEXT ,HistoryVideostartDate TEXT ,HistoryVideoEndTime TEXT)";

	private static final String CREATE_CHAPTER_DETAILS_TABLE_SQL = "CREATE TABLE ChapterDetailsTable ( _id INTEGER ,chapterDetailsChapterId INTEGER PRIMARY KEY ,chapterDetails TEXT)";

    /**
     * Every DROP uses IF EXISTS, so dropping a table that was never created does not throw.
     */
    private static final String DROP_BOOK_LIBRARY_TABLE_SQL = "DROP TABLE IF EXISTS BooksTable";
    private static final String DROP_USER_BOOK_LIBRARY_TABLE_SQL = "DROP TABLE IF EXISTS UserBooksTable";
    private static final String DROP_CHAPTERS_TABLE_SQL = "DROP TABLE IF EXISTS BookChapterTable";
    private static final String DROP_USER_CHAPTERS_TABLE_SQL = "DROP TABLE IF EXISTS UserChapterTable";
    private static final String DROP_QUIZES_TABLE_SQL = "DROP TABLE IF EXISTS QuizTable";
    private static final String DROP_REFERENCE_LINK_TABLE_SQL = "DROP TABLE IF EXISTS ReferenceLinkTable";
    private static final String DROP_ANNOTATION_ACTION_TABLE = "DROP TABLE IF EXISTS AnnotationActionTable";
    private static final String DROP_NOTES_ANNOTATION_TABLE = "DROP TABLE IF EXISTS NotesTable";
    private static final String DROP_EPUB_HTML_TABLE_NAME = "DROP TABLE IF EXISTS EpubHtmlLinkTable";
    private static final String DROP_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL = "DROP TABLE IF EXISTS UpdateWithQuizAnswers";
    private static final String DROP_CHECKING_USERNAME_TABLE_NAME = "DROP TABLE IF EXISTS Username";
	private static final String DROP_USAGE_HISTORY_TABLE = "DROP TABLE IF EXISTS UsageHistoryTable";
	private static final String DROP_CHAPTER_DETAILS_TABLE = "DROP TABLE IF EXISTS ChapterDetailsTable";
	private static final String DROP_GENERAL_DATA_TABLE =
			"DROP TABLE IF EXISTS generalDataTable";



    /**
     * userName becomes the database file name, so each user name opens a separate database with
     * its own tables.
     */
    public WonderPublishDBHelper(Context context, String userName) {
	super(context, userName, null, WonderPublishDBContract.DATABASE_VERSION);
    }

	/**
	 * Opens the fixed file WonderLibraryUserDB, separate from any per-user database made by the
	 * other constructor.
	 */
	public WonderPublishDBHelper(Context context) {
		super(context, "WonderLibraryUserDB", null, WonderPublishDBContract.DATABASE_VERSION);
	}

    /**
     * Runs once when the file has no schema yet; creates all fourteen tables that dropTables
     * removes, so onUpgrade's drop-then-create leaves the same set.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_CHAPTERS_TABLE_SQL);
		db.execSQL(CREATE_QUIZES_TABLE_SQL);
		db.execSQL(CREATE_NOTES_ANNOTATION_TABLE);
		db.execSQL(CREATE_REFERENCE_LINK_TABLE_SQL);
		db.execSQL(CREATE_EPUB__HTML_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_CHECKING_USERNAME_TABLE_NAME);
		db.execSQL(CREATE_USER_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_ANNOTATION_ACTION_TABLE);
		db.execSQL(CREATE_GENERAL_DATA_TABLE);
		db.execSQL(CREATE_USAGE_HISTORY_TABLE_SQL);
		db.execSQL(CREATE_CHAPTER_LIST_TABLE_SQL);
		db.execSQL(CREATE_CHAPTER_DETAILS_TABLE_SQL);
	}

	/**
	 * Creates the same eleven tables that dropTablesOnUpgrade removes, leaving out
	 * generalDataTable, ChapterListTable and ChapterDetailsTable; plain CREATE TABLE throws if a
	 * table already exists, so the matching drop has to run first.
	 */
	public void onCreateOnUpgrade(SQLiteDatabase db) {
		db.execSQL(CREATE_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_CHAPTERS_TABLE_SQL);
		db.execSQL(CREATE_QUIZES_TABLE_SQL);
		db.execSQL(CREATE_NOTES_ANNOTATION_TABLE);
		db.execSQL(CREATE_REFERENCE_LINK_TABLE_SQL);
		db.execSQL(CREATE_EPUB__HTML_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_CHECKING_USERNAME_TABLE_NAME);
		db.execSQL(CREATE_USER_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(CREATE_ANNOTATION_ACTION_TABLE);
		db.execSQL(CREATE_USAGE_HISTORY_TABLE_SQL);
	}

	/**
	 * Drops every table that onCreate creates, fourteen in all, in the order shown.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL(DROP_CHAPTERS_TABLE_SQL);
		db.execSQL(DROP_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_QUIZES_TABLE_SQL);
		db.execSQL(DROP_REFERENCE_LINK_TABLE_SQL);
		db.execSQL(DROP_EPUB_HTML_TABLE_NAME);
		db.execSQL(DROP_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_CHECKING_USERNAME_TABLE_NAME);
		db.execSQL(DROP_USER_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_NOTES_ANNOTATION_TABLE);
		db.execSQL(DROP_ANNOTATION_ACTION_TABLE);
		db.execSQL(DROP_GENERAL_DATA_TABLE);
		db.execSQL(DROP_USAGE_HISTORY_TABLE);
		db.execSQL(DROP_CHAPTER_LIST_TABLE);
		db.execSQL(DROP_CHAPTER_DETAILS_TABLE);
	}

	/**
	 * Drops only the eleven tables that onCreateOnUpgrade recreates, so generalDataTable,
	 * ChapterListTable and ChapterDetailsTable keep their rows.
	 */
	private void dropTablesOnUpgrade(SQLiteDatabase db) {
		db.execSQL(DROP_CHAPTERS_TABLE_SQL);
		db.execSQL(DROP_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_QUIZES_TABLE_SQL);
		db.execSQL(DROP_REFERENCE_LINK_TABLE_SQL);
		db.execSQL(DROP_EPUB_HTML_TABLE_NAME);
		db.execSQL(DROP_UPDATE_QUIZ_ANSWER_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_CHECKING_USERNAME_TABLE_NAME);
		db.execSQL(DROP_USER_BOOK_LIBRARY_TABLE_SQL);
		db.execSQL(DROP_NOTES_ANNOTATION_TABLE);
		db.execSQL(DROP_ANNOTATION_ACTION_TABLE);
		db.execSQL(DROP_USAGE_HISTORY_TABLE);
	}

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any step throws, the drops and
     * inserts roll back and the version stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Keyed by dataId, which is the table's primary key, so no two rows collide when copied into
    // the map.
    HashMap<String, String> generalData = new HashMap<String, String>();

		// Assumes generalDataTable exists in the old database; if it does not, rawQuery throws and
		// the upgrade does not complete.
		Cursor cursor = db.rawQuery("Select * FROM generalDataTable", null);
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs and nothing is restored.
		for(cursor.moveToFirst();cursor.isAfterLast()==false;cursor.moveToNext()) {
			String reqId = cursor.getString(0);
			String responseData = cursor.getString(1);
			generalData.put(reqId, responseData);
		}
		// Closed before the drop so no open cursor still refers to the table being removed.
		cursor.close();
		// This runs on every upgrade, whatever oldVersion is. It drops all fourteen tables and
		// rebuilds them empty, so stored books, chapters, notes and history rows do not survive a
		// version change; the general data read above is put back.
		dropTables(db);
		// Recreates all fourteen tables empty, including generalDataTable, which the loop below
		// refills.
		onCreate(db);
		// Only dataId and responseData are written back, so every restored row has a null status;
		// for example a row with dataId "a", responseData "r" and status "s" returns as "a", "r",
		// null.
		for (Map.Entry<String, String> entry : generalData.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("dataId", entry.getKey());
			values.put("responseData", entry.getValue());
			// insert returns -1 on a failed row instead of throwing, and the return value is
			// ignored here.
			db.insert("generalDataTable", null, values);
		}
	}
}
