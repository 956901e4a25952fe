/*
 * Gives the app read and write access to an SQLite database shipped as an asset, which is copied
 * into the app's database directory on first construction if no openable copy exists there.
 * Callers share one instance from getInstance. Each query method opens the database, runs a query
 * with bound arguments, maps rows into NotesMcq or IdValueData objects, then closes both cursor
 * and database. Bookmarks are stored as parent_id and type rows and are matched against notes_mcq
 * ids. The schema comes entirely from the copied file, because onCreate and onUpgrade do nothing.
 */
package learn.prepare.bhartiyekanoonidhara;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "maje_maje_me_english.db";

    private static DataBaseHelper instance;

    public static String TABLE_BOOKMARKS = "bookmarks";
    public static String TABLE_QUESTIONS = "questions";
    public static String TABLE_OPTIONS = "options";
    public static String TABLE_MCQ_ANSWERS = "mcq_answers";
    public static String TABLE_NOTES_MCQ = "notes_mcq";
    public static String TABLE_NOTES_DATA = "notes_data";

    /**
     * SQLiteOpenHelper opens the file only on the first getReadableDatabase or getWritableDatabase
     * call, so the asset is copied here before anything opens the path.
     */
    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        Log.d("DataBaseHelper", "IS DB EXISTS? : " + isDataBaseExists(context));

        if (!isDataBaseExists(context)) {
            try {
                copyDataBase(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getDatabasePath(Context context, String dbName) {
        return context.getDatabasePath(dbName).getPath();
    }


    /**
     * The application context is stored rather than the caller's context, so the shared instance
     * does not keep an Activity alive.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context.getApplicationContext());

        return instance;
    }

    /**
     * The copied file is a byte-for-byte image of the asset and overwrites any file already at the
     * target path.
     */
    private void copyDataBase(Context context) throws IOException {
        //Open the bundled db asset as the input stream
        InputStream myInput = context.getAssets().open(DB_NAME);

        // Path of the target db
        String outFileName = getDatabasePath(context, DB_NAME);

        //Make sure the databases directory exists
        File f = new File(outFileName).getParentFile();

        // mkdir creates only the last directory level, so the parent of the databases directory
        // must already exist.
        if (!f.exists()) {
            f.mkdir();
        }

        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of stream, which ends the loop. Each pass writes only the length
        // bytes actually read, so a final partial buffer is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        System.out.println(DB_NAME + " copied");

    }

    /**
     * Existence is tested by opening the file read-only rather than checking the path. A missing
     * or unreadable file makes openDatabase throw, the variable stays null, and false is returned.
     */
    private boolean isDataBaseExists(Context context) {
        String dbFilePath = getDatabasePath(context, DB_NAME);

        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READONLY);
            sqLiteDatabase.close();
        } catch (SQLiteException e) {
            System.out.println(DB_NAME + " does not exists");
        }


        return sqLiteDatabase != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every notes_mcq row whose parent_id matches. The type column is turned into a
     * boolean that is true only when it equals 1.
     */
    public ArrayList<NotesMcq> getNotesMcqs(String parentId) {
        ArrayList<NotesMcq> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where parent_id=?", new String[]{parentId});

        try {
            // With no rows, moveToFirst returns false and the first column read throws. The
            // exception is caught, so an empty list is returned.
            cursor.moveToFirst();

            do {
                boolean type = cursor.getInt(cursor.getColumnIndex("type")) == 1;
                list.add(new NotesMcq((int) cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")), type));

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * Returns the data of the first matching row. It returns an empty string when there is no row,
     * or null when that row's data column is null.
     */
    public String getNotesData(String parentId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select data from " + TABLE_NOTES_DATA + " where parent_id=?", new String[]{parentId});

        String data = "";

        try {
            cursor.moveToFirst();

            data = cursor.getString(cursor.getColumnIndex("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();

        return data;
    }

    /**
     * SQLite shuffles the matching questions and keeps at most 10, so each call can return a
     * different set.
     */
    public ArrayList<IdValueData> getQuestions(String parentId) {
        ArrayList<IdValueData> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_QUESTIONS + " where parent_id=? order by random() limit 10", new String[]{parentId});

        try {
            cursor.moveToFirst();

            do {
                list.add(new IdValueData((int) cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("question"))));

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * Returns up to 4 options in whatever order SQLite yields them, since the query has no order
     * by.
     */
    public ArrayList<IdValueData> getOptions(String questionId) {
        ArrayList<IdValueData> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_OPTIONS + " where question_id=? limit 4", new String[]{questionId});

        try {
            cursor.moveToFirst();

            do {
                list.add(new IdValueData((int) cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("option"))));

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * Returns a default-constructed IdValueData when the question has no answer row. Otherwise id
     * holds the correct option_id and value holds the explanation.
     */
    public IdValueData getAnswer(String questionId) {
        IdValueData idValueData = new IdValueData();

        SQLiteDatabase db = this.getReadableDatabase();

        Log.d("log", "QUESTION ID : " + questionId);

        Cursor cursor = db.rawQuery("select * from " + TABLE_MCQ_ANSWERS + " where question_id=?", new String[]{questionId});

        try {
            cursor.moveToFirst();

            String explanation = cursor.getString(cursor.getColumnIndex("explanation"));

            // A null explanation becomes an empty string, so callers can use the value without a
            // null check.
            if (explanation == null) {
                explanation = "";
            }

            idValueData = new IdValueData((int) cursor.getLong(cursor.getColumnIndex("option_id")),
                    explanation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();

        return idValueData;
    }


    /**
     * Inserts without checking for an existing row, so calling it twice for one parent_id stores
     * two rows.
     */
    public void saveBookmark(int parent_id, int type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("parent_id", parent_id);
        contentValues.put("type", type);

        db.insert(TABLE_BOOKMARKS, null, contentValues);
        db.close();
    }

    public void removeFromBookmark(int parent_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every row with this parent_id, including duplicates left by repeated
        // saveBookmark calls.
        db.delete(TABLE_BOOKMARKS, "parent_id=?", new String[]{Integer.toString(parent_id)});

        db.close();
    }


    /**
     * Each bookmark's parent_id is looked up as a notes_mcq id. One with no match is skipped and
     * later bookmarks are still listed.
     */
    public ArrayList<NotesMcq> getBookmarks() {
        ArrayList<NotesMcq> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_BOOKMARKS, null);

        try {
            cursor.moveToFirst();

            do {
                // A second cursor runs on the same open database for each bookmark. The bookmark's
                // parent_id is read as a string to bind it to the id parameter.
                Cursor topicCursor = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where id=?",
                        new String[]{cursor.getString(cursor.getColumnIndex("parent_id"))});

                if (!topicCursor.moveToFirst()) {
                    topicCursor.close();
                    // Inside a do-while, continue jumps to the moveToNext condition, so the outer
                    // cursor still advances to the next bookmark.
                    continue;
                }

                boolean type = topicCursor.getInt(topicCursor.getColumnIndex("type")) == 1;

                list.add(new NotesMcq((int) topicCursor.getLong(topicCursor.getColumnIndex("id")),
                        topicCursor.getString(topicCursor.getColumnIndex("title")), type));

                topicCursor.close();

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        // Closing the database here means the shared helper reopens it on the next call.
        db.close();

        return list;
    }

    public Boolean checkInBookmarks(int parent_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_BOOKMARKS + " where parent_id=?",
                new String[]{Integer.toString(parent_id)});


        // The result is true when at least one bookmark row has this parent_id, whatever its type.
        boolean isExists = cursor != null && cursor.getCount() > 0;

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return isExists;
    }
}
