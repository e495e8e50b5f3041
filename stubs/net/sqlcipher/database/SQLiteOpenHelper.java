/*
 * Stand-in for SQLCipher's SQLiteOpenHelper (its native library cannot load on a desktop JVM): an
 * android.database.sqlite.SQLiteOpenHelper underneath, its callbacks handed on. The password is NOT applied.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The CursorFactory argument is dropped and null goes to Android's helper, whereas
        // SQLCipher's helper hands the given factory to the databases it opens.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase(String password) {
        return open(true);
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return open(false);
    }

    private SQLiteDatabase open(boolean writable) {
        try {
            return new SQLiteDatabase(writable ? helper.getWritableDatabase() : helper.getReadableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }
}
