/*
 * Wraps one process-wide SQLite connection for the app's local store of JSON data, chapter lists,
 * notes, annotation actions and read text. The connection and its helper are static, so every
 * instance shares them: the constructor creates the helper once, open() reopens the shared
 * connection by the helper's file path, and close() shuts both. Most reads query one key column
 * and return the first row's text or null. The store methods use those reads to choose between
 * update and insert. Annotation actions are kept as a log of rows keyed by resource id and
 * annotation id, and deleteUserTables wipes per-user data table by table.
 */
package com.mellevo.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderPublishDataSource {

    private final Context context;

    // Database fields
    private static SQLiteDatabase database;
    private static WonderPublishDBHelper dbHelper;
    /**
     * Table names used by several methods; other tables (generalDataTable, ChapterListTable,
     * NotesTable, AnnotationActionTable and more) are named inline at each call.
     */
    private static final String BOOK_TABLE = "BooksTable";
    private static final String CHAPTER_TABLE = "BookChapterTable";
    private static final String USER_BOOK_TABLE = "UserBooksTable";
    private static final String QUIZ_TABLE = "QuizTable";
    private static final String REF_LINK_TABLE = "ReferenceLinkTable";
    private static final String EPUB_HTML_TABLE = "EpubHtmlLinkTable";
    private static final String UPDATE_WITH_QUIZ_ANSWER_TABLE = "UpdateWithQuizAnswers";
    private static final String USAGE_HISTORY_TABLE = "UsageHistoryTable";

    public WonderPublishDataSource(Context context, String dbRelativePath) {
        this.context = context;
        // Only the first construction creates the helper, so the dbRelativePath of later instances
        // has no effect while the static helper exists.
        if (dbHelper == null)
            dbHelper = new WonderPublishDBHelper(context, dbRelativePath);
    }

    /**
     * Calling the helper first lets it create or open the file before its path is read. The file
     * is then opened a second time by path, without localized collators. Synchronized and
     * checked, so the shared connection is opened again only once it is missing or closed.
     */
    public synchronized void open() throws SQLException {
        if (database == null || !database.isOpen())
            database = SQLiteDatabase.openDatabase(dbHelper.getReadableDatabase().getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Closes the shared connection and the helper's, only while the shared database reports open.
     * The static database field keeps its reference, so open() must run before the next query.
     */
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
            dbHelper.close();
        }
    }

    /**
     * Returns the responseData text of the first generalDataTable row whose dataId matches, or
     * null when none matches; a stored SQL NULL also comes back as null, and callers that check
     * for null treat that row as absent.
     */
    public String getJSONDataById(String dataId) {
        String jsonData = null;
        String[] projection = new String[]{"responseData"};
        String selection = "dataId" + " =? ";
        String[] selectionArgs = {dataId};
        String sortOrder = null;
        String groupBy = null;
        Cursor cursor = database.query("generalDataTable",
                projection,
                selection,
                selectionArgs,
                groupBy,
                null,
                sortOrder);
        // Returning before moveToFirst matters because an empty cursor has no row to read at index
        // 0.
        if (cursor.getCount() == 0) {
            cursor.close();
            return jsonData;
        }
        cursor.moveToFirst();
        jsonData = cursor.getString(0);
        cursor.close();
        return jsonData;
    }

    /**
     * Upserts one chapter list per book: when getChapterListData finds a non-null value for bookId
     * the row is updated, otherwise a new row is inserted. The key column is added only on the
     * insert path, because the update selects rows by it.
     */
    public void storeChapterListData(String bookId, String jsonData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("chapterList", jsonData);
        if (!database.isOpen())
            open();
        if (getChapterListData(bookId) != null) {
            String[] selectionArgs = {bookId};
            database.update("ChapterListTable", contentValues,
                    "chapterListBookId"
                            + " =? ", selectionArgs);
        } else {
            contentValues.put("chapterListBookId",
                    bookId);
            database.insert("ChapterListTable", null, contentValues);
        }
    }

    /**
     * Same single-row lookup as getJSONDataById, against ChapterListTable keyed by
     * chapterListBookId.
     */
    public String getChapterListData(String bookId) {
        String jsonData = null;
        String[] projection = new String[]{"chapterList"};
        String selection = "chapterListBookId" + " =? ";
        String[] selectionArgs = {bookId};
        String sortOrder = null;
        String groupBy = null;
        Cursor cursor = database.query("ChapterListTable",
                projection,
                selection,
                selectionArgs,
                groupBy,
                null,
                sortOrder);
        if (cursor.getCount() == 0) {
            cursor.close();
            return jsonData;
        }
        cursor.moveToFirst();
        jsonData = cursor.getString(0);
        cursor.close();
        return jsonData;
    }

    /**
     * Read-only lookup of ChapterDetailsTable by chapter id; nothing in this class writes that
     * table.
     */
    public String getChapterDetailsData(String chapterId) {
        String jsonData = null;
        String[] projection = new String[]{"chapterDetails"};
        String selection = "chapterDetailsChapterId"
                + " =? ";
        String[] selectionArgs = {chapterId};
        String sortOrder = null;
        String groupBy = null;
        Cursor cursor = database.query("ChapterDetailsTable",
                projection,
                selection,
                selectionArgs,
                groupBy,
                null,
                sortOrder);
        if (cursor.getCount() == 0) {
            cursor.close();
            return jsonData;
        }
        cursor.moveToFirst();
        jsonData = cursor.getString(0);
        cursor.close();
        return jsonData;
    }

    /**
     * Update-only: when no row exists for dataId nothing is written, unlike storeChapterListData.
     * Any exception, including one from open(), is caught and logged rather than passed to the
     * caller.
     */
    public void updateBookJSONData(String dataId, String jsonData) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("responseData",
                    jsonData);
            if (!database.isOpen())
                open();
            if (getJSONDataById(dataId) != null) {
                String[] selectionArgs = {dataId};
                database.update("generalDataTable", contentValues,
                        "dataId"
                                + " =? ", selectionArgs);
            }
        } catch (Exception e) {
            Log.e("DATA SOURCE", e.getMessage());
        }
    }

    /**
     * Marks a generalDataTable row by setting its status column to the literal "Deleted"; the row
     * and its responseData stay in place, unlike removeJSONData.
     */
    public void updateNotificationDeleteState(String dataId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", "Deleted");
            if (!database.isOpen())
                open();
            if (getJSONDataById(dataId) != null) {
                String[] selectionArgs = {dataId};
                database.update("generalDataTable", contentValues,
                        "dataId"
                                + " =? ", selectionArgs);
            }
        } catch (Exception e) {
            Log.e("DATA SOURCE", e.getMessage());
        }
    }

    public void removeJSONData(String dataId) {
        if (getJSONDataById(dataId) != null) {
            String[] whereArgs = {dataId};
            database.delete("generalDataTable",
                    "dataId" + " =?", whereArgs);
        }
    }

    /**
     * Stores the whole notes JSON as text in one NotesTable row per resource, updating when
     * getNotesAnnotationByResId finds one and inserting otherwise.
     */
    public void addNotesAnnotationToDatabase(String resId, JSONObject notesAnnotJson) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("notesJson",
                notesAnnotJson.toString());
        if (getNotesAnnotationByResId(resId) != null) {
            String whereClause = "resourceId" + " =?";
            String[] whereArgs = {resId};
            database.update("NotesTable", contentValues, whereClause, whereArgs);
        } else {
            contentValues.put("resourceId", resId);
            database.insert("NotesTable", null, contentValues);
        }
    }

    /**
     * Appends a row to the annotation action log and returns the id the caller should use. For
     * "create" (any letter case) the row's annotationId becomes "local" plus the new row id, so
     * row 42 gives "local42". For other actions annotationId is copied from the JSON "id" field
     * and the return is the bare row id, "42". A failed insert returns "-1" and skips the update.
     */
    public String storeAnnotationAction(String resId, JSONObject
            annotationJson, String annotationAction) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("annotationResourceId",
                resId);
        contentValues.put("annotationJson",
                annotationJson.toString());
        contentValues.put("dateTime",
                getDate());
        contentValues.put("annotationAction",
                annotationAction);

        // A create has no id yet; on other actions a missing "id" is logged and the row is
        // inserted without annotationId.
        if(!annotationAction.equalsIgnoreCase("create")){
            try {
                contentValues.put("annotationId",
                        annotationJson.getString("id"));
            } catch (JSONException e) {
                Log.e("WonderDataSource", e.getMessage());
            }
        }

        long insertedRowId = database.insert("AnnotationActionTable", null, contentValues);
        String uniqueId = insertedRowId + "";

        if (insertedRowId != -1 && annotationAction.equalsIgnoreCase("create")) {
            // Update the annotation Id
            String whereClause = "_id" + " = " + insertedRowId;
            // Cleared so the update writes only annotationId and leaves the inserted fields as
            // they were.
            contentValues.clear();
            uniqueId = "local" + insertedRowId;
            contentValues.put("annotationId",
                    uniqueId);
            database.update("AnnotationActionTable", contentValues, whereClause, null);
        }

        return uniqueId;
    }

    /**
     * Rewrites the JSON and timestamp of an existing logged action; does nothing when
     * getAnnotationAction finds no row for the pair.
     */
    public void updateAnnotationAction(String annotationId, String resId, JSONObject annotJson) {
        if (getAnnotationAction(annotationId, resId) != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("annotationJson",
                    annotJson.toString());
            contentValues.put("dateTime",
                    getDate());
            // Ids containing "local" came from the create path of storeAnnotationAction, so they
            // keep their "create" action; other ids are marked "update". For example, "local42"
            // stays a create while "9f3" becomes an update.
            if(!annotationId.contains("local")){
                contentValues.put("annotationAction",
                        "update");
            }
            String selection = "annotationResourceId"
                    + " =? and " + "annotationId"
                    + " =?";
            String[] selectionArgs = {resId, annotationId};
            database.update("AnnotationActionTable", contentValues,
                    selection, selectionArgs);
        }
    }

    /**
     * Removes every logged row for this resource and annotation pair, after confirming that one
     * exists.
     */
    public void deleteAnnotationAction(String annotationId, String resId) {
        if (getAnnotationAction(annotationId, resId) != null) {
            String whereClause = "annotationResourceId"
                    + " =? and " + "annotationId"
                    + " =?";
            String[] whereArgs = {resId, annotationId};
            database.delete("AnnotationActionTable", whereClause, whereArgs);
        }
    }

    /**
     * Timestamp text for the dateTime column: two-digit day, full month name, four-digit year,
     * then 24-hour time to the second, all from the device's local clock.
     */
    private String getDate() {
        LocalDateTime dt = LocalDateTime.now();
        return dt.toString(DateTimeFormat.forPattern("dd-MMMM-yyyy HH:mm:ss"));
    }

    /**
     * Returns the third column of the contract's projection for the first row matching both ids,
     * the same column getAnnotationActionByResId parses as JSON, or null if no row matches.
     */
    public String getAnnotationAction(String annotationId, String resId) {
        String annotationJson = null;
        String selection = "annotationResourceId"
                + " =? and " + "annotationId"
                + " =?";
        String[] selectionArgs = {resId, annotationId};
        if (!database.isOpen())
            open();
        Cursor cursor = database.query("AnnotationActionTable",
                WonderPublishDBContract.annotationActionAllColumns,
                selection, selectionArgs, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return annotationJson;
        }
        cursor.moveToFirst();
        annotationJson = cursor.getString(2);
        cursor.close();
        return annotationJson;
    }

    /**
     * Upserts main text into the epub html table under resId with "CreatedOnline" appended, so
     * resource "77" is stored under "77CreatedOnline". The cursor is used only for its row count.
     */
    public void storeReadData(String resId, String maintext) {
        ContentValues contentValues = new ContentValues();
        resId = resId + "CreatedOnline";

        contentValues.put("maintext", maintext);
        String whereClause = "epubId" + " =?";
        String whereArgs[] = {resId};

        Cursor cursor = database.query(EPUB_HTML_TABLE, null,
                whereClause, whereArgs, null, null, null);

        if(cursor.getCount() == 0){
            contentValues.put("epubId", resId);
            database.insert(EPUB_HTML_TABLE, null, contentValues);
        }else{
            database.update(EPUB_HTML_TABLE, contentValues, whereClause, whereArgs);
        }
        cursor.close();
    }

    /**
     * Builds one JSONObject per logged action for the resource, parsing column 2 as JSON and
     * setting its "id" from column 1. If a later row fails to parse, the catch ends the loop and
     * the rows already added are still returned. No matches give an empty list, never null.
     */
    public List<JSONObject> getAnnotationActionByResId(String resId){
        List<JSONObject> annotationActionList = new ArrayList<>();
        try{
            String whereClause = "annotationResourceId" + " =? ";
            String[] whereArgs = {resId};
            if (!database.isOpen())
                open();
            Cursor cursor = database.query("AnnotationActionTable",
                    WonderPublishDBContract.annotationActionAllColumns,
                    whereClause, whereArgs, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            while (!cursor.isAfterLast()) {
                JSONObject annotationJsonTemp = new JSONObject(cursor.getString(2));
                annotationJsonTemp.put("id", cursor.getString(1));
                annotationActionList.add(annotationJsonTemp);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (JSONException ex){
            Log.e("WonderDataSource", ex.getMessage());
        }
        return annotationActionList;
    }

    /**
     * Same single-row lookup, reading the third column of the notes projection for the resource.
     */
    public String getNotesAnnotationByResId(String resId) {
        String notesAnnotationJson = null;
        String selection = "resourceId" + " =? ";
        String[] selectionArgs = {resId};
        if (!database.isOpen())
            open();
        Cursor cursor = database.query("NotesTable",
                WonderPublishDBContract.notesAllColumns,
                selection, selectionArgs, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return notesAnnotationJson;
        }
        cursor.moveToFirst();
        notesAnnotationJson = cursor.getString(2);
        cursor.close();
        return notesAnnotationJson;
    }

    public void deleteNotesByResId(String resId) {
        String whereClause = "resourceId" + " =?";
        String whereArgs[] = {resId};
        database.delete("NotesTable", whereClause,
                whereArgs);
    }

    /**
     * Removes one book from the user's library table by its userbookId.
     */
    public void deleteBookInUserDatabase(String bookId) {
        String whereClause = "userbookId" + " =?";
        String whereArgs[] = {bookId};
        database.delete(USER_BOOK_TABLE, whereClause,
                whereArgs);
    }

    public void deleteAllUserBookEntries() {
        database.delete(USER_BOOK_TABLE, null, null);
    }

    private void deleteAllUserNotesAndAnnotation() {
        database.delete("NotesTable", null, null);
    }

    private void deleteAllGeneralTablesEntry() {
        database.delete("generalDataTable", null, null);
    }

    private void deleteAllUserAnnotationActions() {
        database.delete("AnnotationActionTable", null, null);
    }

    public void deleteAllBookEntries() {
        database.delete(BOOK_TABLE, null, null);
    }

    public void deleteAllChapterEntries() {
        database.delete(CHAPTER_TABLE, null, null);
    }

    /**
     * Needs open() to have run once, because the static field starts null.
     */
    public boolean isDBOpen() {
        return database.isOpen();
    }

    public void deleteAllQuizEntries() {
        database.delete(QUIZ_TABLE, null, null);
    }

    public void deleteAllRefLinks() {
        database.delete(REF_LINK_TABLE, null, null);
    }

    /**
     * Clears per-user data in this order: chapters, quizzes, links, epub text, quiz answers, user
     * name, library, annotation actions, notes and usage history, then the single
     * UserLibraryBooks_ row in generalDataTable. BOOK_TABLE and the other generalDataTable rows
     * are kept. Each delete commits on its own, so a failure part way leaves the earlier tables
     * already cleared.
     */
    public void deleteUserTables() {
        deleteAllChapterEntries();
        deleteAllQuizEntries();
        deleteAllRefLinks();
        deleteAllEpubHtmlLinkEntries();
        deleteAllQuizAnswersEntries();
        deleteUserNameEntry();
        deleteAllUserBookEntries();
        deleteAllUserAnnotationActions();
        deleteAllUserNotesAndAnnotation();
        deleteAllUsageHistoryEntries();
        removeJSONData("UserLibraryBooks_");
    }

    public void deleteAllEpubHtmlLinkEntries() {
        database.delete(EPUB_HTML_TABLE, null, null);
    }

    public void deleteAllQuizAnswersEntries() {
        database.delete(UPDATE_WITH_QUIZ_ANSWER_TABLE, null, null);
    }

    public void deleteUserNameEntry() {
        database.delete("Username", null, null);
    }

    // True when the Username table has no rows
    private boolean isMasterEmpty() {
        // exists() always yields one row holding 1 or 0, so the cursor has a row to read even when
        // the table is empty.
        Cursor cursor = database.rawQuery("select exists(select 1 from Username);", null);
        cursor.moveToFirst();
        boolean isEmpty = cursor.getInt(0) != 1;
        cursor.close();
        return isEmpty;
    }

    public void deleteAllUsageHistoryEntries() {
        database.delete(USAGE_HISTORY_TABLE, null, null);
    }
}
