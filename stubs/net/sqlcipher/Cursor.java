/* Stand-in for SQLCipher (net.sqlcipher, whose native library cannot load on a desktop JVM): a plain android.database.Cursor. */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
