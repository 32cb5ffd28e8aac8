package wallpaperdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the wallpaper picker saved: each row names a picture file and its thumbnail file
 * (both under the app's files folder).
 */
public class SavedImagesDatabase extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "saved_wallpaper_images.db";
    public static final String TABLE_NAME = "saved_wallpaper_images";

    public SavedImagesDatabase(Context context) {
        // Passing the full path from getDatabasePath keeps the file in the app's databases folder.
        super(context, context.getDatabasePath(DATABASE_NAME).getPath(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, so id order is insertion order, and getImages' "id
        // DESC" lists the newest first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "image_thumbnail TEXT NOT NULL, "
                + "image TEXT NOT NULL, "
                + "extras TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every saved picture row with it. The picture
        // files are not touched here.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    /** Stores a saved picture by its file names (relative to the files folder); gives its id. */
    public long addImage(String thumbnailName, String imageName) {
        ContentValues values = new ContentValues();
        values.put("image_thumbnail", thumbnailName);
        values.put("image", imageName);
        // insert gives -1 when the row can't be stored, for example when a null name breaks NOT
        // NULL.
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /** The saved pictures, newest first. */
    public List<Entry> getImages() {
        List<Entry> images = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_NAME,
                new String[]{"id", "image_thumbnail", "image"}, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // These indexes follow the projection order above: id, image_thumbnail, image.
                images.add(new Entry(c.getLong(0), c.getString(1), c.getString(2)));
            }
        }
        return images;
    }

    /** One saved picture: its row id and the names of its thumbnail and picture files. */
    public static final class Entry {
        public final long id;
        public final String thumbnail;
        public final String image;

        public Entry(long id, String thumbnail, String image) {
            this.id = id;
            this.thumbnail = thumbnail;
            this.image = image;
        }
    }
}
