/*
 * Downloads one file from a URL into a target directory on a background thread, drives the
 * activity's download button through its states and progress, then starts an UnzipTask that
 * extracts the file into a folder under AppUtils.themeDir. The steps run in AsyncTask order:
 * onPreExecute marks the button as downloading, doInBackground copies the response through a
 * ProgressFileOutputStream that calls reportProgress, onProgressUpdate turns those values into a
 * percentage, and onPostExecute marks the button finished and starts the unzip. A local file whose
 * length already equals the server's content length is not fetched again but is still unzipped.
 */
package app.theme.list;

import android.os.AsyncTask;
import android.util.Log;

import com.welrovan.theme.store.DownLoadButton;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import common.AppUtils;
import unzip.UnzipTask;

public final class DownloadTask extends AsyncTask<Void, Integer, Long> {
    public ProgressFileOutputStream outputStream;
    public final ThemeDownloadActivity activity;
    /**
     * Handed to UnzipTask as its listener; stays null when the constructor receives null.
     */
    public ThemeDownloadActivity listenerActivity;
    public URL url;
    public File targetFile;
    /**
     * Length from the response header, -1 when the server sends none; it is also the divisor in
     * onProgressUpdate.
     */
    public int contentLength;
    public int count = 0;

    public DownloadTask(ThemeDownloadActivity activity, String urlString, String targetDirectory, ThemeDownloadActivity listenerActivity) {
        this.activity = activity;
        if (listenerActivity != null) this.listenerActivity = listenerActivity;
        if (!new File(AppUtils.themeDir).exists()) new File(targetDirectory).mkdir();
        try {
            url = new URL(urlString);
            // The file keeps the last segment of the URL path, so a path of /themes/blue.zip is
            // saved as blue.zip inside targetDirectory.
            String name = new File(url.getFile()).getName();
            targetFile = new File(targetDirectory, name);
            String s = url.getFile();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(listenerActivity, e);
        }
    }

    // Lets the output stream publish progress, since publishProgress is protected.
    public static void reportProgress(DownloadTask task, Integer[] values) {
        task.publishProgress(values);
    }

    @Override
    public final Long doInBackground(Void... params) {
        long size = 0;
        try {
            URLConnection connection = url.openConnection();
            if (connection == null) {
                return 0L;
            } else if (targetFile == null) {
                return 0L;
            } else {
                contentLength = connection.getContentLength();
                if (targetFile.exists()) {
                    long fileLength = 0;
                    if (targetFile.exists()) {
                        FileInputStream fis = new FileInputStream(targetFile);
                        // For a freshly opened local file, available() gives its whole length as
                        // an int.
                        fileLength = fis.available();
                        fis.close();
                    }
                    // Example: a local file of 204800 bytes and a header of 204800 skip the
                    // download; onPostExecute still unzips the existing file.
                    if (fileLength == contentLength) {
                        String s = targetFile.getPath();
                        return 0L;
                    }
                }
                outputStream = new ProgressFileOutputStream(this, targetFile);
                // Sends two values, 0 and the size in KB (204800 bytes gives 200);
                // onProgressUpdate ignores calls with two values, so this does not move the bar.
                publishProgress(0, (contentLength / 1024));
                InputStream is = connection.getInputStream();
                size = copyStream(is, outputStream);
                // A mismatch is only logged, and only when the length is known; the file is kept
                // and the copied size is returned.
                if (size != contentLength && contentLength != -1) {
                    Log.e("DownLoaderTaskUtil", "Download incomplete bytesCopied=" + size + ", length" + contentLength);
                }
                outputStream.close();
                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns 0, because size is only set after copyStream returns. A
            // partial file is deleted, so the unzip finds no file and reports the failure.
            if (outputStream != null) {
                targetFile.delete();
            }
            return size;
        }
    }

    // Copies everything and closes both streams; returns the number of bytes copied. A failed
    // read or write is thrown on, so a partial copy is not taken as complete.
    public static int copyStream(InputStream input, OutputStream output) {
        // Copies in 8 KB chunks, counting each chunk actually read.
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        int copied = 0;
        try {
            int read;
            while ((read = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copied;
    }

    @Override
    public final void onPreExecute() {
        DownLoadButton button = this.activity.binding.downloadButton;
        // state 1 puts the button into its downloading state, and 2 into the finished state.
        button.state = 1;
        button.postInvalidate();
    }

    @Override
    public final void onPostExecute(Long result) {
        // The button update and the cancel check happen only while the activity is alive; if it is
        // finishing, the unzip below still starts.
        if (!this.activity.isFinishing()) {
            DownLoadButton button = this.activity.binding.downloadButton;
            button.state = 2;
            button.postInvalidate();
            String[] previewNames = ThemeApplyActivity.previewNames;
            if (this.isCancelled()) {
                return;
            }
        }
        // The extraction folder comes from the name before its first dot: blue.zip unzips into
        // AppUtils.themeDir + "blue/".
        String splits[] = targetFile.getName().split("\\.");
        new UnzipTask(targetFile.getPath(), splits[0] != null ? (AppUtils.themeDir + splits[0] + "/") : null, this.listenerActivity).execute();
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        // Only single-value updates, the ones the output stream sends, change the bar; a zero
        // contentLength is skipped so nothing is divided by zero.
        if (!this.activity.isFinishing() && values.length == 1) {
            if (contentLength == 0) return;
            DownLoadButton button = this.activity.binding.downloadButton;
            // Example: a value of 51200 with contentLength 204800 gives 51200 * 100 / 204800 = 25
            // percent.
            button.progress = (((int) values[0].intValue()) * 100) / contentLength;
            button.postInvalidate();
        }
    }
}
