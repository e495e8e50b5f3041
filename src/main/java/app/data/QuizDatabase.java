/*
 * Manages the app's SQLCipher question databases: a main question bank, TZZY.db, copied once from
 * an encrypted asset, and a writable wrong.db whose tables openWrongTable creates on demand.
 * installDatabase stages the asset in a temporary file, checks its SHA-256 digest and that it
 * opens with the asset key, then renames it into place. openDatabase keeps one open handle and one
 * helper per file name under a shared lock, and every query and write goes through handles it
 * returns. Table names are concatenated into SQL after isSafeIdentifier accepts them, while values
 * are bound as parameters; rows become Bean objects through positional readers whose column
 * offsets must match each table layout.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.ConfigStrings;

import com.alneren.mytools.Bean;
import com.alneren.tzzy.Myapp;
import com.alneren.tzzy.SplashActivity;

import app.base.AssetKeys;
import app.base.EncryptedDbOpener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.toast.ToastUtil;

public final class QuizDatabase {

    /**
     * Open handles keyed by database file name, read and written only under openLock in
     * openDatabase; a handle found here but closed is replaced on the next open.
     */
    public static final HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    /**
     * Helpers keyed by database file name, created once and reused; openDatabase casts entries to
     * DatabaseHelper, so only that type may be stored here.
     */
    public static final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();
    /**
     * Guards databases, helpers and the lastDatabase assignments inside openDatabase.
     */
    public static final Object openLock = new Object();
    /**
     * wrong.db tables whose CREATE TABLE succeeded in this process, so openWrongTable runs its DDL
     * once per table; guarded by synchronizing on the set itself.
     */
    public static final HashSet<String> indexedTables = new HashSet<String>();
    /**
     * Handle most recently returned by openDatabase, whether it came from the cache or was newly
     * opened.
     */
    public static SQLiteDatabase lastDatabase;

    /**
     * A non-empty TZZY.db is kept as is and never rechecked. Otherwise the asset is copied,
     * verified and renamed. Any failure throws IOException, and every path that throws after the
     * copy deletes the temporary file first.
     */
    public static void installDatabase(SplashActivity context) throws IOException {
        // The directory comes from the path Android gives TZZY.db, so the copy lands where
        // openMainDatabase and openDatabase look for it.
        final String appDir = context.getDatabasePath("TZZY.db").getParent();
        final File appDirPath = new File(appDir);
        if (!appDirPath.exists() && !appDirPath.mkdirs()) {
            throw new IOException("" + appDir);
        }

        final File databaseFile = new File(appDirPath, "TZZY.db");
        if (databaseFile.exists() && databaseFile.length() > 0L) {
            return;
        }

        // A zero-length file counts as not installed and is removed before the new copy replaces
        // it.
        if (databaseFile.exists()) {
            databaseFile.delete();
        }

        // A temporary file left by an earlier install that threw while copying is discarded here,
        // before copying starts again.
        final File tempDatabaseFile = new File(appDirPath, "TZZY.db.tmp");
        if (tempDatabaseFile.exists()) {
            tempDatabaseFile.delete();
        }

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        String sourceDigest = null;
        try {
            // An IOException while reading or writing propagates after the finally block closes
            // both streams; the partial temporary file stays until the next call removes it.
            inputStream = new BufferedInputStream(EncryptedDbOpener.openDatabase(context), 65536);
            final FileOutputStream fileStream = new FileOutputStream(tempDatabaseFile);
            outputStream = new BufferedOutputStream(fileStream, 65536);
            // The digest is fed exactly the bytes written, so it describes the copy on disk rather
            // than a re-read of the asset.
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[65536];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // Syncing before the rename makes sure the bytes reach storage, so the final name
            // never points to a copy that is still only in buffers.
            fileStream.getFD().sync();
            // A SHA-256 digest gives 32 bytes, so sourceDigest is 64 lowercase hex characters.
            sourceDigest = toHex(digest.digest());
        } catch (NoSuchAlgorithmException ignore) {
            // Without SHA-256 the copy is kept but its digest is not checked
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }

        final String expectedDigest;
        // The expected digest is resolved once per process and cached on AssetKeys; lowercasing it
        // matches the lowercase output of toHex.
        synchronized (AssetKeys.class) {
            if (AssetKeys.assetDigest == null) {
                AssetKeys.assetDigest = ConfigStrings.decode("").toLowerCase();
            }
            expectedDigest = AssetKeys.assetDigest;
        }
        // The comparison runs only when the expected value is exactly 64 characters and a digest
        // was computed; a null or shorter expected value skips straight to the open check.
        if (expectedDigest != null && expectedDigest.length() == 64 && sourceDigest != null
                && !expectedDigest.equals(sourceDigest)) {
            tempDatabaseFile.delete();
            throw new IOException("" + expectedDigest + "" + sourceDigest);
        }

        // The copy must open with the asset key before it replaces the real database
        SQLiteDatabase verifyDatabase = null;
        try {
            // Read-only open with the asset key; getVersion forces a read, so a wrong key or a
            // damaged file fails here instead of later in the app.
            verifyDatabase = SQLiteDatabase.openDatabase(tempDatabaseFile.getPath(),
                    AssetKeys.getAssetKey(), null, SQLiteDatabase.OPEN_READONLY);
            verifyDatabase.getVersion();
        } catch (Throwable e) {
            tempDatabaseFile.delete();
            throw new IOException("" + e, e);
        } finally {
            // The verification handle is closed before the rename, so no connection stays open on
            // the temporary path.
            if (verifyDatabase != null) {
                verifyDatabase.close();
            }
        }
        // Both files are in the same directory, so the rename moves the verified copy under the
        // final name in one step.
        if (!tempDatabaseFile.renameTo(databaseFile)) {
            tempDatabaseFile.delete();
            throw new IOException("" + databaseFile.getPath());
        }
    }

    /**
     * Returns null for a null context, a missing or empty file, or an error while checking it, so
     * the helper is only asked to open a file that installDatabase has filled. Otherwise it
     * returns the shared handle from openDatabase, opened read-only if this call opens it first.
     */
    public static SQLiteDatabase openMainDatabase(Context context) {
        if (context == null) {
            return null;
        }

        try {
            final File databaseFile = context.getDatabasePath("TZZY.db");
            if (databaseFile == null || !databaseFile.exists() || databaseFile.length() == 0L) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return openDatabase(context, "TZZY.db", false);
    }

    /**
     * Opens wrong.db and makes sure tableName exists. When Myapp.appMode is 6, ChapterName is
     * added after PartName, giving _id 0, PartName 1, ChapterName 2, Question 3 … Type 10 (the
     * readBeansStandard layout). Otherwise Question is 2 and Type is 9 (the readBeansNarrow
     * layout). A name that isIsSafeIdentifier rejects still gets the handle back, with no DDL run.
     */
    public static SQLiteDatabase openWrongTable(Context context, String tableName) {
        final SQLiteDatabase database = openDatabase(context, "wrong.db", true);
        if (database == null) {
            return null;
        }
        if (!isSafeIdentifier(tableName)) {
            return database;
        }
        // The check runs under the lock but the DDL runs outside it, so two threads may both run
        // it; IF NOT EXISTS makes a repeat harmless.
        synchronized (indexedTables) {
            if (indexedTables.contains(tableName)) {
                return database;
            }
        }

        boolean created = true;
        try {
            if (Myapp.appMode == 6) {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT,ChapterName TEXT,Question VARCHAR,Question_img VARCHAR,A TEXT,B TEXT,C TEXT,D TEXT,Answer TEXT,Type INT)");
            } else {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT,Question VARCHAR,Question_img VARCHAR,A TEXT,B TEXT,C TEXT,D TEXT,Answer TEXT,Type INT)");
            }
        } catch (Exception e) {
            // On failure the table is not recorded, so the next call tries to create it again.
            created = false;
        }

        if (!created) {
            return database;
        }

        try {
            // Both indexes are created in one transaction; if either fails,
            // setTransactionSuccessful is skipped, endTransaction rolls back, and the error is
            // ignored.
            database.beginTransaction();
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_" + tableName + "_part ON " + tableName + "(PartName)");
            if (Myapp.appMode == 6) {
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_" + tableName + "_part_chapter ON " + tableName + "(PartName,ChapterName)");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception ignore) {
            }
        }

        // The table is recorded even if index creation failed, so in this process the indexes are
        // not tried again for that name.
        synchronized (indexedTables) {
            indexedTables.add(tableName);
        }

        return database;
    }

    /**
     * Reads rows with the given PartName and Type from the main database. A null partName shows a
     * toast and returns null. A missing database, a rejected table name or any SQL error gives an
     * empty or partly filled list.
     */
    public static ArrayList<Bean> loadQuestionsByType(Context context, String tableName, String partName, int type) {
        final SQLiteDatabase database = openMainDatabase(context);
        if (partName == null) {
            ToastUtil.normal(context, "", Toast.LENGTH_SHORT).show();
            return null;
        }

        final ArrayList<Bean> beans = new ArrayList<Bean>();
        if (database == null || !isSafeIdentifier(tableName)) {
            return beans;
        }

        final String sql = "select * from " + tableName + " where PartName = ? AND Type = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new Object[]{partName, type});
			// Outside appMode 1, and in appMode 1 for the two named tables, rows are read with a D
			// column; every other table in appMode 1 is read without one.
			boolean threeAnswerTable = Myapp.appMode == 1
						&& !"\u77f3\u6cb9\u5929\u7136\u6c14\u5b89\u5168\u4f5c\u4e1a".equals(tableName)
						&& !"\u70df\u82b1\u7206\u7af9\u5b89\u5168\u4f5c\u4e1a".equals(tableName);
			if (threeAnswerTable) {
				// Without column D, answer4 stays unset and Answer and Type are read from columns
				// 8 and 9.
				readBeansFlagged(cursor, beans, false);
			} else {
				readBeansFlagged(cursor, beans, true);
			}
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return beans;
    }

    /**
     * Reads rows with the given PartName, ChapterName and Type from the main database. A null
     * partName or chapter shows a toast and returns null. Rows are mapped with the wide layout,
     * where Question is at column 5 and Type at 12.
     */
    public static ArrayList<Bean> loadQuestionsByChapterType(Context context, String tableName, String partName, String chapter, int type) {
        final SQLiteDatabase database = openMainDatabase(context);
        if (partName == null || chapter == null) {
            ToastUtil.normal(context, "", Toast.LENGTH_SHORT).show();
            return null;
        }

        final ArrayList<Bean> beans = new ArrayList<Bean>();
        if (database == null || !isSafeIdentifier(tableName)) {
            return beans;
        }

        final String sql = "select * from " + tableName + " where PartName = ? AND ChapterName = ? AND Type = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new Object[]{partName, chapter, type});
            readBeansWide(cursor, beans);
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return beans;
    }

    /**
     * Builds the set of identity keys for every row with the given PartName. Each key joins
     * Question, A, B and Type in the same order as questionKey, with NULL columns read as empty
     * text. Missing arguments or SQL errors give an empty or partial set.
     */
    public static HashSet<String> loadKeysByPart(SQLiteDatabase database, String tableName, String partName) {
        final HashSet<String> keys = new HashSet<String>();
        if (database == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(partName)) {
            return keys;
        }

        Cursor cursor = null;
        try {
            final String sql = "select Question,A,B,Type from " + tableName + " where PartName = ?";
            cursor = database.rawQuery(sql, new String[]{partName});
            while (cursor.moveToNext()) {
                String question = cursor.getString(0);
                if (question == null) {
                    question = "";
                }
                String answerA = cursor.getString(1);
                if (answerA == null) {
                    answerA = "";
                }
                String answerB = cursor.getString(2);
                if (answerB == null) {
                    answerB = "";
                }
                String typeText = cursor.getString(3);
                if (typeText == null) {
                    typeText = "";
                } else if (typeText.endsWith(".0")) {
                    typeText = typeText.substring(0, typeText.length() - 2);
                }
                keys.add(question + "" + answerA + "" + answerB + "" + typeText);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return keys;
    }

    /**
     * Same key format as loadKeysByPart, but limited to one chapter. A null chapter is bound as
     * empty text, which matches rows whose ChapterName is empty but not rows where it is NULL.
     */
    public static HashSet<String> loadKeysByChapter(SQLiteDatabase database, String tableName, String partName, String chapter) {
        final HashSet<String> keys = new HashSet<String>();
        if (database == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(partName)) {
            return keys;
        }

        Cursor cursor = null;
        try {
            final String sql = "select Question,A,B,Type from " + tableName + " where PartName = ? AND ChapterName = ?";
            cursor = database.rawQuery(sql, new String[]{partName, chapter == null ? "" : chapter});
            while (cursor.moveToNext()) {
                String question = cursor.getString(0);
                if (question == null) {
                    question = "";
                }
                String answerA = cursor.getString(1);
                if (answerA == null) {
                    answerA = "";
                }
                String answerB = cursor.getString(2);
                if (answerB == null) {
                    answerB = "";
                }
                String typeText = cursor.getString(3);
                if (typeText == null) {
                    typeText = "";
                } else if (typeText.endsWith(".0")) {
                    typeText = typeText.substring(0, typeText.length() - 2);
                }
                keys.add(question + "" + answerA + "" + answerB + "" + typeText);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return keys;
    }

    /**
     * Builds the identity key in the same field order as the loadKeys methods, with bean.type
     * appended in decimal; so a bean with type 2 matches a stored Type of 2 or 2.0. A null bean
     * throws NullPointerException.
     */
    public static String questionKey(Bean bean) {
        String question = bean.question;
        String answer1 = bean.answer1;
        String answer2 = bean.answer2;
        return (question == null ? "" : question) + "" + (answer1 == null ? "" : answer1) + ""
                + (answer2 == null ? "" : answer2) + "" + bean.type;
    }

    /**
     * Reads wrong.db rows for one part through openWrongTable, which creates the table first if
     * needed. Uses the narrow layout (Question at 2, Type at 9), which matches the table that
     * openWrongTable creates outside appMode 6.
     */
    public static ArrayList<Bean> loadQuestionsByPart(Context context, String tableName, String partName) {
        final ArrayList<Bean> beans = new ArrayList<Bean>();
        final SQLiteDatabase database = openWrongTable(context, tableName);
        if (database == null || !isSafeIdentifier(tableName)) {
            return beans;
        }

        final String sql = "select * from " + tableName + " where PartName = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new Object[]{partName});
            readBeansNarrow(cursor, beans);
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return beans;
    }

    /**
     * Reads wrong.db rows for one part and chapter with the standard layout (Question at 3, Type
     * at 10), which matches the appMode 6 table that has ChapterName.
     */
    public static ArrayList<Bean> loadQuestionsByChapter(Context context, String tableName, String partName, String chapter) {
        final ArrayList<Bean> beans = new ArrayList<Bean>();
        final SQLiteDatabase database = openWrongTable(context, tableName);
        if (database == null || !isSafeIdentifier(tableName)) {
            return beans;
        }

        final String sql = "select * from " + tableName + " where PartName = ? AND ChapterName = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new Object[]{partName, chapter});
            readBeansStandard(cursor, beans);
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return beans;
    }

    /**
     * Writes a row in the layout without ChapterName; _id comes from AUTOINCREMENT. No duplicate
     * check is done, so inserting the same bean twice stores two rows. Returns false on a rejected
     * argument or any SQL error.
     */
    public static boolean insertQuestion(SQLiteDatabase database, String tableName, String partName, Bean bean) {
        if (database == null || bean == null || !isSafeIdentifier(tableName)) {
            return false;
        }

        boolean ok = true;
        final Object[] args = {partName, bean.question, bean.img, bean.answer1,
                bean.answer2, bean.answer3, bean.answer4, bean.corAns, bean.type};
        final String sql = "insert into " + tableName
                + " ( PartName,Question,Question_img,A,B,C,D,Answer,Type ) values (?,?,?,?,?,?,?,?,?)";
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Deletes every row matching part, question, A, B and Type, the same fields that form the
     * identity key, so duplicates go together. Deleting zero rows still returns true. A null value
     * never matches under SQL "= ?", so no row is removed for it.
     */
    public static boolean deleteQuestion(SQLiteDatabase database, String tableName, String partName, Bean bean) {
        if (database == null || bean == null || !isSafeIdentifier(tableName)) {
            return false;
        }

        boolean ok = true;
        final Object[] args = {partName, bean.question, bean.answer1, bean.answer2, bean.type};
        final String sql = "delete from " + tableName + " where PartName = ? AND Question = ? AND A = ? AND B = ? AND Type = ?";
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Same as insertQuestion but also writes ChapterName, matching the appMode 6 table layout.
     */
    public static boolean insertChapterQuestion(SQLiteDatabase database, String tableName, String partName, String chapter, Bean bean) {
        if (database == null || bean == null || !isSafeIdentifier(tableName)) {
            return false;
        }

        boolean ok = true;
        final Object[] args = {partName, chapter, bean.question, bean.img, bean.answer1,
                bean.answer2, bean.answer3, bean.answer4, bean.corAns, bean.type};
        final String sql = "insert into " + tableName
                + " ( PartName,ChapterName,Question,Question_img,A,B,C,D,Answer,Type ) values (?,?,?,?,?,?,?,?,?,?)";
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

	/**
	 * Same as deleteQuestion with ChapterName added to the match, so only rows in that chapter are
	 * removed.
	 */
	public static boolean deleteChapterQuestion(SQLiteDatabase database, String tableName, String partName, String chapter, Bean bean) {
		if (database == null || bean == null || !isSafeIdentifier(tableName)) {
			return false;
		}
		boolean ok = true;
		final Object[] args = {partName, chapter, bean.question, bean.answer1, bean.answer2, bean.type};
		final String sql = "delete from " + tableName + " where PartName = ? AND ChapterName = ? AND Question = ? AND A = ? AND B = ? AND Type = ?";
		try {
			database.execSQL(sql, args);
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

    /**
     * Returns the cached open handle for databaseName if there is one, so the writable flag only
     * matters on the first open of each name. Otherwise it opens through the per-name helper and
     * caches the result. If neither key opens the file, it returns null and caches nothing, so the
     * next call tries again.
     */
    public static SQLiteDatabase openDatabase(Context context, String databaseName, boolean writable) {
        if (context == null) {
            return null;
        }

        synchronized (openLock) {
            SQLiteDatabase database = databases.get(databaseName);
            if (database != null && database.isOpen()) {
                lastDatabase = database;
                return database;
            }

            // The helper keeps the application context, not the caller's activity, since it lives
            // in the static map.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }

            DatabaseHelper helper = (DatabaseHelper) helpers.get(databaseName);
            if (helper == null) {
                helper = new DatabaseHelper(context, databaseName);
                helpers.put(databaseName, helper);
            }

            // Falls back to an empty key when the asset key does not open the file
            try {
                database = writable
                        ? helper.getWritableDatabase(AssetKeys.getAssetKey())
                        : helper.getReadableDatabase(AssetKeys.getAssetKey());
            } catch (SQLiteException firstError) {
                try {
                    database = writable
                            ? helper.getWritableDatabase("")
                            : helper.getReadableDatabase("");
                } catch (SQLiteException retryError) {
                    // Nothing is cached on failure.
                    return null;
                }
            }

            databases.put(databaseName, database);
            lastDatabase = database;
            return database;
        }
    }

    /**
     * Tolerates null and ignores close errors, so the finally blocks that call it never throw.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The cursor must not be null; every row is appended to out. With withAnswerD the row gives
     * A–D at columns 5–8, Answer at 9 and Type at 10; without it, A–C at 5–7, Answer at 8 and Type
     * at 9.
     */
    public static void readBeansFlagged(Cursor cursor, ArrayList<Bean> out, boolean withAnswerD) {
        if (cursor.moveToFirst()) {
            do {
                final Bean bean = new Bean();
                if (withAnswerD) {
                    bean.No = cursor.getString(0);
                    bean.question = cursor.getString(3);
                    bean.img = cursor.getString(4);
                    bean.answer1 = cursor.getString(5);
                    bean.answer2 = cursor.getString(6);
                    bean.answer3 = cursor.getString(7);
                    bean.answer4 = cursor.getString(8);
                    bean.corAns = cursor.getString(9);
                    bean.type = cursor.getInt(10);
                } else {
                    bean.No = cursor.getString(0);
                    bean.question = cursor.getString(3);
                    bean.img = cursor.getString(4);
                    bean.answer1 = cursor.getString(5);
                    bean.answer2 = cursor.getString(6);
                    bean.answer3 = cursor.getString(7);
                    bean.corAns = cursor.getString(8);
                    bean.type = cursor.getInt(9);
                }
                out.add(bean);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Positional mapping for main-database chapter rows: _id at 0, Question at 5, image at 6, A–D
     * at 7–10, Answer at 11, Type at 12.
     */
    public static void readBeansWide(Cursor cursor, ArrayList<Bean> out) {
        if (cursor.moveToFirst()) {
            do {
                final Bean bean = new Bean();
                bean.No = cursor.getString(0);
                bean.question = cursor.getString(5);
                bean.img = cursor.getString(6);
                bean.answer1 = cursor.getString(7);
                bean.answer2 = cursor.getString(8);
                bean.answer3 = cursor.getString(9);
                bean.answer4 = cursor.getString(10);
                bean.corAns = cursor.getString(11);
                bean.type = cursor.getInt(12);
                out.add(bean);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Matches the wrong.db layout without ChapterName: _id 0, Question 2, image 3, A–D 4–7, Answer
     * 8, Type 9.
     */
    public static void readBeansNarrow(Cursor cursor, ArrayList<Bean> out) {
        if (cursor.moveToFirst()) {
            do {
                final Bean bean = new Bean();
                bean.No = cursor.getString(0);
                bean.question = cursor.getString(2);
                bean.img = cursor.getString(3);
                bean.answer1 = cursor.getString(4);
                bean.answer2 = cursor.getString(5);
                bean.answer3 = cursor.getString(6);
                bean.answer4 = cursor.getString(7);
                bean.corAns = cursor.getString(8);
                bean.type = cursor.getInt(9);
                out.add(bean);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Matches the wrong.db layout with ChapterName: _id 0, Question 3, image 4, A–D 5–8, Answer 9,
     * Type 10.
     */
    public static void readBeansStandard(Cursor cursor, ArrayList<Bean> out) {
        if (cursor.moveToFirst()) {
            do {
                final Bean bean = new Bean();
                bean.No = cursor.getString(0);
                bean.question = cursor.getString(3);
                bean.img = cursor.getString(4);
                bean.answer1 = cursor.getString(5);
                bean.answer2 = cursor.getString(6);
                bean.answer3 = cursor.getString(7);
                bean.answer4 = cursor.getString(8);
                bean.corAns = cursor.getString(9);
                bean.type = cursor.getInt(10);
                out.add(bean);
            } while (cursor.moveToNext());
        }
    }

    // Table names are concatenated into SQL, so reject control and quoting characters
    public static boolean isSafeIdentifier(String value) {
        // Null and empty names are rejected before the character scan.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Only the listed characters are refused; spaces, other punctuation and non-ASCII letters
        // pass, so a name written in any script is accepted.
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch < 0x20 || ch == '\'' || ch == '"' || ch == '`' || ch == ';'
                    || ch == '\\') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for null input; otherwise each byte becomes two lowercase hex digits, high
     * nibble first. For example, byte 0xAB (-85) gives (b >> 4) & 0xF = 10 → 'a' and b & 0xF = 11
     * → 'b'.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /**
     * Warms the handle cache: TZZY.db is opened read-only only when a non-empty file exists, and
     * wrong.db is opened writable. Because openDatabase caches the first handle per name, these
     * calls fix each file's open mode, and errors are ignored.
     */
    public static void initDatabases(SplashActivity splashActivity) {
        try {
            final File file = splashActivity.getDatabasePath("TZZY.db");
            if (file != null && file.exists() && file.length() > 0L) {
                openDatabase(splashActivity, "TZZY.db", false);
            }
        } catch (Exception e) {
        }
        try {
            openDatabase(splashActivity, "wrong.db", true);
        } catch (Exception e) {
        }
    }

}
