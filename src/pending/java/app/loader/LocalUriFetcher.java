/*
 * Resolves a content Uri to a file on disk by querying its "_data" column through the
 * ContentResolver. It passes the resulting File to the callback, or a FileNotFoundException when
 * no path comes back. All work runs synchronously inside loadData and nothing stays open, so
 * cleanup and cancel do nothing.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.fetch.DataCallback;
import app.fetch.DataFetcher;

import com.bumptech.glide.Priority;

import java.io.File;
import java.io.FileNotFoundException;

public final class LocalUriFetcher implements DataFetcher {

    public static final String[] PROJECTION = { "_data" };

    public final Context context;
    public final Uri uri;

    public LocalUriFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        ContentResolver contentResolver = context.getContentResolver();
        // The query can return a null cursor, which is treated like a missing path.
        Cursor cursor = contentResolver.query(uri, PROJECTION, /*selection=*/ null, /*selection args=*/null, /*sort=*/ null);
        String path = null;
        if (cursor != null) {
            try {
                // Only the first row is read; an empty cursor leaves the path null.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                }
            } finally {
                // The cursor is closed in finally, even when getColumnIndexOrThrow throws because
                // the column is missing.
                cursor.close();
            }
        }

        // A null cursor, an empty cursor and an empty column value all end in onLoadFailed.
        if (TextUtils.isEmpty(path)) {
            callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
        } else {
            callback.onDataReady(new File(path));
        }
    }

    @Override
    public void cleanup() {
        // we don't have any resource to clean up
    }

    @Override
    public void cancel() {
        // we don't have any cancel interface
    }

    @Override
    public Class<?> getDataClass() {
        return File.class;
    }

    @Override
    public int getDataSource() {
        return 1;
    }
}
