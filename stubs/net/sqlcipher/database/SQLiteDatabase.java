/*
 * Stand-in for SQLCipher's SQLiteDatabase (its native library cannot load on a desktop JVM): hands every call on to
 * android.database.sqlite. The password is NOT applied: files are opened as plain SQLite.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteCursor;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static void loadLibs(Context context) {
    }

    /** The password is ignored (no encryption in this stand-in). */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public int getVersion() { return db.getVersion(); }

    public boolean isOpen() { return db.isOpen(); }

    public void close() { db.close(); }

    public void execSQL(String sql) { db.execSQL(sql); }

    public void execSQL(String sql, Object[] args) { db.execSQL(sql, args); }

    public void beginTransaction() { db.beginTransaction(); }

    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }

    public void endTransaction() { db.endTransaction(); }

    /** Binds each argument by its Java type (null, whole number, decimal, else text), as SQLCipher does. */
    public Cursor rawQuery(String sql, Object[] args) {
        return new WrappedCursor(db.rawQueryWithFactory((d, driver, table, query) -> {
            for (int i = 0; args != null && i < args.length; i++) {
                Object a = args[i];
                if (a == null) query.bindNull(i + 1);
                else if (a instanceof Double || a instanceof Float) query.bindDouble(i + 1, ((Number) a).doubleValue());
                else if (a instanceof Number) query.bindLong(i + 1, ((Number) a).longValue());
                else query.bindString(i + 1, a.toString());
            }
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null));
    }

    static final class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
