/*
 * Opens the favorites SQLite database at schema version 2, creating one favorite table with usage
 * count, install and last-access times per component plus an index on componentname.
 */
package app.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FavoriteDbHelper extends SQLiteOpenHelper {
    public FavoriteDbHelper(Context context) {
        super(context, "sort_favorite.db", null, 2);
    }

    @Override public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement," +
                " componentname text not null, package text not null, installed long not null, count int not null, lastAccess long not null );");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
    }

    @Override public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored counts and access times are lost
        // before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
        db.execSQL("CREATE INDEX IF NOT EXISTS index_component_name on favorite (componentname);");
    }
}
