/*
 * Downloads a thumbnail JPG and an MP4 video into a GardeLia folder under the app's external files
 * directory and reports progress on a DownloadProgressButton. onPreExecute resets the button and
 * doInBackground fetches any file that is not yet on disk, publishing percentages.
 * onProgressUpdate forwards those percentages to the button, and onPostExecute turns the result
 * code into a toast. The background and post-execute steps read the activity through the weak
 * reference and stop when it is gone or finishing.
 */
package app.gardelia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.livewallpaper.gardelia.DownloadProgressButton;
import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;

import common.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class VideoDownloadTask extends AsyncTask<String, Integer, Integer> {

    public final WeakReference<VideoPreviewActivity> activityRef;
    public final VideoPreviewActivity activity;
    public final String videoUrl;
    public final String thumbUrl;
    public final String videoName;
    public final DownloadProgressButton progressButton;

    public VideoDownloadTask(VideoPreviewActivity activity, String videoUrl, String thumbUrl, String videoName, DownloadProgressButton progressButton) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
        this.videoName = videoName;
        this.progressButton = progressButton;
        activityRef = new WeakReference<VideoPreviewActivity>(activity);
    }

    @Override
    public final Integer doInBackground(String... params) {
        VideoPreviewActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || isCancelled()) {
            // A null result means the activity went away or the task was cancelled before any work
            // started.
            return null;
        }

        int code = 0;
        String url = videoUrl;
        String thumb_url = thumbUrl;
        String storpath = activity.getExternalFilesDir(null) + "/";
        String videopath = "GardeLia/" + videoName + ".mp4";
        String imgpath = "GardeLia/" + videoName + ".jpg";

        // mkdir creates only the GardeLia level under the external files directory.
        File dir = new File(storpath + "GardeLia/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File declareFile = new File(storpath + imgpath);
        // The thumbnail is fetched only when absent; any failure here is just logged and leaves
        // `code` unchanged, so the video download still runs.
        if (!declareFile.exists()) {
            try {
                URL url2 = new URL(thumb_url);
                URLConnection conection2 = url2.openConnection();
                conection2.connect();
                InputStream input2 = new BufferedInputStream(url2.openStream(), 8192);

                // Output stream
                declareFile.createNewFile();
                OutputStream output2 = new FileOutputStream(declareFile);

                byte data2[] = new byte[1024];

                int count2;
                while ((count2 = input2.read(data2)) != -1) {
                    output2.write(data2, 0, count2);
                }

                // flushing output
                output2.flush();

                // closing streams
                output2.close();
                input2.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        File declareFile2 = new File(storpath + videopath);
        // An existing file with this name is treated as complete. A partial file left by a failed
        // download is deleted, so a later attempt downloads it again.
        if (!declareFile2.exists()) {

            try {
                URL url2 = new URL(url);
                URLConnection conection2 = url2.openConnection();
                conection2.connect();
                // The header length is the denominator of every published percentage below.
                int lengthOfFile2 = conection2.getContentLength();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                InputStream input2 = new BufferedInputStream(url2.openStream(), 8192);

                // Output stream
                declareFile2.createNewFile();
                OutputStream output2 = new FileOutputStream(declareFile2);

                byte data2[] = new byte[1024];

                long total2 = 0;
                int count2;

                while ((count2 = input2.read(data2)) != -1) {
                    total2 += count2;
                    // publishing the progress....
                    publishProgress((int) (total2 * 100 / lengthOfFile2));
                    output2.write(data2, 0, count2);
                }

                // flushing output
                output2.flush();

                // closing streams
                output2.close();
                input2.close();
                // `code` is set only after both streams close. The catch then deletes the file
                // only for failures before this point; a failure in the scan broadcast keeps the
                // file but still returns -1.
                code = 1;

                Intent scanIntent;
                // setPackage limits this broadcast to receivers in this app.
                scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(declareFile2));
                scanIntent.setPackage(activity.getPackageName());
                activity.sendBroadcast(scanIntent);

            } catch (Exception e) {
                e.printStackTrace();
                if (code != 1) {
                    declareFile2.delete();
                }
                code = -1;
            }
        }
        // 0 here means the video file already existed and nothing was downloaded; the thumbnail
        // outcome does not affect it.
        return code;
    }

    @Override
    public final void onPostExecute(Integer result) {
        VideoPreviewActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent videoIntent;
        Context context = activity;
        // -1 shows the error toast, 0 the already-downloaded toast, and 1 the success toast plus a
        // package-limited "download_video" broadcast.
        switch (result) {
            case -1:
                AppUtils.makeToast(context, R.string.error, Toast.LENGTH_LONG).show();
                break;
            case 0:
                AppUtils.makeToast(context, R.string.download_existed, Toast.LENGTH_LONG).show();
                break;
            case 1:
                AppUtils.makeToast(context, R.string.download_success, Toast.LENGTH_LONG).show();

                videoIntent = new Intent("download_video");
                videoIntent.setPackage(context.getPackageName());
                context.sendBroadcast(videoIntent);
                break;
        }
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
        // enter state 1 and end any animations still running on the button
        if (progressButton.state != 1) {
            progressButton.state = 1;
            progressButton.invalidate();
            // The list is raw, so each entry is cast to ValueAnimator and null entries are
            // skipped. end() jumps a running animator to its final value, which fires its update
            // listeners one last time.
            ArrayList animators = progressButton.animators;
            if (animators != null) {
                int size = animators.size();
                for (int i = 0; i < size; i++) {
                    ValueAnimator animator = (ValueAnimator) animators.get(i);
                    if (animator != null && animator.isStarted()) {
                        animator.end();
                    }
                }
            }
        }
        // Progress is reset to 0 on every start, even when the button was already in state 1.
        progressButton.setProgress(0f);
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        // A second value is read as a file length and -1 stops the update. doInBackground
        // publishes only single values, so each of its updates reaches setProgress.
        if (values.length > 1) {

            int fileLength = values[1];
            if (fileLength == -1) {
                return;
            }
        }
        else {
            progressButton.setProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }
}
