package app.data;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/** Opens TZZY.db (copied from the asset) and wrong.db (tables made by QuizDatabase.openWrongTable); creates nothing itself. */
final class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
