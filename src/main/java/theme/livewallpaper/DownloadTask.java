/*
 * Fetches a live wallpaper archive over HTTP into targetDir and unpacks it into extractDir on the
 * background thread, then reports true or false to listener.onFinished; after a cancel the report
 * comes from onCancelled as false. Bytes go to fileName plus ".part" and take the final name only
 * after the whole body has arrived. Percentages are published only when the server states a
 * length.
 */
package theme.livewallpaper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import recommend.AppRecommendHolder;

/**
 * Downloads a live wallpaper's zip into targetDir and unpacks it into extractDir, reporting the
 * percentage and the outcome to listener. count is the number of bytes received.
 */
public final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public final String url;
    public final String targetDir;
    public final String extractDir;
    public final String fileName;
    public AppRecommendHolder listener;
    public int count = 0;

    public DownloadTask(String url, String targetDir, String extractDir, String fileName) {
        this.url = url;
        this.targetDir = targetDir;
        this.extractDir = extractDir;
        this.fileName = fileName;
    }

    @Override
    protected final Boolean doInBackground(Void... voids) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File zip = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds to connect and thirty between reads before an IOException ends the
            // task with false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the server sends no length, which turns progress
            // reporting off below.
            int length = connection.getContentLength();
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each block is written, so a cancel stops the copy at most one
                    // read later.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    if (length > 0) {
                        // Multiplying as long keeps the product from overflowing: 30,000,000 bytes
                        // times 100 exceeds the int range; with 4,096 of 8,192 bytes received this
                        // publishes 50.
                        publishProgress((int) (count * 100L / length));
                    }
                }
            }
            // The old archive is removed first because File.renameTo may fail when the target
            // exists.
            if (zip.exists()) {
                zip.delete();
            }
            if (!part.renameTo(zip)) {
                return false;
            }
            unzip(zip, new File(extractDir));
            return true;
        } catch (IOException e) {
            Log.e("DownloadTask", "download failed: " + url, e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Unpacks the archive; entries that would land outside the folder are skipped. */
    static void unzip(File zip, File into) throws IOException {
        // The trailing separator makes a sibling folder whose name merely starts with the target's
        // name fail the prefix test.
        String root = into.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(into, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are made for files whose folder entries were absent or came later in the
                // archive.
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected final void onPostExecute(Boolean ok) {
        if (listener != null) {
            listener.onFinished(ok);
        }
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task gets onCancelled instead of onPostExecute, so the listener still hears
        // of the outcome, as false.
        if (listener != null) {
            listener.onFinished(false);
        }
    }
}
