/* Stand-in for SQLCipher's SQLiteException (absent from the SQLCipher 4 jar): android.database.sqlite's, under SQLCipher's name. */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
