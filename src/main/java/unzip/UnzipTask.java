/*
 * Runs in two stages through AsyncTask. doInBackground makes the target folder and writes each zip
 * entry to a file under it. It returns whether any entry was read at all. onPostExecute then
 * passes that flag to the download activity on the main thread. Both stages read only the three
 * final fields set by the constructor. An IOException while reading or writing logs a warning,
 * deletes the target folder and reports false.
 */
package unzip;

import android.os.AsyncTask;
import android.util.Log;

import com.welrovan.theme.store.ThemeDownloadActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme zip into the theme's folder in the background, then tells the
 * download screen whether it worked. Entries that would land outside the folder are skipped; a
 * file that holds no entry (a failed download leaves an empty one) is no theme: its folder goes.
 */
public final class UnzipTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "UnzipTask";

    public final String zipPath;
    public final String targetDir;
    public final ThemeDownloadActivity listener;

    public UnzipTask(String zipPath, String targetDir, ThemeDownloadActivity listener) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (zipPath == null || targetDir == null) {
            return false;
        }
        File target = new File(targetDir);
        // An existing folder is reused; a failed mkdirs ends the task before the zip is opened.
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(zipPath);
             ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator keeps a sibling such as "themeX" next to "theme" from passing
            // the prefix test below.
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            boolean any = false;
            while ((entry = zip.getNextEntry()) != null) {
                // This is set before the path test, so a zip whose entries are all skipped still
                // returns true.
                any = true;
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int read;
                    // zip.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each file gets only its own entry's bytes.
                    while ((read = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
            if (!any) {
                target.delete();
            }
            return any;
        } catch (IOException e) {
            Log.w(TAG, "unzip failed: " + zipPath, e);
            target.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            // A null result is reported as failure.
            listener.onThemeUnzipped(success != null && success);
        }
    }
}
